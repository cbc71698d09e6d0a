/*
 * Opens the item action dialog for one row, titled "surname name", and passes it the row id,
 * whether GSM use is on, and the activity's units callback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class SmsClickListener implements View.OnClickListener {
    final AddReservationActivity activity;
    final RowValues row;

    SmsClickListener(AddReservationActivity activity, RowValues row) {
        this.activity = activity;
        this.row      = row;
    }

    @Override
    public void onClick(View view) {
        boolean gsmExists = true;
        // GSM counts as available unless the configured useGsm value, trimmed, is exactly "N"; any
        // other value, such as "n", leaves gsmExists true.
        if (AddReservationActivity.appConfigValues.getAsString(activity.context.getString(R.string.app_cfg_param_useGsm)).trim().equals("N"))
            gsmExists = false;

        ItemActionDialogs.showItemActionDialog(activity.context, row.getValues().getAsString(activity.context.getString(R.string.tc_user_surname))
                                                           + " " +row.getValues().getAsString(activity.context.getString(R.string.tc_user_name))
                                                          , row.getId(), gsmExists, activity.unitsCallback);
    }
}
