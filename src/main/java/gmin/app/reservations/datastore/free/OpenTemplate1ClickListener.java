/*
 * Starts the message template editor with the Integer extra "md" set to 1, the only difference
 * from the other template listeners.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class OpenTemplate1ClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	OpenTemplate1ClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, EditMessageTemplatesAct.class);
		intent.putExtra("md", new Integer(1));
		activity.startActivity(intent);	
	}
}
