package gmin.app.reservations.ds.free.todo;

import android.view.View;
import android.widget.RelativeLayout;

import gmin.app.reservations.datastore.free.R;

class ToDoShowProgressRunnable implements Runnable {


    final ToDoTasksActivity activity;

    ToDoShowProgressRunnable(ToDoTasksActivity activity) {
        this.activity = activity;
    }


    public void run() {

        // A Runnable so it can be posted to the UI thread, the only thread allowed to change
        // views.
        RelativeLayout run = (RelativeLayout) activity.activity.findViewById(R.id.running_circle_progress_rl);

        run.setVisibility(View.VISIBLE);
    }

}
