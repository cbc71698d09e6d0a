/*
 * Click listener whose handler does nothing; it only keeps a reference to the person selection
 * activity.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
    final SelPersonsAct activity;

    NoOpClickListener(SelPersonsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    }
}
