/*
 * On long press, opens the edit/delete dialog for one photo, titled with the loader's folderPath
 * and wired to PhotoManager's DeleteCallback. It returns false, so the event is not consumed.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener
{
	final ThumbnailLoader loader;
	final RowValues photo;

	PhotoLongClickListener(ThumbnailLoader loader, RowValues photo)
	{
		this.loader=loader;
		this.photo=photo;
	}

	@Override
	public boolean onLongClick(View v)
	{
		EditDeleteDialogHelper.showEditDeleteDialog(photo.getId(), 
				4, v, "Photo : "+this.loader.folderPath, this.loader.manager.callback);
		return false;
	}

}
