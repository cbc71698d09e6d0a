package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Takes the resource picked in the resource dialog (msg.obj = Long id): remembers it, names it on
 * the resource button and, in resource mode, reloads that resource's reservations.
 */
class ServiceSelectCallback implements Handler.Callback {

	final MassMessageActivity2 activity;
	
	ServiceSelectCallback(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		activity.selectedServiceId = (Long) msg.obj;
		ContentValues values = ResourceDao.loadValues(activity.selectedServiceId, activity, activity.dbHelper);
		if (values != null)
			((Button) activity.findViewById(R.id.srvc_btn)).setText(values.getAsString(activity.getString(R.string.tc_res_shortName)));
		if (activity.typeMode == activity.MODE_RESOURCE)
			activity.loadReservations(activity.selectedServiceId);
		return true;
	}
	
}
