/*
 * Loads the customer whose id arrives as a Long in the message object. Returning true marks the
 * message as handled.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class UserIdHandler implements Handler.Callback {

    final CreateUserActivity activity;

    UserIdHandler(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

    // A null obj throws on unboxing, and an obj that is not a Long throws ClassCastException.
    long userId = Long.class.cast(msg.obj);
    activity.loadUser(userId);

	return true;
  }

}
