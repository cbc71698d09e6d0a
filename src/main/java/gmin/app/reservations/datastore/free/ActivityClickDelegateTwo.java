/*
 * Routes clicks to the same OK/Cancel handler as ActivityClickDelegateOne, so either listener
 * gives identical behaviour on a button.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ActivityClickDelegateTwo implements View.OnClickListener {
	final AppConfigActivity activity;
	
	ActivityClickDelegateTwo(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.handleOkCancel(v);
	}
}
