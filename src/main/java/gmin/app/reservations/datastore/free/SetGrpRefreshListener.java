/*
 * Click handler that calls saveOrder on the list-position screen, ignoring which view was clicked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SetGrpRefreshListener implements View.OnClickListener {
    final SetGrpListPositionAct activity;

    SetGrpRefreshListener(SetGrpListPositionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveOrder();
    }
}
