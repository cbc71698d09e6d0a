/*
 * Accept button handler for the mode-1 dialog; it sets both the requested and current sync state
 * to 2, so the sync thread builds and sends a backup.
 */
package gmin.app.reservations.ds.free.sync;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final ShowDialogRunnable parent; 
	OkClickListener(ShowDialogRunnable parent){
    this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
  	// accept the data exchange
    parent.controller.syncThread.setRequestedState((byte) 2);
    parent.controller.syncThread.setState((byte) 2);
	}
}
