/*
 * Loads the servant row whose id arrives in msg.obj, forms a display name as surname followed
 * directly by name, and passes id, constant id and name to setGroupButton.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

class ServantMessageHandler implements Handler.Callback {
	final AppConfigActivity activity;
	
	ServantMessageHandler(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {	
		// msg.obj must be a Long; another type throws ClassCastException and null fails on
		// unboxing.
		long servantRowId = (Long)msg.obj;		
		ContentValues cv = ServantTable.loadServant(servantRowId, activity.context, activity.dbHelper);
		String servantName = 
			cv.getAsString(activity.getResources().getString(R.string.tc_servant_surname)) +
			cv.getAsString(activity.getResources().getString(R.string.tc_servant_name));
		this.activity.setGroupButton(servantRowId, cv.getAsInteger(
				activity.getResources().getString(R.string.tc_servant_const_id)).intValue(), 
				servantName);
		return true;
	}
}
