/*
 * Closes the create-task screen without saving: it returns RESULT_CANCELED with an empty intent,
 * so typed text and picked times are dropped.
 */
package gmin.app.reservations.ds.free.todo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	CancelClickListener(CreateTaskActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
	}};
