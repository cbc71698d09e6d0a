/*
 * Touch listener that records where a press starts and highlights that spot. On ACTION_DOWN (value
 * 0) it stores x and y in MainViewBuilder's static pendingCount and pendingIndex and calls
 * highlightAtPosition. Any other action resets the button colors.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

final class TouchPositionListener implements View.OnTouchListener {
    final Activity activity;

    TouchPositionListener(Activity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            // The stored x is what CreateReservationLongClickListener later divides to get a day
            // offset.
            MainViewBuilder.pendingCount = (int) motionEvent.getX();
            MainViewBuilder.pendingIndex = (int) motionEvent.getY();
            MainViewBuilder.highlightAtPosition(this.activity, (int) motionEvent.getX(), (int) motionEvent.getY());
        } else {
            MainViewBuilder.resetButtonColors(this.activity);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // long-click detection, still runs.
        return false;
    }
}
