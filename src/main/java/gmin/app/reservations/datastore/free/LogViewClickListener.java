/*
 * Starts LogViewActivity from the settings screen with a plain intent built on the activity's
 * context field; no result is awaited.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

/**
 * Opens the SMS log viewer.
 */
class LogViewClickListener implements View.OnClickListener {
	final AppConfigActivity activity;

	LogViewClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context, LogViewActivity.class));
	}
}
