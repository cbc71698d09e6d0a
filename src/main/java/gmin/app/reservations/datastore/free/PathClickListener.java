/*
 * Opens the directory whose path is held in the clicked view's content description, via
 * FileManagerActivity.showDirectory.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class PathClickListener implements View.OnClickListener  {

	final FileManagerActivity activity;
	
	PathClickListener (FileManagerActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDirectory(v.getContentDescription().toString());
	}

}
