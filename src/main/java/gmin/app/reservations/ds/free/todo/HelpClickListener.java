/*
 * On click, shows a delete confirmation dialog over the clicked view, and the create-task screen's
 * callback receives the chosen button.
 */
package gmin.app.reservations.ds.free.todo;

import android.view.View;

import gmin.app.reservations.datastore.free.ConfirmDeleteDialogs;

class HelpClickListener implements View.OnClickListener {
	final CreateTaskActivity activity;
			
	HelpClickListener(CreateTaskActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		ConfirmDeleteDialogs.show(v, "?", activity.callback, false);
	}};
