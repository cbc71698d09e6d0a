/*
 * Cancel handler for the list-position screen: it sets RESULT_CANCELED on the screen's underlying
 * activity and finishes it, so the caller receives no data.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

// buttons listeners
class SetGrpCancelListener implements View.OnClickListener {
    final SetGrpListPositionAct activity;

    SetGrpCancelListener(SetGrpListPositionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.setResult(Activity.RESULT_CANCELED);
        activity.activity.finish();
    }
}
