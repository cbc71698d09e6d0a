/*
 * Passes the click to CsAppMl22Activity.onHourItemMenuClick, then dismisses the dialog. The
 * handler runs while the dialog is still showing.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

class RecordSendDismissListener implements View.OnClickListener {

    final CsAppMl22Activity activity;
    final Dialog dialog;

    RecordSendDismissListener(CsAppMl22Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onHourItemMenuClick(v);
        dialog.dismiss();
    }
}
