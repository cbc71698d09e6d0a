/*
 * Builds a centered, cancelable dialog with one button per payment unit read from the
 * configuration store, and reports the tapped unit to the caller. showPaymentUnitsDialog splits
 * the configured string, creates the buttons and wires each to a PaymentUnitClickListener2; that
 * listener calls sendUnitAndDismiss, which wraps the callback in a new Handler, sends the unit as
 * the message object and dismisses the dialog. The callback therefore runs from the message queue
 * after the click handler returns, not inside it.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows a simple popup where the user can choose one of the configured payment units.
 * The chosen unit is sent to the given callback as the message object.
 */
public class PaymentUnitDialogHelper {
    public static void showPaymentUnitsDialog(Context context, ConfigStore db, Handler.Callback callback) {
        String paymentUnitsString = db.getConfig(context.getString(R.string.appCfg_paymentUnits));
        // A missing or empty setting shows no dialog and never calls the callback.
        if(null == paymentUnitsString || paymentUnitsString.isEmpty()) {
            // just ignore...
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.total_price_popup);
        dialog.setTitle(context.getString(R.string.text_PaymentsUnitC));
        AppointmentListHelper.applyDialogTitleStyle(dialog);

        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

        window.setAttributes(wlp);

        // Layout params for the buttons within the container
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every unit button gets the same margin on all four sides.
        layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin), context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin), context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin), context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin));

        // Splits on commas and on single spaces, so "PLN, EUR" gives "PLN", "" and "EUR"; the
        // empty piece is dropped in the loop.
        String[] units = paymentUnitsString.split("[,\\ ]");

        ((LinearLayout) dialog.findViewById(R.id.payment_units_ll)).removeAllViews();

        for(String unit: units) {
            if(unit.isEmpty()) {
                // skip
                continue;
            }
            // Build a button for each unit
            Button unitBtn = new Button(context);
            unitBtn.setTextAppearance(context, R.style.dataForm_labelStyle);
            unitBtn.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.dialog_itemBtn_minWidth));
            unitBtn.setTypeface(null, Typeface.BOLD);
            unitBtn.setSingleLine();
            unitBtn.setTextColor(Color.WHITE);
            unitBtn.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
                    context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
                    context.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding));

            unitBtn.setBackgroundResource(R.drawable.common_items_dlg_btn_off);
            // Labels longer than four characters are cut to their first three, e.g. "DOLLAR" shows
            // "DOL", while the listener still receives the whole unit.
            if(unit.length() > 4) {
                unitBtn.setText(unit.trim().substring(0, 3));
            } else {
                unitBtn.setText(unit.trim());
            }

            // The untrimmed piece is passed; the listener trims it before sending.
            unitBtn.setOnClickListener(new PaymentUnitClickListener2(unit, dialog, callback));
            ((LinearLayout) dialog.findViewById(R.id.payment_units_ll)).addView(unitBtn, layoutParams);
        }

        dialog.show();
    }

    public static boolean sendUnitAndDismiss(String unit, Dialog dialog, Handler.Callback handlerCallback) {
        // A Handler built this way binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the UI thread.
        final Handler handler = new Handler(handlerCallback);
        Message msg = new Message();
        // Only obj is set; what, arg1 and arg2 stay 0, so a callback reading them sees zeros.
        msg.obj = unit;
        handler.sendMessage(msg);
        dialog.dismiss();
        // Returns true unconditionally, giving the caller no sign of whether the message was
        // handled.
        return true;
    }
}
