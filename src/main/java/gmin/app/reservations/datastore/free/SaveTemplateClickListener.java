/*
 * Saves the edited template text under a config key picked by the activity's mode, then finishes
 * with RESULT_OK. Modes 0 to 4 map to the simple, extended, reminder, confirm-on-created and
 * confirm-on-cancel template keys, and the text is trimmed before it is stored. When the editor is
 * empty, nothing is saved and the editor stays open.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class SaveTemplateClickListener implements android.view.View.OnClickListener {

	final EditMessageTemplatesAct activity;
    
    SaveTemplateClickListener(EditMessageTemplatesAct context) {
    	activity = context;
	}
	
	public void onClick(View v) {
		// Emptiness is checked on the untrimmed text, so input of only spaces passes and is stored
		// as an empty string after trim.
		if ( ((EditText)activity.findViewById(R.id.sms_text)).getText().toString() != null && !((EditText)activity.findViewById(R.id.sms_text)).getText().toString().isEmpty() ) {
			activity.setResult(activity.RESULT_OK);
			// RESULT_OK is already set here; a mode outside 0 to 4 saves nothing and leaves the
			// activity open.
			if ( activity.mode == 2 ) {
				// store as reminder message template
				activity.templateStore.updateConfig(activity.activity.getString(R.string.appCfg_msgRmdTemplate), ((EditText)activity.findViewById(R.id.sms_text)).getText().toString().trim());
				activity.finish();
			} else if ( activity.mode == 0 ) {
				activity.templateStore.updateConfig(activity.activity.getString(R.string.appCfg_msgSimpleTemplate), ((EditText)activity.findViewById(R.id.sms_text)).getText().toString().trim());
				activity.finish();
			} else if ( activity.mode == 1 ) {
				activity.templateStore.updateConfig(activity.activity.getString(R.string.appCfg_msgExtTemplate), ((EditText)activity.findViewById(R.id.sms_text)).getText().toString().trim());
				activity.finish();
			} else if ( activity.mode == 3 ) {
				activity.templateStore.updateConfig(activity.activity.getString(R.string.appCfg_msgAutoConfirmOnRsvCreatedTemplate), ((EditText)activity.findViewById(R.id.sms_text)).getText().toString().trim());
				activity.finish();
			} else if ( activity.mode == 4 ) {
				activity.templateStore.updateConfig(activity.activity.getString(R.string.appCfg_msgAutoConfirmOnRsvCancelTemplate), ((EditText)activity.findViewById(R.id.sms_text)).getText().toString().trim());
				activity.finish();
			}
		}
	}
	
}
