/*
 * On click, appends a line of six dashes between newlines to the end of the progress-note field,
 * whatever the cursor position, so entries in that note are divided.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;
import android.widget.EditText;

import gmin.app.reservations.datastore.free.R;

class AppendProgressSeparatorClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	AppendProgressSeparatorClickListener(CreateTaskActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		((EditText) activity.findViewById(R.id.progress_note)).append("\n------\n");
	}
	};
