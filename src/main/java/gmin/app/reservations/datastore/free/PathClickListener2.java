/*
 * Same as PathClickListener: the clicked view's content description must hold a path, which is
 * passed to showDirectory.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class PathClickListener2 implements View.OnClickListener  {

	final FileManagerActivity activity;
	
	PathClickListener2 (FileManagerActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDirectory(v.getContentDescription().toString());
	}

}
