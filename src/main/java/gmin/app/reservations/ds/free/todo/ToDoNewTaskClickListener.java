/*
 * Starts CreateTaskActivity on a click with plain startActivity, so no result comes back to the
 * to-do screen.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.Intent;
import android.view.View;

class ToDoNewTaskClickListener implements View.OnClickListener {

    final ToDoTasksActivity activity;

    ToDoNewTaskClickListener(ToDoTasksActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        Intent i;

        i = new Intent(activity.activity, CreateTaskActivity.class);
        activity.startActivity(i);
    }
}
