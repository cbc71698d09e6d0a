/*
 * Passes a device button click to DeviceSelectDialog.onDeviceClicked, together with the dialog to
 * close and the callback that receives the clicked button.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class DeviceClickListener implements View.OnClickListener {
final Handler.Callback callback;
final Dialog dialog;

DeviceClickListener(Dialog dialog, Handler.Callback callback) {
	this.dialog = dialog;
	this.callback = callback;
}

@Override
	public void onClick(View v) {
		DeviceSelectDialog.onDeviceClicked(v, dialog, callback);
}
}
