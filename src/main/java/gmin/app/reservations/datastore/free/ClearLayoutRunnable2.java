/*
 * Runnable that removes every child view from the given LinearLayout when it runs.
 */
package gmin.app.reservations.datastore.free;

import android.widget.LinearLayout;

final class ClearLayoutRunnable2 implements Runnable {
    final LinearLayout layout;

    ClearLayoutRunnable2(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }

    public void run() {
        this.layout.removeAllViews();
    }
}
