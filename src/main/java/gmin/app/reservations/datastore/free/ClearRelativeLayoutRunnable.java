/*
 * Runnable that removes every child view from the given RelativeLayout when it runs; the layout
 * itself stays in place.
 */
package gmin.app.reservations.datastore.free;

import android.widget.RelativeLayout;

final class ClearRelativeLayoutRunnable implements Runnable {
    final RelativeLayout layout;

    ClearRelativeLayoutRunnable(RelativeLayout relativeLayout) {
        this.layout = relativeLayout;
    }

    public void run() {
        this.layout.removeAllViews();
    }
}
