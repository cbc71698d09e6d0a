/*
 * Runs on the controller's handler. It creates the dialog on first use and lays it out for the
 * current mode with a fresh layout. It then styles the title and makes the dialog non-cancelable.
 * The ok button is wired to OkClickListener only in mode 1. The cancel button gets
 * CancelClickListener in every mode, replacing the listener that applyDialogMode attached.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Dialog;
import android.widget.ImageButton;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.R;

class ShowDialogRunnable implements Runnable{
	final ProgressDialogController controller;
  ShowDialogRunnable( ProgressDialogController controller ){
		this.controller = controller;
	}

	@Override
	public void run() {
  	if( controller.activity != null ){
	    if( controller.dialog == null )
	      controller.dialog = new Dialog(controller.activity);
    	controller.applyDialogMode(controller.mode,true);
	    AppointmentListHelper.applyDialogTitleStyle(controller.dialog);
	    controller.dialog.setCancelable(false);
  			if( controller.mode == 1 ){
          ImageButton okBtn = (ImageButton)controller.dialog.findViewById(R.id.ok_btn);
          if( okBtn != null )
        	  okBtn.setOnClickListener(new OkClickListener(this));
	      }
        ImageButton cancelBtn = (ImageButton)controller.dialog.findViewById(R.id.cancel_btn);
        if( cancelBtn != null )
           cancelBtn.setOnClickListener( new CancelClickListener(this) );
  			// Any exception from show is ignored, and the dialog stays hidden.
  			try{
	    	  controller.dialog.show();
  			}catch(Exception e){
  				;
  			}
  	}
	}
}
