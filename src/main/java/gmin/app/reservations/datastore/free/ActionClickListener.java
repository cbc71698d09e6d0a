package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * Resource button: shows the resource picker; the chosen id goes to ServiceSelectCallback.
 */
class ActionClickListener implements View.OnClickListener {

	final MassMessageActivity2 activity;
	
	ActionClickListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		ServiceSelectDialogs.showServiceDialog(activity, activity.dbHelper, activity.secondaryCallback);
	}
	
}
