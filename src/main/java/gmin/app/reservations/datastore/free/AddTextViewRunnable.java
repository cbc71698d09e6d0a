/*
 * When run, sets the given text on the TextView and then adds it to the layout with the given
 * params, so the view joins the layout already holding its text.
 */
package gmin.app.reservations.datastore.free;

import android.widget.RelativeLayout;
import android.widget.TextView;

	final class AddTextViewRunnable implements Runnable {
		final TextView textView;
		final String text;
		final RelativeLayout layout;
		final RelativeLayout.LayoutParams params;

		AddTextViewRunnable(TextView textView, String text, RelativeLayout layout, RelativeLayout.LayoutParams params) {
			this.textView = textView;
			this.text = text;
			this.layout = layout;
			this.params = params;
		}

		public void run() {
			textView.setText(text);
			layout.addView(textView, params);
		}
	}
