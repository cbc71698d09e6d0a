/*
 * Inserts the duration placeholder string smsPattern_duration into the template being edited, at
 * the selection start of sms_text, pushing any following text right.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class InsertDurationClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    InsertDurationClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		((EditText)activity.findViewById(R.id.sms_text)).getText().insert(((EditText)activity.findViewById(R.id.sms_text)).getSelectionStart(), activity.activity.getString(R.string.smsPattern_duration));
	}
	
}
