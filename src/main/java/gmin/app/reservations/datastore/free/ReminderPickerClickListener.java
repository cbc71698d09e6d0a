/*
 * Opens the reminder choice dialog from the clicked view, captioned with the Remind text and built
 * from the sel_rmd_dlg layout. The eight button ids of that layout are handed over in a fixed
 * order. The chosen reminder is reported to the activity's advanceCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ReminderPickerClickListener implements View.OnClickListener {

    final AddReservationActivity activity;

    ReminderPickerClickListener(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ReminderDialogs.showReminderDialog(v, activity.context.getString(R.string.text_Remind),
                R.layout.sel_rmd_dlg,
                new int[]{
                        R.id.btn_normd,
                        R.id.rmd_0d7,
                        R.id.rmd_0d8,
                        R.id.rmd_0d11,
                        R.id.rmd_1d8,
                        R.id.rmd_1d11,
                        R.id.rmd_1d16,
                        R.id.rmd_1d19
                },
                activity.advanceCallback
        );
    }
}
