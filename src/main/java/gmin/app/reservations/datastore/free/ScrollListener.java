package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * An interface which receives scroll position changes of a view.
 * 
 *
 */
interface ScrollListener {
	/**
	 * Is called when the scroll position of a view changes.
	 * @param view reference to view that invokes onScrollChanged
	 * @param l    horizontal scroll origin, from View.onScrollChanged javadoc
	 * @param t    vertical scroll origin, from View.onScrollChanged javadoc
	 * @param oldl old horizontal scroll, from View.onScrollChanged javadoc
	 * @param oldt old vertical scroll, from View.onScrollChanged javadoc
	 */
	void onScrollChanged(View view, int l, int t, int oldl, int oldt);

} // end of ScrollListener
