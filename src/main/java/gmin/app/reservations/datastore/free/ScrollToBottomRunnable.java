package gmin.app.reservations.datastore.free;

import android.widget.ScrollView;

/** Scrolls the log view to the bottom **/
class ScrollToBottomRunnable implements Runnable {
	
	final LogViewActivity activity;
	
	ScrollToBottomRunnable(LogViewActivity a) {
		activity = a;
	}

	/**
	 * Scrolls to the content's bottom coordinate; ScrollView clamps offsets past its content to the
	 * last position.
	 */
	public void run() {
        ((ScrollView) activity.findViewById(R.id.center_layout)).scrollTo(0, ((ScrollView) activity.findViewById(R.id.center_layout)).getChildAt(0).getBottom());
	}
	
}
