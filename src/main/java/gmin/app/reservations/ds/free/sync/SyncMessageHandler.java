/*
 * Handles the message carrying the user's choice from the device selection dialog. It re-enables
 * the connect button first. For a DeviceButton it rereads the config, labels the button with the
 * device name, and starts a ConnectThread unless the current one already targets that address. Any
 * other message resets the label to the connect text. Returning false lets dispatch continue.
 */
package gmin.app.reservations.ds.free.sync;

import android.os.Handler;
import android.os.Message;

import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.R;

/*
 * Message handler
 * obj is the DeviceButton chosen from the list of found devices
 */
class SyncMessageHandler implements Handler.Callback 
{
	
	final SyncManager manager;
	
	SyncMessageHandler( SyncManager x)
	{
		manager = x;
	}
	
	public boolean handleMessage(Message msg) 
	{
		boolean result = false;	// false means dispatch continues to other hndlrs
		
		manager.setConnectEnabled( true);
		
		if ( msg.obj != null && msg.obj instanceof DeviceButton)
		{
			DeviceButton but = (DeviceButton) msg.obj;
			
			manager.settings = ConfigStore.readAllConfig( manager.activity);
	    	manager.settings.getAsString( manager.activity.getString( R.string.app_cfg_param_dev1));
	    		    	
			if ( !manager.isDeviceAllowed( but.device.getAddress()))
			{
				// show dialog: only two devices allowed
				manager.showOnlyTwoDevicesDialog();
			}
			else
			{
				manager.setConnectText( but.device.getName());
			
				// getConnectedDevice reads the socket's remote device, so this checks the target,
				// not a live link. For example, choosing address X while connectThread targets X
				// keeps the thread; choosing Y cancels it and connects to Y.
				boolean matches = ( ( manager.connectThread != null) && ( manager.connectThread.getConnectedDevice() != null) && 				
					     ( manager.connectThread.getConnectedDevice().getAddress().equals( but.device.getAddress())));
				
				if ( !matches)
				{
					if ( manager.connectThread != null)
						manager.connectThread.cancel();
		
					manager.connectThread = new ConnectThread( manager, but.device);
					manager.connectThread.start();	
				}
			}
		}
		else
		{
			manager.setConnectText( manager.connectText);
		}
		
		return result;
	} // </handleMessage>

} // </SyncMessageHandler>
