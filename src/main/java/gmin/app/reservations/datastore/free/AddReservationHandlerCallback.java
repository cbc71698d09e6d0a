/*
 * Receives a reminder choice as a Handler message: when the message carries text, it stores arg1
 * as the activity's reminder mode, shows the text on the reminder button and then refreshes that
 * button.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

class AddReservationHandlerCallback implements Handler.Callback {
    final AddReservationActivity activity;

    AddReservationHandlerCallback(AddReservationActivity activity) {
       this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.obj != null) {
            activity.reminderMode = msg.arg1;
            ((Button) activity.findViewById(R.id.rsv_rmdmins_btn)).setText((String) msg.obj);
            activity.updateReminderButton();
        }
        return true;
    }
}
