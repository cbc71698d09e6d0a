/*
 * Click listener tied to one ResourceIconView. It records that view's id as the editor's pendingId
 * and then opens a confirm dialog whose answer goes to secondCallback.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourceSelectClickListener implements View.OnClickListener {
    final ResourceEditAct editor;
    final ResourceIconView icon;

    ResourceSelectClickListener(ResourceEditAct resourceEditAct, ResourceIconView resourceIconView) {
        editor = resourceEditAct;
        icon = resourceIconView;
    }

    @Override
    public void onClick(View view) {
        // Set before the dialog opens, so the callback that handles the answer knows which id it
        // is for.
        editor.pendingId = icon.getPriceId();
        ConfirmDeleteDialogs.show(view, "?", editor.secondCallback, false);
    }
}
