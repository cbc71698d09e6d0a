/*
 * Forwards check-state changes of one ServiceCheckBox to the selection screen's updateRowValues,
 * passing that box's service id and the new checked state; the CompoundButton argument itself is
 * not used.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CompoundButton;

// Listener class
class ServiceSelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ServiceSelectAct_ds activity;
    final ServiceCheckBox checkBox;

    ServiceSelectCheckListener(ServiceSelectAct_ds activity, ServiceCheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(final CompoundButton v, final boolean isChecked) {
        activity.updateRowValues(checkBox.getServiceId(), isChecked);
    }
}
