/*
 * Button click handler that cancels the dialog, whichever button was pressed.
 */
package gmin.app.reservations.ds.free.dialogs;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
