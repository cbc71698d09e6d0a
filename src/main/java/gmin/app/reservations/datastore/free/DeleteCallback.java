/*
 * Handles the delete choice for a photo. It removes the image and thumbnail files, then the
 * database record, then the matching thumbnail view.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.TaggedImageView;

import java.io.File;

class DeleteCallback implements Handler.Callback
{
	final PhotoManager manager;

	DeleteCallback(PhotoManager manager)
	{
		this.manager=manager;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Only messages whose arg1 is delete_btn are handled, and msg.obj must hold the record id
		// as a Long. Every path returns false, so the Handler still passes the message to its own
		// handleMessage.
		if (msg.arg1 == R.id.delete_btn)
		{
			//make system helper
			@SuppressWarnings("unused")
			ConfigStore setup = new ConfigStore(this.manager.activity);			
			//get path to photo directory
			ContentValues settings = ConfigStore.readAllConfig(this.manager.activity);
			String mediaDirName = settings.getAsString(this.manager.activity.getResources().getString(R.string.app_cfg_param_bcp_path));
			// Without a configured backup path, nothing is deleted.
			if ((mediaDirName == null) || (mediaDirName.equals("")))
			{
				return false;
			}else
			{
				mediaDirName=mediaDirName+"/"+this.manager.activity.getResources().getString(R.string.photo_dir);
			}
			//get record
			long id = (Long) msg.obj;
			ContentValues values = CustomerPhotoDao.loadValues(id, this.manager.activity, this.manager.store);
			if (values != null)
			{
				// Files go first: if deleting them throws, the method returns before the record
				// and the view are touched.
				String fileName = values.getAsString(this.manager.activity.getResources().getString(R.string.tc_cuphoto_fname));
				//delete files
				try
				{
					//delete image
					new File(mediaDirName+"/"+fileName).delete();
					//delete thumbnail
					if (new File(mediaDirName+"/t"+fileName).exists())
					{
						new File(mediaDirName+"/t"+fileName).delete();
					}
				}catch(Exception e) {return false;}
				
				//remove content record from database and thumbnail list
				int vid=-1;
				// After the record is removed, the first TaggedImageView in photo_list whose
				// itemId equals id is removed; if none matches, the list is unchanged.
				CustomerPhotoDao.deleteById(id, this.manager.activity, this.manager.store);
				for (int i=0;i<((LinearLayout)this.manager.activity.findViewById(R.id.photo_list)).getChildCount();i++)
				{
					if (((LinearLayout)this.manager.activity.findViewById(R.id.photo_list)).getChildAt(i) instanceof TaggedImageView)
					{
						if (((TaggedImageView)((LinearLayout)this.manager.activity.findViewById(R.id.photo_list)).getChildAt(i)).itemId == id) 
						{
							vid=i;
							break;
						}
					}
				}
				if (vid > -1)
				{
					((LinearLayout)this.manager.activity.findViewById(R.id.photo_list)).removeViewAt(vid);
				}
			}else
			{
				return false;
			}
		}
		return false;
	}

}
