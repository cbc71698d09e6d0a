/*
 * Opens the person selection dialog for the stored item id, passing the fixed values 2 and 3 and a
 * null argument. The listener's dialog is handed on, not dismissed.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

class ReservationStatusTwoThreeListener implements View.OnClickListener {

    final CsAppMl22Activity activity;
    final long itemId;
    final Dialog dialog;

    ReservationStatusTwoThreeListener(CsAppMl22Activity activity, long itemId, Dialog dialog) {
        this.activity = activity;
        this.itemId = itemId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PersonSelectDialogs.show(activity.hostActivity, activity.dbHelper, activity.settingsStore, 2, 3, itemId, null, dialog);
    }
}
