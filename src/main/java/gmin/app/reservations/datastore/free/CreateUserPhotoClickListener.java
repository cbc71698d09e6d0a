/*
 * Forwards a click to CreateUserActivity.onButtonClick, passing the clicked view so it can tell
 * which button fired.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CreateUserPhotoClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    CreateUserPhotoClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick(v);
    }
}
