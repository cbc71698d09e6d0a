/*
 * Records the ringing number in CallStateReceiver's static fields and clears it when the phone
 * goes idle after ringing; states other than RINGING and IDLE are ignored.
 */
package gmin.app.reservations.datastore.free;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final CallStateReceiver parent; // pointer to outer, container class

	CallStateListener(CallStateReceiver parent) {
		this.parent = parent;
	}

	// Find out which number emits the event ...
	@Override
	public void onCallStateChanged(int state, String callingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			CallStateReceiver.callState = TelephonyManager.CALL_STATE_RINGING;
			CallStateReceiver.setPhoneNumber(callingNumber);
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// OFFHOOK is not handled, so a call that rings, is answered and then ends still finds
			// RINGING stored here and resets the number.
			if (CallStateReceiver.callState == TelephonyManager.CALL_STATE_RINGING) {
				CallStateReceiver.callState = TelephonyManager.CALL_STATE_IDLE;
				// resetting after drop out 
				CallStateReceiver.setPhoneNumber("");
			}
			break;
		}
	}
}
