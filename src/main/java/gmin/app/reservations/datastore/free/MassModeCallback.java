/*
 * Handler callback that switches MassMessageActivity2 between four recipient-list modes, chosen by
 * the button id in msg.arg1; each case stores the mode number in typeMode before reloading the
 * list.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;

class MassModeCallback implements Handler.Callback {

	final MassMessageActivity2 activity;
	
    MassModeCallback(MassMessageActivity2 a) {
        activity = a;
    }

    public boolean handleMessage(Message msg) {
        // switch the list mode by the id of the clicked button
    	switch (msg.arg1) {
            case R.id.btn_grpmsg_mode_cugrp:
                {
                activity.typeMode = 1;
                activity.showCustomerGroups();
                break;
                }
            case R.id.btn_grpmsg_mode_rsvgrp:
            	{
            	activity.typeMode = 2;
                activity.showReservationGroups();
            	break;
            	}
            case R.id.btn_grpmsg_mode_rsvdate:
            	{
            	activity.typeMode = 3;
                // Date mode passes the fixed value -9999L instead of a service id.
                activity.loadReservations(-9999L);
            	break;
            	}
            case R.id.btn_grpmsg_mode_resource:
    	        {
    	        activity.typeMode = 4;
    	        // Resource mode reloads using the currently selected service id.
    	        activity.loadReservations(activity.selectedServiceId);
    	        break;
    	        }
    	}
       // Returns true even for ids matching no case, which leave typeMode and the list untouched.
       return true;
    }
    
}
