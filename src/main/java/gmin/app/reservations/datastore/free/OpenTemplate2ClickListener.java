/*
 * Starts the message template editor with the Integer extra "md" set to 2, the only difference
 * from the other template listeners.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class OpenTemplate2ClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	OpenTemplate2ClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, EditMessageTemplatesAct.class);
		intent.putExtra("md", new Integer(2));
		activity.startActivity(intent);	
	}
}
