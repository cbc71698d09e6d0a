/*
 * Closes the given dialog at once on click; used for the cancel button of the person dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener
{
    final Dialog dialog;

    DismissDialogClickListener2(Dialog dlg)
    {
        dialog = dlg;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
