/*
 * Reads AppConfigActivity's ringtoneUri string and passes it to the system picker so the current
 * tone is preselected; the returned pick is handled by the activity.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

/**
 * Opens the system's tone picker on the current reminder tone. The pick returns under
 * AppConfigActivity.REQUEST_TONE.
 */
class RingtonePickClickListener implements View.OnClickListener {
	final AppConfigActivity activity;

	RingtonePickClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// TYPE_ALL lists ringtones, notification and alarm sounds together.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getString(R.string.cfg_rmd_tone));
		// A null or empty string adds no existing-tone extra, so the picker opens with nothing
		// preselected.
		if (activity.ringtoneUri != null && activity.ringtoneUri.length() > 0)
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(activity.ringtoneUri));
		activity.startActivityForResult(intent, AppConfigActivity.REQUEST_TONE);
	}
}
