/*
 * Holds a date and one reservation's id and name for an item in a dialog. On click it passes them
 * to the activity's onFreePlaceMenuClick, then dismisses the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

class ReservationItemClickListener implements View.OnClickListener {
    final CsAppMl22Activity activity;
    final long reservationId;
    final String reservationName;
    final Dialog dialog;
    final int year;
    final int month;
    final int day;
    ReservationItemClickListener(CsAppMl22Activity act, int year, int month, int day,
                                 long id, String name, Dialog d) {
	activity = act;
    this.year = year;
    this.month = month;
    this.day = day;
	reservationId = id;
	reservationName = name;
	dialog = d;
    }
    public void onClick(View v) {
	// The date stored at construction is used, not the activity's current selection, so changing
	// the date while the dialog is open does not shift the target.
	activity.onFreePlaceMenuClick(v, this.year, this.month, this.day, reservationId, reservationName);
	dialog.dismiss();
    }
}
