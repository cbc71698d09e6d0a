package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.j;

/**
 * Loads the day screen's banner and interstitial through the ad service. scheduleAdLoad runs on
 * Back when no interstitial is ready: it asks for one again and closes the screen.
 */
class AdLoadTask extends AsyncTask<Void, Void, d_2> {
	final Activity activity;
	final Handler handler;
	final AdView adView;
	final j interstitial;

	AdLoadTask(Activity act, Handler hndlr, AdView banner, j interstitialAd) {
		activity = act;
		handler = hndlr;
		adView = banner;
		interstitial = interstitialAd;
	}

	// the request is built off the UI thread; the views load it on the UI thread
	@Override
	protected d_2 doInBackground(Void... notused) {
		return new f().b(d_2.a).a();
	}

	@Override
	protected void onPostExecute(d_2 request) {
		if (adView != null)
			adView.a(request);
		if (interstitial != null)
			interstitial.a(request);
	}

	/**
	 * Asks for the next interstitial and finishes the activity on the handler, so Back still
	 * closes the screen and its onDestroy clean-up runs.
	 */
	void scheduleAdLoad(final Activity act, Handler hndlr) {
		if (interstitial != null)
			interstitial.a(new f().b(d_2.a).a());
		hndlr.post(new Runnable() {
			public void run() {
				act.finish();
			}
		});
	}
}
