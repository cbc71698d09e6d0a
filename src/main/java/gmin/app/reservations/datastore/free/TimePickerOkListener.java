/*
 * OK handler that sends RESULT_OK with an Intent holding selectedIndex under "svi", selectedHour
 * under "h" and selectedMinute under "m", then finishes; callers must read those three keys.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Returns the selected time to the caller
class TimePickerOkListener implements View.OnClickListener {
    final TimePickerDlgAct activity;

    TimePickerOkListener(TimePickerDlgAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent i = new Intent();
        i.putExtra("svi", activity.selectedIndex);
        i.putExtra("h", activity.selectedHour);
        i.putExtra("m", activity.selectedMinute);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
