/*
 * Behaves like FileManagerClickListener: it forwards the clicked view to the activity's
 * handleButtonClick.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class FileManagerClickListener2 implements View.OnClickListener  {

	final FileManagerActivity activity;
	
	FileManagerClickListener2 (FileManagerActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.handleButtonClick(v);
	}

}
