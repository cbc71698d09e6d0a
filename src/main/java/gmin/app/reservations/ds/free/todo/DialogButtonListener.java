/*
 * Routes a dialog button click to DialogHelper.notifyDialogClick, using the dialog DialogHelper
 * holds at click time and the callback given here.
 */
package gmin.app.reservations.ds.free.todo;

import android.os.Handler;
import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
	final Handler.Callback callback;

	DialogButtonListener(Handler.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.notifyDialogClick(v,
				DialogHelper.dialog, callback);
	}
};
