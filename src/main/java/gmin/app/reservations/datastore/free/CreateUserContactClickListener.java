/*
 * Forwards a click to CreateUserActivity.onButtonClick, passing the clicked view so it can tell
 * which button fired.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CreateUserContactClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    CreateUserContactClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick(v);
    }
}
