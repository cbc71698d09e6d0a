/*
 * A Button that carries the Bluetooth device it represents, so a click handler can tell which
 * device was picked.
 */
package gmin.app.reservations.ds.free.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.Button;

public class DeviceButton extends Button{
public long itemId;
BluetoothDevice device;
public DeviceButton(Context context,BluetoothDevice device) {
	super(context);
	itemId = itemId;
	this.device=device;
}
}
