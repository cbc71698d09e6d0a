/*
 * Saves the services checkbox of the item-selection dialog to shared preferences each time it
 * changes. It writes through the static ReservationItemsDialog.prefs, so showItemsDialog must have
 * run first.
 */
package gmin.app.reservations.ds.free.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import gmin.app.reservations.datastore.free.R;

final class ServicesCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Activity activity;
    ServicesCheckedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = ReservationItemsDialog.prefs.edit();
        editor.putBoolean(activity.getString(R.string.appShPref_htmlRsv_srvcs), isChecked);
        // commit writes synchronously, so the choice is stored before returning.
        editor.commit();
    }
}
