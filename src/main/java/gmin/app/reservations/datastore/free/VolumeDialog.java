/*
 * Shows a centred dialog with a seek bar for choosing a playback volume, keeping all state in
 * static fields that each show call overwrites. VolumeSeekListener writes each new level into
 * volume and plays a sample at it. Cancelling the dialog, by back key or touch outside, makes
 * VolumeDialogCancelListener send that level to the caller's callback and dismiss.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import gmin.app.reservations.ds.free.rmd.SoundPlayer;

/**
 * It is to be used to adjust sound volume for some particular use case.
 */
public class VolumeDialog {
	
	static DatabaseHelper listener;
	static int volume;
	static String tag;
	static SoundPlayer volumeNotifier;
	static Dialog dialog = null;
	static Activity activity = null;
	/**
	 * One shared seek listener that reads the static fields, so show must have run before any
	 * progress change reaches it.
	 */
	static VolumeSeekListener seekListener = new VolumeSeekListener();
	
	public static void show(Activity aActivity, DatabaseHelper dbLs, int aVol, final String aTag, final Handler.Callback aCallback) { 
		activity = aActivity;
		listener = dbLs;
		volume = aVol;
		tag = aTag;
		volumeNotifier = new SoundPlayer(activity);

		dialog = new Dialog(activity);
		dialog.setContentView(R.layout.audio_cfg_dlg);
		dialog.setTitle("");
		AppointmentListHelper.applyDialogTitleStyle(dialog);
		((TextView)dialog.findViewById(android.R.id.title)).setBackgroundColor(
				dialog.getContext().getResources().getColor(R.color.dialog_title_bgColor));
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;			
		window.setAttributes(wlp);
		
		AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volControl = (SeekBar)dialog.findViewById(R.id.vol_sb);
		// The range runs from 0 to the device's music-stream maximum; a larger aVol is clamped by
		// SeekBar to that maximum.
		volControl.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));				
		volControl.setProgress(aVol);
		// Attaching the listener after setProgress keeps the initial value from triggering a
		// sample playback.
		volControl.setOnSeekBarChangeListener(seekListener);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setOnCancelListener(new VolumeDialogCancelListener(aCallback));
	}
		
	/**
	 * Sends the last chosen level as arg1 through a Handler on the calling thread's looper, then
	 * dismisses the given dialog; the result is always true.
	 */
	public static boolean sendResultAndDismiss(Dialog dialog, Handler.Callback callback) {			
		Handler handler = new Handler(callback);
		Message msg = new Message();
		msg.arg1 = volume;
		handler.sendMessage(msg);
		dialog.dismiss();	
		return true;
	}
}
