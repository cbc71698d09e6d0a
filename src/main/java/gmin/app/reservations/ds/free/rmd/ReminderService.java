/*
 * Turns stored reservation reminders into AlarmManager alarms and drives the repeating alert once
 * one fires. "ST" and "RM" requests, such as the one BootCompleteReceiver sends after boot, go
 * through dispatchAction to scheduleAlarms or cancelAlarms for each due reminder; both build
 * identical ReminderReceiver intents keyed by a day-and-minute code, so they must stay in step. A
 * fired alarm returns through ReminderReceiver as "AT" and goes to a ReminderCheckThread. "BT"
 * requests carrying bst come from the alert activity and from the ringer alarm that playAlert sets
 * every snoozeDelayMs; lastAlarmId and skipNextToggle let stopAlert end that chain.
 */
package gmin.app.reservations.ds.free.rmd;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.ServantTable;
import gmin.app.reservations.datastore.free.FreeUserTable;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.RowValues;
import gmin.app.reservations.datastore.free.ReminderDialogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * "ST" schedules and "RM" removes the alarms of the stored reminders, "BT" toggles the ringer,
 * "AT" handles a fired reminder.
 * 
 * "bst" "0"-> mute alarm; "1"-> produce alarm beep
 * 
 * static int lastAlarmId used to turn OFF the ringer alarm scheduled at fixed shifted point in
 * future.
 * 
 * snoozeDelayMs : delay in milliseconds until the next ringer beep
 * 
 * savedVolume : volume of the music stream before the alert, restored when playback fails
 * 
 * skipNextToggle : if set will skip next ringer toggle
 */
public class ReminderService extends IntentService {

	/**
	 * Set in onCreate, which runs before any intent reaches onHandleIntent; it is passed to
	 * dispatchAction and ReminderCheckThread.
	 */
	Context appContext;

	/**
	 * Created lazily in playAlert, then released and nulled in stopAlert so that the next alert
	 * builds a fresh player.
	 */
	MediaPlayer player = null;

	/**
	 * 5000 ms between ringer alarms; scheduleRingerAlarm adds it to the current time.
	 */
	final long snoozeDelayMs = 1000 * 5;
	/**
	 * Request code of the most recent ringer alarm. scheduleRingerAlarm writes it and stopAlert
	 * reads it to rebuild the matching PendingIntent for cancel. It is static, so every instance
	 * of the service in the process shares it.
	 */
	static int lastAlarmId;

	/**
	 * Holds "RM" and "ST"; onHandleIntent uses it to route both actions to dispatchAction.
	 */
	private IntentFilter actionFilter;

	/*
	 * get string label for the reservation which triggered reminder to fire
	 */
	final String buildLabel(long eid, Context appContext, DatabaseHelper db, ConfigStore config) {

		// Stays "" when eid is negative, appContext or config is null, or the reservation can't be
		// loaded; once it loads, the fallbacks below always yield a non-blank label.
		String toRet = "";

		if (eid >= 0 && appContext != null && config != null) {

			ContentValues item = ReservationDao.loadReservation(eid, appContext, db);

			if (item == null) {

				return "";

			}

			// Loaded up front because both the third label format and the blank-label fallback use
			// it; it may be null.
			ContentValues servant = ServantTable.loadServant(
					item.getAsLong(appContext.getResources().getString(R.string.tc_rsv_group_dbId)),
					appContext, db);

			// The configured format picks the first source: the title, then the persons when the
			// title is blank; the persons only; or otherwise the servant's surname and name.
			int labelFormat = Integer.parseInt(config.getConfig(appContext.getResources()
					.getString(R.string.app_cfg_param_use_as_label)));

			if (labelFormat == appContext.getResources().getInteger(R.integer.OPT_LABEL_USE_TITLE)) {

				toRet = item.getAsString(appContext.getString(R.string.tc_reservation_title));

				if (toRet.trim().length() == 0) {

					// Joins the persons listed on the reservation. Each person found adds its
					// surname (when non-empty) and its name, directly concatenated, with ", " only
					// between found persons. For example, rows (S1, N1) and (S2, N2) give "S1N1,
					// S2N2"; ids with no row are skipped without leaving a separator.
					ArrayList<Long> fieldVs = ReservationDao.parseIdList(item
							.getAsString(appContext.getString(R.string.tc_rsv_persons_list)));

					if (fieldVs.size() > 0) {

						toRet = "";

						for (Long entry : fieldVs) {

							ContentValues row = FreeUserTable.readUserSummary(
									entry.longValue(), appContext, db);

							if (row != null) {

								if (toRet.length() > 0) {

									toRet += ", ";
								}

								if (row.getAsString(appContext.getString(R.string.tc_user_surname))
										.length() > 0) {

									toRet += row.getAsString(appContext
											.getString(R.string.tc_user_surname));
								}

								toRet += row.getAsString(appContext
										.getString(R.string.tc_user_name));
							}
						}
					}
				}

			} else if (labelFormat == appContext.getResources().getInteger(
					R.integer.OPT_LABEL_USE_NAME)) {

				// Same person join as the blank-title case, used whatever the title holds.
				ArrayList<Long> fieldVs = ReservationDao.parseIdList(item
						.getAsString(appContext.getString(R.string.tc_rsv_persons_list)));

				if (fieldVs.size() > 0) {

					toRet = "";

					for (Long entry : fieldVs) {

						ContentValues row = FreeUserTable.readUserSummary(entry.longValue(),
								appContext, db);

						if (row != null) {

							if (toRet.length() > 0) {

								toRet += ", ";
							}

							if (row.getAsString(appContext.getString(R.string.tc_user_surname))
									.length() > 0) {

								toRet += row.getAsString(appContext
										.getString(R.string.tc_user_surname));
							}

							toRet += row.getAsString(appContext.getString(R.string.tc_user_name));
						}
					}
				}

			} else {

				if (servant != null) {

					toRet = servant.getAsString(appContext.getResources().getString(
							R.string.tc_servant_surname))
							+ servant.getAsString(appContext.getResources().getString(
									R.string.tc_servant_name));
				}
			}

			// Any format that produced a blank label falls back to the servant; if that is also
			// blank or missing, " ..." is returned.
			if (toRet.trim().length() == 0 && servant != null) {

				toRet = servant.getAsString(appContext.getResources().getString(
						R.string.tc_servant_surname))
						+ servant.getAsString(appContext.getResources().getString(
								R.string.tc_servant_name));
			}

			if (toRet.trim().length() == 0) {

				toRet = " ...";
			}
		}

		return toRet;
	}

	/*
	 * alarm data for converting reservations into alarms: year,month, date, hour,minute
	 */
	public static void scheduleAlarms(Context context, long eventId) {

		// A reservation can set two alarms, one for tc_reminder_mode and one for
		// tc_sms_reminder_mode; a mode of -1 or lower disables that alarm. Both count from noon of
		// the reservation day through ReminderDialogs.getReminderTime, and only times still in the
		// future are set.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		DatabaseHelper db = new DatabaseHelper(context);

		ContentValues entry = ReservationDao.loadReservation(eventId, context, db);

		if (entry != null) {

			Calendar cal = Calendar.getInstance();
			long curMs = cal.getTimeInMillis();

			Intent intent = new Intent(context, ReminderReceiver.class);

			if (entry.getAsInteger(context.getString(R.string.tc_reminder_mode)).intValue() > -1) {

				cal.set(Calendar.SECOND, 0);

				// Calendar.set takes the stored month as a zero-based month and sets 12:00:00 on
				// that day; this noon time is the base that the reminder mode is applied to.
				cal.set(
						entry.getAsInteger(context.getString(R.string.tc_reservation_year)).intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_month))
								.intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_day))
								.intValue(), 12, 0, 0);

				long rdcv = cal.getTimeInMillis();

				rdcv = ReminderDialogs.getReminderTime(
						entry.getAsInteger(context.getString(R.string.tc_reminder_mode)).intValue(),
						rdcv);

				// Reminder times already past are skipped here. cancelAlarms has no such check and
				// rebuilds the intent for any reminder time.
				if (rdcv > curMs) {

					cal.setTimeInMillis(rdcv);

					intent.putExtra("id", eventId);

					intent.putExtra("ry", cal.get(Calendar.YEAR));
					intent.putExtra("rm", cal.get(Calendar.MONTH));
					intent.putExtra("rd", cal.get(Calendar.DAY_OF_MONTH));

					intent.putExtra("rh", cal.get(Calendar.HOUR_OF_DAY));
					intent.putExtra("rhm", cal.get(Calendar.MINUTE));

					// Example: day-of-year 45 at 09:30 gives 45*10000 + 9*100 + 30 = 450930, and
					// the largest value, 3662359, fits in an int. The code serves as both request
					// code and data URI, so alarms for different minutes get separate
					// PendingIntents; the same minute reuses one, whose extras FLAG_UPDATE_CURRENT
					// replaces.
					int uri_code = (cal.get(Calendar.DAY_OF_YEAR) * 10000)
							+ (cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE);

					intent.setData(Uri.parse("myalarms://" + uri_code));

					// RTC_WAKEUP wakes the device at the wall-clock time. The broadcast goes to
					// ReminderReceiver, which turns ry through rhm into an "AT" request.
					am.set(AlarmManager.RTC_WAKEUP, rdcv, PendingIntent.getBroadcast(context,
							uri_code, intent, PendingIntent.FLAG_UPDATE_CURRENT));

				}
			}

			// The SMS reminder repeats the same computation with its own mode.
			if (entry.getAsInteger(context.getString(R.string.tc_sms_reminder_mode)).intValue() > -1) {

				cal.set(Calendar.SECOND, 0);

				cal.set(
						entry.getAsInteger(context.getString(R.string.tc_reservation_year)).intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_month))
								.intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_day))
								.intValue(), 12, 0, 0);

				long rdcv = cal.getTimeInMillis();

				rdcv = ReminderDialogs.getReminderTime(
						entry.getAsInteger(context.getString(R.string.tc_sms_reminder_mode))
								.intValue(), rdcv);

				if (rdcv > curMs) {

					cal.setTimeInMillis(rdcv);

					// A fresh intent: a PendingIntent may keep the object it was given, so
					// rewriting the first one would move the plain reminder too.
					intent = new Intent(context, ReminderReceiver.class);
					intent.putExtra("id", eventId);

					intent.putExtra("ry", cal.get(Calendar.YEAR));
					intent.putExtra("rm", cal.get(Calendar.MONTH));
					intent.putExtra("rd", cal.get(Calendar.DAY_OF_MONTH));

					intent.putExtra("rh", cal.get(Calendar.HOUR_OF_DAY));
					intent.putExtra("rhm", cal.get(Calendar.MINUTE));

					int uri_code = (cal.get(Calendar.DAY_OF_YEAR) * 10000)
							+ (cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE);

					intent.setData(Uri.parse("myalarms://" + uri_code));

					am.set(AlarmManager.RTC_WAKEUP, rdcv, PendingIntent.getBroadcast(context,
							uri_code, intent, PendingIntent.FLAG_UPDATE_CURRENT));
				}
			}
		}

		// Each call opens and closes its own DatabaseHelper, so dispatchAction's loop opens one
		// per reservation in addition to its own.
		db.close();
	}

	/*
	 * STart: set the alarms of all stored reminders, or reMove them
	 */
	public static void dispatchAction(Context appContext, String type, String notificationId) {

		DatabaseHelper db = new DatabaseHelper(appContext);
		ArrayList<RowValues> scheduledReminders = null;

		// Any exception from getDueReminders is swallowed and leaves the list null; the method
		// then just closes the database and returns, as it does when the list itself is null.
		try {

			scheduledReminders = ReservationDao.getDueReminders(appContext, db);

		} catch (Exception ex) {

		}

		if (scheduledReminders == null) {

			db.close();
			return;
		}

		// A type other than "ST" or "RM" walks the list without acting.
		for (RowValues entry : scheduledReminders) {

			if ("ST".equals(type)) {

				ReminderService.scheduleAlarms(appContext, entry.getId());

			} else if ("RM".equals(type)) {

				ReminderService.cancelAlarms(appContext, entry.getId());
			}
		}

		db.close();
	}

	/*
	 * check whether the SMS library service is installed
	 */
	public static boolean isSmsLibInstalled(Context appContext) {

		boolean installed = false;

		// Explicit component lookup: the result is true when at least one installed service
		// matches that package and class.
		Intent checkmIntent = new Intent();
		checkmIntent.setClassName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc");

		List<ResolveInfo> resolved = appContext.getPackageManager().queryIntentServices(
				checkmIntent, 0);

		if (resolved.size() > 0) {

			installed = true;

			for (ResolveInfo entry : resolved) {

			}
		}

		return installed;

	}

	/*
	 * ringer alarm will be reset to beep again after snoozeDelayMs milliseconds from when toggle
	 * pos 1 is issued
	 */
	private void scheduleRingerAlarm() {

		// One link in the repeating beep. The alarm fires snoozeDelayMs from now with bst 1,
		// ReminderReceiver passes it on as "BT", and onHandleIntent then starts another
		// ReminderRunnable thread unless that toggle is skipped.
		AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(
				Context.ALARM_SERVICE);

		Calendar cal = Calendar.getInstance();

		long just1SecMs = cal.getTimeInMillis() + snoozeDelayMs;

		Intent intent = new Intent(getApplicationContext(), ReminderReceiver.class);

		intent.putExtra("bst", 1); // indicate toggle intent

		// Example: day 45 at 09:30:15 gives 45*1000 + 9*500 + 30*70 + 15 = 51615. Only the latest
		// value is kept, so stopAlert can cancel only the most recent ringer alarm.
		int uri_code = (cal.get(Calendar.DAY_OF_YEAR) * 1000)
				+ (cal.get(Calendar.HOUR_OF_DAY) * 500) + (cal.get(Calendar.MINUTE) * 70)
				+ cal.get(Calendar.SECOND);

		lastAlarmId = uri_code;

		intent.setData(Uri.parse("myalarms://" + lastAlarmId));

		am.set(AlarmManager.RTC_WAKEUP, just1SecMs, PendingIntent.getBroadcast(
				getApplicationContext(), lastAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public static void showSmsLibDialog(Context appContext) {

		// Non-cancelable, so it closes only through the Google Play button (MarketLinkListener) or
		// the cancel button (DismissDialogListener).
		AlertDialog.Builder popup = new AlertDialog.Builder(appContext);

		popup.setMessage(appContext.getString(R.string.text_SmsLibRequired));

		popup.setCancelable(false);

		popup.setPositiveButton(appContext.getString(R.string.text_GooglePlay),
				new MarketLinkListener(appContext));

		popup.setNegativeButton(appContext.getResources().getString(R.string.text_cancel),
				new DismissDialogListener());

		AlertDialog dialog = popup.create();

		dialog.show();
	}

	public static void cancelAlarms(Context context, long eventId) {

		// Rebuilds the same intents as scheduleAlarms, using uri_code as both request code and
		// data, so the PendingIntents match the ones set there. AlarmManager.cancel compares the
		// intent without its extras. The reminder time is not compared with now here.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		DatabaseHelper db = new DatabaseHelper(context);

		ContentValues entry = ReservationDao.loadReservation(eventId, context, db);

		if (entry != null) {

			Calendar cal = Calendar.getInstance();

			Intent intent = new Intent(context, ReminderReceiver.class);

			if (entry.getAsInteger(context.getString(R.string.tc_reminder_mode)).intValue() > -1) {

				cal.set(Calendar.SECOND, 0);

				cal.set(
						entry.getAsInteger(context.getString(R.string.tc_reservation_year)).intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_month))
								.intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_day))
								.intValue(), 12, 0, 0);

				long rdcv = cal.getTimeInMillis();

				rdcv = ReminderDialogs.getReminderTime(
						entry.getAsInteger(context.getString(R.string.tc_reminder_mode)).intValue(),
						rdcv);

				cal.setTimeInMillis(rdcv);

				intent.putExtra("id", eventId);

				intent.putExtra("ry", cal.get(Calendar.YEAR));
				intent.putExtra("rm", cal.get(Calendar.MONTH));
				intent.putExtra("rd", cal.get(Calendar.DAY_OF_MONTH));

				intent.putExtra("rh", cal.get(Calendar.HOUR_OF_DAY));
				intent.putExtra("rhm", cal.get(Calendar.MINUTE));

				int uri_code = (cal.get(Calendar.DAY_OF_YEAR) * 10000)
						+ (cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE);

				intent.setData(Uri.parse("myalarms://" + uri_code));

				am.cancel(PendingIntent.getBroadcast(context, uri_code, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
			}

			if (entry.getAsInteger(context.getString(R.string.tc_sms_reminder_mode)).intValue() > -1) {

				cal.set(Calendar.SECOND, 0);

				cal.set(
						entry.getAsInteger(context.getString(R.string.tc_reservation_year)).intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_month))
								.intValue(),
						entry.getAsInteger(context.getString(R.string.tc_reservation_day))
								.intValue(), 12, 0, 0);

				long rdcv = cal.getTimeInMillis();

				rdcv = ReminderDialogs.getReminderTime(
						entry.getAsInteger(context.getString(R.string.tc_sms_reminder_mode))
								.intValue(), rdcv);

				cal.setTimeInMillis(rdcv);

				intent = new Intent(context, ReminderReceiver.class);
				intent.putExtra("id", eventId);

				intent.putExtra("ry", cal.get(Calendar.YEAR));
				intent.putExtra("rm", cal.get(Calendar.MONTH));
				intent.putExtra("rd", cal.get(Calendar.DAY_OF_MONTH));

				intent.putExtra("rh", cal.get(Calendar.HOUR_OF_DAY));
				intent.putExtra("rhm", cal.get(Calendar.MINUTE));

				int uri_code = (cal.get(Calendar.DAY_OF_YEAR) * 10000)
						+ (cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE);

				intent.setData(Uri.parse("myalarms://" + uri_code));

				am.cancel(PendingIntent.getBroadcast(context, uri_code, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}

		db.close();
	}

	/**
	 * Music stream volume read before the tone plays, or -1 when none was read; it is static, so
	 * code outside this instance can read it.
	 */
	static int savedVolume = -1;
	/**
	 * Set by stopAlert, and cleared either by the next "BT" request, which it swallows, or by any
	 * "AT".
	 */
	static boolean skipNextToggle = false;

	/*
	 * Alert played for reservations reminders according to the ringer mode
	 */

	final void playAlert() {

		/*
		 * beep ringer in series
		 */
		scheduleRingerAlarm();

		// The next ringer alarm is set before any sound, so alerts repeat every snoozeDelayMs in
		// every ringer mode, silent included, until stopAlert cancels the chain. Normal mode and
		// any unlisted mode play the configured tone, vibrate mode vibrates for 350 ms, and silent
		// mode does nothing more.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		switch (audioManager.getRingerMode()) {

		default: {

			if (player == null) {

				player = new MediaPlayer();
			}

			ContentValues params = ConfigStore.readAllConfig(getApplicationContext());

			String toneUri = params.getAsString(getApplicationContext().getString(
					R.string.appCfg_rmdToneUriStr));

			// With no configured tone URI, normal mode makes no sound.
			if (toneUri != null && toneUri.trim().length() != 0) {

				int volume = params.getAsInteger(getApplicationContext().getString(
						R.string.appCfg_rmdVolume));

				Uri alarmUri = Uri.parse(toneUri);

				// Reset first so that the catch restores the volume only when it was read in this
				// attempt.
				savedVolume = -1;

				try {

					AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

					savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

					// The music stream is raised or lowered to the configured volume. Any failure
					// up to start() lands in the catch, which puts the saved volume back; playback
					// completion goes to ServiceSoundCompletionListener with this service.
					audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

					player.setDataSource(getApplicationContext(), alarmUri);

					player.setOnCompletionListener(new ServiceSoundCompletionListener(this));

					player.prepare();
					player.start();

				} catch (Exception ex) {

					if (savedVolume != -1) {

						AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

						audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					}
				}
			}
		}

			break;

		case AudioManager.RINGER_MODE_VIBRATE: // vibrate 0.35sec.

			Vibrator v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

			// hasVibrator guards devices without one, and errors from vibrate are ignored.
			if (v != null && v.hasVibrator()) {

				try {

					v.vibrate(350);

				} catch (Exception ex) {

				}
			}

			break;

		case AudioManager.RINGER_MODE_SILENT:

			break;

		}

	}

	/*
	 * worker thread started for a fired reminder
	 */

	ReminderCheckThread reminderThread;

	@Override
	public void onCreate() {

		super.onCreate();

		appContext = getApplicationContext();
	}

	public ReminderService() {

		// Names the IntentService worker thread, which handles intents one at a time.
		super("XTRH");

		actionFilter = new IntentFilter();
		actionFilter.addAction("RM");
		actionFilter.addAction("ST");

	}

	/*
	 * stop existing alert : cancel ringer alarm, release the player
	 */
	private void stopAlert() {

		// Makes onHandleIntent drop the next "BT" request, whatever its bst, so a ringer toggle
		// arriving after this stop does not restart the beep.
		skipNextToggle = true; // next toggle is automatic, skip it !

		AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(
				Context.ALARM_SERVICE);

		Intent intent = new Intent(getApplicationContext(), ReminderReceiver.class);

		intent.putExtra("bst", 1);

		// Same data URI and request code as scheduleRingerAlarm used, so the cancel matches the
		// pending ringer alarm.
		intent.setData(Uri.parse("myalarms://" + lastAlarmId));

		am.cancel(PendingIntent.getBroadcast(getApplicationContext(), lastAlarmId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT));

		if (player != null) {

			try {

				// The player is reset before release; nulling it lets playAlert create a new one,
				// and failures here are ignored.
				player.reset();
				player.release();
				player = null;

			} catch (Exception ex) {

			}
		}

	}

	/*
	 * incoming request from receiver->intent
	 */

	@Override
	protected void onHandleIntent(Intent intent) {

		String type = intent.getAction();
		String notificationId = intent.getStringExtra("notificationId");

		// Routes "ST" and "RM" to dispatchAction.
		if (actionFilter.matchAction(type)) { // STart or reMove

			dispatchAction(appContext, type, notificationId);

		} else if (type.equals("BT")) {

			// A pending skip swallows one "BT" request and clears itself. Otherwise bst 1 starts
			// ReminderRunnable on a new thread, and any other value stops the alert.
			if (!skipNextToggle) {

				if (intent.getIntExtra("bst", 0) == 1) {

					Thread thread = new Thread(new ReminderRunnable(this));
					thread.start();

				} else {

					this.stopAlert();
				}

			} else {

				skipNextToggle = false;
			}

		} else if (type.equals("AT")) { // timer wake up

			// A fired reminder clears any leftover skip, so the alert it leads to can be toggled
			// normally.
			skipNextToggle = false;

			reminderThread = new ReminderCheckThread(this, appContext, intent.getIntExtra("ry", -1),
					intent.getIntExtra("rm", -1), intent.getIntExtra("rd", -1),
					intent.getIntExtra("rh", -1), intent.getIntExtra("rhm", -1));

			reminderThread.start();
			// wait for the thread, at most 10 seconds
			long curMs = System.currentTimeMillis();

			// Polls every 300 ms for up to 10000 ms. Once onHandleIntent returns, the
			// IntentService can stop itself when its queue is empty, so this wait keeps it running
			// while the thread works. After 10 s the loop stops waiting and leaves the thread
			// running.
			while (reminderThread.isAlive()) {

				if (System.currentTimeMillis() - curMs < 10000) {

					try {

						Thread.sleep(300);

					} catch (Exception e) {

					}

				} else {

					break;
				}

			}
		}

	}

}
