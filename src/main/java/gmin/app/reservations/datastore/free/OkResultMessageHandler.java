/*
 * Handles the confirm dialog result. When the OK button id arrives in arg1 and serviceId is not
 * -1, that service is deleted and the activity finishes with RESULT_OK.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class OkResultMessageHandler implements Handler.Callback
{
    final ServiceEditAct_ds activity;

    OkResultMessageHandler(ServiceEditAct_ds activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Any other button, or serviceId -1, leaves the activity open.
        if (   message.arg1    == R.id.ok_btn
            && activity.serviceId != -1)
        {
            ServiceDao.deleteById(activity.serviceId
                    , activity.activity
                    , activity.dbHelper);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        return false;
    }
}
