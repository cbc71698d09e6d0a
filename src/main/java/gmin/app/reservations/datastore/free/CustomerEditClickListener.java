/*
 * Hands the clicked view and its dialog to the activity's handleDialogClick, which works out the
 * action to take.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

class CustomerEditClickListener implements View.OnClickListener {
    final CustomersActivity activity;
    final Dialog dialog;
    CustomerEditClickListener(CustomersActivity act, Dialog d) {
	activity = act; 
	dialog = d;
    }
    public void onClick(View v) {
	activity.handleDialogClick(dialog, v);
    }
}
