/*
 * Click listener that forwards every click, with the clicked view, to the resource search
 * activity's onSearchClicked method.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourceClickListener implements View.OnClickListener {

    final SearchResourceReservationAct activity;

    ResourceClickListener(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClicked(view);
    }
}
