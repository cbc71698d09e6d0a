/*
 * Same effect as ShowAllRowRunnable: sets allCboxRow_ll to VISIBLE; running it again while the row
 * is already visible changes nothing.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.RelativeLayout;

class ShowAllRowRunnable2 implements Runnable {
	
	final MassMessageActivity2 activity;

	ShowAllRowRunnable2(MassMessageActivity2 a) {
		activity = a;
	}

	
	@Override
	public void run() {
		((RelativeLayout) activity.findViewById(R.id.allCboxRow_ll)).setVisibility(View.VISIBLE);
	}
	
}
