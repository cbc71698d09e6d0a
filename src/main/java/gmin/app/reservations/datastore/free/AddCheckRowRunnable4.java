/*
 * Adds one prepared checkbox row to the cb_rows_ll container using the given layout params. It
 * runs when posted to a Handler, so the view is attached on that handler's thread after any
 * earlier posts.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.widget.LinearLayout;

final class AddCheckRowRunnable4 implements Runnable {
    final Activity activity;
    final LinearLayout.LayoutParams params;
    final LinearLayout layout;

    AddCheckRowRunnable4(Activity adActivity, LinearLayout aLayout, LinearLayout.LayoutParams aParam) {
        activity = adActivity;
        layout = aLayout;
        params = aParam;
    }

    @Override
    public void run() {
        ((LinearLayout) activity.findViewById(R.id.cb_rows_ll)).addView(layout, params);
    }
}
