/*
 * On click, opens the confirm dialog anchored at the clicked view, with the text "?" and the
 * activity's save callback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class HelpClickListener implements View.OnClickListener
{
    final ServiceEditAct_ds activity;

    HelpClickListener(ServiceEditAct_ds activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        ConfirmDeleteDialogs.
                show(view,
                     "?",
                     activity.saveCallback,
                     false);
    }
}
