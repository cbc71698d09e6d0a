/*
 * When run, replaces the RelativeLayout's layout params with the captured ones, which requests a
 * new layout pass.
 */
package gmin.app.reservations.datastore.free;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

	final class SetLayoutParamsRunnable implements Runnable {
		final RelativeLayout layout;
		final ViewGroup.LayoutParams params;

		SetLayoutParamsRunnable(RelativeLayout layout, ViewGroup.LayoutParams params) {
			this.layout = layout;
			this.params = params;
		}

		public void run() {
			layout.setLayoutParams(params);
		}
	}
