/*
 * On click, appends a stamp for the current moment, as " * date  time *  ", to the end of the
 * progress-note field.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;
import android.widget.EditText;

import gmin.app.reservations.datastore.free.R;

import java.text.DateFormat;
import java.util.Date;

class AppendProgressTimestampClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	AppendProgressTimestampClickListener(CreateTaskActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// Date and time patterns come from the device's locale and 12/24-hour setting, read
		// through the application context, instead of a fixed pattern.
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(activity.activity.getApplicationContext());
		DateFormat timeFormat = android.text.format.DateFormat
				.getTimeFormat(activity.activity.getApplicationContext());
		((EditText) activity.findViewById(R.id.progress_note)).append(
				" * " + dateFormat.format(new Date()) + "  "
						+ timeFormat.format(new Date()) + " *  ");
	}
	};
