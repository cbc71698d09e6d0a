/*
 * Passes each click straight to ResourceEditAct.onButtonClick; it behaves the same as
 * ResourceEditOtherClickListener, and the editor decides what the view means.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourceEditViewClickListener implements View.OnClickListener {
    final ResourceEditAct editor;

    ResourceEditViewClickListener(ResourceEditAct resourceEditAct) {
        this.editor = resourceEditAct;
    }

    @Override
    public void onClick(View view) {
        editor.onButtonClick(view);
    }
}
