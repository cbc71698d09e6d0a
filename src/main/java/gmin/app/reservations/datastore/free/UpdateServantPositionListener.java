/*
 * Click handler that starts SetGrpListPositionAct for a result with request code 12523, passing
 * the servant id as the "id" extra.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list position screen for the current servant, if one is set.
 */
class UpdateServantPositionListener implements View.OnClickListener {
    final UpdateServantActivity activity;

    UpdateServantPositionListener(UpdateServantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A servantId of -1 is skipped, so a click before an id exists launches nothing.
        if(activity.servantId != -1) {
            Intent myIntent = new Intent(activity.getApplicationContext(), SetGrpListPositionAct.class);
            myIntent.putExtra("id", activity.servantId);
            activity.startActivityForResult(myIntent, 12523);
        }
    }
}
