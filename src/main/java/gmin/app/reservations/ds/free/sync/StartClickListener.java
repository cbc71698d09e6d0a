/*
 * Start button handler: when a sync manager exists, it starts device discovery using the activity
 * field of BTmainActivity.
 */
package gmin.app.reservations.ds.free.sync;

import android.view.View;

class StartClickListener implements View.OnClickListener {
	final BTmainActivity activity;
	StartClickListener(BTmainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if( activity.syncManager != null )
			activity.syncManager.startDiscovery(activity.activity);
	}
}
