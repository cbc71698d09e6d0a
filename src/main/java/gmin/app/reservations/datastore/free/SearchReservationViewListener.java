/*
 * Click listener that forwards every click, with the clicked view, to the customer search
 * activity's onOkClicked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SearchReservationViewListener implements View.OnClickListener {

    final SearchReservationActivity activity;

    SearchReservationViewListener(SearchReservationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOkClicked(view);
    }
}
