package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

// Opens the service editor for a new service
class ServiceSelectAddListener implements View.OnClickListener {
    final ServiceSelectAct_ds activity;

    ServiceSelectAddListener(ServiceSelectAct_ds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // launch activity to add/edit the services
        Intent myIntent = new Intent(activity.activity, ServiceEditAct_ds.class);
        // -1 stands for no existing record; the edit listener sends a real row id under the same
        // "id" key.
        myIntent.putExtra("id", Long.valueOf(-1));
        // Same request code as the edit listener, so one result branch handles both add and edit.
        activity.startActivityForResult(myIntent, 20392);
    }
}
