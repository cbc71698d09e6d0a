package gmin.app.reservations.datastore.free;

import android.view.View;

/**
 * Saves the title and description and closes the screen.
 */
class EditDescrClickListener implements View.OnClickListener {
    final EditDescrTextAct activity;

    EditDescrClickListener(EditDescrTextAct parent) {
    	activity = parent;
    }

    public void onClick(View v) {
        activity.saveDescription(v);
    }
}
