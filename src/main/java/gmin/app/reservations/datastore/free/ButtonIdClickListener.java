/*
 * Forwards every click to the edit activity's handleAction with only the clicked view's id, so one
 * instance can serve many buttons.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ButtonIdClickListener implements View.OnClickListener
{
    final ServiceEditAct_ds activity;

    ButtonIdClickListener(ServiceEditAct_ds activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.handleAction(v.getId());
    }
}
