package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Keeps the registered scrolling views in step, such as
 * <li> {@link HorizontalScrollView} </li>
 * <li> {@link android.widget.ScrollView ScrollView} </li>
 * <li> {@link ListView} </li>
 */
public class ScrollSyncManager implements ScrollListener {
    /** Contains the views whose scrolling is kept in step */
    private ArrayList scrollViews = new ArrayList(4);
    /**
     * Calling scrollTo on a peer fires its own listener back into onScrollChanged. This flag stops
     * that echo from recursing.
     */
    private volatile boolean syncing = false;
    /** Scrolling mode of the last change.
     *  horizontal = 1, vertical = 2 */
    private int scrollMode = 1;

    /**
     * Links the services view and the reservation rows view. The manager is kept alive only by the
     * listeners it sets on them.
     */
    public static void linkScrollViews(Activity act) {
        ScrollSyncManager manager = new ScrollSyncManager();
        manager.addScrollView((SyncedScrollView) act.findViewById(R.id.srvcs_vscroll));
        manager.addScrollView((SyncedScrollView) act.findViewById(R.id.reservation_rows_vscroll));
    }

    @Override
    public void onScrollChanged(View source, int l, int t, int oldl, int oldt) {
        if (!syncing) {
            syncing = true;

            // Horizontal movement wins. If both l and t changed, only horizontal peers follow.
            if (l != oldl)
                scrollMode = 1;
            else if (t != oldt)
                scrollMode = 2;
            else {
                // With no movement on either axis, the flag must be reset here before returning.
                syncing = false;
                return;
            }

            for (Object mediator : scrollViews) {
                View peer = (View) mediator;
                // The source view is skipped. Each matching peer receives both coordinates.
                if (peer != source)
                    if ((scrollMode == 1 && peer instanceof HorizontalScrollView)
                     || (scrollMode == 2 && peer instanceof ScrollView)
                     || (scrollMode == 2 && peer instanceof ListView) )
                            peer.scrollTo(l,t);
            }

            syncing = false;
        }
    }

    public void addScrollView(ScrollListenerHolder view) {
        scrollViews.add(view);

        view.setScrollListener(this);
    }
}
