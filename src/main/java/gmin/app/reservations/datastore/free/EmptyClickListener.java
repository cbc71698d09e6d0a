/*
 * Click listener that swallows clicks on person rows without any effect.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
    }
}
