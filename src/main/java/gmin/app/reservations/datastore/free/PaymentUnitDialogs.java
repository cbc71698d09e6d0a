package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Class that implements a dialog to select a payment unit which makes
 * a standard price for one service item.
 *
 */
public class PaymentUnitDialogs {

    /**
     * Displays dialog which allows to define a 'standard price' for services
     * which are offered by the instance of this resource.
     * Nothing is shown when no payment units are configured.
     * Adds 'onClick' lesener to the button for selection of the unit. The listener
     * will pass message to the Callback instance defined in 'parent' instance.
     * @param resourceId row ID pointing at the resource
     * @param parent reference to Context where dialog is displayed
     * @param setup instance of ConfigStore - to access configuration parameters
     * @param db database object needed for a database search
     * @param callback parent's call back which handles user selection
     */
    static public void showPaymentUnitsDialog(
            long resourceId, Context parent, ConfigStore setup, DatabaseHelper db,
            Handler.Callback callback) {
        String unitsCfg =
                setup.getConfig(parent.getString(R.string.appCfg_paymentUnits));
        // With no payment units configured, no dialog is built and the callback is never called.
        if (unitsCfg == null || unitsCfg.isEmpty())
            return;
        final Dialog cDialog = new Dialog(parent, R.style.custom_dialog_style);
        cDialog.setContentView(R.layout.total_price_popup);
        AppointmentListHelper.applyDialogTitleStyle(cDialog);
        cDialog.setCancelable(true);
        ContentValues resource =
                ResourceDao.loadValues(resourceId, parent, db);
        // Falls back to the plain charge-type text when the resource row is missing or has no
        // short name.
        if (resource != null && resource.containsKey(parent.getString(R.string.tc_res_shortName))) {
            // A short name "A1" gives the title "A1 / " followed by the charge-type text.
            String newTit =
                    resource.getAsString(parent.getString(R.string.tc_res_shortName))
                            + " / " + parent.getString(R.string.text_ChargeTypeC);
            cDialog.setTitle(newTit);
        } else {
            cDialog.setTitle(parent.getString(R.string.text_ChargeTypeC));
        }

        Window w = cDialog.getWindow();
        WindowManager.LayoutParams wattr = w.getAttributes();
        wattr.gravity = Gravity.CENTER;
        // Clears only the bit with value 4 in the window flags; all other flags stay as set.
        wattr.flags &= ~4;
        w.setAttributes(wattr);

        // Shared by all unit buttons, with equal margins on every side.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(
                parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin),
                parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin),
                parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin),
                parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin));
        LinearLayout v = ((LinearLayout) cDialog.findViewById(R.id.payment_units_ll));
        // Removes children defined in the layout so only the unit buttons added below remain.
        v.removeAllViews();
        ArrayList<RowValues> units =
                ResourcePriceDao.listForResource(resourceId, parent, db);
        // An empty list still shows the dialog, with a title but no unit buttons.
        for (int i = 0; i < units.size(); i++) {
            long unitId = units.get(i).getId();
            PaymentUnitButton b = new PaymentUnitButton(parent, unitId);
            b.setTextAppearance(parent, R.style.dataForm_labelStyle);
            b.setMinWidth(parent.getResources().getDimensionPixelSize(R.dimen.dialog_itemBtn_minWidth));
            b.setTypeface(null, Typeface.BOLD);
            b.setSingleLine();
            b.setTextColor(Color.WHITE);
            int padding =
                    parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight);
            b.setPadding(padding,
                    parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
                    padding,
                    parent.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding));
            b.setBackgroundResource(R.drawable.common_items_dlg_btn_b);
            String label =
                    units.get(i).getValues().getAsString(parent.getString(R.string.tc_rp_name));
            b.setText(label);
            // The listener captures unitId, so the callback gets this unit's row id; the field on
            // PaymentUnitButton is not read.
            b.setOnClickListener(new PaymentUnitClickListener(unitId, cDialog, callback));
            ((LinearLayout) cDialog.findViewById(R.id.payment_units_ll)).addView(b, lp);
        }
        cDialog.show();
    }

    /**
     * Sends a message with servicePriceId to the callback and closes the 'dialog'.
     * @param servicePriceId row ID of selected price type
     * @param cDialog instance of dialog to be closed
     * @param callback parent's call back which handles user selection
     * @return always true
     */
    static public boolean onPaymentUnitSelected(long servicePriceId, Dialog cDialog, Handler.Callback callback){
        Handler h = new Handler(callback);
        Message msg = new Message();
        // The callback receives the price row id as a Long in msg.obj; arg1 stays 0.
        msg.obj = new Long(servicePriceId);
        h.sendMessage(msg);
        cDialog.dismiss();
        return true;
    }

}
