/*
 * One of these is made for each group button. It keeps that row's database id and, on click,
 * passes it to notifyGroupSelected, which reports the id and closes the dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class GroupItemClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Handler.Callback callback;
    final long groupId;

    GroupItemClickListener(Dialog d, Handler.Callback c, long id) {
	dialog = d;
	callback = c;
	groupId = id;
    }
    public void onClick(View v) {
	GroupSelectDialog.notifyGroupSelected(v, dialog, callback, groupId);
    }
}
