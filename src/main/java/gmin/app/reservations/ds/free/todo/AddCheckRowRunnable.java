/*
 * When run, adds a prepared checkbox row to the task list's check-row container. As a Runnable it
 * can be handed to the UI thread by code on another thread, since Android views may only change
 * there.
 */
package gmin.app.reservations.ds.free.todo;

import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.R;

 class AddCheckRowRunnable implements Runnable {
	final ToDoTasksActivity activity;
	final LinearLayout rowLayout;
	final LinearLayout.LayoutParams rowParams;
			
	AddCheckRowRunnable(ToDoTasksActivity act,LinearLayout l,  LinearLayout.LayoutParams params){
		this.activity = act;
		this.rowLayout = l;
		this.rowParams = params;
	}

	/**
	 * The row must not already have a parent, or addView throws, so each row layout is added once.
	 */
	@Override
	public void run() {
		((LinearLayout) activity.activity
				.findViewById(R.id.cb_rows_ll)).addView( rowLayout,
						rowParams);
	}};
