/*
 * Posted after a completed send: it sets the sync thread's activity result to OK with an empty
 * intent and finishes that activity.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.content.Intent;

class FinishRunnable2 implements Runnable {
	final SyncThread sync;
	FinishRunnable2(SyncThread sync) {
		this.sync = sync;
	}

	@Override
	public void run() {
    	Intent intent = new Intent();
  		sync.activity.setResult(Activity.RESULT_OK, intent);
  		sync.activity.finish();
	}
}
