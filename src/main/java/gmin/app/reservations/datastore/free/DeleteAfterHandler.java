/*
 * Receives the button id chosen in the delete-after list dialog, maps it to a retention keyword
 * stored in the activity's keepDays, then refreshes the matching settings button.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class DeleteAfterHandler implements Handler.Callback {
	final AppConfigActivity activity;
	
	DeleteAfterHandler(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {	
		switch(msg.arg1) {
			case R.id.btn_deleteAfter_never: this.activity.keepDays = "ALWAYS"; break;
			case R.id.btn_deleteAfter_1d: this.activity.keepDays = "DAY"; break;
			case R.id.btn_deleteAfter_1w: this.activity.keepDays = "WEEK"; break;
			case R.id.btn_deleteAfter_1m: this.activity.keepDays = "MONTH"; break;
			case R.id.btn_deleteAfter_1y: this.activity.keepDays = "YEAR"; break;
			// Unknown ids leave keepDays unchanged and skip the refresh, yet the message still
			// counts as handled.
			default: return true;
		}
		this.activity.updateKeepDaysButton();		
		return true;
	}
}
