/*
 * On click, shows the loader's dialog when present, then posts OpenPhotoViewTask so the viewer
 * starts only after this handler returns.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

class PhotoClickListener implements View.OnClickListener
{
	final ThumbnailLoader loader;
	final RowValues photo;
	final String folderPath;
	
	PhotoClickListener(ThumbnailLoader loader, RowValues photo, String folderPath)
	{
		this.loader=loader;
		this.photo=photo;
		this.folderPath=folderPath;
	}

	@Override
	public void onClick(View arg0) 
	{
		if (loader.dialog != null)
		{
			loader.dialog.show();
		}
		
		//post task
		new Handler().post(new OpenPhotoViewTask(this));
	}
}
