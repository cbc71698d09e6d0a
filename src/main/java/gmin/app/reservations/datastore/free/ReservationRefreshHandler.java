/*
 * On OK from the confirmation dialog, deletes the reservation behind the selected cache item. It
 * then rebuilds the cache queue and the main view for the selected day. Other button ids do
 * nothing.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class ReservationRefreshHandler implements Handler.Callback {

    final CsAppMl22Activity activity;

    ReservationRefreshHandler(CsAppMl22Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message m) {
        if (m.arg1 == R.id.ok_btn) { // OK. delete cache content
            ReservationDao2 rsvDao = new ReservationDao2(activity.getApplicationContext(), activity.dbHelper);
            rsvDao.deleteReservation(activity.selectedCacheView.itemId);
            // Refilling the cache queue sets this path apart from ReservationConfirmHandler, which
            // rebuilds only the main view and also sends a notification.
            MainViewBuilder.fillCacheQueue(activity.hostActivity, activity.dbHelper, activity.settingsStore, activity.uiHandler);
            MainViewBuilder.populateMainView(activity.hostActivity, activity.dbHelper, activity.settingsStore, activity.uiHandler,
                    activity.selectedYear, activity.selectedMonth, activity.selectedDay, CsAppMl22Activity.reservationsByDay);
        }
        return false;
        }
}
