/*
 * Forwards the clicked view to onButtonClick of the servant editor exactly as
 * UpdateServantPickListener does, so both buttons share one method.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class UpdateServantSaveListener implements View.OnClickListener {
    final UpdateServantActivity activity;

    UpdateServantSaveListener(UpdateServantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onButtonClick(v);
    }
}
