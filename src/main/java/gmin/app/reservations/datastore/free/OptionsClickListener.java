package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * Mode button: shows the recipient mode list; the chosen button goes to MassModeCallback.
 */
class OptionsClickListener implements View.OnClickListener {

	final MassMessageActivity2 activity;
	
	OptionsClickListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		ListDialog.show(activity, activity.getString(R.string.app_options_label_text), ListDialog.GRPMSG_MODE, activity.handlerCallback);
	}
	
}
