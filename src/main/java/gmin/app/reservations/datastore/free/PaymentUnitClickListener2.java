/*
 * Click handler for one payment-unit button: it sends the unit text, with surrounding whitespace
 * trimmed, to the stored callback and closes the dialog through
 * PaymentUnitDialogHelper.sendUnitAndDismiss.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class PaymentUnitClickListener2 implements View.OnClickListener {
    final String unit;
    final Dialog dialog;
    final Handler.Callback callback;

    PaymentUnitClickListener2(String unit, Dialog dialog, Handler.Callback callback) {
        this.unit = unit;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        PaymentUnitDialogHelper.sendUnitAndDismiss(unit.trim(), this.dialog, callback);
    }
}
