/*
 * On a click, fills the main view's footer for the clicked view through
 * MainViewBuilder.fillFooter, passing the stored activity, the helper and the flag false.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;

final class ContactClickListener implements View.OnClickListener {
	final Activity activity;
	final DatabaseHelper entry;

	ContactClickListener(Activity activity, DatabaseHelper entry) {
		this.activity = activity;
		this.entry = entry;
	}

	public void onClick(View v) {
		MainViewBuilder.fillFooter(activity, entry, v, false);
	}
}
