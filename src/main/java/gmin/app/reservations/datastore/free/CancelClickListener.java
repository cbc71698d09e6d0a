/*
 * Click listener that ends the description editor with RESULT_CANCELED, which its caller's
 * onActivityResult receives.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

/**
 * Closes the description editor without saving.
 */
class CancelClickListener implements View.OnClickListener {
    final EditDescrTextAct activity;

    CancelClickListener(EditDescrTextAct parent) {
    	activity = parent;
    }

    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
