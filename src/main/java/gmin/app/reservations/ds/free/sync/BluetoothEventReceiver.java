/*
 * Turns Bluetooth broadcasts registered by SyncManager into changes to the manager's shared state
 * and connect button. The checks are separate ifs, not an else chain, so each action is tested on
 * every call. Found devices are added to manager.foundDevices. When discovery finishes, the
 * receiver relabels the button and shows the selection dialog, whose choice goes to
 * manager.handlerCallback. Adapter STATE_ON starts a listener once and asks for discoverability.
 * ACL connect and disconnect create or clear the outgoing ConnectThread.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gmin.app.reservations.datastore.free.R;

class BluetoothEventReceiver extends BroadcastReceiver
{
	final SyncManager manager;
	final Activity activity;
	
	BluetoothEventReceiver( SyncManager x, Activity a)
	{
		manager = x;
		activity = a;
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
	{
        String action = intent.getAction();
        
        if ( BluetoothDevice.ACTION_FOUND.equals( action)) 
        {
            // device found
        	BluetoothDevice device = intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE);
            // The list is not cleared here; startDiscovery clears it before each scan, so the
            // dialog lists devices from one scan.
            manager.foundDevices.add( device);
        } 
        
        if ( BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
        {
            // show devices list
        	manager.setConnectEnabled( true);
        	
        	if ( manager.connectThread != null)
        	{
        		BluetoothDevice device = manager.connectThread.getConnectedDevice(); 
        		if ( device != null)
        		{
            	 	// A device name as the label makes ConnectTextRunnable show the online icon
            	 	// and enable the sync button.
            	 	manager.setConnectText( device.getName());
        		}
        		else
        			manager.setConnectText( manager.connectText);
        	}
        	else
        		manager.setConnectText( manager.connectText);
        	
        	DeviceSelectDialog.show( activity, manager.foundDevices, manager.activity.getString( R.string.text_visibleDevices), manager.handlerCallback);      
			
        }
        
        
        if ( action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
        {
        	final int state = intent.getIntExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        	switch ( state)
        	{
	        	case BluetoothAdapter.STATE_ON:
	        		// create AcceptThread and wait for incoming connections
	        		if ( manager.acceptThread == null)
	        		{
	        	    	manager.acceptThread = new AcceptThread( manager);
	        	    	manager.acceptThread.start();
	        		}
	        		
	        		manager.requestDiscoverable( activity);
	        		
	            	break;
	        	default:
	        		break;
	        } // </switch>
        } // </if>

	    
        if ( BluetoothDevice.ACTION_ACL_CONNECTED.equals( action))
        {
        	BluetoothDevice device = intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE);
        	
    		// set text on main button
    		manager.setConnectEnabled( true);
        	manager.setConnectText( device.getName());
        	
    		// connect to the device if not connected yet
    		if ( manager.connectThread == null)
    		{		
    			manager.connectThread = new ConnectThread( manager, device);
    			manager.connectThread.start();
    		}
            
        }
        if ( BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
        {
    		manager.setConnectEnabled( true);
        	manager.setConnectText( manager.connectText);
        	
        	if ( manager.connectThread != null)
        		manager.connectThread.cancel();
    		// Clearing it lets the next ACL_CONNECTED or device choice build a fresh
    		// ConnectThread; until then sendBytes writes nothing.
    		manager.connectThread = null;
        }
        
	} // </onReceive>

} // </BluetoothEventReceiver>
