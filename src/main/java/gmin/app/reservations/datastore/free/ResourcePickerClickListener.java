/*
 * Click listener that opens a confirm dialog with an empty message for the clicked view; the
 * answer goes to the editor's firstCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourcePickerClickListener implements View.OnClickListener {
    final ResourceEditAct editor;

    ResourcePickerClickListener(ResourceEditAct resourceEditAct) {
        editor = resourceEditAct;
    }

    @Override
    public void onClick(View view) {
        ConfirmDeleteDialogs.show(view, "", editor.firstCallback, false);
    }
}
