/*
 * Click listener that closes the text search activity by calling finish on it.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {

    final SearchTextAct activity;

    FinishClickListener3(SearchTextAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
