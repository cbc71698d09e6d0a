/*
 * Writes a resource's availability flag to the database whenever a check box bound to that
 * resource is toggled.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.widget.CompoundButton;

/**
 * Listens to changes in CheckBox values, then updates availability accordingly.
 *
 */
class ResourceAvailabilityListener implements CompoundButton.OnCheckedChangeListener {

    final ResourcesListAct activity;
    final long resourceId;

    ResourceAvailabilityListener(ResourcesListAct activity, long resourceId) {
        this.activity = activity;
        this.resourceId = resourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContentValues updaterValues = new ContentValues();
        // Stored as an integer, so checked gives 1 and unchecked gives 0; ServiceSelectDialogs
        // gives no button to resources whose flag is 0.
        int enabled = (isChecked) ? 1 : 0;
        updaterValues.put(
                activity.getApplicationContext().getResources().getString(R.string.tc_res_available),
                enabled);
        // Each toggle is written at once, so activity.db must still be open when the box changes.
        ResourceDao.updateResource(
                activity.getApplicationContext(), activity.db, resourceId, updaterValues);
    }

} // end of ResourceAvailabilityListener
