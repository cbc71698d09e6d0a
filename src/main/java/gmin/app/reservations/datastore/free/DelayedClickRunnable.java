/*
 * Runs the activity's button handler for the stored view and then finishes the activity;
 * ProgressClickListener posts it with a short delay.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class DelayedClickRunnable implements Runnable {
    final ProgressClickListener parent;
    final View view;

    DelayedClickRunnable(ProgressClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.activity.onButtonClick(view);
        parent.activity.finish();
    }
}
