/*
 * Forwards every click to the configuration activity's OK/Cancel handler, which receives the
 * clicked view to tell buttons apart.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ActivityClickDelegateOne implements View.OnClickListener {
	final AppConfigActivity activity;
	
	ActivityClickDelegateOne(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.handleOkCancel(v);
	}
}
