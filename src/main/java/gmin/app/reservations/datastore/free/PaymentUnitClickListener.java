package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class PaymentUnitClickListener implements View.OnClickListener {

final long unitId;
final Dialog dialog;
final Handler.Callback callback;

/**
 * Allocates references to parameters. A message will be sent to 
 * 'callback' when the view is clicked
 * @param unitId row ID pointing at the item selected by the button
 * @param dialog instance of dialog to be closed
 * @param callback parent's call back which handles user selection
 */
PaymentUnitClickListener(
		long unitId, Dialog dialog, Handler.Callback callback){
	this.unitId = unitId;
	this.dialog = dialog;
	this.callback = callback;
}

@Override
public void onClick(View v) {
    // Uses the unitId captured at construction rather than the clicked view, so it works on any
    // view type.
    PaymentUnitDialogs.onPaymentUnitSelected(unitId, dialog, callback);
}

} // end of PaymentUnitClickListener
