/*
 * Inserts the smsPattern_date placeholder into sms_text at the selection start, keeping existing
 * text; any selected text is not replaced and ends up after the insert.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class InsertDateClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    InsertDateClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		((EditText)activity.findViewById(R.id.sms_text)).getText().insert(((EditText)activity.findViewById(R.id.sms_text)).getSelectionStart(), activity.activity.getString(R.string.smsPattern_date));
	}
	
}
