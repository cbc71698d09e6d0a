/*
 * Opens the dialer or an SMS composer for a number and checks whether the device has telephony. On
 * each broadcast it receives, it refreshes a static call-log cursor and replaces its one
 * phone-state listener. CallStateListener writes the static callState and phoneNumber fields, so
 * the latest ringing number outlives individual receiver instances, and those fields only follow
 * live calls once onReceive has run.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

// tracks the number of an incoming call
public class CallStateReceiver extends BroadcastReceiver {
	private static String phoneNumber = "";
	/**
	 * Starts at 0, which equals TelephonyManager.CALL_STATE_IDLE; CallStateListener stores only
	 * RINGING or IDLE here.
	 */
	static int callState = 0;
	/**
	 * Call log sorted newest first; each onReceive closes the previous cursor and replaces it.
	 */
	static Cursor lastCallCursor;
	/**
	 * Kept so the next onReceive can unregister it, leaving at most one listener from this class
	 * registered.
	 */
	private static PhoneStateListener lastPhoneListener;

	// start dialer with entered number 
	public static void dialNumber(Activity activity, String number) {

		// non empty phone number
		if (number == null || number.toString().trim().length() == 0 || PhoneNumberUtils.toCallerIDMinMatch(number) == null || PhoneNumberUtils.toCallerIDMinMatch(number).toString().trim().length() < 3)
			return;
		// non phone device
		if (!isPhoneDevice(activity.getApplicationContext()))
			return;

		// Reached only when the number is non-blank, its caller-ID min-match form has at least
		// three characters and isPhoneDevice is true. ACTION_DIAL only fills in the dialer; the
		// user still places the call.
		Intent intentCalling = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
		activity.startActivity(intentCalling);
	}
	
	public static void sendSms(Activity activity, String phoneNumber, String smsBody) {
	    // Rather send SMS prepopulated, but manually push send button. 
		
		// non empty phone number
		if (phoneNumber == null || phoneNumber.toString().trim().length() == 0 || PhoneNumberUtils.toCallerIDMinMatch(phoneNumber) == null || PhoneNumberUtils.toCallerIDMinMatch(phoneNumber).toString().trim().length() < 3)
			return;
		// non phone device
		if (!isPhoneDevice(activity.getApplicationContext()))
			return;

		// Uses the same number and device checks as dialNumber; the smsto URI and the sms_body
		// extra open a composer with the text filled in, and the user does the sending.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
	    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
	    i.putExtra("sms_body", smsBody);
		activity.startActivity(i);
	}	
	
	public static void setPhoneNumber(String number) {
		phoneNumber = number;
	}

	public static boolean isPhoneDevice(Context context) {
		// The feature check calls hasSystemFeature through reflection; a null TelephonyManager or
		// PackageManager, or any exception during the call, leaves false.
		boolean isPhone = false;
		// emulators and debug builds always count as phones
		if (!Build.PRODUCT.contains("Emulator") && !Build.TYPE.contains("debug")) {
			if ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					Object result;
					try {
						Class[] paramTypes = new Class[1];
						paramTypes[0] = String.class;
						Method method = packageManager.getClass().getMethod( "hasSystemFeature", paramTypes);
						Object[] params = new Object[1];
						params[0] = "android.hardware.telephony"; 
						result = method.invoke(packageManager, params); 

						if (result != null && result instanceof Boolean)
							isPhone = result != null ? ((Boolean) result).booleanValue() : false;
					} catch (Exception e) {
						isPhone = false;
					}
				}
			}
		} else {
			isPhone = true;
		}
		return isPhone;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Closing the old cursor before the new query keeps only one call-log cursor open at a
		// time.
		if (lastCallCursor != null && !lastCallCursor.isClosed())
			lastCallCursor.close();
		lastCallCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, android.provider.CallLog.Calls.DATE + " DESC");
		CallStateListener customPhoneListener = new CallStateListener(this);
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Unregistering the previous listener first keeps repeated broadcasts from stacking
		// listeners on the TelephonyManager.
		if (lastPhoneListener != null)
			telephony.listen(lastPhoneListener, PhoneStateListener.LISTEN_NONE);
		// registering our listener...
		telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		lastPhoneListener = customPhoneListener;

	}
}
