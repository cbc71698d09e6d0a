package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the group picked in GroupSelectDialog (msg.obj = Long servant row id) into the customer
 * form.
 */
class UserGroupHandler implements Handler.Callback {

    final CreateUserActivity activity;

    UserGroupHandler(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
	activity.groupId = (Long) msg.obj;
	activity.setGroupButton();
	return true;
    }
}
