/*
 * Captures a RelativeLayout, a ReservationBarView and explicit layout params, and places the bar
 * in the layout with those params when run() is called; construction changes nothing.
 */
package gmin.app.reservations.datastore.free;

import android.widget.RelativeLayout;

import gmin.app.reservations.ds.free.reservmode.ReservationBarView;

	final class AddLayoutViewWithParamsRunnable implements Runnable {
		final RelativeLayout layout;
		final ReservationBarView view;
		final RelativeLayout.LayoutParams params;

		AddLayoutViewWithParamsRunnable(RelativeLayout layout, ReservationBarView view, RelativeLayout.LayoutParams params) {
			this.layout = layout;
			this.view = view;
			this.params = params;
		}

		public void run() {
			layout.addView(view, params);
		}
	}
