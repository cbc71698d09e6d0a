/*
 * Send button handler: if the sync manager is not ready it shows the two-devices dialog; otherwise
 * it sends a single 9-byte type-2 packet carrying a fixed long value.
 */
package gmin.app.reservations.ds.free.sync;

import android.view.View;

import java.util.Calendar;

class SendClickListener implements View.OnClickListener {
	final BTmainActivity activity;
	SendClickListener(BTmainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if( activity.syncManager != null ){
      if( !activity.syncManager.isReady() ){
          activity.syncManager.showOnlyTwoDevicesDialog();
      }else{
        Calendar.getInstance();
  	    byte[] bytes = new byte[9];
  	    FrameCodec.writeByte((byte) 2, bytes);
  	    FrameCodec.writeLong(81139050, bytes);
        activity.syncManager.sendBytes(bytes);
      }
		}
	}
}
