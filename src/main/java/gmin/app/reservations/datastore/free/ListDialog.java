/*
 * Builds a dialog from the shared list layout, hides the option groups, then reveals only the one
 * picked by the item code, sometimes with one button hidden. Each Button child of that group gets
 * a ListItemClickListener, which sends the button id as arg1 and its label as obj to the caller's
 * Handler.Callback and closes the dialog. The cancel button only closes it.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows one of the option lists of the common list dialog layout. 
 * A click on an option button sends its id and text to the callback.
 */
public class ListDialog {
	
	/**
	 * Item codes for show; each picks one option group, and any other code makes show return
	 * without displaying the dialog.
	 */
	public static int CAL_TIMESLOT = 1;
	public static int RSV_DUR = 2;
	public static int RSV_DUR_AUTO = 3;
	public static int DELETE_AFTER = 4;
	public static int RSV_BTN_TEXT = 5;
	public static int NUM_OF_WEEKS = 6;
	public static int CHARGE_TYPE_OHDN = 7;
	public static int CHARGE_TYPE_PER_HOUR = 8;
	public static int GRPMSG_MODE = 9;
	
	public static void show(Activity activity, String title, int aItem, 
			Handler.Callback aCallback) {
		Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
		dialog.setContentView(R.layout.common_list_dialog);
		dialog.setTitle(title);
		AppointmentListHelper.applyDialogTitleStyle(dialog);
		dialog.setCancelable(true);
		((LinearLayout)dialog.findViewById(
				R.id.items_list_calTimeslot)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(
				R.id.items_list_rsvDur)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(
				R.id.items_list_deleteAfter)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(
				R.id.items_list_rsvBtnText)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(
				R.id.items_list_numOfWeeks)).setVisibility(View.GONE);
		((LinearLayout)dialog.findViewById(
				R.id.items_list_chargeTypeOHDN)).setVisibility(View.GONE);
		
		LinearLayout buttons = null;
		if (aItem == CAL_TIMESLOT) buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_calTimeslot);
		else if (aItem == RSV_DUR) buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_rsvDur);
		else if (aItem == RSV_DUR_AUTO) {
			// RSV_DUR_AUTO reuses the duration group but hides its auto button.
			buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_rsvDur);
			((Button)dialog.findViewById(
				R.id.btn_rsvDur_auto)).setVisibility(View.GONE);
		}
		else if (aItem == DELETE_AFTER) buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_deleteAfter);
		else if (aItem == RSV_BTN_TEXT) buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_rsvBtnText);
		else if (aItem == NUM_OF_WEEKS) buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_numOfWeeks);
		else if (aItem == CHARGE_TYPE_OHDN ||aItem == CHARGE_TYPE_PER_HOUR) {
			// Both charge codes share one group; code 7 hides the per-hour button, while code 8
			// keeps it.
			buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_chargeTypeOHDN);
			if (aItem == CHARGE_TYPE_OHDN) ((Button)dialog.findViewById(
				R.id.btn_chargePerHour)).setVisibility(View.GONE);
		}
		else if (aItem == GRPMSG_MODE) buttons = (LinearLayout)dialog.findViewById(
				R.id.items_list_grpmsg_mode);
		else
			return;
		
		// findViewById yields null if the layout lacks the chosen group; then nothing is wired or
		// shown.
		if (buttons != null) {
			buttons.setVisibility(View.VISIBLE);
			// Only direct Button children get listeners; other child views of the group stay
			// inert.
			for (int z = 0; z < buttons.getChildCount(); z++) {
				if (buttons.getChildAt(z)instanceof Button)
					buttons.getChildAt(z).setOnClickListener(
						new ListItemClickListener(dialog, aCallback));
			}
			dialog.findViewById(
				R.id.dialog_cancel_btn).setOnClickListener(new DialogCancelClickListener(dialog));
			dialog.show();
		}
	}	
	/**
	 * The Handler is bound to the calling thread's looper, so the callback runs after this click
	 * returns, while the dialog is dismissed at once; view must be a Button because its text is
	 * read.
	 */
	public static boolean handleItemClick(View view, Dialog dialog, Handler.Callback callback) {					
		Handler handler = new Handler(callback);
		Message msg = new Message();
		msg.arg1 = view.getId();
		msg.obj = ((Button)view).getText().toString();
		handler.sendMessage(msg);

		dialog.dismiss();	
		return true;
	}
	
}
