/*
 * Opens the time picker screen preset to dueTime's hour and minute. It sends request code 12763
 * and the time button's id in "svi", the pair CreateTaskActivity.onActivityResult requires before
 * it applies a returned hour and minute.
 */
package gmin.app.reservations.ds.free.todo;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.TimePickerDlgAct;

import java.util.Calendar;

class TimePickClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	TimePickClickListener(CreateTaskActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(activity.dueTime);
		i = new Intent(activity.getApplicationContext(), TimePickerDlgAct.class);
		i.putExtra("h", c.get(Calendar.HOUR_OF_DAY));
		i.putExtra("m", c.get(Calendar.MINUTE));
		i.putExtra("mg", 5);
		i.putExtra("svi", R.id.time_btn);
		i.putExtra("tt", "");
		activity.startActivityForResult(i, 12763);
	}
	};
