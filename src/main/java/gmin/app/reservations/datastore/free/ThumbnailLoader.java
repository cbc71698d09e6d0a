/*
 * Builds the thumbnail strip for one customer. loadPhotos posts it on a Handler, so run executes
 * on that Handler's thread. It lists the customer's photo records, makes or reuses a cached
 * thumbnail per photo, and adds a clickable TaggedImageView for each one. The attached listeners
 * read this loader's manager, dialog and folderPath.
 */
package gmin.app.reservations.datastore.free;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.TaggedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

class ThumbnailLoader implements Runnable
{
	final PhotoManager manager;
	/**
	 * Holds the customer id from loadPhotos; run lists the photo records by it.
	 */
	final long photoId;
	final LinearLayout layout;
	final ProgressDialog dialog;
	/**
	 * Holds the customer name from loadPhotos, used as the viewer's cn extra and as the delete
	 * dialog title.
	 */
	final String folderPath;
	
	/**
	 * Worker that loads the photo thumbnails of a customer
	 */
	ThumbnailLoader(PhotoManager manager, long photoId, LinearLayout layout, ProgressDialog dialog, String folderPath)
	{
		this.manager=manager;
		this.photoId=photoId;
		this.layout=layout;
		this.dialog=dialog;
		this.folderPath=folderPath;
	}
	
	@Override
	public void run()
	{
		//make system helper
		@SuppressWarnings("unused")
		ConfigStore setup = new ConfigStore(this.manager.activity);
		//get path to photo directory
		ContentValues settings = ConfigStore.readAllConfig(this.manager.activity);
		String photoFolder = settings.getAsString(this.manager.activity.getResources().getString(R.string.app_cfg_param_bcp_path));
		// With no backup path configured, no thumbnails are added.
		if ((photoFolder == null) || (photoFolder.equals("")))
		{
			return;
		}else
		{
			photoFolder = photoFolder+"/"+this.manager.activity.getResources().getString(R.string.photo_dir);
		}
		
		//load thumbnails
		ArrayList<RowValues> records = CustomerPhotoDao.listByCustomer(photoId, this.manager.activity, this.manager.store);
		if (records != null)
		{
			String localFilePath, fileName;
			for (RowValues rowValues : records) 
			{				
				fileName = rowValues.getValues().getAsString(this.manager.activity.getResources().getString(R.string.tc_cuphoto_fname));
				localFilePath = photoFolder+"/"+fileName;
				File tmpImage = new File(localFilePath);
				if (tmpImage != null)
				{
					Bitmap thumbnailCache;
					// For a photo named img1.jpg, the cache file is timg1.jpg in the same
					// directory.
					String localThumbCache = photoFolder+"/t"+fileName;
					File file = new File(localThumbCache);
					if (!file.exists())
					{
					    // A missing cache is rebuilt by scaling the original to the landscape
					    // thumbnail width, keeping the aspect ratio, and saving it as JPEG at
					    // quality 100.
					    thumbnailCache = PhotoManager.decodeScaledBitmap(localFilePath, this.manager.activity.getResources().getDimensionPixelSize(R.dimen.photoThumb_landWidth), this.manager.activity.getResources().getDimensionPixelSize(R.dimen.photoThumb_landHeight), PhotoManager.scaleByWidth);
						//save to thumbnail cache
						if (thumbnailCache != null)
						{
							FileOutputStream out = null;
							try
							{
								out = new FileOutputStream(file);
								boolean saved = thumbnailCache.compress(Bitmap.CompressFormat.JPEG, 100, out);
					            out.flush();
					            out.close();
					            out = null;
					            // A failed compress or write error deletes the partial file, so
					            // the next run rebuilds it instead of reading a broken cache.
					            if (!saved)
					            {
					            	file.delete();
					            }
							}catch (Exception e) {
								if (out != null)
								{
									try { out.close(); } catch (Exception e2) {}
								}
								file.delete();
							}
						}
					}else
					{
						// An existing cache is decoded at its stored size, because -1 skips
						// scaling.
						thumbnailCache=PhotoManager.decodeScaledBitmap(localThumbCache, -1, -1, PhotoManager.scaleByWidth);
					}
					// Photos that cannot be decoded get no view.
					if (thumbnailCache != null)
					{		
						TaggedImageView imgView = new TaggedImageView(this.manager.activity, rowValues.getId());			
						imgView.setImageBitmap(thumbnailCache);
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						llp.leftMargin=this.manager.activity.getResources().getDimensionPixelSize(R.dimen.formInputEntries_marginH);
						llp.rightMargin=0;
						layout.addView(imgView, llp);		
						//make thumbnail 'clickable'
						imgView.setOnClickListener(new PhotoClickListener(this, rowValues, photoFolder));
						//enable delete
						imgView.setOnLongClickListener(new PhotoLongClickListener(this, rowValues));
					}							
				}
			}
			layout.invalidate();
		}
	}

}
