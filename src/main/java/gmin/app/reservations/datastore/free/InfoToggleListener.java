/*
 * Toggles the info panel of a PhotoViewAct on each click, using the activity's changed flag. When
 * the flag is false the panel is shown and the flag set true; when it is true the panel is hidden
 * and the flag set false. Because the flag lives on the activity, other code sees the current
 * state.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.LinearLayout;

class InfoToggleListener implements View.OnClickListener {
    final PhotoViewAct activity; // pointer to parent activity, outer class
    // Constructor
    InfoToggleListener(PhotoViewAct parent) {
    	activity = parent;
    }
	    public void onClick(View v) {
	        if (!activity.changed) {
	        	  LinearLayout llt = (LinearLayout) activity.activity.findViewById(R.id.info_views_ll);
	              llt.setVisibility(LinearLayout.VISIBLE);
	              activity.changed = true;
	        } else {
	        	  LinearLayout llt = (LinearLayout) activity.activity.findViewById(R.id.info_views_ll);
	              llt.setVisibility(LinearLayout.GONE);
	              activity.changed = false;
	        }
	    }
    }
