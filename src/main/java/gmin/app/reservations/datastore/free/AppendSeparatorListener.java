/*
 * Appends a dashed separator line, wrapped in newlines, to the end of the progress_edit text field
 * on every click.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.EditText;

class AppendSeparatorListener implements View.OnClickListener
{
	final AddReservationActivity activity;
	
	AppendSeparatorListener(AddReservationActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View arg0)
	{
    	((EditText)activity.findViewById(R.id.progress_edit)).append("\n------\n");
	}
}
