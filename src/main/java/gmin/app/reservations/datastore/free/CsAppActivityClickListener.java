/*
 * Forwards a click to CsAppMl22Activity.shiftDate, which receives the clicked view and does the
 * date change itself.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CsAppActivityClickListener implements View.OnClickListener {

    final CsAppMl22Activity activity;

    CsAppActivityClickListener(CsAppMl22Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shiftDate(v);
    }
}
