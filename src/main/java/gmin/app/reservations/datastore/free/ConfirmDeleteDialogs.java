/*
 * Shows a yes/no confirmation dialog and turns the button press into a Message for the caller's
 * Handler.Callback. show builds and displays the dialog and attaches OK and Cancel listeners, and
 * both listeners call handleConfirm. handleConfirm reads the phonebook checkbox, posts a message
 * with the clicked button's id and the checkbox state, then closes the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class ConfirmDeleteDialogs {

    /**
     * Holds the last dialog shown. The button listeners set in show() act on their own dialog,
     * so calling show() again before a click does not redirect them.
     */
    static Dialog dialog = null;

    public static void show(View view, String caption, Handler.Callback cbk, boolean pbk) {
        dialog = new Dialog(view.getContext(), R.style.custom_dialog_style);

        dialog.setContentView(R.layout.confirm_delete_dialog);
        dialog.setTitle(caption);
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.show();

        ImageButton ok = (ImageButton) dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new ConfirmOkListener(dialog, cbk));

        ImageButton cancel = (ImageButton) dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new ConfirmCancelListener(dialog, cbk));

        // pbk decides whether the delete-from-phonebook row is shown. When the row is GONE its
        // checkbox still exists, so handleConfirm can still read it and gets whatever state it
        // holds.
        if (pbk) {
            RelativeLayout dbpRl = (RelativeLayout) dialog.findViewById(R.id.del_pbook_also_rl);
            dbpRl.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout dbpRl = (RelativeLayout) dialog.findViewById(R.id.del_pbook_also_rl);
            dbpRl.setVisibility(View.GONE);
        }
    }

    // this method is called directly by the click handler for the buttons OK and Cancel
    public static boolean handleConfirm(View view, Dialog dialog, Handler.Callback callback) {

        // The Handler binds to the calling thread's looper, so the callback runs later on that
        // thread, after the dismiss below has already happened.
        Handler primaryHandler = new Handler(callback);

        CheckBox dpCb = (CheckBox) dialog.findViewById(R.id.del_pbook_also_cb);
        boolean delPbook = dpCb.isChecked();

        Message msg = new Message();
        msg.arg1 = view.getId();
        // arg2 is 1 when the phonebook box is checked and 0 otherwise, and arg1 lets the callback
        // tell OK from Cancel.
        msg.arg2 = delPbook ? 1 : 0;
        primaryHandler.sendMessage(msg);

        dialog.dismiss();
        return true;
    }

}
