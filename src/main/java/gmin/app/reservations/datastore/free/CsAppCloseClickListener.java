/*
 * Closes the dialog it was built with when clicked. Neither the activity nor the clicked view
 * plays any part in what happens.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

class CsAppCloseClickListener implements View.OnClickListener {

    final CsAppMl22Activity activity;
    final Dialog dialog;

    CsAppCloseClickListener(CsAppMl22Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
