/*
 * Opens the resource edit screen, expecting a result, for the existing resource whose id the
 * clicked button carries.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.ds.free.reservmode.IdButton;

class EditResourceClickListener implements View.OnClickListener {

    final ResourcesListAct activity;

    EditResourceClickListener(ResourcesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ResourceEditAct.class);
        // The clicked view must be an IdButton or the cast throws; its itemId goes out as 'sid',
        // while the add listener sends -1.
        intent.putExtra("sid", ((IdButton) v).itemId);
        int requestCode = activity.getResources().getInteger(R.integer.RESOURCE_EDIT_ACT_ID);
        activity.startActivityForResult(intent, requestCode);
    }

}
