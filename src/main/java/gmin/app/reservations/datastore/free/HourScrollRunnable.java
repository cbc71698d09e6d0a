/*
 * Marks the picker's current selectedHour and brings it into view: it scans the hour row for the
 * first TimePickerItemButton whose value equals selectedHour, gives it the highlighted style and
 * smooth-scrolls the hour list to it.
 */
package gmin.app.reservations.datastore.free;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class HourScrollRunnable implements Runnable {
    final TimePickerDlgAct activity;

    HourScrollRunnable(TimePickerDlgAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Highlight the selected hour and scroll the view to it, stopping at the first match
        ((LinearLayout) activity.activity.findViewById(R.id.hr_ll)).invalidate();
        // Stays -1 when no button holds selectedHour, and then no scrolling happens.
        int scrollTo = -1;
        for (int i = 0; i < ((LinearLayout) activity.activity.findViewById(R.id.hr_ll)).getChildCount(); i++) {
            if (!(((LinearLayout) activity.activity.findViewById(R.id.hr_ll)).getChildAt(i) instanceof TimePickerItemButton)) {
                continue;
            }
            TimePickerItemButton ib = (TimePickerItemButton) ((LinearLayout) activity.activity.findViewById(R.id.hr_ll)).getChildAt(i);
            if (ib.getValue() == activity.selectedHour) {
                // Leaves the item 1.5 heights below the top of the view, e.g. top 480 and height
                // 40 give 420.
                scrollTo = ib.getTop() - (int) (ib.getHeight() * 1.5F);
                ib.setBackgroundResource(R.drawable.edit_text_selector);
                ib.setTypeface(null, Typeface.BOLD);
                ib.setTextColor(0xFFAAFFFF);
                // Only the first matching button is styled and used for the scroll offset.
                break;
            }
        }
        if (scrollTo != -1) {
            ((ScrollView) activity.activity.findViewById(R.id.hr_sv)).smoothScrollTo(0, scrollTo);
        }
    }
}
