/*
 * Click handler that moves the main screen to one fixed date. It sets that date on the
 * CsAppMl22Activity and then posts a RefreshReservationsRunnable, which reads this listener's
 * fields to repopulate the view.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;

final class ReservationClickListener implements View.OnClickListener {
    final Activity activity;
    final int year;
    final int month;
    final int day;
    final Handler handler;
    final DatabaseHelper database;
    final ConfigStore elements;
    /**
     * Raw map handed unchanged to MainViewBuilder.populateMainView on every refresh.
     */
    final HashMap reservationsById;

    ReservationClickListener(Activity activity, int year, int month, int day, Handler handler, DatabaseHelper databaseHelper, ConfigStore databaseSetup, HashMap hashMap) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
        this.handler = handler;
        this.database = databaseHelper;
        this.elements = databaseSetup;
        this.reservationsById = hashMap;
    }

    /**
     * The activity must be a CsAppMl22Activity, or the cast throws ClassCastException.
     */
    public void onClick(View view) {
        ((CsAppMl22Activity) this.activity).setDate(this.year, this.month, this.day);
        // The refresh is posted after setDate, so the rebuild runs later on the handler's thread
        // rather than inside this click callback.
        this.handler.post(new RefreshReservationsRunnable(this));
    }
}
