/*
 * Adds one prepared text row to the text_rows_ll container using the given layout params. It is
 * posted to a Handler right after its checkbox twin, so both columns grow in the same order.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.widget.LinearLayout;

final class AddTextRowRunnable4 implements Runnable {
    final Activity activity;
    final LinearLayout.LayoutParams params;
    final LinearLayout layout;

    AddTextRowRunnable4(Activity adActivity, LinearLayout aLayout, LinearLayout.LayoutParams aParams) {
        activity = adActivity;
        params = aParams;
        layout = aLayout;
    }

    @Override
    public void run() {
        ((LinearLayout) activity.findViewById(R.id.text_rows_ll)).addView(layout, params);
    }
}
