/*
 * Turns the week-count list choice into the number of days for the main view, 1 to 4 weeks giving
 * 7, 14, 21 or 28, then refreshes the matching settings button.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class NumOfWeeksHandler implements Handler.Callback {
	final AppConfigActivity activity;
	
	NumOfWeeksHandler(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {	
		switch(msg.arg1) {
			case R.id.btn_numOfWeeks_1w:
				this.activity.numDaysOnMainView = 7; 
			break;
			case R.id.btn_numOfWeeks_2w:
				this.activity.numDaysOnMainView = 14; 
			break;
			case R.id.btn_numOfWeeks_3w:
				this.activity.numDaysOnMainView = 21; 
			break;
			case R.id.btn_numOfWeeks_4w:
				this.activity.numDaysOnMainView = 28; 
			break;
			// Any other id changes nothing and skips the refresh.
			default:
			return true;
		}
		this.activity.updateViewDaysButton();		
		return true;
	}
}
