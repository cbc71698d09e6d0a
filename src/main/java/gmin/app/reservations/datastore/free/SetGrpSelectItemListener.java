/*
 * Click handler bound to one item id: it looks up that id's index in the screen's itemIds and
 * makes that index the current position and selection.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.SeekBar;

// Selects the clicked item and moves the seek bar to its position
class SetGrpSelectItemListener implements View.OnClickListener {
    final SetGrpListPositionAct activity;
    final long itemId;

    SetGrpSelectItemListener(SetGrpListPositionAct activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        // Linear search; if the id is absent, i ends at the array length, becomes -1 and the click
        // changes nothing.
        int i = 0;
        for (; i < activity.itemIds.length; i++) {
            if (activity.itemIds[i] == itemId) {
                break;
            }
        }
        if (i >= activity.itemIds.length) {
            i = -1;
        }
        if (i != -1) {

            // Both positions are set before setProgress, so if SetGrpSeekBarListener gets a
            // progress callback it passes the same index as old and new, e.g. 3 and 3.
            activity.initialPosition = activity.position = i;
            activity.itemId = itemId;
            ((SeekBar) activity.activity.findViewById(R.id.item_position_sb)).setProgress(i);
            activity.rebuildList();
        }
    }
}
