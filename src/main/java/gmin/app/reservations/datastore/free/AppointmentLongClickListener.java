/*
 * On a long press, casts the stored activity to CsAppMl22Activity, opens its appointment popup for
 * the pressed view, and returns false so the event counts as unconsumed.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

final class AppointmentLongClickListener implements View.OnLongClickListener {
	final Activity activity;

	AppointmentLongClickListener(Activity activity) {
		this.activity = activity;
	}

	public boolean onLongClick(View v) {
		((CsAppMl22Activity) activity).showAppointmentSimpleMenuPopup(v);
		return false;
	}
}
