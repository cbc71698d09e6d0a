/*
 * Works like the progress-note separator, but appends the newline-framed row of six dashes to the
 * end of the description field.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;
import android.widget.EditText;

import gmin.app.reservations.datastore.free.R;

class AppendSeparatorClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	AppendSeparatorClickListener(CreateTaskActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		((EditText) activity.findViewById(R.id.desc_text)).append("\n------\n");
	}
	};
