/*
 * Handles the answer from the confirmation dialog for the selected appointment. On OK it sends an
 * automatic notification for that reservation, deletes it, and rebuilds the main view for the
 * selected day. Any other button id is ignored.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

import gmin.app.reservations.ds.free.rmd.RsvSmsNotifier;

class ReservationConfirmHandler implements Handler.Callback {

    final CsAppMl22Activity activity;

    ReservationConfirmHandler(CsAppMl22Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message m) {
        if (m.arg1 == R.id.ok_btn) {
            // This runs before the delete, so the reservation with this id still exists when the
            // notifier is called.
            RsvSmsNotifier.sendAutoConfirmation(activity.selectedAppointmentView.itemId, 2, activity.hostActivity, activity.dbHelper, activity.settingsStore);
            ReservationDao2 rsvDao = new ReservationDao2(activity.getApplicationContext(), activity.dbHelper);
            rsvDao.deleteReservation(activity.selectedAppointmentView.itemId);
            MainViewBuilder.populateMainView(activity.hostActivity, activity.dbHelper, activity.settingsStore, activity.uiHandler,
                    activity.selectedYear, activity.selectedMonth, activity.selectedDay, CsAppMl22Activity.reservationsByDay); //refresh
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
