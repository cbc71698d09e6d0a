/*
 * Runs the reservation sync and then the task list rebuild on a background thread, in that order.
 * The result is always 1, and the pre and post steps do nothing.
 */
package gmin.app.reservations.ds.free.todo;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, Integer> {

	final ToDoTasksActivity activity;
	
	public RefreshTask(ToDoTasksActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Integer doInBackground(Void... params) {
		activity.syncTasksWithReservations();

		activity.populateTaskList();

		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
	}
};
