/*
 * Handler callback that runs when the dialog message carries the OK button id in arg1: it recounts
 * checked appointments and then reruns the customer search.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class SearchReservationOkHandler implements Handler.Callback {

    final SearchReservationActivity activity;

    SearchReservationOkHandler(SearchReservationActivity _activity) {
        activity = _activity;
    }

    @Override
    public boolean handleMessage(Message message) {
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
