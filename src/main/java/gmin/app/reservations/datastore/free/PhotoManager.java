/*
 * Manages customer photo files kept in a photo subdirectory of the configured backup path, with
 * one CustomerPhotoDao record per file. importLastPhoto moves the newest MediaStore image there
 * and registers it. The static delete helpers remove an image and its t-prefixed thumbnail.
 * decodeScaledBitmap produces scaled, EXIF-rotated bitmaps, and loadPhotos schedules a
 * ThumbnailLoader to fill a layout. DeleteCallback and ThumbnailLoader read activity and store
 * through their manager reference.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoManager
{
	/**
	 * Supplies resources, config, content queries and views, both here and through the manager
	 * reference held by DeleteCallback, ThumbnailLoader and the click listeners.
	 */
	Activity activity;
	DatabaseHelper store;
	//handler
	Handler.Callback callback = new DeleteCallback(this);
	//scale modes
	public static int scaleByWidth=1;
	public static int scaleByHeight=1;
	
	
	public PhotoManager(Activity activityArg, DatabaseHelper storeArg)
	{
		this.activity = activityArg;
		this.store = storeArg;
	}

	
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees for Matrix.postRotate. Any other
	 * value, a missing tag or a read error gives 0.
	 */
	private static int getExifRotation(String imagePath) 
	{
	    int rotate = 0;
	    try 
	    {
	        File imageFile = new File(imagePath);

	        ExifInterface exif;
	        exif = new ExifInterface(imageFile.getAbsolutePath());
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
	               ExifInterface.ORIENTATION_NORMAL);

	        switch (orientation)
	        {
	             case ExifInterface.ORIENTATION_ROTATE_270:
	                rotate = 270;
	                break;
	             case ExifInterface.ORIENTATION_ROTATE_180:
	                rotate = 180;
	                break;
	             case ExifInterface.ORIENTATION_ROTATE_90:
	                rotate = 90;
	                break;
	        }
	   }
	   catch(Exception e) 
	   {
	        e.printStackTrace();
	   }
	   return rotate;
	}
	
	
	/**
	 * Decodes the full image, then scales and rotates it in one createBitmap call. It returns null
	 * if the file cannot be decoded or both attempts fail. A scale_width of -1 skips scaling, and
	 * scale_height is then ignored.
	 */
	public static Bitmap decodeScaledBitmap(String path, int scale_width, int scale_height, int scaleMode)
	{
	    System.gc();
	    Bitmap resizedBitmap = null;
	    int width, height;
	    Bitmap srcBitmap = BitmapFactory.decodeFile(path);
	    if (srcBitmap != null)
	    {
	        width = srcBitmap.getWidth();
	        height = srcBitmap.getHeight();
	        float scaleWidth = 1.0f, scaleHeight = 1.0f;
	        
	        if (scale_width != -1)
	        {
	        	// For example, a 4000x3000 photo with scale_width 200 under scaleByWidth gets 0.05
	        	// on both axes and comes out 200x150 before rotation. A scaleMode other than
	        	// scaleByWidth scales the height by scale_height/height on its own.
	        	scaleWidth = ((float) scale_width) / width;
	        	if (scaleMode != scaleByWidth) scaleHeight = ((float) scale_height) / height;
	        	else scaleHeight = scaleWidth;
	        }
	    	
	        // CREATE A MATRIX FOR THE MANIPULATION
	        Matrix matrix = new Matrix();
	        // RESIZE THE BIT MAP
	        if (scale_width != -1)matrix.postScale(scaleWidth, scaleHeight);

	        //set rotate
	        matrix.postRotate(getExifRotation(path));

	        // "RECREATE" THE NEW BITMAP
	        boolean success=false;
	        // At most two attempts. After a failure, the next try scales the matrix down to half
	        // the previous size.
	        for (int i=0;(i<2) && (success==false);i++)
	        {
		        System.gc();
	        	try
	        	{
	        		// Catching Throwable also catches OutOfMemoryError. The retry's extra 0.5
	        		// scale turns 200x150 into 100x75.
	        		resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, false);
	        		success=true;
	        	}catch(Throwable ex) 	        	
	        	{
	        		//downscale to 50% of orig size
		    		matrix.postScale(0.5f, 0.5f);
	        	}
		        if (success==true) return resizedBitmap;        	
	        }
	    }
	    // RETURN THE NEW BITMAP
	    return resizedBitmap;
	}	
	
	
	/**
	 * Returns the DATA path of the external image with the highest _ID, taken as the newest. It
	 * returns null when the query gives no cursor or no rows.
	 */
	private String queryLastImagePath()
	{
		String[] projection = 
		{
			MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns.DATA			
		};
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns._ID + " DESC" );
		String imagePath = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{ 
				@SuppressWarnings("unused")
				int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));				
				imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			}
			cursor.close();
		}		
		return imagePath;
	}
	
	
	/**
	 * Deletes one record's image and t-prefixed thumbnail but leaves the database record. It
	 * returns silently when no backup path is set or the record is missing, and it ignores delete
	 * errors.
	 */
	public static void deletePhotoFiles(long id, Activity activity_arg, DatabaseHelper store_arg)
	{
		//make system settings helper
		@SuppressWarnings("unused")
		ConfigStore setup = new ConfigStore(activity_arg);
		ContentValues settings = ConfigStore.readAllConfig(activity_arg);
		
		//get path to photo directory
		String mediaDirName = settings.getAsString(activity_arg.getResources().getString(R.string.app_cfg_param_bcp_path));
		if ((mediaDirName == null) || (mediaDirName.equals("")))
		{
			return;
		}else
		{
			mediaDirName=mediaDirName+"/"+activity_arg.getResources().getString(R.string.photo_dir);
		}	
		
		//get potential image file record
		ContentValues values = CustomerPhotoDao.loadValues(id, activity_arg, store_arg);
		if (values != null)
		{
			String fileName = values.getAsString(activity_arg.getResources().getString(R.string.tc_cuphoto_fname));
			//delete image
			File tmpImage = new File(mediaDirName+"/"+fileName);	
			if (tmpImage != null)
			{
				try
				{
					tmpImage.delete();					
				}catch (Exception e) {}
			}
			//delete thumbnail
			tmpImage = new File(mediaDirName+"/t"+fileName);
			if (tmpImage != null)
			{
				try
				{
					tmpImage.delete();					
				}catch (Exception e) {}
			}
		}
	}
	
	
	/**
	 * Performs the same file removal as deletePhotoFiles for each photo record of the customer;
	 * the records stay in the database.
	 */
	public static void deleteAllPhotoFiles(long customer_id, Activity activity_arg, DatabaseHelper store_arg)
	{
		//make system settings helper
		@SuppressWarnings("unused")
		ConfigStore setup = new ConfigStore(activity_arg);
		ContentValues settings = ConfigStore.readAllConfig(activity_arg);
		
		//get path to photo directory
		String mediaDirName = settings.getAsString(activity_arg.getResources().getString(R.string.app_cfg_param_bcp_path));
		if ((mediaDirName == null) || (mediaDirName.equals("")))
		{
			return;
		}else
		{
			mediaDirName=mediaDirName+"/"+activity_arg.getResources().getString(R.string.photo_dir);
		}	
		
		//get potential image file records
		ArrayList<RowValues> values = CustomerPhotoDao.listByCustomer(customer_id, activity_arg, store_arg);
		if (values != null)
		{
			for (RowValues rowValues : values) 
			{	
				String fileName = rowValues.getValues().getAsString(activity_arg.getResources().getString(R.string.tc_cuphoto_fname));
				//delete image
				File tmpImage = new File(mediaDirName+"/"+fileName);	
				if (tmpImage != null)
				{
					try
					{
						tmpImage.delete();					
					}catch (Exception e) {}
				}
				//delete thumbnail
				tmpImage = new File(mediaDirName+"/t"+fileName);				
				if (tmpImage != null)
				{
					try
					{
						tmpImage.delete();					
					}catch (Exception e) {}
				}
			}
		}
	}
	
	
	/**
	 * Moves the newest gallery image into the photo directory and records it for cu_id. The copy
	 * runs in 1 KB chunks, and the source is deleted only after the copy completes. Any I/O error
	 * returns before the insert, so no record is written. A same-named file already in the
	 * directory is overwritten.
	 */
	public void importLastPhoto(long cu_id)
	{
		String path = queryLastImagePath();
		if ((path != null) && (!path.equals("")))
		{
			//prepare data
			String fileName;
			try
			{
				File cachedImage = new File(path);
				fileName = cachedImage.getName();
				cachedImage.getAbsolutePath().replace(cachedImage.getName(), "");
			}catch(Exception e)
			{
				return;
			}
			
			//make system settings helper
			@SuppressWarnings("unused")
			ConfigStore setup = new ConfigStore(activity);
			ContentValues settings = ConfigStore.readAllConfig(activity);
			
			//get path to photo directory
			String mediaDirName = settings.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path));
			if ((mediaDirName == null) || (mediaDirName.equals("")))
			{
				return;
			}else
			{
				mediaDirName=mediaDirName+"/"+activity.getResources().getString(R.string.photo_dir);
			}	
			
			//move file from its current location to the photo directory
			try
			{
				byte[] bytes = new byte[1024];  
				// copy file to new destination
				File outdir=new File(mediaDirName);
				// mkdirs also creates the missing parent directories of the backup path.
				if (!outdir.exists())
				{
					outdir.mkdirs();
				}
				InputStream in = new FileInputStream(path);
				try
				{
					OutputStream out = new FileOutputStream(mediaDirName + "/" + fileName);
					try
					{
						int read;
						while ((read = in.read(bytes)) != -1) 
						{
							out.write(bytes, 0, read);
						}
						out.flush();
					}finally
					{
						out.close();
					}
				}finally
				{
					in.close();
				}
				//delete source file
				File fileToDelete = new File(path);
				fileToDelete.delete();				
			}catch (Exception e)
			{
				//image could not get imported
				return;
			}
			
			//register file name in database
			ContentValues photoValues = new ContentValues();
			// The record holds only the customer id and the file name; the directory is resolved
			// from config each time the file is used.
			photoValues.put(activity.getResources().getString(R.string.tc_cuphoto_cuId), cu_id);
			photoValues.put(activity.getResources().getString(R.string.tc_cuphoto_fname), fileName);
			CustomerPhotoDao.insert(photoValues, activity, store);
		}
	}

	
	/**
	 * Clears the layout at once, then runs ThumbnailLoader 500 ms later on a Handler bound to the
	 * calling thread's Looper, so it must be called from a Looper thread. customer_id becomes the
	 * loader's photoId, and customer_name becomes its folderPath.
	 */
	public void loadPhotos(ProgressDialog progress, LinearLayout at_layout, long customer_id, String customer_name)
	{
		//prepare
		at_layout.removeAllViews();
		new Handler().postDelayed(new ThumbnailLoader(this, customer_id, at_layout, progress, customer_name), 500);
	}

}
