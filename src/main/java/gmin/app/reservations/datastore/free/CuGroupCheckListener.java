/*
 * Row checkbox listener for MassMessageActivity2: recounts the checked rows and, when a row is
 * unticked, also unticks all_cb.
 */
package gmin.app.reservations.datastore.free;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class CuGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MassMessageActivity2 activity;
	
	CuGroupCheckListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton all_cb, boolean isChecked) {

		if (activity.checkListenerEnabled) {   // disable checkbox listener action if we change it here...
		    	
			activity.updateCountFromCheckedRows();
			if (!isChecked) {
				// The flag is off while all_cb is unticked, so any listener that tests
				// checkListenerEnabled, this one included, ignores that change.
				activity.checkListenerEnabled = false;
				((CheckBox)activity.activity.findViewById(R.id.all_cb)).setChecked(false);
				activity.checkListenerEnabled = true;
			} 
	    }

	}
	
}
