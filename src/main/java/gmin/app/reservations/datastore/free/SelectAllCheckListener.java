/*
 * Copies the select-all checkbox state onto the contact checkboxes in the data rows.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PhoneContactsListAct activity;
	
	SelectAllCheckListener(PhoneContactsListAct activity)
	{
		this.activity=activity;
	}

	/**
	 * Only ContactCheckBox views that are direct children of LinearLayout rows in data_rows are
	 * set; deeper nesting is skipped. The changed button's state is applied, so unchecking clears
	 * every row.
	 */
	public void onCheckedChanged(CompoundButton chxBtn, boolean state) 
	{
		//apply status to all checkboxes in the data rows
		for (int i=0;i<((LinearLayout)activity.findViewById(R.id.data_rows)).getChildCount();i++)
		{
			if (((LinearLayout)activity.findViewById(R.id.data_rows)).getChildAt(i) instanceof LinearLayout)
			{
				LinearLayout rowObj = (LinearLayout)((LinearLayout)activity.findViewById(R.id.data_rows)).getChildAt(i);
				for (int ii=0;ii<rowObj.getChildCount();ii++)
				{
					if (rowObj.getChildAt(ii) instanceof ContactCheckBox)
					{
						((ContactCheckBox)rowObj.getChildAt(ii)).setChecked(state);
					}
				}
			}
		}
	}

}
