/*
 * Cancel handler for the time picker: it sets RESULT_CANCELED with no data and finishes the
 * picker, so the chosen hour and minute are dropped.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

class TimePickerCancelListener implements View.OnClickListener {
    final TimePickerDlgAct activity;

    TimePickerCancelListener(TimePickerDlgAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
