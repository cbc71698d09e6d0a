/*
 * Opens the date picker for the end of a reservation. It starts from the start date held in
 * AddReservationActivity's static fields and adds the activity's current duration in days. The
 * picked date comes back to the activity's result callback under request code 13926.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class AddReservationDateClickListener implements View.OnClickListener {

    final AddReservationActivity activity;

    AddReservationDateClickListener(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Calendar calendar = Calendar.getInstance();

		// The set calls for year, month and day take effect together when add runs, because
		// Calendar recomputes its fields lazily. MONTH is zero-based.
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.YEAR, AddReservationActivity.reservationYear);
		calendar.set(Calendar.MONTH, AddReservationActivity.reservationMonth);
		calendar.set(Calendar.DATE, AddReservationActivity.reservationDay);
	
		// The day count rolls over month and year ends: with day 30 of month 0 and a duration of
		// 3, the picker opens on day 2 of month 1.
		calendar.add(Calendar.DATE, activity.durationDays);
		Intent datePickerIntent = new Intent(activity.context, DatePickerAct.class);
		// The rsv_to_btn id travels under the key svi, beside the computed year, month and day.
		datePickerIntent.putExtra("svi", R.id.rsv_to_btn);
		datePickerIntent.putExtra("y", calendar.get(Calendar.YEAR));
		datePickerIntent.putExtra("m", calendar.get(Calendar.MONTH));
		datePickerIntent.putExtra("d", calendar.get(Calendar.DATE));
		activity.context.startActivityForResult(datePickerIntent, 13926); 
    }
}
