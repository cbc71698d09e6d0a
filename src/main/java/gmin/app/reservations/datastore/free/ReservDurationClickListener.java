/*
 * Opens a list dialog titled with the reservation duration text, offering the charge-type choices
 * and reporting the pick through the activity's loadCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ReservDurationClickListener implements View.OnClickListener
{
    final ServiceEditAct_ds activity;

    ReservDurationClickListener(ServiceEditAct_ds activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ListDialog.show(activity.activity,
                activity.activity.getString(R.string.text_reserv_duration),
                ListDialog.CHARGE_TYPE_OHDN,
                activity.loadCallback);
    }
}
