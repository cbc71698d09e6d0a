/*
 * Does first-run setup behind the splash screen, then moves to the main screen. It sets up the
 * config tables, upgrades the schema and keeps the splash up for a minimum time. It then closes
 * the database helper and starts CsAppMl22Activity with the start language before finishing.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;

class SplashRunnable implements Runnable {
    final CsAppStartActivity activity;
    SplashRunnable(CsAppStartActivity act) {
	activity = act;
    }

    public void run() {
	long startTime = System.currentTimeMillis();
	// retryCount makes a repeated run skip setup. A null language is turned into an empty string
	// before use.
	if (activity.retryCount == 0) {
	    if (activity.startLang == null) {
		activity.startLang = "";
	    }
	    activity.configStore.initTables(activity.startLang);
	    activity.upgradeSchema();
	    ++activity.retryCount;
	}
	long elapsedTime = System.currentTimeMillis() - startTime;
	final long DELAY = 1200;
	// keep the splash screen up for a moment when start-up was quick
	if (elapsedTime < 1000) {
	    try {
		// Example: setup that took 300 ms sleeps about 1200 - 300 = 900 ms, about 1200 ms in
		// total.
		Thread.sleep(DELAY - (System.currentTimeMillis() - startTime));
	    } catch (Exception ex) {
		;
	    }
	}
	activity.dbHelper.close();
	Intent intent = new Intent(activity.activity, CsAppMl22Activity.class);
	intent.putExtra("start_lang", activity.startLang);
	activity.startActivity(intent);
	activity.finish();
    }
}
