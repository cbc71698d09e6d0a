/*
 * Appends the current date and time, formatted with the device's date and time settings, to the
 * progress_edit field. The stamp is a space, an asterisk, the date, the time, another asterisk and
 * two spaces.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;

/**
 * insert current date time stamp into the progress notes field<br>
 */
class InsertTimestampClickListener implements View.OnClickListener {
    final AddReservationActivity activity; // pointer to parent activity
    // Constructor
    InsertTimestampClickListener(AddReservationActivity parent) {
    	activity = parent;
    }

    public void onClick(View v) {
		DateFormat dtformat = android.text.format.DateFormat.getDateFormat(activity.context.getApplicationContext());
		DateFormat tmformat = android.text.format.DateFormat.getTimeFormat(activity.context.getApplicationContext());
		EditText edit = (EditText) activity.findViewById(R.id.progress_edit);
		// append adds the stamp at the end of the existing text, wherever the cursor is.
		edit.append(" * " + dtformat.format(new Date()) + " " + tmformat.format(new Date()) + " *  ");
    }        
}
