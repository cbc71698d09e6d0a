/*
 * Reacts to edits of the reservation length in days. It rebuilds the end date from the activity's
 * static start date, checks that span for conflicts and recolours the fields while enabling or
 * disabling OK. It then shows the end date on the to-button and refreshes the service list and
 * price calculation, so those must already be set up on the activity.
 */
package gmin.app.reservations.datastore.free;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.Calendar;

class DurationDaysWatcher implements TextWatcher {
	final AddReservationActivity activity;
	
	DurationDaysWatcher(AddReservationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable text) {}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text, as while the field is being cleared, keeps durationDays at its last value;
		// non-numeric text makes parseInt throw NumberFormatException.
		if (s == null || s.toString() == null || s.toString().isEmpty())
			return;
		this.activity.durationDays = Integer.parseInt(s.toString());
		Calendar cal = Calendar.getInstance();
		// The start is 00:00:01 on the reservation day; e.g. day 10 with durationDays 3 ends at
		// 00:00:01 on day 13, and adding days rolls into the next month when needed.
		cal.set(Calendar.SECOND, 1);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.YEAR, AddReservationActivity.reservationYear);
		cal.set(Calendar.MONTH, AddReservationActivity.reservationMonth);
		cal.set(Calendar.DAY_OF_MONTH, AddReservationActivity.reservationDay);
		long calStart = cal.getTimeInMillis();
		cal.add(Calendar.DAY_OF_MONTH, this.activity.durationDays);
		long calEnd = cal.getTimeInMillis();
		// A conflict tints the days field and end button pink (0xFFFFBBBB) and disables OK; no
		// conflict restores white text and re-enables OK.
		if (ReservationDao.hasConflict(this.activity.context, this.activity.dbHelper, AddReservationActivity.appointmentDbId, calStart, calEnd, AddReservationActivity.serviceId)) {
			((EditText)this.activity.context.findViewById(R.id.duration_days_et)).setTextColor(0xFFFFBBBB);
			((Button)this.activity.context.findViewById(R.id.rsv_to_btn)).setTextColor(0xFFFFBBBB);
			((ImageButton)this.activity.context.findViewById(R.id.ok_btn)).setEnabled(false);
		} else {
			((EditText)this.activity.context.findViewById(R.id.duration_days_et)).setTextColor(0xFFFFFFFF);
			((Button)this.activity.context.findViewById(R.id.rsv_to_btn)).setTextColor(0xFFFFFFFF);
			((ImageButton)this.activity.context.findViewById(R.id.ok_btn)).setEnabled(true);
		}		
		((Button)this.activity.context.findViewById(R.id.rsv_to_btn)).setText(
    		AppointmentListHelper.formatDate(this.activity.context, cal)); 
		this.activity.fillServices();
        this.activity.updatePriceCalc(this.activity.priceId);
	}
}
