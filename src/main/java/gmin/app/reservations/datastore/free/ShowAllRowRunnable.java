/*
 * Makes the allCboxRow_ll row of MassMessageActivity2 visible when run; because it touches a view,
 * it belongs on the UI thread.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.RelativeLayout;

class ShowAllRowRunnable implements Runnable {
	
	final MassMessageActivity2 activity;

	ShowAllRowRunnable(MassMessageActivity2 a) {
		activity = a;
	}

	
	@Override
	public void run() {
		((RelativeLayout) activity.findViewById(R.id.allCboxRow_ll)).setVisibility(View.VISIBLE);
	}
	
}
