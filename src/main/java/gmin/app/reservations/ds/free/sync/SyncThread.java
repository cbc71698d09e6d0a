/*
 * Runs one side of a backup exchange as a state machine that processState polls every 50 ms. State
 * 2 announces and builds a backup, 3 sends it through the TransferThread started in the
 * constructor, 4 restores a received backup, 5 sends or waits for photo files, and 0 is idle.
 * requestedState 2 marks the sending side; with any other value, states 4 and 5 take the receiving
 * path. setConnection and setProgressDialog must be called before any state runs, because states 2
 * to 5 use both without null checks. TransferThread polls the ack and waiting flags, which other
 * threads set.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import gmin.app.reservations.datastore.free.BackupStore;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class SyncThread extends Thread
{
	String deviceModel = Build.MODEL+"  ";
	boolean destroyed = false;
	boolean cancelled = false;
	long timeout = -1;
	long stateStartTime = -1;
	public final long noTimeoutA = -1;
	public final long noTimeoutB = -1;
	/**
	 * These timeouts are in milliseconds, matching stateStartTime from Date.getTime: 180000 is
	 * three minutes and 300000 is five minutes.
	 */
	public final long shortTimeoutA = 180000;
	public final long shortTimeoutB = 180000;
	public final long longTimeoutA = 300000;
	public final long longTimeoutB = 300000;
	DatabaseHelper dbHelper;
	ConfigStore configStore;
	String storagePath;
	Handler handler;
	boolean waiting;
	boolean ackReceived;
	Activity activity;
	TransferThread transferThread;
	ProgressDialogController progress;
	SyncManager connection;
	/**
	 * volatile because the UI thread writes state through setState and cancel while this thread's
	 * loop reads it.
	 */
	volatile byte state = 0;
	byte requestedState = -1;
	String filePath;
	int totalPhotos, sentPhotos;
	ArrayList photoFiles;
	
	
	
	public SyncThread(Activity activity, DatabaseHelper dbHelper, ConfigStore configStore){
		this.activity = activity;
		this.dbHelper = dbHelper;
		this.configStore = configStore;
		this.handler = new Handler();
		ContentValues allConfigE = ConfigStore.readAllConfig(activity);
		storagePath = allConfigE.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path));
		// fall back to external storage when no backup path is configured
		if( storagePath.trim().equals("") )
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The transfer thread runs from construction but spins idle until a file is queued and
		// started.
		transferThread = new TransferThread(this);
		transferThread.start();
	}

	private void processState()
	{
		// Clearing cancelled on every pass means setState forces 0 only between a cancel and the
		// next pass.
		cancelled = false;
		switch( state )
		{
		case 2:
			progress.updateDialog( 2, true);
			if( requestedState == 2 )
			{
  	    byte[] bytes = new byte[9];
  	    FrameCodec.writeByte((byte) 3, bytes);
  	    FrameCodec.writeLong( 0, bytes);
  	    connection.sendBytes(bytes);
				// create the backup file and queue it for sending
  	    String filePath = BackupStore.createBackup(storagePath, activity, dbHelper);
  	    transferThread.queueFile(filePath);
  	    connection.onConnectionChanged();
  	    setState((byte) 3);
			}
			break;
		case 3:
			progress.updateDialog( 3, false);
			if( requestedState == 2 )
			{
				// start the transfer and wait until it is finished
				transferThread.startTransfer();
				// Busy-waits without sleeping until TransferThread clears busy, which happens
				// after an ack, after the last chunk, or when cancel stops it; if a cancel has
				// run, setState(4) then yields 0.
				while( !transferThread.isIdle() )
				{
				}
				setState((byte) 4);
			}
			break;
		case 4:
			if( progress.getMode() != 2 )
				progress.updateDialog( 2, true);
			if( requestedState == 2 )
			{
				progress.setMessage(activity.getString(R.string.text_databaseUpdateWaitResult));
			}else{
				// The receiving side needs filePath set beforehand. It restores the file, deletes
				// it, sends a type-9 packet and moves to 5.
				setState((byte) 4);
				progress.setMessage(activity.getString(R.string.text_databaseUpdate));
				// restore the BACKUP file
				BackupStore.restoreBackup(true, BackupStore.MODE_RESTORE, filePath, activity, dbHelper);
				try{
					File delFile = new File(filePath);
					delFile.delete();
				}catch(Exception e){
					;
				}
				connection.onConnectionChanged();
			  byte[] bytes = new byte[9];
			  FrameCodec.writeByte((byte) 9, bytes);
			  FrameCodec.writeLong( 0, bytes);
			  connection.sendBytes(bytes);
			  setState((byte) 5);
			}
			break;
		case 5:
			if( progress.getMode() != 3 )
				progress.updateDialog( 3, false);
			if( requestedState == 2 )
			{
				// The file count goes out first as type 10, then each file is sent and awaited one
				// at a time. Type 11 is sent even when there are no photos.
				progress.setMessage(activity.getString(R.string.text_sendingPhotos));
				String photosPath = storagePath+"/"+activity.getResources().getString(R.string.photo_dir);
				FileTransfer photosTransfer = new FileTransfer();
				photoFiles = photosTransfer.listReadableFiles(photosPath);
				// send number of files
				byte[] bytes = new byte[9];
				if( photoFiles.size() > 0 ){
	      		FrameCodec.writeByte((byte) 10, bytes);
			  		FrameCodec.writeLong( photoFiles.size(), bytes);
			  
			  		connection.sendBytes(bytes);

						for( Iterator<String> it = photoFiles.iterator(); it.hasNext(); ){
							String s = (String)it.next();
							transferThread.queueFile(s);
							transferThread.startTransfer();
							while( !transferThread.isIdle() ){
                ;
              }
						}
				}
        FrameCodec.writeByte((byte) 11, bytes);
        FrameCodec.writeLong( 0, bytes);
        connection.sendBytes(bytes);
        // hideProgress cancels this thread while state is still 5. As a result a type-1 packet
        // follows the type-11 packet, cancelled is set, and the later setState(0) lands on 0
        // either way.
        if( progress != null )
				    progress.hideProgress();
				setState((byte) 0);
				handler.postDelayed(new FinishRunnable2(this), 1000);
			}else{
				progress.setMessage(activity.getString(R.string.text_updatingPhotos));
				// The receiving side spins here until another thread changes the state or cancel
				// sets cancelled.
				while( state == 5 )
				{
					if( cancelled )
						break;
				}
			}
			break;
		default:
			break;
		}
	}
	
	public byte getSyncState() {
		return state;
	}
	public void setRequestedState(byte state)
	{
		requestedState = state;
	}
	
	public void setTotal(int total)
	{
		totalPhotos = total;
		sentPhotos = 0;
	}
	
	public void setConnection( SyncManager cnxn ){
		connection = cnxn;
	}
	
	
	public void setProgressDialog( ProgressDialogController progDialog ){
		progress = progDialog;
	}
	
	public void setFilePath(String path){
		filePath = path;
	}
	
	/**
	 * Acts only when not idle; state is set to 0 before hideProgress, so the nested cancel that
	 * hideProgress triggers does nothing.
	 */
	public void cancel(){
	  requestedState = -1;
		stateStartTime = -1;
		if( state != 0 ){
			
			state = 0;
			if( transferThread != null )
				if( !transferThread.isIdle() )
					transferThread.stopTransfer();
			// cancel button pressed
	    byte[] bytes = new byte[9];
	    FrameCodec.writeByte((byte) 1, bytes);
	    FrameCodec.writeLong( 0, bytes);
	    connection.sendBytes(bytes);
			if( progress != null )
				progress.hideProgress();
			cancelled = true;
		}
	}
	
	/**
	 * The switch reads the argument rather than the resulting state, so a cancelled call with 3
	 * still sets the three-minute timeout while state becomes 0.
	 */
	public void setState(byte state){
		if( cancelled )
			this.state = 0;
		else{
			this.state = state;
			// set timeout
			stateStartTime = new Date().getTime();
		}
		switch( state ){
		case 0:
				timeout = noTimeoutA;
			break;
		case 1:
				timeout = noTimeoutB;
			break;
		case 2:
				timeout = shortTimeoutA;
			break;
		case 3:
				timeout = shortTimeoutB;
			break;
		case 4:
				timeout = longTimeoutA;
			break;
		case 5:
				timeout = longTimeoutB;
			break;
		default:
			break;
		}
	}
	
	public int getTotal(){
		return 	totalPhotos;
}
	
	public void incrementSent(){
		sentPhotos++;
	}
	
	public int getSent(){
		return sentPhotos;
}
	
	
	/**
	 * TransferThread clears this flag before each packet and then waits for another thread to set
	 * it before sending the next chunk.
	 */
	public void clearWaiting()
	{
		waiting = false;
	}

	public void setWaiting()
	{
		waiting = true;
	}
	
	public boolean isWaiting()
	{
		return waiting;
	}
	
	/**
	 * Synchronized because TransferThread polls the ack flag from its own loop while other threads
	 * set and clear it.
	 */
	public synchronized void setAckReceived()
	{
		ackReceived = true;
	}

	public synchronized void clearAckReceived()
	{
		ackReceived = false;
	}
	
	public synchronized boolean isAckReceived()
	{
		return ackReceived;
	}
	
	
	/**
	 * Only sets a flag: the run loop ends after its current pass and then stops the transfer
	 * thread.
	 */
	public void destroy()
	{
		destroyed = true;
	}


	@Override
	public void run() {
		// process the current state until destroyed
		while( !destroyed ){
			processState();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		// stopRequested ends TransferThread's outer loop once its current file finishes or busy is
		// cleared.
		transferThread.stopRequested = true;
		try{
			transferThread.interrupt();
		}catch(Exception e){
			;
		}
	}
}
