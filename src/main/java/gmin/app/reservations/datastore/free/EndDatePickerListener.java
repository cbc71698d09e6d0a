package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

/**
 * Opens the date picker on the range end; the result comes back to
 * MassMessageActivity2.onActivityResult as the to date.
 */
class EndDatePickerListener implements View.OnClickListener {

	final MassMessageActivity2 activity;
	
	/**
	 * The calendar argument is not read (onCreate goes on moving it); the picker starts from toMillis.
	 */
	EndDatePickerListener(MassMessageActivity2 a, Calendar c) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.pendingDateButtonId = R.id.to_btn;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(activity.toMillis);
		Intent intent = new Intent(activity, DatePickerAct.class);
		// m is Calendar's 0-based month.
		intent.putExtra("y", calendar.get(Calendar.YEAR));
		intent.putExtra("m", calendar.get(Calendar.MONTH));
		intent.putExtra("d", calendar.get(Calendar.DAY_OF_MONTH));
		activity.startActivityForResult(intent, activity.getResources().getInteger(R.integer.DATE_SELECT_ACTIVITY_ID));
	}
	
}
