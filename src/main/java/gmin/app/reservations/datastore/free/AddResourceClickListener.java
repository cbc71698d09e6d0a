package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

/**
 * Listener for '+' button.
 * Opens the Resource Edit screen on a new resource (resource id -1).
 */
class AddResourceClickListener implements View.OnClickListener {

    final ResourcesListAct activity;

    /**
     * Allocates reference to the top-level Activity. The reference is used to access
     * 'db' field.
     * @param activity
     */
    AddResourceClickListener(ResourcesListAct activity) {
        this.activity = activity;
    }

    /**
     * Closes the database and calls the Resource Edit activity on a new resource.
     */
    @Override
    public void onClick(View v) {
        // The database is closed before the edit screen starts; nothing here reopens it.
        activity.db.close();
        Intent intent = new Intent(activity, ResourceEditAct.class);
        // -1L marks a new resource and keeps the extra a long.
        intent.putExtra("sid", -1L);
        int requestCode =
                activity.getResources().getInteger(R.integer.RESOURCE_EDIT_ACT_ID);
        activity.startActivityForResult(intent, requestCode);
    }

} // end of AddResourceClickListener class
