/*
 * Resets the person search after a pick: it clears the selected user id and the filter text,
 * reloads the shown persons from personsList, then hides the soft keyboard and drops focus from
 * the filter field.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ClearFieldRunnable implements Runnable {
    final ItemClickListener listener;

    ClearFieldRunnable(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AddReservationActivity.selectedUserId = -1;
        listener.activity.userFilterEdit.setText("");
        // Reloading from personsList makes the id that ItemClickListener just appended appear in
        // the list.
        listener.activity.loadPersons(listener.activity.personsList);  // just update the list of added people

        InputMethodManager imm = (InputMethodManager)listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(listener.activity.userFilterEdit.getWindowToken(), 0);

        listener.activity.userFilterEdit.clearFocus();
    }
}
