/*
 * Forwards each click on a view it is attached to straight into the activity's shared
 * onButtonClick handler, keeping no state of its own.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ActivityClickForwarder implements View.OnClickListener {
    final AddReservationActivity activity;

    ActivityClickForwarder(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick(v);
    }
}
