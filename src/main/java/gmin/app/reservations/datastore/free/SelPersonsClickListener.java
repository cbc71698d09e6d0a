package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

/**
 * Opens the participant picker with the current participants; its "iss" result comes back under
 * SELEVENTPARTICIPANTS_ACT_ID.
 */
class SelPersonsClickListener implements View.OnClickListener {
	final AddReservationActivity activity;

	SelPersonsClickListener(AddReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), SelPersonsAct.class);
		intent.putExtra("idss", activity.personsList);
		activity.startActivityForResult(intent, activity.getResources().getInteger(R.integer.SELEVENTPARTICIPANTS_ACT_ID));
	}
}
