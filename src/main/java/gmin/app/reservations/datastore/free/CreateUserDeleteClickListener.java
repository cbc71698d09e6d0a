/*
 * Opens the group selection dialog for the CreateUserActivity, handing it that activity's host
 * activity, its database helper and its saveHandlerCallback, which receives the choice.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CreateUserDeleteClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    CreateUserDeleteClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		GroupSelectDialog.showGroupSelectDialog(activity.activity, activity.dbHelper, activity.saveHandlerCallback);

    }
}
