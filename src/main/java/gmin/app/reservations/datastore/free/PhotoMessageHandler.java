/*
 * When arg1 is the ok button id, deletes the photo row with the activity's recordId, sets
 * RESULT_OK and finishes the activity; any other arg1 is ignored.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class PhotoMessageHandler implements Handler.Callback {
	final PhotoViewAct activity; // pointer to parent activity 
	
	// Constructor
	PhotoMessageHandler(PhotoViewAct parent) {
		activity = parent; 
	}
	
   @Override
   public boolean handleMessage(Message msg) {
       switch (msg.arg1) {
       case R.id.ok_btn:
   	    CustomerPhotoDao.deleteById(activity.recordId, activity.activity, activity.dbHelper);
   	    activity.setResult(Activity.RESULT_OK);
		activity.finish();
       break;
	   }
       return false;
   }
}
