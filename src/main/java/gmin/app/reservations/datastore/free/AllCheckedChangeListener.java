/*
 * Applies the select-all checkbox state to each ResourceCheckBox in the checkbox column. It scans
 * cb_rows_ll one level deep, searching each LinearLayout child for ResourceCheckBox views. This
 * matches how populateAppointmentList wraps each checkbox in its own horizontal row.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class AllCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Activity activity;

    AllCheckedChangeListener(Activity adActivity) {
        activity = adActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With a null activity the change is ignored.
        if (activity != null) {
            LinearLayout ll = (LinearLayout) activity.findViewById(R.id.cb_rows_ll);
            for (int i = 0; i < ll.getChildCount(); i++) {
                if (ll.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout cl = (LinearLayout) ll.getChildAt(i);
                    for (int j = 0; j < cl.getChildCount(); j++) {
                        if (cl.getChildAt(j) instanceof ResourceCheckBox) {
                            ((ResourceCheckBox) cl.getChildAt(j)).setChecked(isChecked);
                        }
                    }
                }
            }
        }
    }
}
