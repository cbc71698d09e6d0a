/*
 * Maps the button id carried in arg1 to one of four negative charge-type codes on the edit
 * activity, then refreshes the activity's label.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class ChargeTypeMessageHandler implements Handler.Callback
{
    final ServiceEditAct_ds activity;

    ChargeTypeMessageHandler(ServiceEditAct_ds activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.arg1)
        {
            case R.id.btn_chargeOnce:
                activity.chargeType = -9999;
                break;

            case R.id.btn_chargePerHour:
                activity.chargeType = -9998;
                break;

            case R.id.btn_chargePerDay:
                activity.chargeType = -9997;
                break;

            case R.id.btn_chargeNtimes:
                activity.chargeType = -9996;
                break;

            // An unknown id leaves chargeType and the label as they were but still reports the
            // message as handled.
            default: return true;
        }
        activity.updateChargeTypeLabel();
        return true;
    }
}
