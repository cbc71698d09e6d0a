/*
 * Completion callback for the service's alert player: restores the music stream to the volume
 * saved in the service, then frees the player.
 */
package gmin.app.reservations.ds.free.rmd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

class ServiceSoundCompletionListener implements MediaPlayer.OnCompletionListener{
	ReminderService service = null;
	ServiceSoundCompletionListener(ReminderService s){
		super();
		service = s;
	}
	public void onCompletion(MediaPlayer mp){
		// -1 means no volume was saved, so the stream is left unchanged.
		if(ReminderService.savedVolume != -1){
			AudioManager am = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, ReminderService.savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		service.player.reset();
		service.player.release();
		service.player = null;
	}
}
