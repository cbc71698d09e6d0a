/*
 * Runnable that, when run, appends a prepared row layout to the cb_rows_ll container using the
 * activity's shared buttonLayoutParams.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

class AddCheckRowRunnable implements Runnable {
	
	final MassMessageActivity2 activity;
	final LinearLayout layout;

	AddCheckRowRunnable(MassMessageActivity2 a, LinearLayout l) {
		activity = a;
		layout = l;
	}

	
	@Override
	public void run() {
	    ((LinearLayout)activity.activity.findViewById(R.id.cb_rows_ll)).addView(layout, activity.buttonLayoutParams);
	}
	
}
