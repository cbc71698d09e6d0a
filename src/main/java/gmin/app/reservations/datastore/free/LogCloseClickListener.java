/*
 * Close button handler for LogViewActivity: it finishes the activity and sets no result first.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class LogCloseClickListener implements android.view.View.OnClickListener {

	final LogViewActivity activity;
    
    LogCloseClickListener(LogViewActivity context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
	
}
