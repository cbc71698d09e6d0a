/*
 * Closes the message template editor without saving anything, reporting RESULT_CANCELED to the
 * caller.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CancelTemplateClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    CancelTemplateClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		// The result is set before finish so the caller receives it.
		activity.setResult(activity.RESULT_CANCELED);
		activity.finish();
	}
	
}
