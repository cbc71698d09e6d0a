/*
 * Forwards a click to CreateUserActivity.onSmsClick with the clicked view and does nothing else.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CreateUserSaveClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    CreateUserSaveClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSmsClick(v);
    }
}
