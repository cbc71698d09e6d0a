/*
 * Button for one hour or minute in the time picker; value is the number it stands for, and the
 * click listeners and scroll runnables compare it and pass it on.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

class TimePickerItemButton extends Button {

    int value;
    private int initialColor;
    final TimePickerDlgAct activity;

    public TimePickerItemButton(TimePickerDlgAct activity, Context context, int value) {
        super(context);
        this.activity = activity;
        this.value = value;
        initialColor = Color.WHITE;
    }

    public int getValue() {
        return value;
    }
}
