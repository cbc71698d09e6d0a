/*
 * Alert-dialog button listener that simply dismisses the dialog passed into the callback, whatever
 * button id was pressed.
 */
package gmin.app.reservations.datastore.free;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final AppConfigActivity activity;
	
	DismissDialogClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
    	dialog.dismiss();
    }
}
