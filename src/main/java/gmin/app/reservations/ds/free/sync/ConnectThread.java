package gmin.app.reservations.ds.free.sync;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class ConnectThread extends Thread
{
	final SyncManager manager;
	private final BluetoothSocket socket;
	private final BluetoothDevice device;
	ConnectedThread connection = null;
	 
	public ConnectThread( SyncManager x, BluetoothDevice d)
	{
		super();
		manager = x;
		
		BluetoothSocket tmp = null;
        device = d;
        
        // Get a BluetoothSocket to connect with the given BluetoothDevice
        try {
            tmp = device.createRfcommSocketToServiceRecord( manager.appUuid );
        } catch (IOException e) { e.printStackTrace(); }
        socket = tmp;
    }
    
    /* Call this from the main activity to shutdown the connection */
    public synchronized void cancel() 
    {
         try {
             socket.close();
         } catch (IOException e) { e.printStackTrace(); }
    }
    
    // write bytes to socket
    public synchronized void write( byte[] b)
    {
        if ( connection != null)
		    connection.write( b);
    }
    
    public synchronized BluetoothDevice getConnectedDevice()
    {
    	return ( socket == null) ? null: socket.getRemoteDevice();
    }
    

	public void run() 
	{
        // Cancel discovery because it will slow down a connection
        manager.bluetoothAdapter.cancelDiscovery();

 		// Connect the device through the socket. This will block
        // until it succeeds or throws an exception
        try {
            socket.connect();
        } catch (IOException connectException) 
        {
        	connectException.printStackTrace();
            // Unable to connect; close the socket and get out
            try 
            {
                socket.close();
            } catch (IOException closeException) { closeException.printStackTrace(); }
            
            return;
        }
        // Do work to manage the connection (in a separate thread)
        if ( connection != null)
        	connection.cancel();

        connection = null;
        
		connection = new ConnectedThread( manager, socket, "ConnectThread");
		connection.start();
	} // </run>

} // </ConnectThread>
