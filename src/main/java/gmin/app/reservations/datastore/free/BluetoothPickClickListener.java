/*
 * On click, starts the Bluetooth activity with the pick action. Its result comes back to the
 * config activity tagged with request code 119.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

import gmin.app.reservations.ds.free.sync.BTmainActivity;

class BluetoothPickClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	BluetoothPickClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(activity.context, BTmainActivity.class);
		intent.setAction(Intent.ACTION_PICK);
		activity.startActivityForResult(intent, 119);
	}		
}
