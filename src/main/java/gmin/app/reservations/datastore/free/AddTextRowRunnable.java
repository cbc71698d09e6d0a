/*
 * Runnable that appends a prepared row layout to the text_rows_ll container, laid out with the
 * activity's shared headerLayoutParams.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

class AddTextRowRunnable implements Runnable {
	
	final MassMessageActivity2 activity;
	final LinearLayout layout;

	AddTextRowRunnable(MassMessageActivity2 a, LinearLayout l) {
		activity = a;
		layout = l;
	}

	
	@Override
	public void run() {
	    ((LinearLayout)activity.activity.findViewById(R.id.text_rows_ll)).addView(layout, activity.headerLayoutParams);
	}
	
}
