/*
 * Plays a sound URI on the music stream at a requested volume and remembers the earlier volume;
 * SoundCompletionListener puts that volume back and releases the player when playback ends.
 */
package gmin.app.reservations.ds.free.rmd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class SoundPlayer {
	Context context;
	MediaPlayer player = null;
	int defaultVolume = 4;
	/**
	 * -1 means nothing is saved yet; once set it is kept across plays, so a later call does not
	 * save an already raised volume.
	 */
	int savedVolume = -1;
	MediaPlayer.OnCompletionListener completionListener;
	public SoundPlayer(Context ctx){
		context = ctx;
		completionListener = new SoundCompletionListener(this);
	}
	public void play(int vol, String s){
		if(s == null)
			return;
		Uri sound = Uri.parse(s);
		if(player == null)
			player = new MediaPlayer();
		player.reset();
		player.setOnCompletionListener(completionListener);
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		if(savedVolume == -1)
			savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		try{
			am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			player.setDataSource(context, sound);
			player.prepare();
			player.start();
			
		}catch(Exception e){
			// On failure the player is discarded, so the next play builds a new one.
			player.release();
			player = null;
			//// restore the previous volume
			if(savedVolume != -1)
				am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
	}
	
}
