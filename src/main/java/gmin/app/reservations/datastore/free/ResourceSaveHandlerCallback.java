/*
 * Handles a confirm-dialog answer about deleting the resource being edited. On ok_btn, when
 * resourceId is not -1, it deletes the resource, sets RESULT_OK and finishes the activity.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class ResourceSaveHandlerCallback implements Handler.Callback {
    final ResourceEditAct activity;

    ResourceSaveHandlerCallback(ResourceEditAct ctx) {
        activity = ctx;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == R.id.ok_btn) {
            // -1 means no stored resource, so nothing is deleted and the screen stays open.
            if (activity.resourceId != -1) {
                ResourceDao.deleteById(activity.resourceId, activity.self, activity.db);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
        return false;
    }
}
