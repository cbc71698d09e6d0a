/*
 * Long-press handler that works out which day was pressed and offers a new reservation for it. It
 * turns the x coordinate that TouchPositionListener stored in MainViewBuilder.pendingCount into a
 * day offset and adds it to this listener's base date. It then loads the values for
 * MainViewBuilder.selectedServiceId and, if any are found, posts a ShowNewReservationRunnable to
 * the handler.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.Calendar;

final class CreateReservationLongClickListener implements View.OnLongClickListener {
    final int slotIndex;
    final int slotSize;
    final int year;
    final int month;
    final int day;
    final Activity activity;
    final DatabaseHelper database;
    final Handler handler;

    CreateReservationLongClickListener(int slotIndex, int slotSize, int year, int month, int day, Activity activity, DatabaseHelper databaseHelper, Handler handler) {
        this.slotIndex = slotIndex;
        this.slotSize = slotSize;
        this.year = year;
        this.month = month;
        this.day = day;

        this.activity = activity;
        this.database = databaseHelper;
        this.handler = handler;
    }

    @Override
    public boolean onLongClick(View v) {
        // day offset from the touched x position
        int offsetDay = MainViewBuilder.pendingCount / (slotIndex + slotSize);
        // Example: pendingCount 250 with slotIndex + slotSize 100 gives an offset of 2 by integer
        // division, so the popup uses the base day plus two. Calendar.add rolls over month and
        // year ends.
        Calendar newCal = Calendar.getInstance();
        newCal.set(Calendar.YEAR, year);
        newCal.set(Calendar.MONTH, month);
        newCal.set(Calendar.DAY_OF_MONTH, day);
        newCal.add(Calendar.DATE, offsetDay);
        ContentValues cv = ResourceDao.loadValues(
                MainViewBuilder.selectedServiceId,
                (Context) this.activity,
                this.database);
        // When no values are loaded for the selected service, nothing is posted and no popup
        // appears.
        if (cv != null) {
            this.handler.post(new ShowNewReservationRunnable(this, v, newCal, cv));
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
