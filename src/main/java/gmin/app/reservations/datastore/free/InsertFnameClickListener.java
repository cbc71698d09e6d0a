/*
 * Splices the smsPattern_fname string into sms_text at the selection start; for example, with the
 * cursor at 5 in "Dear ," it lands before the comma.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class InsertFnameClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    InsertFnameClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		((EditText)activity.findViewById(R.id.sms_text)).getText().insert(((EditText)activity.findViewById(R.id.sms_text)).getSelectionStart(), activity.activity.getString(R.string.smsPattern_fname));
	}
	
}
