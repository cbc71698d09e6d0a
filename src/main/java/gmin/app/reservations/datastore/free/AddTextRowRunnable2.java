/*
 * Runnable that adds its layout to text_rows_ll with headerLayoutParams, like AddTextRowRunnable;
 * a view can have only one parent, so each instance adds once.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

class AddTextRowRunnable2 implements Runnable {
	
	final MassMessageActivity2 activity;
	final LinearLayout layout;

	AddTextRowRunnable2(MassMessageActivity2 a, LinearLayout l) {
		activity = a;
		layout = l;
	}

	
	@Override
	public void run() {
	    ((LinearLayout)activity.activity.findViewById(R.id.text_rows_ll)).addView(layout, activity.headerLayoutParams);
	}
	
}
