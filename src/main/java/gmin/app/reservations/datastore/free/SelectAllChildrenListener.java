/*
 * Driven by the select-all box of the messaging dialog. Each setChecked below fires that row's own
 * OkButtonToggleListener, so the OK button follows.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;

//---------------------------------------------------------------------------------
//  Checks or unchecks all person checkboxes of the dialog
//
final class SelectAllChildrenListener implements CompoundButton.OnCheckedChangeListener
{
    private final Dialog dialog;

    SelectAllChildrenListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton chkBox, boolean newSkin)
    {
        for (int count = 0;
             count < ((LinearLayout)dialog.findViewById(R.id.items_list_ll)).getChildCount();
             count++)
        {
            // The select-all box is a direct child of the list, not inside a row, so it is skipped
            // and its change does not feed back into itself.
            if (((LinearLayout)dialog.findViewById(R.id.items_list_ll)).getChildAt(count)
                                   instanceof LinearLayout)
            {
                LinearLayout llChk = (LinearLayout)
                        ((LinearLayout)dialog.findViewById(R.id.items_list_ll)).getChildAt(count);

                // Setting a box to the state it already has fires no callback.
                for (int chkCount = 0; chkCount < llChk.getChildCount(); chkCount++)
                    if (llChk.getChildAt(chkCount) instanceof TaggedCheckBox)
                       ((TaggedCheckBox)llChk.getChildAt(chkCount)).setChecked(newSkin);
            }
        }
    }
}
