/*
 * Builds the bottom-anchored options dialog and routes each button press to a caller-supplied
 * Handler.Callback. show creates the dialog, keeps it in the static dialog field and gives each
 * button a listener, and every listener calls onOptionSelected with that field. onOptionSelected
 * posts a Message carrying the clicked button's id in arg1, so the callback switches on view ids,
 * and then it dismisses the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Helper class to display 'options' dialog 
public class OptionsDialog {

	/**
	 * Only the latest dialog is kept, and listeners read it at click time, so show must run before
	 * any option is clicked.
	 */
	static Dialog dialog = null;
	
	public static void show(View v, String dateStr, Handler.Callback callb) {

		final Handler.Callback callback = callb;
		
		dialog = new Dialog(v.getContext());
		dialog.setContentView(R.layout.app_options_dialog);
		dialog.setTitle(v.getContext().getResources().getText(R.string.app_options_label_text));
		AppointmentListHelper.applyDialogTitleStyle(dialog);
		((TextView)dialog.findViewById(android.R.id.title)).setBackgroundColor(dialog.getContext().getResources().getColor(R.color.dialog_title_bgColor));
		dialog.setCancelable(true);
		try {
			((TextView)dialog.findViewById(android.R.id.title)).setVisibility(View.GONE);
		} catch (Exception soe) {
			// ignore if the title view is missing
		}
		android.view.Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams wlp = window.getAttributes();
		// BOTTOM gravity pins the dialog to the lower edge of the screen.
		wlp.gravity = android.view.Gravity.BOTTOM;
		window.setAttributes(wlp);         
		
		// forward button clicks to the callback
		((Button)dialog.findViewById(R.id.app_opt_settings)).setOnClickListener(new SettingsOptionListener(callback));
		((Button)dialog.findViewById(R.id.app_opt_customers)).setOnClickListener(new CustomersOptionListener(callback));
		((Button)dialog.findViewById(R.id.app_opt_save2file)).setOnClickListener(new SaveToFileOptionListener(callback));
		((Button)dialog.findViewById(R.id.app_opt_addService)).setOnClickListener(new AddServiceOptionListener(callback));
		((Button)dialog.findViewById(R.id.app_opt_search)).setOnClickListener(new SearchOptionListener(callback));
		((Button)dialog.findViewById(R.id.app_opt_tasks)).setOnClickListener(new TasksOptionListener(callback));
		ContentValues cv = ConfigStore.readAllConfig(v.getContext());
		// The group button stays active only on a phone whose trimmed useGsm value is not exactly
		// N: " N " hides it, but "n" keeps it.
		if (!CallStateReceiver.isPhoneDevice(v.getContext()) || cv.getAsString(v.getContext().getResources().getString(R.string.app_cfg_param_useGsm)).trim().equals("N")) {
			// hide "group message" button if either the device has no telephony functionality or sms messages are not enabled
			((Button)dialog.findViewById(R.id.app_opt_grpmsg)).setVisibility(View.GONE);
		} else {
			((Button)dialog.findViewById(R.id.app_opt_grpmsg)).setOnClickListener(new GroupMessageOptionListener(callback));
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	public static boolean onOptionSelected(View v, Dialog d, Handler.Callback callback) {
		
		Resources resources = v.getContext().getResources();
		int[] durationValues = resources.getIntArray(R.array.RESERV_DURATIONS);

		// The Handler is bound to this thread's Looper, so the callback runs after this method
		// returns and after the dismiss below.
		Handler h = new Handler(callback);
		Message m = new Message();
		m.arg1 = v.getId();
		h.sendMessage(m);
		// dismiss the dialog
		d.dismiss();
		return true;
	}

}
