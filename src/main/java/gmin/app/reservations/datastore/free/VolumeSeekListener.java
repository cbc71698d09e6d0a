/*
 * Each progress change, from user or code, stores the new level in VolumeDialog.volume and plays a
 * sample at it with the dialog's tag.
 */
package gmin.app.reservations.datastore.free;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		VolumeDialog.volume = progress;
		VolumeDialog.volumeNotifier.play(VolumeDialog.volume, VolumeDialog.tag);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
}
