/*
 * Maps the chosen reservation-button label option (title, name or group) to its integer code from
 * resources, stores it as labelMode on the activity and refreshes the matching settings button.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class ReservationButtonTextHandler implements Handler.Callback {
	final AppConfigActivity activity;
	
	ReservationButtonTextHandler(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {	
		switch(msg.arg1) {
			case R.id.btn_rsvBtnText_title:
				this.activity.labelMode = 
						this.activity.getResources().getInteger(R.integer.OPT_LABEL_USE_TITLE);
			break;
			case R.id.btn_rsvBtnText_name:
				this.activity.labelMode = 
						this.activity.getResources().getInteger(R.integer.OPT_LABEL_USE_NAME);
			break;
			case R.id.btn_rsvBtnText_grp:
				this.activity.labelMode = 
						this.activity.getResources().getInteger(R.integer.OPT_LABEL_USE_GROUP);
			break;
			// Unrecognised ids keep labelMode and skip the refresh; the message is still reported
			// as handled.
			default:
			return true;
		}
		this.activity.updateLabelModeButton();		
		return true;
	}
}
