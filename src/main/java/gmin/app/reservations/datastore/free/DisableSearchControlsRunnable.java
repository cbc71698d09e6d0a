/*
 * UI-thread step posted before a customer reservation load runs. It disables the search and OK
 * buttons and hides the select-all row and the delete button.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class DisableSearchControlsRunnable implements Runnable {

    final SearchReservationTask task;

    DisableSearchControlsRunnable(SearchReservationTask _task) {
        task = _task;
    }

    /**
     * The matching enable runnable later turns back on only the two buttons, so the row and the
     * delete button stay hidden.
     */
    public void run() {
        ((ImageView) task.activity.activity.findViewById(R.id.search_btn)).setEnabled(false);
        ((RelativeLayout) task.activity.activity.findViewById(R.id.allCboxRow_ll)).setVisibility(View.GONE);
        ((ImageButton) task.activity.activity.findViewById(R.id.delBtn_btn)).setVisibility(View.GONE);
        ((ImageButton) task.activity.activity.findViewById(R.id.ok_btn)).setEnabled(false);
    }
}
