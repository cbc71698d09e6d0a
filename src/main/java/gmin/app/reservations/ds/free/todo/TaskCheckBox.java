/*
 * A checkbox that carries the task, reservation and subitem ids of its row, so a listener can find
 * which stored task a check belongs to through getTaskId.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.Context;
import android.widget.CheckBox;

class TaskCheckBox extends CheckBox {

	final ToDoTasksActivity activity;
	private long taskId;
	private long reservationId;
	private long subitemId;

	public TaskCheckBox(ToDoTasksActivity act, Context context,
			long taskId, long reservationId, long subItemId) {
		super(context);
		this.activity = act;
		this.taskId = taskId;
		this.reservationId = reservationId;
		this.subitemId = subItemId;
	}

	public long getTaskId() {
		return taskId;
	}
}
