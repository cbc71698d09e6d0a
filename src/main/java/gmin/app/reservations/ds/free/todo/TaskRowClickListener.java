/*
 * Opens the editor that fits a tapped task row: a task with no linked reservation opens
 * CreateTaskActivity, and a linked one opens the reservation editor for that reservation.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.datastore.free.AddReservationActivity;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.RowValues;

class TaskRowClickListener implements View.OnClickListener {
	final ToDoTasksActivity activity;
	final RowValues item;
			
	TaskRowClickListener(ToDoTasksActivity act, RowValues item){
		this.activity = act;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// rsv_id must be stored for every row, because the Long is unboxed for the comparison.
		if (item.getValues()
				.getAsLong(activity.activity
						.getString(R.string.tc_todotask_rsv_id)) == -1) {
			// In this branch "rd" is always -1, so the edit screen offers delete for a stored task
			// id and saves title, description and due time.
			Intent i = new Intent(activity.activity, CreateTaskActivity.class);
			i.putExtra("td", item.getId());
			i.putExtra("rd", item.getValues().getAsLong(activity.activity
					.getString(R.string.tc_todotask_rsv_id)));
			i.putExtra("sd", item.getValues().getAsLong(activity.activity
					.getString(R.string.tc_todotask_subitem_id)));
			activity.startActivity(i);
		} else {
			Intent i;
			i = new Intent(activity.activity,
					AddReservationActivity.class);
			i.putExtra("appointment_db_id", item.getValues()
					.getAsLong(activity.activity
							.getString(R.string.tc_todotask_rsv_id)));
			activity.startActivity(i);
		}
	}
};
