/*
 * Opens a delete confirmation dialog with the text "?" for the clicked view and hands it the
 * activity's callback to receive the answer.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class PhotoActionClickListener implements View.OnClickListener {
	final PhotoViewAct activity; // pointer to parent activity 
	
	// Constructor
	PhotoActionClickListener(PhotoViewAct parent) {
		activity = parent; 
	}
	
	public void onClick(View v) {
		ConfirmDeleteDialogs.show(v, "?", activity.callback, false);
	}
}
