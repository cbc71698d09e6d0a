/*
 * Opens the search screen chosen in the search dialog, whose button id arrives in Message.arg1.
 * Searching by name opens SearchReservationActivity, and both the service and group buttons open
 * SearchResourceReservationAct for a result.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SearchMenuCallback implements Handler.Callback {
    final CsAppMl22Activity activity;
    SearchMenuCallback(CsAppMl22Activity act) {
	activity = act;
    }
    @Override
    public boolean handleMessage(Message m) {
	Intent intent;
	switch (m.arg1) {
	case R.id.searchbyname_btn:
	    intent = new Intent(activity, SearchReservationActivity.class);
	    activity.startActivityForResult(intent, activity.getResources().getInteger(
		    R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID));
	    break;

	case R.id.searchbysrvc_btn:
	case R.id.searchbygroup_btn:
	    intent = new Intent(activity, SearchResourceReservationAct.class);
	    // The two buttons share one screen and differ only in the extra named m: 0 for the service
	    // button, 1 for the group button.
	    if (m.arg1 == R.id.searchbysrvc_btn)
		intent.putExtra("m", 0);
	    else if (m.arg1 == R.id.searchbygroup_btn)
		intent.putExtra("m", 1);
	    activity.startActivityForResult(intent, activity.hostActivity.getResources().getInteger(
		    R.integer.SEARCH_RESOURCE_RESERVATIONS_ACT_ID));
	    break;
	default:;
	}
	return true;
    }

}
