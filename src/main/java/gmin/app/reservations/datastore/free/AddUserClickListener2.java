/*
 * Opens CreateUserActivity to add a new customer and waits for its result. The request code comes
 * from ADD_USER_ACTIVITY_ID, so the customers activity can tell this result apart.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class AddUserClickListener2 implements View.OnClickListener { 
    final CustomersActivity activity; 
    AddUserClickListener2(CustomersActivity act) {
	activity = act; 
    }
    public void onClick(View v) {
	Intent i = new Intent(activity.getApplicationContext(), CreateUserActivity.class);
	// Put as an int; the receiver's getLongExtra("user_db_id", -1) gives -1 (new customer) for it.
	i.putExtra("user_db_id", -1);
	activity.startActivityForResult(i, activity.getApplicationContext().getResources()
		.getInteger(R.integer.ADD_USER_ACTIVITY_ID));
    }
}
