/*
 * Finishes the customers activity on any click, which closes that screen.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final CustomersActivity activity; 
    FinishActivityClickListener(CustomersActivity act) {
	activity = act; 
    }
    public void onClick(View v) {
	activity.finish();
    }
}
