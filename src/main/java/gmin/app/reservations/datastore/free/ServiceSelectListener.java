/*
 * Opens ServiceSelectAct_ds with the current service list under "svi" and the duration under "dr".
 * It starts it for a result, so the reply reaches the activity's onActivityResult tagged with
 * request code 43612.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class ServiceSelectListener implements View.OnClickListener {
    final AddReservationActivity activity;

    ServiceSelectListener(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent serviceSelectIntent = new Intent(activity.getApplicationContext(), ServiceSelectAct_ds.class);

        serviceSelectIntent.putExtra("svi", activity.serviceList);
        serviceSelectIntent.putExtra("dr", activity.durationDays);

        activity.startActivityForResult(serviceSelectIntent, 43612);
    }
}
