/*
 * Handles the answer to the delete-after-done dialog. On OK, it removes the task in lastId, plus
 * its linked reservation if there is one, then clears lastId and rebuilds the list. Any other
 * button does nothing.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.TodoTaskTable;
import gmin.app.reservations.ds.free.rmd.ReminderService;

class TaskReloadHandler implements Handler.Callback {
	final ToDoTasksActivity activity;
			
	TaskReloadHandler(ToDoTasksActivity act){
		this.activity = act;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == R.id.ok_btn) {

			// delete it
			if (activity.lastId != -1) {
				ContentValues taskValues = TodoTaskTable.getTaskValues(
						activity.lastId, (Context) activity.activity, activity.dbHelper);
				// If the task row cannot be read, it returns here without clearing lastId or
				// reloading.
				if (taskValues == null || taskValues.size() == 0)
					return false;
				// rsv_id must be present, because the Long is unboxed; -1 means no linked
				// reservation.
				long rsvId = taskValues.getAsLong(activity.activity
						.getString(R.string.tc_todotask_rsv_id));
				if (rsvId != -1) {
					// Bracketed by "RM" and "ST" like every reservation write, so its reminder
					// alarms go with it.
					ReminderService.dispatchAction(activity.activity.getApplicationContext(), "RM", "");
					ReservationDao.deleteReservation(rsvId, activity.activity,
							activity.dbHelper);
					ReminderService.dispatchAction(activity.activity.getApplicationContext(), "ST", "");
				}
				TodoTaskTable.delete(activity.lastId, activity.activity,
						activity.dbHelper);
			}
			activity.lastId = -1;
			// rebuild the view:
			activity.reload();
		}

		return false;
	}
	};
