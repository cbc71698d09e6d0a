/*
 * Rechecks, after any person checkbox changes, whether the OK button of the messaging dialog may
 * be pressed. The button is enabled and opaque when at least one row checkbox is checked, and
 * disabled and faded otherwise.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;

final class OkButtonToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final Dialog dialog;

    OkButtonToggleListener(Dialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean newSkin)
    {
        // Only checkboxes inside row layouts count; the select-all box sits directly in the list
        // and is never looked at here.
        boolean atLeastOneChecked = false;
        for (int count = 0;
             count < ((LinearLayout)dialog.findViewById(R.id.items_list_ll)).getChildCount();
             count++)
        {
            if (((LinearLayout)dialog.findViewById(R.id.items_list_ll)).getChildAt(count)
                    instanceof LinearLayout)
            {
                LinearLayout llChk = (LinearLayout)
                        ((LinearLayout)dialog.findViewById(R.id.items_list_ll)).getChildAt(count);

                for (int chkCount = 0; chkCount < llChk.getChildCount(); chkCount++)
                {
                    if (    llChk.getChildAt(chkCount) instanceof TaggedCheckBox
                            &&
                            ((TaggedCheckBox)llChk.getChildAt(chkCount)).isChecked()
                       )
                    {
                        atLeastOneChecked = true;
                        // The break only leaves the row's inner loop; the outer loop keeps
                        // scanning the remaining rows.
                        break;
                    }
                }
            }
        }
        ImageButton okButton = dialog.findViewById(R.id.ok_btn);
        if (atLeastOneChecked)
        {
            okButton.setEnabled(true);
            okButton.setAlpha(255);
        }
        else
        {
            okButton.setEnabled(false);
            // 70 of 255 matches the faded state the dialog starts in.
            okButton.setAlpha(70);
        }
    }
}
