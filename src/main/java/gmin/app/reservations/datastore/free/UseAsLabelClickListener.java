/*
 * Opens the list dialog in RSV_BTN_TEXT mode under the use-as-label title; the picked entry goes
 * to the config activity's dialogCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class UseAsLabelClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	UseAsLabelClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		ListDialog.show(activity.context, activity.context.getString(R.string.text_use_as_btn_label), ListDialog.RSV_BTN_TEXT, activity.dialogCallback);
	}
}
