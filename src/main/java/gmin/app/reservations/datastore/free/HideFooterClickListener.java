/*
 * Hides the main screen's footer on click. GONE also frees the space the footer took in the
 * layout.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.LinearLayout;

class HideFooterClickListener implements View.OnClickListener {
    final CsAppMl22Activity activity;
    HideFooterClickListener(CsAppMl22Activity act) {
	activity = act;
    }
    public void onClick(View v) {
	((LinearLayout) activity.hostActivity.findViewById(R.id.listview_footerA)).setVisibility(View.GONE);
    }
}
