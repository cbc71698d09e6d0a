/*
 * Captures a slot's position, index, type, item id and label when built. On click it passes them
 * with the clicked view to onFreePlaceMenuClick, then dismisses the dialog it was given.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

class ReservationRetryClickListener implements View.OnClickListener {

    final CsAppMl22Activity activity;
    final int type;
    final int position;
    final int index;
    final long itemId;
    final String label;
    final Dialog dialog;

    /**
     * The constructor takes position before index, unlike the order of the field declarations.
     */
    ReservationRetryClickListener(CsAppMl22Activity activity, int position, int index, int type, long itemId, String label, Dialog dialog) {
        this.activity = activity;
        this.index = index;
        this.position = position;
        this.type = type;
        this.itemId = itemId;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.onFreePlaceMenuClick(view, position, index, type, itemId, label);
        dialog.dismiss();
    }
}
