/*
 * Switches the reservation-mode selector to half-day by swapping the shown button and setting
 * reservMode to match.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.TimeMode;

class HalfDayModeClickListener implements View.OnClickListener {
	final AppConfigActivity activity;
	
	HalfDayModeClickListener(AppConfigActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Emptying the container first leaves just the half-day button in it, so the visible button
	 * and reservMode agree after each click.
	 */
	@Override
	public void onClick(View v) {
		((LinearLayout)this.activity.findViewById(
        		R.id.reserv_mode_button_container)).removeAllViews();			
    	((LinearLayout)this.activity.findViewById(
    			R.id.reserv_mode_button_container)).addView(this.activity.halfDayModeButton);
    	((LinearLayout)this.activity.findViewById(
    			R.id.reserv_mode_button_container)).invalidate();
    	
    	this.activity.reservMode = TimeMode.RESERV_MODE_FROM_HALF_DAY;		
	}
}
