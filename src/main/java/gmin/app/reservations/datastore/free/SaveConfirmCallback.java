/*
 * Handles the answer from the save-to-file dialog. Only the OK button id starts an ExportTask for
 * the main activity and its host; other ids do nothing, and each message counts as handled.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class SaveConfirmCallback implements Handler.Callback { 
    final MainMenuCallback menuCallback;
    SaveConfirmCallback(MainMenuCallback menuCallback) {
	this.menuCallback = menuCallback;
    }
    @Override
    public boolean handleMessage(Message m) {
	if (m.arg1 == R.id.dlg_ok_btn)
	    new ExportTask(menuCallback.activity, menuCallback.activity.hostActivity, "...").execute();
	return true;
    }
}
