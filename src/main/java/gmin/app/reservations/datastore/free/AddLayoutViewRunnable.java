/*
 * Adds a TaggedLayout to a RelativeLayout when run; since no params are passed, the child keeps
 * its own layout params or receives the layout's defaults.
 */
package gmin.app.reservations.datastore.free;

import android.widget.RelativeLayout;

import gmin.app.reservations.ds.free.reservmode.TaggedLayout;

	final class AddLayoutViewRunnable implements Runnable {
		final RelativeLayout layout;
		final TaggedLayout contentView;

		AddLayoutViewRunnable(RelativeLayout layout, TaggedLayout contentView) {
			this.layout = layout;
			this.contentView = contentView;
		}

		public void run() {
			layout.addView(contentView);
		}
	}
