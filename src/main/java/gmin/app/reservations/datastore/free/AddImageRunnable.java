/*
 * Holds a layout, an image and layout params, and adds the image to the layout with those params
 * only when run() is called.
 */
package gmin.app.reservations.datastore.free;

import android.widget.ImageView;
import android.widget.RelativeLayout;

	final class AddImageRunnable implements Runnable {
		final RelativeLayout layout;
		final ImageView image;
		final RelativeLayout.LayoutParams params;

		AddImageRunnable(RelativeLayout layout, ImageView image, RelativeLayout.LayoutParams params) {
			this.layout = layout;
			this.image = image;
			this.params = params;
		}

		public void run() {
			layout.addView(image, params);
		}
	}
