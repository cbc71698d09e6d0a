/*
 * Long-press handler that asks the CsAppMl22Activity to show its cached-reservation popup anchored
 * on the pressed view; the activity must be of that type for the cast to work.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

final class ShowCachedMenuLongClickListener implements View.OnLongClickListener {
    final Activity activity;

    ShowCachedMenuLongClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        ((CsAppMl22Activity) this.activity).showCachedReservationMenuPopup(view);
        // The long click is left unconsumed.
        return false;
    }
}
