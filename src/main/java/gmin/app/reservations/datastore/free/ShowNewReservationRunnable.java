/*
 * Deferred step posted by CreateReservationLongClickListener. It opens the free-place popup menu
 * on the pressed view for the computed date and MainViewBuilder.selectedServiceId, passing the
 * short name stored under the tc_res_shortName key in the loaded values.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.view.View;

import java.util.Calendar;

class ShowNewReservationRunnable implements Runnable {
    final CreateReservationLongClickListener listener;
    final View v;
    final Calendar newCal;
    final ContentValues cv;

    ShowNewReservationRunnable(CreateReservationLongClickListener createReservationLongClickListener, View view, Calendar calendar, ContentValues contentValues) {
        this.listener = createReservationLongClickListener;
        this.v = view;
        this.newCal = calendar;
        this.cv = contentValues;
    }

    /**
     * The month is passed 0-based, as Calendar holds it. selectedServiceId is read when this runs,
     * not when the long click happened.
     */
    public void run() {
        ((CsAppMl22Activity) this.listener.activity).showFreePlacePopupMenu(this.v, this.newCal.get(Calendar.YEAR), this.newCal.get(Calendar.MONTH), this.newCal.get(Calendar.DAY_OF_MONTH), MainViewBuilder.selectedServiceId, this.cv.getAsString(this.listener.activity.getString(R.string.tc_res_shortName)));
    }
}
