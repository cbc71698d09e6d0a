/*
 * Click handler that appends a separator line, framed by newlines, to the end of the appt_note
 * field, wherever the cursor is.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class AppendNoteClickListener implements android.view.View.OnClickListener {

	final AddReservationActivity activity;
    
    AppendNoteClickListener(AddReservationActivity context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		((EditText)activity.findViewById(R.id.appt_note)).append("\n------\n");
	}
	
}
