package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Base64;

import gmin.app.reservations.datastore.free.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// used by both ConnectThread and AcceptThread
class ConnectedThread extends Thread
{
	final SyncManager manager;
	private final BluetoothSocket socket;
	private final InputStream inputStream;
    private final OutputStream outputStream;
    String label = "";
 
    public ConnectedThread( SyncManager x, BluetoothSocket s, String tag)
    {
    	super();
    	manager = x;
	    OutputStream tmpOut = null;
	    label = "";
	    
	    socket = s;
	    label = tag;
        InputStream tmpIn = null;
        // Get the input and output streams, using temp objects because member streams are final
        try 
        {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) { e.printStackTrace(); }
 
        this.inputStream = tmpIn;
        outputStream = tmpOut;
    }
 
    public void run() {
        int count		= 0;
        byte[] rxBuf  	= new byte[ 1024];
        long longValue	= 0;
        
        // Keep listening to the InputStream while connected
        while (true) 
        {
            try {
            	// Read from the InputStream
                count 		= inputStream.read( rxBuf);	
                byte cmd 	= FrameCodec.readByte( rxBuf);
                longValue 	= FrameCodec.readLong( rxBuf);
                
            	//
            	// connection request
            	if ( cmd == 2)
            	{
            		if ( !manager.isDeviceAllowed( socket.getRemoteDevice().getAddress()))
            		{ 
            			// show dialog: only two devices allowed
            			manager.showOnlyTwoDevicesDialog(); 
            		}
            		else
            		{
                    	int msgId = 1;
                    	manager.uiUpdater.showDialog( msgId);
            		}
            	}
            	else
            	//
            	// request to receive files
            	if ( cmd == 3)
            	{
            		manager.syncThread.setRequestedState( (byte) 1);
            		manager.syncThread.setState( (byte) 2);
            		
                	int msgId = 2;
                	manager.uiUpdater.showDialog( msgId);
            	}
            	else
            	//
            	// number of files to receive
            	if ( cmd == 10) 
            	{
            		manager.syncThread.setTotal((int) longValue);
            		manager.syncThread.setState( (byte) 5);
            	}
          	    //
                // file header: the file list or a named file
            	if ( cmd == 5)
                {
            		// create new instance
                	manager.fileReceiver = new FileTransfer();
        			
                	if ( manager.syncPath != null)
                	 	if ( manager.syncPath.length() > 1)
                	 	{
                	 		if ( manager.syncThread.getSyncState() == 2)
                	 		{
		                		manager.fileReceiver.openForWriting( manager.syncPath + "/tmpFile.snc", // list in root sync folder
		                											 longValue);
		                		manager.syncThread.setState( (byte) 3);
		                		// now waiting for stream of bytes
                	 		}
                	 		else
                	 			if ( manager.syncThread.getSyncState() == 5)
                	 			{
		            	 			// file name follows the 9-byte header
		            	 			byte[] subBuf = new byte[ count - 9];
		            	 			for ( int i1 = 9; i1 < count; i1++)
		            	 				subBuf[ i1 - 9] = rxBuf[i1];
		            	 			
		            	 			// name of file
		            				String srcFileName = new String( Base64.decode( subBuf, Base64.NO_WRAP));
		            				String photoDirPath = manager.syncPath + "/" + manager.activity.getString( R.string.photo_dir);
		            				String targetPath = photoDirPath + "/" + srcFileName;
		            				
		                			if ( !isInsideFolder( photoDirPath, targetPath) || !manager.fileReceiver.isFileStale( targetPath, longValue))
		                			{
		                    			// file is up to date or its name leads outside the photo folder, tell the peer
	    		                		byte[] ack = new byte[ 9];
	    		    			    	FrameCodec.writeByte( (byte) 8, ack);
	    		    			    	FrameCodec.writeLong( 0, ack);
	    		    					manager.sendBytes( ack);
	    		    					continue;
		                			}
		                			else
		                				// open file for writing bytes and count it as received
			            	 			manager.fileReceiver.openForWriting( targetPath, 
			            		                										 longValue);
			            		    	manager.syncThread.incrementSent();
			            		    	manager.uiUpdater.setMessage( manager.activity.getString( R.string.text_File) + " :   " + manager.syncThread.getSent() + "  /  " + manager.syncThread.getTotal());
                	 			}
                	 	}

            		// acknowledge
            		byte[] ack = new byte[ 9];
			    	FrameCodec.writeByte( (byte) 7, ack);
			    	FrameCodec.writeLong( 0, ack);
					manager.sendBytes( ack);
                }
                else
                //
                // bytes of a file
    			if ( cmd == 6)
             	{
    			
               		if ( manager.fileReceiver != null)
               		{
               			// write bytes to file
               			int n1 = manager.fileReceiver.writeChunk( rxBuf, count);
	        		    	int currentProgress = (int) (manager.fileReceiver.getBytesRead() * 100L / manager.fileReceiver.getTotalLength());

	        		    	manager.uiUpdater.setProgress(  currentProgress);
               			
               			if ( n1 == 5)
                		{
               				// whole file received
    						manager.syncThread.setFilePath(manager.fileReceiver.getFilePath());
               			 	if ( manager.syncThread.getSyncState() == 3)
            	 			{
            	 				manager.syncThread.setState( (byte) 4);
            	 			}
                		}
               		
	            		// acknowledge
	            		byte[] ack = new byte[ 9];
    			    	FrameCodec.writeByte( (byte) 7, ack);
    			    	FrameCodec.writeLong( 0, ack);
    					manager.sendBytes( ack);

               		}
               		else
               		{
               			return;
               		}
               		
            	} // </if cmd 6>
            	else 
            	
            	// peer acknowledged the last message
                if ( cmd == 7)
            	{
                    manager.syncThread.setWaiting();
            	}
                else
                //
                // peer already has the file
            	if ( cmd == 8)
                {
                    manager.syncThread.setAckReceived();
                }
            	else
            	if ( cmd == 9) 
            	{
                	manager.syncThread.setState( (byte) 5);
            	}
                else
                if ( cmd == 1) 
           		{
    					manager.syncThread.cancel();
           		}
            	else
               	//
               	// Sync done
                if ( cmd == 11)
                {
                   	// save last sync time
            		manager.saveLastSyncTime();
    				
                    manager.uiUpdater.setMessage( manager.activity.getString( R.string.text_done));
                    
    				manager.syncThread.cancel();
        			manager.uiHandler.postDelayed( new FinishRunnable( this), 1000);
                }
            	
            	continue;
            	
       		} catch ( IOException e) 
       		{
       			e.printStackTrace();
       			Intent intent = new Intent();
                manager.activity.setResult( Activity.RESULT_OK, intent);
                manager.activity.finish();
                return;
            }
        } // </while>
    } // </run>

    /* Call this from the main activity to shutdown the connection */
    public synchronized void cancel() 
    {
         try {
             socket.close();
         } catch (IOException e) { e.printStackTrace(); }
    }
 
    // true if path resolves to a location below folder
    private static boolean isInsideFolder( String folder, String path)
    {
    	try
    	{
    		String base = new File( folder).getCanonicalPath();
    		String prefix = base.endsWith( File.separator) ? base : base + File.separator;
    		return new File( path).getCanonicalPath().startsWith( prefix);
    	} catch (IOException e) { return false; }
    }
 
    /* Call this from the main activity to send data to the remote device */
    public synchronized void write(byte[] bytes) 
    {
    	if ( bytes != null)
    		try 
    		{
    			outputStream.write(bytes);
    		} catch (IOException e) { e.printStackTrace(); }
    	    	
    } // </write>
    
} // </ConnectedThread>
