package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * Cancel button: closes the group message screen.
 */
class CancelActivityClickListener implements View.OnClickListener {

	final MassMessageActivity2 activity;
	
	CancelActivityClickListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
