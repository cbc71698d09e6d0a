/*
 * Opens this app's store page, first via the store app's market: URI and, if starting that throws,
 * via the https page in a browser.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	RateAppClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {		
		// started stays false when the first startActivity throws, e.g. with no store app
		// installed; a failing fallback is swallowed as well.
		boolean started = false;	
		Intent intent = new Intent( Intent.ACTION_VIEW );
		try {
			intent.setData(Uri.parse("market://details?id=gmin.app.reservations.ds"));
		    this.activity.startActivity(intent);
		    started = true;
		} catch (Exception e) {}
		if (!started) {
			try {
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=gmin.app.reservations.ds"));
			    this.activity.startActivity(intent);
			} catch (Exception e) {}
		}
	}
}
