/*
 * Click listener that calls the text search activity's moveToMatch with the clicked view's id.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SearchTextFirstClickListener implements View.OnClickListener {

    final SearchTextAct activity;

    SearchTextFirstClickListener(SearchTextAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.moveToMatch(view.getId());
    }
}
