/*
 * Click handler for the progress dialog's cancel button; it calls hideProgress on the owning
 * runnable's controller, which also cancels the sync thread.
 */
package gmin.app.reservations.ds.free.sync;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ShowDialogRunnable parent; 
	CancelClickListener(ShowDialogRunnable parent){
    this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
  	// hide progress 
		parent.controller.hideProgress();
	}
}
