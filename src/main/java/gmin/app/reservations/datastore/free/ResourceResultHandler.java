/*
 * Handler callback for a picker result: it stores the picked id on the activity, refreshes the
 * shown selection and reruns the search.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ResourceResultHandler implements Handler.Callback {

    final SearchResourceReservationAct activity;

    ResourceResultHandler(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        if (msg.obj == null) {
            return false;
        }
        activity.selectedId = (Long) msg.obj;
        // An id of -1 returns false without a refresh, but the -1 has already been stored in
        // selectedId.
        if (activity.selectedId == -1) {
            return false;
        }
        activity.refreshSelection();
        activity.onSearchClicked((ImageView) activity.findViewById(R.id.search_btn));
        return true;
    }
}
