/*
 * Handler callback that runs when the dialog message carries the OK button id in arg1: it recounts
 * checked appointments and then reruns the resource search.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ResourceOkHandler implements Handler.Callback {

    final SearchResourceReservationAct activity;

    ResourceOkHandler(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        if (message.arg1 == R.id.ok_btn) {
            AppointmentListHelper.countCheckedAppointments(activity.activity, activity.dbHelper, false);
            // Passes the search button view, so the search runs as a click on that button would.
            activity.onSearchClicked((ImageView) activity.findViewById(R.id.search_btn));
            // Only this branch returns true; any other arg1 leaves the message unhandled.
            return true;
        } else
            return false;
    }
}
