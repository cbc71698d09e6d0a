package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

/**
 * Appends a dashed line on its own line at the end of the description.
 */
class DescrSeparatorListener implements View.OnClickListener {
    final EditDescrTextAct activity;

    DescrSeparatorListener(EditDescrTextAct parent) {
    	activity = parent;
    }

    public void onClick(View v) {
        ((EditText) activity.findViewById(R.id.descr_etv)).append("\n------\n");
    }
}
