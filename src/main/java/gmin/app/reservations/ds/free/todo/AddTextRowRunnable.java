/*
 * Works like the checkbox-row adder, but puts the row into the text-row container and then
 * invalidates that container so it is redrawn with the new row.
 */
package gmin.app.reservations.ds.free.todo;

import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.R;

class AddTextRowRunnable implements Runnable {
	final ToDoTasksActivity activity;
	final LinearLayout rowLayout;
	final LinearLayout.LayoutParams rowParams;
			
	AddTextRowRunnable(ToDoTasksActivity act, LinearLayout l, LinearLayout.LayoutParams params){
		this.activity = act;
		this.rowLayout = l;
		this.rowParams = params;
	}

	/**
	 * A row layout that already has a parent makes addView throw, so each one is added once.
	 */
	@Override
	public void run() {
		((LinearLayout) activity.activity.findViewById(R.id.text_rows_ll))
		.addView(rowLayout,
		rowParams);
		((LinearLayout) activity.activity.findViewById(R.id.text_rows_ll)).invalidate();
		}
};
