/*
 * Links one option button to its dialog and callback; each click goes to
 * ListDialog.handleItemClick, which posts the choice and dismisses.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class ListItemClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Handler.Callback callback;
	
	ListItemClickListener(Dialog dialog, Handler.Callback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		ListDialog.handleItemClick(v, this.dialog, this.callback);
	}
}
