/*
 * Click listener that forwards every click, with the clicked view, to the resource search
 * activity's onOkClicked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourceViewListener implements View.OnClickListener {

    final SearchResourceReservationAct activity;

    ResourceViewListener(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOkClicked(view);
    }
}
