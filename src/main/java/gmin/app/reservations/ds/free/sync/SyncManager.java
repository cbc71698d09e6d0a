/*
 * Holds the Bluetooth sync state that the receiver, the connection threads and the UI runnables
 * share through package-visible fields. The constructor starts a SyncThread with its progress
 * controller, reads the sync folder from config, and loads the status labels. If an adapter
 * exists, it also registers one BluetoothEventReceiver for five broadcasts and then either starts
 * an AcceptThread and requests discoverability or asks the user to enable Bluetooth. Outgoing
 * bytes go through sendBytes to connectThread, and view changes are posted to uiHandler. stopSync
 * must run at teardown to stop the threads, optionally disable Bluetooth and unregister the
 * receiver.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class SyncManager
{
	String	deviceModel = Build.MODEL + "  ";
	
	/**
	 * Created in the constructor, so it binds to the looper of the constructing thread (the
	 * activity's onCreate); posted runnables therefore run on the UI thread.
	 */
	Handler			uiHandler 	= null;
	Activity			activity 	= null;
	ConfigStore		configStore	= null;
	DatabaseHelper	dbHelper	= null;
	ContentValues		settings	= null;		// application configuration
	String			statusMessage = null;
	String			syncPath	= null;		// BCP path (from app config)
	
	final boolean isServer = false;

	final boolean autoConnect = true;
	BluetoothAdapter bluetoothAdapter = null;	
    
	BroadcastReceiver stateReceiver = null;
	
    /**
     * This is the only path sendBytes writes through. SyncMessageHandler and
     * BluetoothEventReceiver replace it, and an ACL disconnect clears it.
     */
    ConnectThread	connectThread = null;
    AcceptThread	acceptThread = null;    
    
    SyncThread syncThread	= null;
    
    /**
     * Holds the BluetoothDevice objects from the current scan. The receiver fills the list,
     * startDiscovery clears it, and it is passed to the selection dialog.
     */
    ArrayList foundDevices = new ArrayList();
    
    /**
     * ConnectTextRunnable compares labels against these four strings; any other label counts as a
     * connected device name.
     */
    String connectingText = null;
    String connectedText = null;
    String connectText = null;
    String scanningText = null;
    
    FileTransfer fileReceiver = null;
    
    String pendingStatus = null;
    String lastStatus = null;

    long lastSyncTime	= -1;
    
    int connectionState = -1;
    
    Handler.Callback handlerCallback = new SyncMessageHandler( this);
	
	/**
	 * A name-based UUID built from fixed bytes, so both peers compute the same service UUID for
	 * the RFCOMM listen and connect calls.
	 */
	final java.util.UUID appUuid = UUID.nameUUIDFromBytes("0123456789012345".getBytes());
	
    ProgressDialogController uiUpdater = null;
    
	/**
	 * stopSync disables Bluetooth only when this is false, so an adapter the user had already
	 * enabled stays on.
	 */
	boolean wasBluetoothEnabled = false;
    
    
	public SyncManager(	Activity			parent, 
			 			DatabaseHelper		db,
			 			ConfigStore		cfg)
	{
		activity = parent;
		dbHelper = db;
		configStore = cfg;
		
		uiHandler = new Handler();
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	
    	// sync thread
		syncThread = new SyncThread( parent, db, cfg);
	    uiUpdater = new ProgressDialogController( parent, uiHandler, syncThread);
	    syncThread.setProgressDialog( uiUpdater);
	    syncThread.start();
		
	    settings = ConfigStore.readAllConfig(parent);
	    
    	syncPath 	= settings.getAsString( parent.getResources().getString( R.string.app_cfg_param_bcp_path));
    	// A blank configured path falls back to the external storage root.
    	if ( syncPath.trim().equals( ""))
    		syncPath 	= Environment.getExternalStorageDirectory().getAbsolutePath();
    	
    	
    	// UI
	    connectingText 	= activity.getResources().getString(R.string.text_connecting);
	    connectedText 	= activity.getResources().getString(R.string.text_connected);
	    connectText		= activity.getResources().getString(R.string.text_connect);
	    scanningText 	= activity.getResources().getString(R.string.text_scanning);
	    
		if ( bluetoothAdapter != null)
		{
			wasBluetoothEnabled = bluetoothAdapter.isEnabled();
		    stateReceiver = new BluetoothEventReceiver( this, parent);
	
			IntentFilter filter = new IntentFilter( BluetoothAdapter.ACTION_STATE_CHANGED);
			parent.registerReceiver(stateReceiver, filter);
			
			filter = new IntentFilter( BluetoothDevice.ACTION_FOUND);
			parent.registerReceiver(stateReceiver, filter);
			
			filter = new IntentFilter( BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			parent.registerReceiver(stateReceiver, filter);
			
	        filter = new IntentFilter( BluetoothDevice.ACTION_ACL_CONNECTED);
	        parent.registerReceiver(stateReceiver, filter);
	        
        	filter = new IntentFilter( BluetoothDevice.ACTION_ACL_DISCONNECTED);
        	parent.registerReceiver(stateReceiver, filter);
		
			if ( bluetoothAdapter.isEnabled())
			{
	    		// create AcceptThread and wait for incoming connections
				if ( acceptThread != null)
		    		acceptThread.cancel();
		    	
		    	acceptThread = new AcceptThread( this);
		    	acceptThread.start();
		    	
		    	requestDiscoverable( parent);
			}
			else
			{
				// With Bluetooth off, the user is asked to enable it; the receiver's STATE_ON
				// branch then starts the listener and requests discoverability.
				requestEnable( parent);
						
			}
			
			syncThread.setConnection( this);
		} // </if>
	} // </SyncManager>

	
	// update button appearance
    void setConnectText( final String s)
    {
    	Runnable r = new ConnectTextRunnable( this, s);
    	uiHandler.post( r);
    }
    
    void setConnectEnabled( final boolean b)
    {
    	Runnable r = new ConnectEnabledRunnable( this, b);
    	uiHandler.post( r);
    }
	
    /**
     * Returns true for every address, so the callers' only-two-devices branches are not reached.
     */
    boolean isDeviceAllowed( String s)
    {
    	boolean result = true;
    	return result;
    } // </isDeviceAllowed>
	
    
    // save timestamp of last successful sync
    final void saveLastSyncTime()
    {					 
	    // save to app's db
	    Calendar currentTime = Calendar.getInstance();
		SQLiteDatabase db = null;
		ContentValues row = new ContentValues();
		String tableName = activity.getString( R.string.db_tbl_config);

		String param = activity.getString( R.string.app_cfg_param_lastSyncTs);
		
    	// Updates only an existing config row whose name column equals the last-sync parameter,
    	// setting it to the current time in milliseconds; no row is inserted, so n is 0 when that
    	// row is absent.
    	db = dbHelper.getWritableDatabase();
    	
    	row.clear();
    	row.put( ( activity.getString( R.string.tc_cfg_param_value)), currentTime.getTimeInMillis());

    	String whereClause = activity.getString( R.string.tc_cfg_param_name) + " = ?";
		String[] whereArgs = new String[] { param};
    	
		int n =  db.update( tableName, row, whereClause, whereArgs);
	    		    	
	    if ( n != 1)
	    {
		}
    }
	
	
    public void onConnectionChanged()
	{
	} // </onConnectionChanged>
	
    
	
	public synchronized void requestDiscoverable( Activity parent)
	{
		// The system dialog is launched only when the device is not already connectable and
		// discoverable; it asks for 300 seconds, and request code 2 tells its result apart from
		// the enable request's code 1.
		if ( bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
		{
			Intent intent = new Intent( BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			intent.putExtra( BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			parent.startActivityForResult( intent, 2);
		}
	} // </requestDiscoverable>
	
	
	// called by host app onDestroy
	public synchronized void stopSync( Activity parent, boolean keepEnabled)
	{
		if ( syncThread != null)
		{
			syncThread.destroyed = true;
			try
			{
				syncThread.interrupt();
			}
			catch(Exception e)
			{
				
			}
			
		}
		
		fileReceiver = null;
		
		if ( acceptThread != null)
			acceptThread.cancel();
		
		if ( connectThread != null) 
			connectThread.cancel();
		
		// Bluetooth is turned off only when the caller does not keep it and it was off at
		// construction; BTmainActivity passes false.
		if ( bluetoothAdapter != null && !keepEnabled && !wasBluetoothEnabled)
		{
			bluetoothAdapter.disable();
		}
		
		// the receiver is only registered when a Bluetooth adapter exists
		if ( stateReceiver != null)
			parent.unregisterReceiver( stateReceiver);
	} // </stopSync>
	
			
	/**
	 * Bytes are written only through connectThread and reach the peer only once its connection
	 * exists.
	 */
	public synchronized void sendBytes( byte[] b)
	{
		if ( connectThread != null)
			connectThread.write( b);
	} 
			
	
	public synchronized void requestEnable( Activity parent)
	{
		if ( !bluetoothAdapter.isEnabled())
		{
			Intent i = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE);
			parent.startActivityForResult( i, 1);
		}
	} // </requestEnable>
	
	
	public boolean isReady()
	{
		boolean result = true;
		
		return result;
	} // </isReady>
	
	
	// only two devices can be synchronized
	public void showOnlyTwoDevicesDialog()
	{
    	uiHandler.post( new OnlyTwoDevicesRunnable( this));
	} // </showOnlyTwoDevicesDialog>
    	
	
    /**
     * Returns without effect if there is no adapter. The found list is cleared and any running
     * scan is cancelled, so results come from one scan. The button stays disabled and shows the
     * scanning label until ACTION_DISCOVERY_FINISHED re-enables it in the receiver. requestEnable
     * only launches a dialog, so discovery starts right away even if Bluetooth is still off.
     */
    public synchronized void startDiscovery( Activity parent)
    {
    	if ( bluetoothAdapter == null)
    		return;
    	
    	requestEnable( parent);
    	
    	foundDevices.clear();
    	
    	if ( bluetoothAdapter.isDiscovering())
        {
        	bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
        setConnectEnabled( false);
        setConnectText( scanningText);
    }
    
    
    
} // </SyncManager>
