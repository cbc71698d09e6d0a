/*
 * Stores the clicked row as the activity's selectedItem before showing its popup menu, so the
 * menu's actions know which customer was chosen.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

import gmin.app.reservations.ds.free.reservmode.TaggedTextView;

class CustomerItemClickListener implements View.OnClickListener {
    final CustomersActivity activity; 
    CustomerItemClickListener(CustomersActivity act) {
	activity = act; 
    }
    public void onClick(View v) {
	// The clicked view must be a TaggedTextView, or this cast throws.
	activity.selectedItem = (TaggedTextView) v;
	activity.showCustomerItemMenuPopup(v);
    }
}
