package gmin.app.reservations.ds.free.rmd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener{
	SoundPlayer owner = null;
	SoundCompletionListener(SoundPlayer s){
		super();
		owner = s;
	}
	/**
	 * Restores the saved music volume and releases the player; the next play makes a new one.
	 */
	public void onCompletion(MediaPlayer mp){
		if(owner.savedVolume != -1){
			AudioManager am = (AudioManager)owner.context.getSystemService(Context.AUDIO_SERVICE);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, owner.savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		owner.player.reset();
		owner.player.release();
		owner.player = null;
	}
}
