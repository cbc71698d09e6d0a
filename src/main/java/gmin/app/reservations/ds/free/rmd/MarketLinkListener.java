/*
 * Dialog button handler that cancels its dialog and opens a fixed store listing through a VIEW
 * intent.
 */
package gmin.app.reservations.ds.free.rmd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketLinkListener implements DialogInterface.OnClickListener {
	final Context ctx;
	
	MarketLinkListener(Context c) {
		ctx=c;
	}
    public void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
         Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://market.android.com/details?id=gmin.app.libsms" ) );
         // NEW_TASK is required because the start goes through the application context, not an
         // activity.
         browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         ctx.getApplicationContext().startActivity(browse);
    }
}
