/*
 * Maps a tapped autocomplete entry back to a user id by comparing its text with the trimmed names
 * in userMap. It appends that id to the comma-separated personsList unless the list already holds
 * it, then posts a ClearFieldRunnable to reset the search field.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AddReservationActivity activity;

    ItemClickListener(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (Map.Entry<Long, String> entry : AddReservationActivity.userMap.entrySet()) {
            // Every entry whose trimmed name equals the item is handled, so duplicate names each
            // get appended and each post a reset; selectedUserId ends as the last match.
            if (((String) AddReservationActivity.userAdapter.getItem(position)).equals(entry.getValue().trim())) {
                AddReservationActivity.selectedUserId = entry.getKey();
                if (!ReservationDao.parseIdList(activity.personsList).contains(new Long(AddReservationActivity.selectedUserId))) {
                    // An empty list gets the bare id, otherwise ",id" is appended, e.g. "3"
                    // becomes "3,7".
                    if (activity.personsList.length() == 0) {
                        activity.personsList = "" + AddReservationActivity.selectedUserId;
                    }
                    else
                        activity.personsList += (","+AddReservationActivity.selectedUserId);
                }

                activity.handler.post(new ClearFieldRunnable(this));
            }
        }
    }
}
