/*
 * Runnable whose run adds the given row layout to cb_rows_ll with buttonLayoutParams, the same
 * steps as AddCheckRowRunnable performs.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

class AddCheckRowRunnable2 implements Runnable {
	
	final MassMessageActivity2 activity;
	final LinearLayout layout;

	AddCheckRowRunnable2(MassMessageActivity2 a, LinearLayout l) {
		activity = a;
		layout = l;
	}

	
	@Override
	public void run() {
	    ((LinearLayout)activity.activity.findViewById(R.id.cb_rows_ll)).addView(layout, activity.buttonLayoutParams);
	}
	
}
