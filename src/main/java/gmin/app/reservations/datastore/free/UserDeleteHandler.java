/*
 * On OK from the delete confirmation for a saved customer, removes the customer's photos, possibly
 * the phonebook contact, the customer row and the customer's reservations. It then finishes the
 * activity with noId as the returned user id. Cancel, or a customer with noId, leaves everything
 * as it is.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UserDeleteHandler implements Handler.Callback {

    final CreateUserActivity activity;

    UserDeleteHandler(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

		if (msg.arg1 == R.id.ok_btn && activity.userId != CreateUserActivity.noId) { 
			CustomerPhotoDao.deleteByCustomer(activity.userId, activity.activity, activity.dbHelper);
			DatabaseHelper dbHelper = new DatabaseHelper(activity.getApplicationContext());
			String[] whereArgs = new String[1];
			whereArgs[0] = "" + activity.userId;
	        // The phonebook contact is deleted only when all four hold: the device is a phone, the
	        // useGsm setting trims to Y, a phonebook id above zero is known, and the dialog's
	        // checkbox was ticked (arg2 of 1).
	        if (CallStateReceiver.isPhoneDevice(activity.activity.getApplicationContext()) &&
	        		activity.settingValues.getAsString(activity.getResources().getString(R.string.app_cfg_param_useGsm)).trim().equals("Y") &&
	        		activity.phonebookId > 0 &&	msg.arg2 == 1) { 
	        	ContactUtils.deleteContact(activity.activity, activity.phonebookId);
	        }
			dbHelper.getWritableDatabase().delete(activity.userTable, "_id = ?", whereArgs);

			String fqName = activity.getApplicationContext().getResources().getString(R.string.tc_reservation_user_id) + " = ?"; 
			whereArgs[0] =  "" + activity.userId;
			String resTable = activity.getApplicationContext().getResources().getString(R.string.db_tbl_reservation);
			// Reservations are matched on the user-id column, so every reservation of this
			// customer is deleted.
			dbHelper.getWritableDatabase().delete(resTable, fqName, whereArgs); 
			dbHelper.close();
			Intent intent = new Intent();
			// The result carries noId under user_db_id in place of the deleted id.
			intent.putExtra("user_db_id", CreateUserActivity.noId);
			activity.setResult(Activity.RESULT_OK, intent); 
			activity.finish(); 
		}
	
	return false;
  }

}
