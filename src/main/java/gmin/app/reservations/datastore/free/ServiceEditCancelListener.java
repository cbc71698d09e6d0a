/*
 * Cancel handler for the service editor: it reports RESULT_CANCELED to the screen that started the
 * editor and closes it, so no data is returned.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

// Cancel button listener
class ServiceEditCancelListener implements View.OnClickListener {
    final ServiceEditAct_ds activity;

    ServiceEditCancelListener(ServiceEditAct_ds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
