/*
 * Click handler that calls saveAndFinish on the service selection screen; the clicked view is
 * ignored.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

// Button listener
class ServiceSelectRefreshListener implements View.OnClickListener {
    final ServiceSelectAct_ds activity;

    ServiceSelectRefreshListener(ServiceSelectAct_ds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.saveAndFinish();
    }
}
