/*
 * Click listener that asks for delete confirmation, answered through searchCallback, only when at
 * least one appointment is counted as checked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SearchReservationValidateListener implements View.OnClickListener {

    final SearchReservationActivity activity;

    SearchReservationValidateListener(SearchReservationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        if (AppointmentListHelper.countCheckedAppointments(activity.activity, activity.dbHelper, true) > 0) {
            ConfirmDeleteDialogs.show(view, "?", activity.searchCallback, false);
        }
    }
}
