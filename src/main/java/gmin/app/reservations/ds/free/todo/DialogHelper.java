/*
 * Builds and shows a styled dialog from a layout and reports which of its buttons was clicked.
 * showDialog stores the dialog in the static field and gives each listed button a
 * DialogButtonListener. A click then reaches notifyDialogClick, which sends the button id to the
 * callback and dismisses the dialog.
 */
package gmin.app.reservations.ds.free.todo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.R;

public class DialogHelper {
	/**
	 * Holds only the most recently shown dialog; a later showDialog replaces it, and clicks in
	 * older dialogs then dismiss this one.
	 */
	static Dialog dialog = null;

	public static void showDialog(Activity activity, Handler.Callback callback, int layoutId, int[] buttons, String title, int gravity) {
		dialog = new Dialog(activity, R.style.custom_dialog_style);

		dialog.setContentView(layoutId);
		dialog.setTitle(title);

		AppointmentListHelper.applyDialogTitleStyle(dialog);

		dialog.setCancelable(true);
		// An empty title hides the title view; if that view is missing, the exception is ignored
		// and the title area stays.
		if (title.isEmpty()) {
			try {
				TextView tv = (TextView) dialog.findViewById(android.R.id.title);
				tv.setVisibility(View.GONE);
			} catch (Exception ex) {
			}
		}

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = gravity;
		window.setAttributes(wl);

		// Every id in buttons must exist in the layout, because the listener is set on the found
		// view directly.
		for (int buttonId : buttons) {
			dialog.findViewById(buttonId) // button id
					.setOnClickListener(new DialogButtonListener(callback));
		}

		dialog.show();
	}

	public static boolean notifyDialogClick(View v,
			Dialog dialog,
			Handler.Callback callback) {

		// The Handler binds to the calling thread's looper, so this must run on a looper thread.
		// sendMessage queues the button id in arg1, so the callback runs only after the dialog is
		// dismissed and this method returns.
		Handler buttonHandler = new Handler(callback);
		Message msg = new Message();
		msg.arg1 = v.getId();
		buttonHandler.sendMessage(msg);
		dialog.dismiss();
		return true;
	}
}
