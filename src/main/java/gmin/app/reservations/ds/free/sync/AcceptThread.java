package gmin.app.reservations.ds.free.sync;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class AcceptThread extends Thread
{
	final SyncManager manager;
	private final BluetoothServerSocket serverSocket;
	ConnectedThread connection	= null;
	
	public AcceptThread( SyncManager x)
	{
		super();
		manager = x;
    	BluetoothServerSocket tmp = null;
    	
        try {
            tmp = manager.bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord( "BT_TEST", manager.appUuid );
        } catch (IOException e) { e.printStackTrace(); }
        
        serverSocket = tmp;
	}
	
	/* Call this from the main activity to shutdown the connection */
	public synchronized void cancel() 
	{
        try 
        {
            if ( serverSocket != null)
                serverSocket.close();
        } catch (IOException e) { e.printStackTrace(); }
    }
	
	
    public void run()
    {
        BluetoothSocket socket = null;
        if ( serverSocket == null)
            return;
        // Keep listening until exception occurs or a socket is returned
        while (true) {
            try {
                socket = ( serverSocket != null) ? serverSocket.accept() : null;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // If a connection was accepted
            if ( socket != null) 
            {		
        		// start the thread to manage the connection
                if ( connection != null)
        			connection.cancel();

                connection = null;
                
        		connection = new ConnectedThread( manager, socket, "AcceptThread");
        		connection.start();
        		
                break;        // connection started, exit loop
            }
        }
        // Will only get here if a client connected
        try 
        {
            serverSocket.close();
        } catch (IOException e) { e.printStackTrace(); }
    }

	
	
} // </AcceptThread>
