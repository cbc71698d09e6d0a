package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.Date;

/**
 * Appends the current date and time, wrapped in asterisks, to the end of the description.
 */
class DescrStampListener implements View.OnClickListener {
    final EditDescrTextAct activity;

    DescrStampListener(EditDescrTextAct parent) {
    	activity = parent;
    }

    /** " * date  time *  " in the device's own date and time formats. */
    static String stamp(Context context) {
        Date now = new Date();
        return " * " + android.text.format.DateFormat.getDateFormat(context).format(now)
                + "  " + android.text.format.DateFormat.getTimeFormat(context).format(now) + " *  ";
    }

    public void onClick(View v) {
        ((EditText) activity.findViewById(R.id.descr_etv)).append(stamp(activity));
    }
}
