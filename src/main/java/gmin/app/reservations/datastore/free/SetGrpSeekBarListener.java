/*
 * Seek bar listener that moves the current list item whenever the progress changes.
 */
package gmin.app.reservations.datastore.free;

import android.widget.SeekBar;

// Change listener
class SetGrpSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SetGrpListPositionAct activity;

    SetGrpSeekBarListener(SetGrpListPositionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar v, int newPos, boolean fromUser) {
        // Saves the old position before overwriting it, so moveItem gets old and new index, e.g. 2
        // then 5; changes made in code move the item too.
        activity.initialPosition = activity.position;
        activity.position = newPos;
        activity.moveItem(activity.initialPosition, activity.position);
    }

    @Override
    public void onStartTrackingTouch(SeekBar v) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar v) {
    }

}
