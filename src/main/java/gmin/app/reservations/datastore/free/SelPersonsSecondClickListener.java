/*
 * Like the first selection listener, hands the clicked view to the person selection activity's
 * onClick handler.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SelPersonsSecondClickListener implements View.OnClickListener
{
    final SelPersonsAct activity;

    SelPersonsSecondClickListener(SelPersonsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onClick(view);
    }
}
