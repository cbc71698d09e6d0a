/*
 * Reacts to a task row's checkbox. It stores the done flag and done time, dims or restores the
 * row's views, and on checking asks whether to delete the task. The task id is kept in the list
 * screen's lastId, which TaskReloadHandler reads when the dialog's OK arrives.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.ContentValues;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import gmin.app.reservations.datastore.free.ConfirmDeleteDialogs;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.TodoTaskTable;

class TaskCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final  ToDoTasksActivity activity;
	final  TextView titleView;
	final  View rowView;
	final  TextView dateView;
	final  TextView timeView;
	final  TextView notesView;
	final  TaskCheckBox checkRow;
	

	TaskCheckedListener(ToDoTasksActivity activity,TextView titleView, 
			 View rowView,
			 TextView dateView, 
			 TextView timeView,
			 TextView notesView, 
			TaskCheckBox checkRow){
		this.activity = activity;
		this.titleView= titleView;
		this.rowView= rowView;
		this.dateView= dateView; 
		this.timeView= timeView; 
		this.notesView= notesView; 
		this.checkRow = checkRow;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		ContentValues cv = new ContentValues();
		float alphaReduced = 1f;
		// Checking sets done to 1, the done time to now and alpha to 0.76; unchecking sets done to
		// 0, the done time to -1 and full opacity.
		if (isChecked) {
			alphaReduced = 1f * .76f;
			cv.put(activity.activity
					.getString(R.string.tc_todotask_done), 1);
			cv.put(activity.activity
					.getString(R.string.tc_todotask_done_ts),
					System.currentTimeMillis());
		} else {
			cv.put(activity.activity
					.getString(R.string.tc_todotask_done), 0);
			cv.put(activity.activity
					.getString(R.string.tc_todotask_done_ts),
					-1);
		}
		 
		titleView.setAlpha(alphaReduced);
		rowView.setAlpha(alphaReduced);
		dateView.setAlpha(alphaReduced);
		timeView.setAlpha(alphaReduced);
		notesView.setAlpha(alphaReduced);

		// The change is saved at once, before any dialog, so a declined delete still leaves the
		// task marked done.
		TodoTaskTable.update(
				checkRow.getTaskId(), cv,
				activity.activity, activity.dbHelper);
		
		// Only checking asks about deletion. lastId must be set before the dialog shows, so the OK
		// handler knows which task to remove.
		if (isChecked ) { // delete?
			activity.lastId = checkRow.getTaskId();
			ConfirmDeleteDialogs
					.show(buttonView, "?",
							activity.messageCallback, false);
		}
	}

};
