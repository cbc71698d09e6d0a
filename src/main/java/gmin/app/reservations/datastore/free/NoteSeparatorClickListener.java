/*
 * Adds a dashed separator line to the end of the note field, on a line of its own, wherever the
 * cursor is.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class NoteSeparatorClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    NoteSeparatorClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		((EditText) activity.findViewById(R.id.note)).append("\n------\n");
    }
}
