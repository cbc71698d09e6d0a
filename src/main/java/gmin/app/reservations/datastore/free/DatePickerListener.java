/*
 * Copies a date picked in the dialog into the main activity's selected year, month and day, then
 * rebuilds the main view for that day. The month stays in the picker's zero-based form.
 */
package gmin.app.reservations.datastore.free;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final CsAppMl22Activity activity;
    DatePickerListener(CsAppMl22Activity act) {
	activity = act;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
	// Years outside 1971 to 2100 are ignored, which keeps the previous selection and view.
	if (year < 1971 || year > 2100)
	    return;
	activity.selectedYear = year;
	activity.selectedMonth = month;
	activity.selectedDay = day;
	MainViewBuilder.populateMainView(activity.hostActivity, activity.dbHelper, activity.settingsStore,
		activity.uiHandler, activity.selectedYear, activity.selectedMonth, activity.selectedDay,
		CsAppMl22Activity.reservationsByDay);
    }
}
