/*
 * Builds and shows a non-cancelable device picker dialog with one styled button per Bluetooth
 * device, then reports the choice through a Handler callback. show fills the layout's vertical
 * container and gives each button a DeviceClickListener, which calls onDeviceClicked. That method
 * wraps the clicked DeviceButton in a Message, sends it to the callback and dismisses the dialog.
 * The cancel button only dismisses, so a cancelled dialog sends no message at all.
 */
package gmin.app.reservations.ds.free.sync;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.R;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceSelectDialog
{
  public static void show( Activity ctx, ArrayList<BluetoothDevice> srvcAppts, String title, Handler.Callback callback )
  {
  	Dialog dialog = new Dialog(ctx);
	  dialog.setContentView( R.layout.device_select_dialog);
	  dialog.setTitle(title);
	  AppointmentListHelper.applyDialogTitleStyle(dialog);
	  dialog.setCancelable(false);
		LinearLayout dialogLL = (LinearLayout)dialog.findViewById(R.id.srvc_select_vlayout);
		int btnHeight = (int)ctx.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight);
		int i = 0;
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin); 
		params.bottomMargin = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
		params.leftMargin = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin); 
		params.rightMargin = ctx.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
		params.height = btnHeight;
		params.gravity = Gravity.CENTER;
    // With an empty list the layout's original children stay in place and no device buttons are
    // added.
    if( srvcAppts.size() > 0 )
    { 
    	dialogLL.removeAllViews();
    	// one button per device
    	for( Iterator<BluetoothDevice> it = srvcAppts.iterator(); it.hasNext(); )
      {
    		BluetoothDevice BluetoothDevice = (BluetoothDevice)it.next();
    		final DeviceButton button = new DeviceButton(ctx,BluetoothDevice);
        button.setTextAppearance(ctx, R.style.appointment_item_ok_style);
        button.setBackgroundResource(R.drawable.service5_selector);
        // Concatenating with an empty string turns a null device name into the text "null" instead
        // of throwing.
        String name = "" + BluetoothDevice.getName();
        String desc = "";
        button.setText(name+desc);
        button.setMinWidth(ctx.getResources().getDimensionPixelSize(R.dimen.dialog_footter_btns_width));
        // Buttons are labelled in list order, e.g. btdev0 for the first device and btdev1 for the
        // second.
        button.setContentDescription("btdev"+i);
        button.setPadding(
        		ctx.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
        		2,
        		ctx.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
        		2);
        // Every button gets its own listener, but all of them share the same dialog and callback.
        button.setOnClickListener( new DeviceClickListener(dialog,callback) );
        dialogLL.addView( button, params);
        i++;
      }
    }
  	View cancelBtn = dialog.findViewById(R.id.cancel_btn);
  	cancelBtn.setOnClickListener(new DismissClickListener(dialog));
  	dialog.show();
  }	
	
  /**
   * The Handler is bound to the calling thread's Looper, so the callback runs later on that thread
   * rather than inside this call; msg.obj is null for any view that is not a DeviceButton.
   */
  public static boolean onDeviceClicked( View v, Dialog dialog, Handler.Callback callback )
	{
		Handler h = new Handler(callback);
		Message msg = new Message();
		if( v instanceof DeviceButton )
			msg.obj = (DeviceButton)v;
		else
			msg.obj = (Button)null;
    
		// The message is queued before the dialog is dismissed, and the method returns true in
		// every case.
		h.sendMessage(msg);
    dialog.dismiss();
		return true;
	}
}
