/*
 * Empties both the checkbox column and the text-row column, then hides the checkbox column.
 * populateAppointmentList posts it before any row, so a refresh starts from empty lists with
 * selection hidden.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class ClearRowsRunnable implements Runnable {
    final Activity activity;

    ClearRowsRunnable(Activity adActivity) {
        activity = adActivity;
    }

    @Override
    public void run() {
        ((LinearLayout) activity.findViewById(R.id.cb_rows_ll)).removeAllViews();
        ((LinearLayout) activity.findViewById(R.id.text_rows_ll)).removeAllViews();
        ((LinearLayout) activity.findViewById(R.id.cb_rows_ll)).setVisibility(View.GONE);
    }
}
