/*
 * Click listener for path views: reads the view's content description as a directory path and asks
 * the activity to show it.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class PathClickListener3 implements View.OnClickListener  {

	final FileManagerActivity activity;
	
	PathClickListener3 (FileManagerActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDirectory(v.getContentDescription().toString());
	}

}
