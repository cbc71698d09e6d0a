/*
 * Keeps registered scroll views in step: each holder reports its scrolls here, and the new offset
 * is copied to the other views of the matching kind. bind links an activity's date_buttons_hscroll
 * and reservation_rows_hscroll. While syncing is set, onScrollChanged calls triggered by those
 * copies are skipped, so offsets do not echo back.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class ScrollSync implements ScrollListener {
	private ArrayList<ScrollListenerHolder> views = new ArrayList<ScrollListenerHolder>(4);
	private volatile boolean syncing = false;
	private int scrollMode = 1;

	public static void bind(Activity activity) {
		ScrollSync s = new ScrollSync();
		s.addScrollView((SyncedHorizontalScrollView) activity.findViewById(R.id.date_buttons_hscroll));
		s.addScrollView((SyncedHorizontalScrollView) activity.findViewById(R.id.reservation_rows_hscroll));
		
	}

	@Override
	public void onScrollChanged(View view, int left, int top, int oldLeft,
			int oldTop) {
		if (!syncing) {
			syncing = true;
			// Horizontal movement takes priority: left 0→40 together with top 0→10 gives mode 1,
			// so only horizontal views follow.
			if (left != oldLeft) {
				scrollMode = 1;
			} else if (top != oldTop) {
				scrollMode = 2;
			} else {
				syncing = false;
				return; // didn't move at all, just leave
			}
			Iterator iter = views.iterator();
			while (iter.hasNext()) {
				// Each holder is cast to View, so only holders that are Views may be added.
				View v = (View) iter.next();

				if (v == view) continue; // we were just scrolled here
				// only sync what we moved
				if (scrollMode == 1 && !(v instanceof HorizontalScrollView)) continue;
				if (scrollMode == 2 && !(v instanceof ScrollView) && !(v instanceof ListView)) continue;
				
				v.scrollTo(left, top);
			}
			syncing = false;
		}
	}

	public void addScrollView(ScrollListenerHolder v) {
		views.add(v);
		v.setScrollListener(this);
	}
	
}
