/*
 * When run, hides the task list screen's running progress circle layout and removes it from the
 * layout; being a Runnable, it can be posted to the UI thread.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;
import android.widget.RelativeLayout;

import gmin.app.reservations.datastore.free.R;

class HideProgressRunnable implements Runnable {
	final ToDoTasksActivity activity;
			
	HideProgressRunnable(ToDoTasksActivity act){
		this.activity = act;
	}

	@Override
	public void run() {
		((RelativeLayout) activity.activity
				.findViewById(R.id.running_circle_progress_rl))
				.setVisibility(View.GONE);
	}};
