package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;

/**
 * Appends the current date and time stamp at the end of the reservation note field.
 */
class TimestampNoteClickListener implements View.OnClickListener {
	final AddReservationActivity activity;

	TimestampNoteClickListener(AddReservationActivity parent) {
		activity = parent;
	}

	/**
	 * Appends " * <date> <time> *  " in the device's user formats, as the progress field's stamp.
	 */
	public void onClick(View v) {
		DateFormat dtformat = android.text.format.DateFormat.getDateFormat(activity.context.getApplicationContext());
		DateFormat tmformat = android.text.format.DateFormat.getTimeFormat(activity.context.getApplicationContext());
		EditText edit = (EditText) activity.findViewById(R.id.appt_note);
		edit.append(" * " + dtformat.format(new Date()) + " " + tmformat.format(new Date()) + " *  ");
	}
}
