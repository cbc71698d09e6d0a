/*
 * Bridges a confirmation dialog to the create-task screen: an OK-button message makes it call
 * onActionClicked with the delete button's id, which deletes the task.
 */
package gmin.app.reservations.ds.free.todo;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;

import gmin.app.reservations.datastore.free.R;

class ActivityOkHandler implements Handler.Callback {
	final CreateTaskActivity activity;

	ActivityOkHandler(CreateTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is read as the clicked button's id; any other id leaves the task untouched.
		if (msg.arg1 == R.id.ok_btn) {
			// confirmed: run the delete action
			int which = ((ImageButton) activity.findViewById(R.id.delete_btn))
					.getId();
			this.activity.onActionClicked(which);
		}
		// Returning false lets the Handler's own handleMessage see the message as well.
		return false;
	}
}
