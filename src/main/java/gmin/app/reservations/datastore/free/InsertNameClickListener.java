/*
 * Inserts the smsPattern_name string into the sms_text template at the selection start, using the
 * same steps as the other Insert listeners, differing only in the string.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class InsertNameClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    InsertNameClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		((EditText)activity.findViewById(R.id.sms_text)).getText().insert(((EditText)activity.findViewById(R.id.sms_text)).getSelectionStart(), activity.activity.getString(R.string.smsPattern_name));
	}
	
}
