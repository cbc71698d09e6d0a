/*
 * Shows a dialog listing servant rows as buttons and reports the chosen row's id through a
 * Handler.Callback. showGroupSelectDialog loads the rows with ServantTable and builds one styled
 * button for each. Each button gets a GroupItemClickListener that holds the row's id. A click goes
 * to notifyGroupSelected, which sends the id as a Long in Message.obj and dismisses the dialog.
 * The cancel button only dismisses. The class also holds the static currentDialog that
 * WaitDialogClickListener sets and DialogShowingWaiter polls.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GroupSelectDialog {

    public static void showGroupSelectDialog(Activity activity, DatabaseHelper dbHelper, Handler.Callback callback) {
	Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
	dialog.setContentView(R.layout.cu_group_select_dialog);

	dialog.setTitle(activity.getResources().getText(R.string.text_Group));
	AppointmentListHelper.applyDialogTitleStyle(dialog);
	dialog.setCancelable(true);
	// The dialog is shown before rows are loaded. With no rows it stays open, and only its cancel
	// button works.
	dialog.show();
	ArrayList<RowValues> items = ServantTable.loadServantSummaries(activity, dbHelper);
	if (items == null || items.size() == 0) {
	    ((ImageButton) dialog.findViewById(R.id.srvc_sel_dialog_cancel_btn))
		    .setOnClickListener(new DialogDismissListener(dialog));
	    return;
	}

	((LinearLayout) dialog.findViewById(R.id.items_list_ll)).removeAllViews();
	LinearLayout.LayoutParams btnListParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	// The same margin goes on all four sides, and this one params object is shared by every
	// button.
	btnListParams.leftMargin = btnListParams.rightMargin = activity
		.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
	btnListParams.topMargin = btnListParams.bottomMargin = activity
		.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
	for (int i = 0; i < items.size(); i++) {
	    // rowId is the database id sent to the callback. id is the const-id column, used only to
	    // choose the button background.
	    long rowId = items.get(i).getId();
	    int id = items.get(i).getValues()
		    .getAsInteger(activity.getString(R.string.tc_servant_const_id));
	    // Surname and name are joined with no separator, so "Ab" and "Cd" give "AbCd".
	    String caption = items.get(i).getValues()
		    .getAsString(activity.getString(R.string.tc_servant_surname))
		    + items.get(i).getValues()
			    .getAsString(activity.getString(R.string.tc_servant_name));
	    Button btn = new Button(activity);
	    int iconResource = ServantTable.getServantIconResource(activity,
		    id);
	    btn.setBackgroundResource(iconResource);
	    AppointmentListHelper.applyButtonStyle(dialog.getContext(), btn,
		    R.style.dialog_menu_item_style);
	    btn.setSingleLine();
	    btn.setEllipsize(TextUtils.TruncateAt.END);
	    btn.setTextColor(Color.WHITE);
	    btn.setText(caption);
	    btn.setPadding(
		    activity.getResources().getDimensionPixelSize(
			    R.dimen.dialog_btn_paddingLeftRight), activity
			    .getResources().getDimensionPixelSize(
				    R.dimen.dialog_btn_padding),
		    activity.getResources().getDimensionPixelSize(
			    R.dimen.dialog_btn_paddingLeftRight), activity
			    .getResources().getDimensionPixelSize(
				    R.dimen.dialog_btn_padding));
	    btn.setOnClickListener(new GroupItemClickListener(dialog, callback, rowId));
	    ((LinearLayout) dialog.findViewById(R.id.items_list_ll))
		    .addView(btn, btnListParams);
	}
	((ImageButton) dialog.findViewById(R.id.srvc_sel_dialog_cancel_btn))
		.setOnClickListener(new DialogDismissListener(dialog));
    }

    public static boolean notifyGroupSelected(View v, Dialog dialog, Handler.Callback callback, long id) {
	// The Handler uses the calling thread's looper, so the callback runs later on that thread. By
	// then the dialog below has already been dismissed.
	Handler resultHandler = new Handler(callback);
	Message msg = new Message();
	msg.obj = new Long(id);
	resultHandler.sendMessage(msg);
	dialog.dismiss();
	return true;
    }

    // loading dialog watched by DialogShowingWaiter
    static Dialog currentDialog = null;
}
