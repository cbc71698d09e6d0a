/*
 * Row checkbox listener that recounts via updateCountFromReservations and, when a row is unticked,
 * clears all_cb too.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class RsvGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MassMessageActivity2 activity;
	
	RsvGroupCheckListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton all_cb, boolean isChecked) {

		if (activity.checkListenerEnabled) {   // disable checkbox listener action if we change it here...
		    	
			activity.updateCountFromReservations();
			if (!isChecked) {
				// While the flag is false, listeners that test checkListenerEnabled, this one
				// included, do nothing, so clearing all_cb cannot recurse.
				activity.checkListenerEnabled = false;
				((CheckBox)activity.activity.findViewById(R.id.all_cb)).setChecked(false);
				activity.checkListenerEnabled = true;
			} 
	    }

	}
	
}
