package gmin.app.reservations.datastore.free;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Select-all handler: sets every ResourceCheckBox in the cb_rows_ll rows to the new state, with
 * checkListenerEnabled cleared so row listeners stay quiet until the last row.
 */
class SelectAllRowsListener implements CompoundButton.OnCheckedChangeListener {

	final MassMessageActivity2 activity;
	
	SelectAllRowsListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton all_cb, boolean isChecked) {

		// A change made while the flag is off, such as a row listener unticking all_cb, leaves the
		// rows alone.
		if (activity.checkListenerEnabled) {   // disable checkbox listener action if we change it here...
		    	
			activity.checkListenerEnabled = false;
			int rowCount = ((LinearLayout)activity.findViewById(R.id.cb_rows_ll)).getChildCount();
	    	for (int p = 0; p < rowCount; p++) {
	    		LinearLayout childView = (LinearLayout)((LinearLayout)activity.findViewById(R.id.cb_rows_ll)).getChildAt(p);
	    		for (int n = 0; n < childView.getChildCount(); n++) {
	    			if (childView.getChildAt(n) instanceof ResourceCheckBox) {
	    				// toggle the last row with the listener enabled, so the checked count is updated once
	    				if (p == rowCount-1) {
	    					((ResourceCheckBox)childView.getChildAt(n)).setChecked(!isChecked);
	    					// The last box was first flipped to the opposite state while muted, so
	    					// this setChecked is a real change and fires its listener; ticking all
	    					// with the last row already ticked still gives one recount.
	    					activity.checkListenerEnabled = true;
	    					((ResourceCheckBox)childView.getChildAt(n)).setChecked(isChecked);
	    				} else {
	    					((ResourceCheckBox)childView.getChildAt(n)).setChecked(isChecked);
	    		    	}
	    			}
	    		}
	    	} 
	    }

	}
	
}
