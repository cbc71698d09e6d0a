/*
 * Opens the app options dialog, captioned with the options label string. The activity's
 * mainMenuCallback receives the chosen option. The date_buttonH anchor is looked up in the
 * activity's current layout on every click, not kept from construction.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.Button;

class DateButtonClickListener implements View.OnClickListener {

    final CsAppMl22Activity activity;

    DateButtonClickListener(CsAppMl22Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Always passes date_buttonH, not the clicked view. The chosen option goes to
        // mainMenuCallback.
        OptionsDialog.show(
                (Button)activity.findViewById(R.id.date_buttonH),
                activity.getBaseContext().getResources().getString(R.string.app_options_label_text),
                activity.mainMenuCallback
        );


    }
}
