/*
 * Dials one person from the call dialog. The user row is reloaded at click time, and the dialog is
 * closed through a posted task on every path. The call is placed only when a non-blank telephone
 * number is found.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;

final class CallPersonClickListener implements View.OnClickListener
{
    private final long     personId;
    private final Activity activity;
    private final DatabaseHelper source;
    private final Dialog   dialog;

    CallPersonClickListener(
        long     personId
        ,Activity activity
        ,DatabaseHelper source
        ,Dialog   dialog)
    {
        this.personId   = personId;
        this.activity   = activity;
        this.source     = source;
        this.dialog     = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Reloaded on each click, so a person deleted after the dialog opened just closes the
        // dialog.
        ContentValues callee = FreeUserTable.readUser(personId, activity, source);
        if (callee == null)
        {
            PersonSelectDialogs.dismissDelayed(dialog);
            return;
        }
        // Assumes the loaded row holds the telephone column, since getAsString gives null for an
        // absent key.
        if (     callee.getAsString(    // Avoid possibility to select tel# = " "
                 activity.getString(
                    R.string.tc_user_tel_no))
                    .trim().isEmpty()
           )
        {
            PersonSelectDialogs.dismissDelayed(dialog);
            return;
        }
        // The dismissal is only posted, so it runs after dialNumber has been called.
        PersonSelectDialogs.dismissDelayed(dialog);
        CallStateReceiver.dialNumber(activity                     // context
                ,callee.getAsString(                  // tel#
                    activity.getString(
                            R.string.tc_user_tel_no))
        );
    }
}
