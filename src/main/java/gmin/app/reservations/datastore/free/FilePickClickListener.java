/*
 * Sends the picked file's full path back to the caller of FileManagerActivity with RESULT_OK, then
 * closes the activity.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

import java.io.File;

class FilePickClickListener implements View.OnClickListener {
    	
	final FileManagerActivity activity;
	final File file;
	
	FilePickClickListener(FileManagerActivity a, File f) {
		activity = a;
		file = f;
	}

	public void onClick(View v) {
    	
		// write result as a String extra to the result intent...
		Intent i = new Intent();
		// The directory is read from pathView's content description: /sdcard/bk and a.db give
		// /sdcard/bk/a.db.
		i.putExtra(activity.getResources().getString(R.string.app_cfg_param_bcp_path), activity.pathView.getContentDescription().toString()+File.separator+file.getName());
		activity.setResult(activity.RESULT_OK, i);
		activity.finish();
		
	}
					
}
