/*
 * Click handler for minute buttons in the time picker: it resets every TimePickerItemButton in the
 * minute row to the unselected look, highlights the clicked one, hands its value to the picker and
 * scrolls the minute list so the clicked item sits one and a half item heights below the top, e.g.
 * top 600 and height 50 give 525.
 */
package gmin.app.reservations.datastore.free;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class MinuteItemClickListener implements View.OnClickListener {
    final TimePickerDlgAct activity;

    MinuteItemClickListener(TimePickerDlgAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // deselect and unhighlight all other elements first
        for (int i = 0; i < ((LinearLayout) activity.activity.findViewById(R.id.mins_ll)).getChildCount(); i++) {
            // Children that are not picker buttons are skipped, so the casts below only see picker
            // buttons.
            if (!(((LinearLayout) activity.activity.findViewById(R.id.mins_ll)).getChildAt(i) instanceof TimePickerItemButton)) {
                continue;
            }
            TimePickerItemButton oldib = (TimePickerItemButton) ((LinearLayout) activity.activity.findViewById(R.id.mins_ll)).getChildAt(i);
            // Resetting all buttons first means at most one minute looks selected after the click.
            oldib.setBackgroundResource(R.drawable.timepicker_item_off_selector);
            oldib.setTypeface(null, Typeface.NORMAL);
            oldib.setTextColor(Color.WHITE);
        }
        // now finally select and highlight current element
        ((TimePickerItemButton) v).setBackgroundResource(R.drawable.timepicker_item_on_selector);
        ((TimePickerItemButton) v).setTypeface(null, Typeface.BOLD);
        ((TimePickerItemButton) v).setTextColor(0xFFAAFFFF);
        // Field selector 1 is what the minute listener passes; the hour listener passes 0.
        activity.setTimeField(((TimePickerItemButton) v).getValue(), 1);
        ((ScrollView) activity.activity.findViewById(R.id.mins_sv)).scrollTo(0, ((TimePickerItemButton) v).getTop() - (int) (((TimePickerItemButton) v).getHeight() * 1.5F));
    }
}
