/*
 * On click, shows a loading dialog and stores it in GroupSelectDialog.currentDialog. It then
 * starts a thread running DialogShowingWaiter, which loops until that dialog is no longer showing.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class WaitDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    WaitDialogClickListener(Dialog d) {
	dialog = d;
    }
    public void onClick(View v) {
	GroupSelectDialog.currentDialog  = 
		AppointmentListHelper.showLoadingDialog(dialog.getContext());
	new Thread(new DialogShowingWaiter(this)).start();
    }
}
