/*
 * Closes the owning PhotoViewAct by calling its finish() when the attached view is clicked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PhotoViewAct activity; // pointer to parent activity 
	
	// Constructor
	CloseClickListener(PhotoViewAct parent) {
		activity = parent; 
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
