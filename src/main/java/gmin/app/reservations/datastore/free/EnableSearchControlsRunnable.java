/*
 * Re-enables the search and OK buttons once a customer reservation load ends. The task's
 * postResult posts it through the task's handler.
 */
package gmin.app.reservations.datastore.free;

import android.widget.ImageButton;
import android.widget.ImageView;

class EnableSearchControlsRunnable implements Runnable {

    final SearchReservationTask task;

    EnableSearchControlsRunnable(SearchReservationTask _task) {
        task = _task;
    }

    public void run() {
        ((ImageView) task.activity.activity.findViewById(R.id.search_btn)).setEnabled(true);
        ((ImageButton) task.activity.activity.findViewById(R.id.ok_btn)).setEnabled(true);
    }
}
