/*
 * Owns the sync progress dialog and keeps changes to it on the handler's thread: each update
 * method posts a runnable instead of touching views directly. mode selects the layout: 1 is the
 * accept prompt, 2 shows the circular indicator under the preparation title, and 3 shows the
 * horizontal bar under the transmission title. ShowDialogRunnable creates the dialog on first show
 * and calls applyDialogMode, which does nothing while dialog is still null.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.R;

public class ProgressDialogController
{
	String deviceModel = Build.MODEL+"  ";
	Dialog dialog = null;
	Activity activity = null;
	Handler handler = null;
	int mode;
  SyncThread syncThread;
	
	public ProgressDialogController( Activity activity, Handler handler, SyncThread syncThread ){
		this.activity = activity;
		this.handler = handler;
    this.syncThread = syncThread;
	}
	
	/**
	 * Cancels the sync thread before posting the dismissal; when that cancel calls hideProgress
	 * again, the nested cancel returns at once because the state is already 0.
	 */
	public void hideProgress(){
		if( syncThread != null )
	    syncThread.cancel();
	  handler.post( new DismissDialogRunnable(this) );
	}	
	
	/**
	 * mode is set at once, so getMode reflects the new mode before the posted runnable builds the
	 * dialog.
	 */
	public void showDialog( int newMode ){
  	mode = newMode;
  	handler.post( new ShowDialogRunnable(this) );
	}	

	/**
	 * Unlike showDialog, this method leaves mode unchanged; only newMode is handed to the posted
	 * runnable.
	 */
	public void updateDialog( int newMode, boolean recreateLayout ){
  	handler.post( new UiDelegateRunnable(this, newMode, recreateLayout) );
	}	

	public void setMessage(String str){
		handler.post(new TitleUpdateRunnable(this,str));
	}
	
	public int getMode(){
		return mode;
	}
	
	public void setProgress(int progress)
	{
		handler.post( new ProgressUpdateRunnable(this,progress) );
	}
	
	/**
	 * Must run on the dialog's UI thread. With recreate true the content view is replaced and a
	 * new cancel listener is attached; with false only the visibility and title of the existing
	 * views change. Mode 1 ignores recreate, and any other mode only stores the value.
	 */
	public void applyDialogMode(int newMode, boolean recreate){
		mode = newMode;
  	if( mode == 1 ){
	    if( dialog != null ){
	      dialog.setContentView( R.layout.accept_dlg );
  			dialog.setTitle( dialog.getContext().getResources().getString(R.string.text_acceptDataExport));
	    }
    }else if( mode == 2 ){
  	    if( dialog != null ){
  	    	if( recreate ){
  	        dialog.setContentView( R.layout.sync_progress_dlg );
  	    		// set cancel button for progress dialog  		
  	  			ImageButton cancelBtn = (ImageButton)dialog.findViewById(R.id.cancel_btn);
  	  			cancelBtn.setOnClickListener(new ConnectClickListener(this));
    	    	}
  					// This step also runs without recreate, which assumes the current content is
  					// already sync_progress_dlg.
  					LinearLayout progCircleLL = (LinearLayout)dialog.findViewById(R.id.progressCircleLL);
  					if( progCircleLL != null ){
  						progCircleLL.setVisibility(LinearLayout.VISIBLE);
  						LinearLayout progHorizLL = (LinearLayout)dialog.findViewById(R.id.progressHorizLL);
  	      	  if( progHorizLL != null ){
  	      	  	progHorizLL.setVisibility(LinearLayout.GONE);
  	      	  	dialog.setTitle( dialog.getContext().getResources().getString(R.string.text_dataPreparation) );
  	      	  	ImageButton backupBtn = (ImageButton)dialog.findViewById(R.id.ok_btn);
  	      	  	backupBtn.setVisibility(ImageButton.GONE);
  						}
  					} 
  				}  
    }else if( mode == 3 ){
  	    if( dialog != null ){
  	    	if( recreate ){
  	        dialog.setContentView( R.layout.sync_progress_dlg );
  	    		// set cancel button for progress dialog  		
  	  			ImageButton cancelBtn = (ImageButton)dialog.findViewById(R.id.cancel_btn);
  	  			cancelBtn.setOnClickListener(new MirrorClickListener(this));
  	    	}
  					// Mode 3 reverses the visibility of mode 2: the circular indicator is hidden
  					// and the horizontal bar is shown.
  					LinearLayout progCircleLL = (LinearLayout)dialog.findViewById(R.id.progressCircleLL);
  					if( progCircleLL != null ){
  						progCircleLL.setVisibility(LinearLayout.GONE);
  						LinearLayout progHorizLL = (LinearLayout)dialog.findViewById(R.id.progressHorizLL);
  	      	  if( progHorizLL != null ){
  	      	  	progHorizLL.setVisibility(LinearLayout.VISIBLE);
  	      	  	ImageButton backupBtn = (ImageButton)dialog.findViewById(R.id.ok_btn);
					      if( backupBtn != null ){
					    	  backupBtn.setVisibility(ImageButton.GONE);

	      	  			dialog.setTitle( dialog.getContext().getResources().getString(R.string.text_dataTransmission) );
				      }
				  		}
						}	  		
  	    
  		}
   	}
		
	}
	
}
