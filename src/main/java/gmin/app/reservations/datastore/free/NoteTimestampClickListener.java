/*
 * Appends a date-time stamp to the end of the note field, using the device's locale date and time
 * formats.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class NoteTimestampClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    NoteTimestampClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(activity.activity.getApplicationContext());
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity.activity.getApplicationContext());
		// The text is a space and asterisk, the date, two spaces, the time, then an asterisk and
		// two spaces. The trailing spaces keep stamps added one after another apart.
		String datetimeStamp = " * " + dateFormat.format(new java.util.Date())
	    	    + "  " + timeFormat.format(new java.util.Date()) + " *  ";

		((EditText) activity.findViewById(R.id.note)).append(datetimeStamp);
    }
}
