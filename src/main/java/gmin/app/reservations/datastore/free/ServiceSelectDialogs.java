package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.IdButton;

/**
 * Builds the service picker dialog and forwards the chosen resource id to the caller's
 * Handler.Callback.
 */
public class ServiceSelectDialogs {


    /**
     * Displays dialog for selection of a service (commonly referred to as resource
     * in this application). Only available resources get a button; the dialog
     * is not shown when there are no resources.
     * Adds 'onClick' leseners to buttons for selection of a resource. The listeners
     * will pass message to the Callback instance defined in 'parent' instance.
     * @param parent reference to Activity which launches this dialog
     * @param db database object needed for a database search
     * @param callback parent's call back which handles user selection
     */
    static public void showServiceDialog(Activity parent, DatabaseHelper db, Handler.Callback callback) {
        Resources r = parent.getResources();
        final Dialog dialog = new Dialog(parent);
        dialog.setContentView(R.layout.resource_sel_dlg);
        dialog.setTitle(r.getText(R.string.app_option_services_text));
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);
        LinearLayout v = (LinearLayout) dialog.findViewById(R.id.srvc_select_vlayout);
        ContentValues allResources[] = new ResourceDao(parent, db).getAllResources();
        // Returning here leaves the dialog created above unshown, so the callback is never called.
        if (allResources == null || allResources.length == 0) {
            return;
        }
        int marginTop = r.getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin);
        int height = r.getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight);
        // One LayoutParams instance is shared by every added button, so changing it later affects
        // all of them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        lp.topMargin = marginTop;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        int buttonIx = 0;
        for (ContentValues row : allResources) {
            String availableKey = r.getString(R.string.tc_res_available);
            int availableVal = row.getAsInteger(availableKey);
            // Rows whose availability value is 0 get no button; any other value shows one. If
            // every row is 0, only the cancel button appears.
            if (availableVal == 0) continue;
            IdButton b = new IdButton(parent, row.getAsLong("_id"));
            b.setTextAppearance(parent, R.style.appointment_item_ok_style);
            b.setBackgroundResource(R.drawable.resource_btn_slctr_ds);
            b.setMinWidth(r.getDimensionPixelSize(R.dimen.dialog_footter_btns_width));
            // Numbered among shown buttons only: with rows 0 and 2 available, they get "srvcBtn0"
            // and "srvcBtn1".
            b.setContentDescription("srvcBtn" + buttonIx);
            b.setPadding(
                    r.getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight), 0,
                    r.getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight), 0);
            String label = row.getAsString(r.getString(R.string.tc_res_shortName));
            b.setText(label);
            // All buttons share this dialog and callback; the id held by each IdButton tells them
            // apart.
            b.setOnClickListener(new ServiceButtonListener(dialog, callback));
            v.addView(b, lp);
            buttonIx++;
        }
        ImageButton cancelB = (ImageButton) dialog.findViewById(R.id.srvc_sel_dialog_cancel_btn);
        cancelB.setOnClickListener(new DismissClickListener2(dialog));
        dialog.show();
    }

    /**
     * Sends the id of the selected resource to the callback and closes the 'dialog'.
     * @param view reference to button which creates this call back
     * @param dialog instance of dialog to be closed
     * @param callback parent's call back which handles user selection
     * @return always true
     */
    static public boolean onServiceButtonClick(View view,	Dialog dialog, Handler.Callback callback){
        Handler h = new Handler(callback);
        Message msg = new Message();
        // The callback receives the id as a Long in msg.obj and must cast it back.
        msg.obj = new Long( ((IdButton)view).itemId );
        // The message is queued on the current thread's looper, so the callback runs after this
        // click returns and after the dismiss below.
        h.sendMessage(msg);
        dialog.dismiss();
        return true;
    }

} // end of ServiceSelectDialogs class
