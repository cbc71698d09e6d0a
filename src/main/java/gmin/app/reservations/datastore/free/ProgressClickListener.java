/*
 * Shows the progress overlay, then posts the real button handling 20 ms later through the
 * activity's handler, so the overlay gets a chance to be drawn before the work and finish() run on
 * the same thread.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.RelativeLayout;

class ProgressClickListener implements View.OnClickListener {
    final AddReservationActivity activity;

    ProgressClickListener(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final RelativeLayout progressRL = (RelativeLayout) activity.findViewById(R.id.running_circle_progress_rl);
        progressRL.setVisibility(View.VISIBLE);
        activity.handler.postDelayed(new DelayedClickRunnable(this, view), 20L);
    }

}
