/*
 * Click handler that asks the list-position screen to run initPositions; the clicked view is not
 * used.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SetGrpConfirmListener implements View.OnClickListener {
    final SetGrpListPositionAct activity;

    SetGrpConfirmListener(SetGrpListPositionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initPositions();
    }
}
