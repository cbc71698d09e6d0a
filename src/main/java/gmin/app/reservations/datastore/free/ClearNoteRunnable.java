/*
 * Switches the customers screen footer from showing a note back to list mode. It empties and hides
 * the note text and its scroll view, then shows the footer buttons and the filter input again.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ClearNoteRunnable implements Runnable { 
    final CustomersActivity activity; 
    ClearNoteRunnable(CustomersActivity act) {
	activity = act; 
    }
    /**
     * synchronized locks only this runnable object, so it serialises overlapping runs of the same
     * instance.
     */
    public synchronized void run() {
	((TextView) activity.findViewById(R.id.footer_cu_note)).setText("");
	((TextView) activity.findViewById(R.id.footer_cu_note)).invalidate();
	((TextView) activity.findViewById(R.id.footer_cu_note)).setVisibility(View.GONE);
	((ScrollView) activity.findViewById(R.id.cu_note_scroll)).setVisibility(View.GONE);
	((LinearLayout) activity.findViewById(R.id.footer_btns_layout)).setVisibility(View.VISIBLE);
	((AutoCompleteTextView) activity.findViewById(R.id.cu_filter_input)).setVisibility(View.VISIBLE);
    }
}
