/*
 * Reloads the to-do list on a click, leaving the activity's filter fields unchanged.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;

class ToDoRefreshClickListener implements View.OnClickListener {

    final ToDoTasksActivity activity;

    ToDoRefreshClickListener(ToDoTasksActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.reload();
    }
}
