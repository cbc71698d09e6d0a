package gmin.app.reservations.ds.free.todo;

import android.view.View;
import android.widget.RelativeLayout;

import gmin.app.reservations.datastore.free.R;

class ToDoHideProgressRunnable implements Runnable {


    final ToDoTasksActivity activity;

    ToDoHideProgressRunnable(ToDoTasksActivity activity) {
        this.activity = activity;
    }

    public void run() {

        RelativeLayout run = (RelativeLayout) activity.activity.findViewById(R.id.running_circle_progress_rl);

        // GONE rather than INVISIBLE, so the progress layout also gives up its space in the
        // parent.
        run.setVisibility(View.GONE);
    }

}
