/*
 * Dialog button handler that only cancels its dialog; it keeps no state.
 */
package gmin.app.reservations.ds.free.rmd;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(){
	}
    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
    }
}
