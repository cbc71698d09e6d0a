/*
 * Watches the customer name field. Once the trimmed text equals a known customer name, it hides
 * the keyboard, drops focus and starts a fresh load for that customer. Only afterTextChanged does
 * any work.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import gmin.app.reservations.ds.free.reservmode.ReservationGroupBy;

import java.util.Map;

class SearchReservationTextWatcher implements TextWatcher {

    final SearchReservationActivity activity;

    SearchReservationTextWatcher(SearchReservationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable e) {
        String customersName = activity.customerEdit.getText().toString().trim();
        // Compares case-sensitively with trimmed names; the first equal entry the map yields is
        // used, and the loop stops there.
        for (Map.Entry<Long, String> pair : activity.customerIds.entrySet()) {
            String customerName = pair.getValue().trim();
            if (customersName.equals(customerName)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.customerEdit.getWindowToken(), 0);
                activity.customerEdit.clearFocus();
                // A load still running is cancelled before the new one is stored, so loadTask
                // always refers to the latest load.
                if (activity.loadTask != null && !activity.loadTask.isCancelled()) {
                    activity.loadTask.cancel(true);
                }
                activity.loadTask = new SearchReservationTask(activity,
                        activity.handler, (Long) pair.getKey(), ReservationGroupBy.BY_USER);
                activity.loadTask.execute();
                break;
            }
        }
    }
}
