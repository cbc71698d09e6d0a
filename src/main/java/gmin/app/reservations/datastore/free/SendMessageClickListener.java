package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * Send button: hands the typed text to all counted recipients in one SMS intent.
 */
class SendMessageClickListener implements View.OnClickListener {

	final MassMessageActivity2 activity;
	
	SendMessageClickListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// A return of 1 (no recipients or no text) sends nothing.
		activity.sendMessages();
	}
	
}
