/*
 * Click handler for an AddReservationActivity. It opens the payment-unit dialog for the activity's
 * static serviceId, passing the activity's context, config and database helper, and sends the
 * result to a CacheResultHandler built around this listener.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class AddReservationClickListener2 implements View.OnClickListener {
    final AddReservationActivity activity;

    AddReservationClickListener2(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PaymentUnitDialogs.showPaymentUnitsDialog(AddReservationActivity.serviceId,
                activity.context,
                activity.appConfig,
                activity.dbHelper,
                new CacheResultHandler(this));
    }
}
