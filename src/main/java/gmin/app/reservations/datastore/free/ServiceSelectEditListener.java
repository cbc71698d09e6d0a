package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

// Opens the service editor for an existing service
class ServiceSelectEditListener implements View.OnClickListener {
    final ServiceSelectAct_ds activity;
    final RowValues row;

    ServiceSelectEditListener(ServiceSelectAct_ds activity, RowValues row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(final View v) {
        // launch activity to add/edit the services
        Intent myIntent = new Intent(activity.activity, ServiceEditAct_ds.class);
        // Same "id" key as the add listener, which sends -1 instead of a row id.
        myIntent.putExtra("id", row.getId());
        // Request code shared with the add listener.
        activity.startActivityForResult(myIntent, 20392);
    }
}
