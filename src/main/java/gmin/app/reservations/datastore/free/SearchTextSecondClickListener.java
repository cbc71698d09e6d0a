/*
 * Click listener that calls the text search activity's moveToMatch with the clicked view's id.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SearchTextSecondClickListener implements View.OnClickListener {

    final SearchTextAct activity;

    SearchTextSecondClickListener(SearchTextAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.moveToMatch(view.getId());
    }
}
