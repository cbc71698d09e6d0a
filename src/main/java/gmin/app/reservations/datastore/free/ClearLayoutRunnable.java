/*
 * Removes every child view from the captured LinearLayout when run() is called.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

	final class ClearLayoutRunnable implements Runnable {
		final LinearLayout layout;

		ClearLayoutRunnable(LinearLayout layout) {
			this.layout = layout;
		}

		public void run() {
			layout.removeAllViews();
		}
	}
