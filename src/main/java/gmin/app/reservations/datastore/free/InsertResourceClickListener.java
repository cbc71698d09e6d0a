/*
 * Adds the smsPattern_resource string to sms_text at the cursor; the string comes from the wrapped
 * activity's activity field, and the editor is found on the activity itself.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class InsertResourceClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    InsertResourceClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		((EditText)activity.findViewById(R.id.sms_text)).getText().insert(((EditText)activity.findViewById(R.id.sms_text)).getSelectionStart(), activity.activity.getString(R.string.smsPattern_resource));
	}
	
}
