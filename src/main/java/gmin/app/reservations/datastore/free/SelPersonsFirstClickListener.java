/*
 * Passes the clicked view unchanged to the person selection activity's own onClick handler.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SelPersonsFirstClickListener implements View.OnClickListener
{
    final SelPersonsAct activity;

    SelPersonsFirstClickListener(SelPersonsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onClick(view);
    }
}
