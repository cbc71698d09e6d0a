/*
 * ConnectedThread posts this one second after a sync completes. It sets RESULT_OK with an empty
 * intent and finishes the manager's activity.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.content.Intent;

class FinishRunnable implements Runnable
{
	final ConnectedThread owner;
	
	FinishRunnable( ConnectedThread x)
	{
		owner = x;
	} // </ctor>
	
    public void run()
    {
		Intent intent = new Intent();
        owner.manager.activity.setResult( Activity.RESULT_OK, intent);
        owner.manager.activity.finish();
    } // </run>

} // </FinishRunnable>
