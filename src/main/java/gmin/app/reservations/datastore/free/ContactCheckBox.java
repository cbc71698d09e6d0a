package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Checkbox for one contact row. Its index holds the contact id parsed after the "cxn:" marker.
 */
class ContactCheckBox extends CheckBox
{
	final PhoneContactsListAct activity;
	private int index;
	
	/**
	 * New checkbox to mark selected contact on contacts list
	 */
	public ContactCheckBox(PhoneContactsListAct activity, Context context, int index)
	{
		super(context);
		this.activity=activity;
		this.index=index;
	}
	
	int getIndex()
	{
		return index;
	}
}
