/*
 * Captures a RelativeLayout, an ImageView and its layout params, then performs one addView with
 * those params whenever run() is invoked; construction changes nothing.
 */
package gmin.app.reservations.datastore.free;

import android.widget.ImageView;
import android.widget.RelativeLayout;

	final class AddImageWithParamsRunnable implements Runnable {
		final RelativeLayout layout;
		final ImageView image;
		final RelativeLayout.LayoutParams params;

		AddImageWithParamsRunnable(RelativeLayout layout, ImageView image, RelativeLayout.LayoutParams params) {
			this.layout = layout;
			this.image = image;
			this.params = params;
		}

		public void run() {
			layout.addView(image, params);
		}
	}
