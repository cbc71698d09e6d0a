/*
 * Forwards the click to onActionClicked with the clicked view's id, which validates and saves the
 * task.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	OkClickListener(CreateTaskActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.onActionClicked(v.getId());
		
	}};
