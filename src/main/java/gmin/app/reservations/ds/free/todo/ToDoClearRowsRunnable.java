/*
 * Empties the to-do screen's two row containers, the checkbox rows and the text rows, as a
 * Runnable that works through the views reached via activity.activity.
 */
package gmin.app.reservations.ds.free.todo;

import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.R;

class ToDoClearRowsRunnable implements Runnable {


    final ToDoTasksActivity activity;

    ToDoClearRowsRunnable(ToDoTasksActivity activity) {
        this.activity = activity;
    }

    public void run() {

        LinearLayout ll = (LinearLayout) activity.activity.findViewById(R.id.cb_rows_ll);
        // Both containers are emptied, so rows added afterwards start from nothing in each.
        ll.removeAllViews();

        ll = (LinearLayout) activity.activity.findViewById(R.id.text_rows_ll);
        ll.removeAllViews();

    }
}
