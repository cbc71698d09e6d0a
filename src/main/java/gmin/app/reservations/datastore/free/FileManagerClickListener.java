/*
 * Delegates each click to FileManagerActivity.handleButtonClick, passing along the clicked view
 * unchanged.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class FileManagerClickListener implements View.OnClickListener  {

	final FileManagerActivity activity;
	
	FileManagerClickListener (FileManagerActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.handleButtonClick(v);
	}

}
