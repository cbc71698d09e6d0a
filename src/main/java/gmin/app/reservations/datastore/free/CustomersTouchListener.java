/*
 * While the user drags, keeps moving refreshTask back so it runs 4000 ms after the last move.
 * Returning false leaves the touch to normal handling such as scrolling.
 */
package gmin.app.reservations.datastore.free;

import android.view.MotionEvent;
import android.view.View;

class CustomersTouchListener implements View.OnTouchListener {
    final CustomersActivity activity;
    CustomersTouchListener(CustomersActivity act) {
	activity = act;
    }
    public boolean onTouch(View v, MotionEvent event) {
	// Masking with 0xff drops the pointer-index bits, so moves with several fingers still match
	// ACTION_MOVE.
	if ((event.getAction() & 0x000000ff) == MotionEvent.ACTION_MOVE) {
	    activity.handler.removeCallbacks(activity.refreshTask);
	    activity.handler.postDelayed(activity.refreshTask, 4000);
	}
	return false;
    }
}
