/*
 * Checks or unchecks every checkbox found inside the row layouts of the activity's rsv_persons_ll
 * list to match the toggled box.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;

class SelectAllPersonsListener implements CompoundButton.OnCheckedChangeListener
{
    final SelPersonsAct activity;

    SelectAllPersonsListener(SelPersonsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean newSkin)
    {
        for (int count = 0;
             count < ((LinearLayout)activity.findViewById(R.id.rsv_persons_ll)).getChildCount(); count++)
        {
            // Children that are not LinearLayout rows are skipped, so a checkbox placed directly
            // in the list is not changed.
            if (((LinearLayout)activity.findViewById(R.id.rsv_persons_ll)).getChildAt(count)
                                         instanceof LinearLayout)
            {
                LinearLayout llChk = (LinearLayout)
                                      ((LinearLayout)activity.findViewById(R.id.rsv_persons_ll))
                                             .getChildAt(count);
                // Each changed box fires its own listener, which keeps the activity's selection in
                // step when those rows use PersonCheckedListener.
                for (int chkCount = 0; chkCount < llChk.getChildCount(); chkCount++)

                    if (llChk.getChildAt(chkCount) instanceof TaggedCheckBox)
                       ((TaggedCheckBox)llChk.getChildAt(chkCount)).setChecked(newSkin);
            }
        }
    }
}
