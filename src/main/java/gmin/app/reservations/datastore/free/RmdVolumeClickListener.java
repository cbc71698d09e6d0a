/*
 * Opens the volume dialog at the stored reminder volume, parsed from its settings string, with
 * ringtoneUri as the sound tag and mainCallback receiving the final level.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class RmdVolumeClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	RmdVolumeClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		VolumeDialog.show(activity.context, activity.dbHelper, 
				Integer.parseInt(activity.settingsValues.getAsString(activity.context.getString(R.string.appCfg_rmdVolume))), 
				activity.ringtoneUri,
				activity.mainCallback);
	}
}
