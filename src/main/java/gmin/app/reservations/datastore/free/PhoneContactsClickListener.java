/*
 * Opens the phone contacts list on click with startActivity, so nothing chosen there comes back
 * through onActivityResult.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class PhoneContactsClickListener implements View.OnClickListener { 
    final CustomersActivity activity; 
    PhoneContactsClickListener(CustomersActivity act) {
	activity = act; 
    }
    public void onClick(View v) {
	Intent i = new Intent(activity.getApplicationContext(), PhoneContactsListAct.class);
	activity.startActivity(i);
    }
}
