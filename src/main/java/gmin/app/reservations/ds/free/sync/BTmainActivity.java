/*
 * Runs the Bluetooth sync screen. onCreate locks the orientation, opens config and database
 * access, and builds a SyncManager, whose constructor starts the sync thread and Bluetooth setup;
 * it then attaches listeners to the connect and mirror buttons. onDestroy undoes this in order: it
 * stops sync first, then closes the database helper, then unlocks the orientation.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.OrientationUtils;
import gmin.app.reservations.datastore.free.R;

public class BTmainActivity extends Activity
{
	// global variables
	Activity			activity 		= this;
	Button				discardButton 	= null;
	Button				connectButton 	= null;			// connect button
	Button				mirrorButton 	= null;			// button to sync
	Button				extraButton 	= null;
	EditText			hostInput		= null;
	EditText			portInput 		= null;
	
	SyncManager			syncManager		= null;			// controls files transfer
	ConfigStore		configStore		= null;			// read config variables from app's db
	DatabaseHelper		dbHelper		= null;				
	

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sync_activity);
        // The lock is kept until onDestroy unlocks it.
        OrientationUtils.lockOrientationToRotation( activity); 

        // db access
        configStore		= new ConfigStore( getApplicationContext());
    	dbHelper = new DatabaseHelper(getApplicationContext());
    	
    	// sync manager
    	syncManager		= new SyncManager( activity, dbHelper, configStore);
    
        // buttons
        connectButton	= (Button) findViewById(R.id.connect_btn);
    	connectButton	.setOnClickListener( new StartClickListener( this));
    	
    	mirrorButton	= (Button) findViewById(R.id.req_mirror_btn);
    	mirrorButton	.setOnClickListener( new SendClickListener( this));
	}
	
	
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    
	    if ( syncManager != null)
	    {
	    	// Passing false lets stopSync turn Bluetooth off again if it was off when the manager
	    	// was created.
	    	syncManager.stopSync(this, false);
	    }
	    
	    if ( dbHelper != null)
	    	dbHelper.close();
	    
	    OrientationUtils.unlockOrientation(activity);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	
} // </BTmainActivity>
