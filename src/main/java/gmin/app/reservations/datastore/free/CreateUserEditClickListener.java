/*
 * Forwards a click to CreateUserActivity.onCallClick with the clicked view and does nothing else.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class CreateUserEditClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    CreateUserEditClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCallClick(v);
    }
}
