package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Shows the item action dialog for one item with only the buttons a mode offers. Mode 4 (photos)
 * offers delete alone. A click sends arg1 = the button id and obj = the item id (Long) to the
 * callback and closes the dialog; cancel only closes it.
 */
public class EditDeleteDialogHelper {

    static final int MODE_DELETE_ONLY = 4;

    public static void showEditDeleteDialog(long id, int mode, View anchor, String title, Handler.Callback callback) {
        Dialog dialog = new Dialog(anchor.getContext(), R.style.custom_dialog_style);
        dialog.setContentView(R.layout.cu_list_item_dialog);
        dialog.setTitle(title);
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);
        int[] actionIds = new int[] {R.id.edit_btn, R.id.email_btn, R.id.sms_btn, R.id.call_btn};
        for (int oneId : actionIds) {
            if (mode == MODE_DELETE_ONLY)
                dialog.findViewById(oneId).setVisibility(View.GONE);
            dialog.findViewById(oneId).setOnClickListener(new ItemActionListener(dialog, callback, id));
        }
        dialog.findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.delete_btn).setOnClickListener(new ItemActionListener(dialog, callback, id));
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener2(dialog));
        dialog.show();
    }
}
