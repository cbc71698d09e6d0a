/*
 * Handler callback that passes a picked id, sent as a Long in the message object, to the host's
 * activity.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class CacheResultHandler implements Handler.Callback {

    final AddReservationClickListener2 host;

    CacheResultHandler(AddReservationClickListener2 _activity) {
        host = _activity;
    }

    public boolean handleMessage(Message message) {
        if (message.obj != null)
            host.activity.handlePickedId((Long) message.obj);
        // Returns false whether or not an id was passed on, so the message is never reported as
        // consumed.
        return false;
    }
}
