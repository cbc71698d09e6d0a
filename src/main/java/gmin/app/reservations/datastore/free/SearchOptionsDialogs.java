package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class SearchOptionsDialogs {

    /**
     * Replaced on each call; the four search listeners read it at click time, so a click dismisses
     * the most recently created dialog.
     */
    static Dialog searchDialog = null;

    /**
     * Displays dialog for search options at the bottom of the screen.
     * Adds 'onClick' lesener to buttons. The listeners
     * will pass message to the Callback instance defined in 'parent' instance.
     * @param parent reference to View which launches this dialog
     * @param text   not used by the dialog
     * @param callback parent's call back which handles user selection
     * @param ddmmyyyyFrom label of the 'from' button
     * @param ddmmyyyyTo label of the 'to' button
     */
    static public void showSearchOptionsDialog(
            View parent, String text, Handler.Callback callback,
            String ddmmyyyyFrom, String ddmmyyyyTo) {
        searchDialog = new Dialog(parent.getContext(), R.style.custom_dialog_style);
        searchDialog.setContentView(R.layout.search_options_dialog);
        searchDialog.setTitle(
                (parent.getContext().getResources().getText(R.string.app_options_label_text)));
        AppointmentListHelper.applyDialogTitleStyle(searchDialog);
        searchDialog.setCancelable(true);
        // Hides the platform title view; any failure, such as no title view or a different view
        // type, is ignored and the title stays.
        try {
            TextView title =
                    (TextView) searchDialog.findViewById(android.R.id.title);
            title.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
        Window w = searchDialog.getWindow();
        WindowManager.LayoutParams wattr = w.getAttributes();
        wattr.gravity = Gravity.BOTTOM;
        // Clears only the bit with value 4 in the window flags; other flags are kept.
        wattr.flags &= ~4;
        w.setAttributes(wattr);
        // Shown before the buttons are looked up; all four must exist in search_options_dialog.
        searchDialog.show();

        Button b = (Button) searchDialog.findViewById(R.id.srch_opt_from);
        b.setText(ddmmyyyyFrom);
        b.setOnClickListener(new SearchFromClickListener(callback));

        b = (Button) searchDialog.findViewById(R.id.srch_opt_to);
        b.setText(ddmmyyyyTo);
        b.setOnClickListener(new SearchToClickListener(callback));

        b = (Button) searchDialog.findViewById(R.id.srch_opt_save);
        b.setOnClickListener(new SearchSaveClickListener(callback));

        b = (Button) searchDialog.findViewById(R.id.srch_opt_del);
        b.setOnClickListener(new SearchDeleteClickListener(callback));
    }

    /**
     * Sends the clicked button's id to the callback and closes the 'dialog'.
     * @param view reference to button which creates this call back
     * @param dialog instance of dialog to be closed
     * @param callback parent's call back handler
     * @return always true
     */
    static public boolean onSearchOptionClick(View view,	Dialog dialog, Handler.Callback callback){
        Handler h = new Handler(callback);
        Message msg = new Message();
        // Only the button id is sent, in arg1; obj stays null, so the callback tells the options
        // apart by id.
        msg.arg1 = view.getId();
        h.sendMessage(msg);
        dialog.dismiss();
        return true;
    }

} // end of SearchOptionsDialogs class
