package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

/**
 * Utilities to run a 'actions for one item' dialog.
 *
 */
public class ItemActionDialogs {

    /**
     * Displays dialog with actions (edit, e-mail, SMS, call, delete) for one item.
     * SMS and call buttons are hidden when the item cannot be contacted.
     * Adds 'onClick' lesener to the action buttons. The listeners
     * will pass message to the Callback instance defined in 'parent' instance.
     * @param parent reference to Context which launches this dialog
     * @param text title of the dialog
     * @param id row ID of the item
     * @param canContact whether SMS and call buttons are shown
     * @param callback parent's call back which handles user selection
     */
    static public void showItemActionDialog(
            Context parent, String text, long id, boolean canContact, Handler.Callback callback) {
        Dialog actionDialog = new Dialog(parent, R.style.custom_dialog_style);
        actionDialog.setContentView(R.layout.cu_list_item_dialog);
        // A placeholder title is set before the style is applied; the real title replaces it
        // below.
        actionDialog.setTitle("?");
        AppointmentListHelper.applyDialogTitleStyle(actionDialog);
        actionDialog.setCancelable(true);
        actionDialog.setTitle(text);
        if (!canContact) {
            actionDialog.findViewById(R.id.sms_btn).setVisibility(View.GONE);
            actionDialog.findViewById(R.id.call_btn).setVisibility(View.GONE);
        }
        // The delete button is made visible whatever its state in the layout.
        actionDialog.findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
        // Shown before the listeners are attached to the looked-up buttons.
        actionDialog.show();
        int[] buttonIds = new int[] {
                R.id.edit_btn, R.id.email_btn, R.id.sms_btn, R.id.call_btn, R.id.delete_btn};
        // Hidden SMS and call buttons still get listeners; they cannot be clicked while gone.
        for (int oneId : buttonIds) {
            Button b = (Button) actionDialog.findViewById(oneId);
            // Every button sends the same item id; the callback tells the actions apart by the
            // button id in arg1.
            b.setOnClickListener(new ItemActionListener(actionDialog, callback, id));
        }
        View cancelB = actionDialog.findViewById(R.id.cancel_btn);
        cancelB.setOnClickListener(new CancelClickListener2(actionDialog));
    }

    /**
     * Makes a message containing button id and item id and closes the 'dialog'.
     * @param view reference to button which creates this call back
     * @param dialog instance of dialog to be closed
     * @param callback parent's call back which handles user selection
     * @param id item id which plugs to 'obj' member of Message instance
     * @return always true
     */
    static public boolean onItemActionClick(View view, Dialog dialog, Handler.Callback callback, long id) {
        Handler h = new Handler(callback);
        Message msg = new Message();
        // arg1 holds the clicked button's view id, such as R.id.delete_btn; obj holds the item id
        // as a Long.
        msg.arg1 = view.getId();
        msg.obj = new Long(id);
        h.sendMessage(msg);
        dialog.dismiss();
        return true;
    }

} // end of ItemActionDialogs class
