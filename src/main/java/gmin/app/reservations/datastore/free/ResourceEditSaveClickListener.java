/*
 * Click listener that asks the ResourceEditAct to add an empty price row, whichever view was
 * clicked.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class ResourceEditSaveClickListener implements View.OnClickListener {
    final ResourceEditAct editor;

    ResourceEditSaveClickListener(ResourceEditAct resourceEditAct) {
        editor = resourceEditAct;
    }

    @Override
    public void onClick(View view) {
        editor.addEmptyPriceRow();
    }
}
