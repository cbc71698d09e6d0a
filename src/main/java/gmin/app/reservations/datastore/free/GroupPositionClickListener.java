/*
 * Opens the list-position screen for the default group. The default servant row is loaded, and
 * only when it exists and has values is its _id passed as "id" with request code 83930; otherwise
 * the click does nothing.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

class GroupPositionClickListener implements View.OnClickListener
{
	final AppConfigActivity activity;
	
	GroupPositionClickListener(AppConfigActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		final ContentValues rowData = ServantTable.loadDefaultServant(activity.context, activity.dbHelper);
		if(rowData != null && rowData.size() > 0)
		{
			final Intent dlgIntent = new Intent(activity.getApplicationContext(), SetGrpListPositionAct.class);
			dlgIntent.putExtra("id", rowData.getAsLong("_id"));
			activity.startActivityForResult(dlgIntent, 83930);
		}
	}
}
