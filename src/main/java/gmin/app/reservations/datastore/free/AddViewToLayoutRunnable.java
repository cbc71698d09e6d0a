/*
 * Runnable that adds one view, with the given layout params, to a RelativeLayout when it runs.
 * This lets the add be posted to a Handler rather than done when the object is built.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class AddViewToLayoutRunnable implements Runnable {
    final RelativeLayout layout;
    final View view;
    final LinearLayout.LayoutParams params;

    AddViewToLayoutRunnable(RelativeLayout relativeLayout, View view, LinearLayout.LayoutParams params) {
        this.layout = relativeLayout;
        this.view = view;
        this.params = params;
    }

    public void run() {
        this.layout.addView(this.view, this.params);
    }
}
