package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler implements Handler.Callback
{
    final AddReservationClickListener3 owner;

    ActivityMessageHandler(AddReservationClickListener3 owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message m)
    {
        // A null or empty obj is ignored. A non-empty string made only of spaces still sets the
        // unit, as "".
        if (    m.obj != null
                &&
                ! ((String)m.obj).isEmpty()
                )
            owner.activity.setPriceUnits(((String)m.obj).trim());
        return false;
    }
}
