/*
 * Click listener that forwards every click, with the clicked view, to the customer search
 * activity's onSearchClicked method.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SearchReservationClickListener implements View.OnClickListener {

    final SearchReservationActivity activity;

    SearchReservationClickListener(SearchReservationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClicked(view);
    }
}
