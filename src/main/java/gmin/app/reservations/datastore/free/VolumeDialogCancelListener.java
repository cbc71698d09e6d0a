/*
 * On cancel, reports the current volume through the stored callback and dismisses the static
 * VolumeDialog.dialog instead of the dialog argument.
 */
package gmin.app.reservations.datastore.free;

import android.content.DialogInterface;
import android.os.Handler;

final class VolumeDialogCancelListener implements DialogInterface.OnCancelListener {
	final Handler.Callback callback;
	VolumeDialogCancelListener(Handler.Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		VolumeDialog.sendResultAndDismiss(VolumeDialog.dialog, this.callback);
	}
}
