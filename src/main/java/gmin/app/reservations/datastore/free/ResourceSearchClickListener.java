/*
 * Click listener that opens a picker for the activity's mode: the service dialog for mode 0 and
 * the group dialog for mode 1. Any other mode does nothing. Both dialogs report back through
 * pickerCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourceSearchClickListener implements View.OnClickListener {

    final SearchResourceReservationAct activity;

    ResourceSearchClickListener(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mode == 0) {
            ServiceSelectDialogs.showServiceDialog(activity.activity, activity.dbHelper, activity.pickerCallback);
        } else if (activity.mode == 1) {
            GroupSelectDialog.showGroupSelectDialog(activity.activity, activity.dbHelper, activity.pickerCallback);
        }
    }
}
