/*
 * Runnable that, when run, adds the given button with its layout params to the activity's
 * date_buttons_ll LinearLayout and then invalidates that layout. Posting it to a Handler makes the
 * view change happen on that handler's thread.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

final class AddDateButtonRunnable implements Runnable {
    final Activity activity;
    final Button button;
    final LinearLayout.LayoutParams params;

    AddDateButtonRunnable(Activity activity, Button button, LinearLayout.LayoutParams params) {
        this.activity = activity;
        this.button = button;
        this.params = params;
    }

    public void run() {
        ((LinearLayout) this.activity.findViewById(R.id.date_buttons_ll)).addView(this.button, this.params);
        ((LinearLayout) this.activity.findViewById(R.id.date_buttons_ll)).invalidate();
    }
}
