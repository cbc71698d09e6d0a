package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

/**
 * Appends the current date and time, wrapped in asterisks, to the end of the title.
 */
class TitleStampListener implements View.OnClickListener {
    final EditDescrTextAct activity;

    TitleStampListener(EditDescrTextAct parent) {
    	activity = parent;
    }

    public void onClick(View v) {
        ((EditText) activity.findViewById(R.id.title_etv)).append(DescrStampListener.stamp(activity));
    }
}
