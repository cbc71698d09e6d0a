/*
 * Forwards a click to CsAppMl22Activity.shiftDate, which receives the clicked view and does the
 * date change itself.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CsAppMl22SaveClickListener implements View.OnClickListener {

    final CsAppMl22Activity activity;

    CsAppMl22SaveClickListener(CsAppMl22Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shiftDate(v);
    }
}
