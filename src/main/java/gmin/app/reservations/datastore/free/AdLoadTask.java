package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the day screen's banner and interstitial through the ad service. scheduleAdLoad runs on
 * Back when no interstitial is ready: it asks for one again and closes the screen.
 */
class AdLoadTask extends AsyncTask<Void, Void, AdRequest> {
	final Activity activity;
	final Handler handler;
	final AdView adView;
	final InterstitialAd interstitial;

	AdLoadTask(Activity act, Handler hndlr, AdView banner, InterstitialAd interstitialAd) {
		activity = act;
		handler = hndlr;
		adView = banner;
		interstitial = interstitialAd;
	}

	// the request is built off the UI thread; the views load it on the UI thread
	@Override
	protected AdRequest doInBackground(Void... notused) {
		return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	}

	@Override
	protected void onPostExecute(AdRequest request) {
		if (adView != null)
			adView.loadAd(request);
		if (interstitial != null)
			interstitial.loadAd(request);
	}

	/**
	 * Asks for the next interstitial and finishes the activity on the handler, so Back still
	 * closes the screen and its onDestroy clean-up runs.
	 */
	void scheduleAdLoad(final Activity act, Handler hndlr) {
		if (interstitial != null)
			interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		hndlr.post(new Runnable() {
			public void run() {
				act.finish();
			}
		});
	}
}
