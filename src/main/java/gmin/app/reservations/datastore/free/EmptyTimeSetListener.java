/*
 * Time picker callback that ignores the chosen hour and minute, so picking a time changes no
 * state.
 */
package gmin.app.reservations.datastore.free;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EmptyTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final AppConfigActivity activity;
	
	EmptyTimeSetListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {}

}
