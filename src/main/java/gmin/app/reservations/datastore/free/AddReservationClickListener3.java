/*
 * Clicking opens the payment-unit dialog with the owning activity's context and app configuration,
 * plus a message handler wrapped around this listener.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class AddReservationClickListener3 implements View.OnClickListener {
    final AddReservationActivity activity;

    AddReservationClickListener3(AddReservationActivity aAdActivity) {
        activity = aAdActivity;
    }

    @Override
    public void onClick(View v) {
        PaymentUnitDialogHelper.showPaymentUnitsDialog(activity.context, activity.appConfig, new ActivityMessageHandler(this));
    }
}
