/*
 * Opens the publisher's listing page, first through the store app and then through the web store
 * in a browser.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DeveloperPageClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	DeveloperPageClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {		
		boolean started = false;	
		Intent intent = new Intent( Intent.ACTION_VIEW );
		// With no app to handle the market: URI, startActivity throws, started stays false and the
		// https fallback runs; its own failure is ignored too.
		try {
			intent.setData(Uri.parse("market://search?q=pub:Example%20Studio"));
		    this.activity.startActivity(intent);
		    started = true;
		} catch (Exception e) {}
		if (!started) {
			try {
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio"));
			    this.activity.startActivity(intent);
			} catch (Exception e) {}
		}
	}
}
