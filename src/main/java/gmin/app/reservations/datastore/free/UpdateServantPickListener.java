/*
 * Passes the clicked view on to onButtonClick of the servant editor, the same delegation used by
 * UpdateServantSaveListener.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class UpdateServantPickListener implements View.OnClickListener {
    final UpdateServantActivity activity;

    UpdateServantPickListener(UpdateServantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onButtonClick(v);
    }
}
