/*
 * Starts PhotoViewAct with the photo id, the photo folder as pfd, and the loader's folderPath as
 * cn.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;

class OpenPhotoViewTask implements Runnable
{
	final PhotoClickListener clickListener;
	
	OpenPhotoViewTask(PhotoClickListener clickListener)
	{
		this.clickListener=clickListener;
	}

	@Override
	public void run()
	{
		//open photo viewer
		Intent photoIntent = new Intent(clickListener.loader.manager.activity, PhotoViewAct.class);
		photoIntent.putExtra("id", clickListener.photo.getId());
		photoIntent.putExtra("pfd", clickListener.folderPath);
		photoIntent.putExtra("cn", clickListener.loader.folderPath);
		clickListener.loader.manager.activity.startActivity(photoIntent);	
	}
}
