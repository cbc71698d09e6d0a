/*
 * Finishes the to-do activity on a click, first setting RESULT_CANCELED with an empty Intent so
 * the starting activity receives a cancelled result.
 */
package gmin.app.reservations.ds.free.todo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ToDoCancelClickListener implements View.OnClickListener {

    final ToDoTasksActivity activity;

    ToDoCancelClickListener(ToDoTasksActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        Intent data = new Intent();

        activity.setResult(Activity.RESULT_CANCELED, data);

        activity.finish();
    }
}
