/*
 * Opens the date picker screen preset to dueTime's year, zero-based month and day. It tags the
 * request with the date button's id in "svi" and request code 13926, both of which
 * CreateTaskActivity.onActivityResult checks before applying the returned date.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.datastore.free.DatePickerAct;
import gmin.app.reservations.datastore.free.R;

import java.util.Calendar;

class DatePickClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	DatePickClickListener(CreateTaskActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(activity.dueTime);
		
		i = new Intent(activity.getApplicationContext(), DatePickerAct.class);
		i.putExtra("svi", R.id.date_btn);
		i.putExtra("y", c.get(Calendar.YEAR));
		i.putExtra("m", c.get(Calendar.MONTH));
		i.putExtra("d", c.get(Calendar.DAY_OF_MONTH));
		activity.startActivityForResult(i, 13926);

	}
};
