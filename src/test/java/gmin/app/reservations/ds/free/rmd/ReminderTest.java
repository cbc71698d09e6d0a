package gmin.app.reservations.ds.free.rmd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gmin.app.reservations.datastore.free.AddReservationActivity;
import gmin.app.reservations.datastore.free.AppRun;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.CsAppMl22Activity;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.ds.free.reservmode.IdButton;
import gmin.app.reservations.ds.free.reservmode.ReservationBarView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Reminder jobs from the launcher; Robolectric's alarm, audio, vibrator and package shadows are the host. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	static final String TONE = "content://media/internal/audio/media/7";

	Application app;
	AlarmManager am;
	CsAppMl22Activity day;

	@Before
	public void phoneWithSmsApp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "gmin.app.libsms";
		info.serviceInfo.name = "gmin.app.libsms.CsLibSmsSrvc";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(smsApp(), info);
		am = app.getSystemService(AlarmManager.class);
		ReminderService.skipNextToggle = false; // a static the last test in this JVM may have left set
	}

	static Intent smsApp() {
		return new Intent().setClassName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc");
	}

	String s(int id) {
		return app.getString(id);
	}

	/** Id of the sample reservation with this title. */
	long rsv(int title) {
		try (DatabaseHelper db = new DatabaseHelper(app); Cursor c = db.getReadableDatabase().rawQuery("SELECT _id FROM "
				+ s(R.string.db_tbl_reservation) + " WHERE " + s(R.string.tc_reservation_title) + " = ?", new String[] { s(title) })) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	static void click(View v) {
		v.performClick();
		AppRun.idle();
	}

	/** Long-press on the day screen's bar of the reservation, then an item of its menu. */
	void barMenu(long rsvId, int item) {
		for (ReservationBarView bar : AppRun.views(day.getWindow().getDecorView(), ReservationBarView.class))
			if (bar.itemId == rsvId) {
				bar.performLongClick();
				AppRun.idle();
				click(ShadowDialog.getLatestDialog().findViewById(item));
				return;
			}
		fail("no bar for " + rsvId);
	}

	/** Long-press on the free cell of date column {@code column} of the last resource row, then a menu item. */
	void freeCellMenu(int column, int item) {
		List<IdButton> res = AppRun.views(day.findViewById(R.id.srvcs_left_bar_rl), IdButton.class);
		IdButton r = res.get(res.size() - 1);
		View date = ((LinearLayout) day.findViewById(R.id.date_buttons_ll)).getChildAt(column);
		View rows = day.findViewById(R.id.reservation_rows_rl);
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				(date.getLeft() + date.getRight()) / 2f, (r.getTop() + r.getBottom()) / 2f, 0));
		rows.performLongClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog().findViewById(item));
	}

	/** Alarms set for that hour, days from today. */
	List<ScheduledAlarm> alarmsAt(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		List<ScheduledAlarm> out = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (a.getTriggerAtMs() / 60000 == c.getTimeInMillis() / 60000)
				out.add(a);
		return out;
	}

	/** The ringer's own alarms (extra bst). */
	List<ScheduledAlarm> ringerAlarms() {
		List<ScheduledAlarm> out = new ArrayList<>();
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().hasExtra("bst"))
				out.add(a);
		return out;
	}

	/** Sample reservation 2 (tomorrow, two customers) gets a reminder and an SMS reminder at 11:00 through its form. */
	long remindTomorrowAt11() throws Exception {
		return remind(R.string.test_title2, R.id.rmd_0d11, R.id.rmd_0d11);
	}

	/** The sample reservation with this title gets these reminder and SMS reminder choices through its form. */
	long remind(int title, int rmd, int smsRmd) throws Exception {
		day = AppRun.startToDayScreen();
		long id = rsv(title);
		barMenu(id, R.id.hour_item_menu_edit);
		AddReservationActivity form = AppRun.follow(day, AddReservationActivity.class);
		click(form.findViewById(R.id.rsv_rmdmins_btn));
		click(ShadowDialog.getLatestDialog().findViewById(rmd));
		click(form.findViewById(R.id.rsv_sms_rmdmins_btn));
		click(ShadowDialog.getLatestDialog().findViewById(smsRmd));
		form.findViewById(R.id.ok_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(form.isFinishing());
		AppRun.returnResult(form, day);
		return id;
	}

	/** The next service intent the program started with this action (others are passed over). */
	Intent nextService(String action) {
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
			if (action.equals(i.getAction()))
				return i;
		throw new AssertionError("no service started with " + action);
	}

	/** What the system does with that service intent: a fresh IntentService handles it. */
	ReminderService runNextService(String action) {
		Intent i = nextService(action);
		ReminderService s = Robolectric.buildService(ReminderService.class, i).create().get();
		s.onHandleIntent(i);
		return s;
	}

	/** The alarm goes off: its PendingIntent reaches ReminderReceiver, which starts the service. */
	void fire(ScheduledAlarm a) {
		shadowOf(am).fireAlarm(a);
		AppRun.idle();
	}

	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(cond.getAsBoolean());
	}


	@Test
	public void savingMovingAndBootSetOrCancelAlarms() throws Exception {
		long id = remindTomorrowAt11();
		assertEquals(1, alarmsAt(1, 11).size());
		Intent fired = shadowOf(alarmsAt(1, 11).get(0).operation).getSavedIntent();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), fired.getIntExtra("rd", -1));
		assertEquals(11, fired.getIntExtra("rh", -1));

		// moved to the cache: its alarm goes; put back two days ahead: the alarm follows it
		barMenu(id, R.id.hour_item_menu_move2cache);
		assertEquals(0, alarmsAt(1, 11).size());
		freeCellMenu(2, R.id.free_place_menu_put_from_cache);
		assertEquals(0, alarmsAt(1, 11).size());
		assertEquals(1, alarmsAt(2, 11).size());

		// after a reboot every alarm is gone; BOOT_COMPLETED has the service set them again
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			am.cancel(a.operation);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppRun.idle();
		runNextService("ST");
		assertEquals(1, alarmsAt(2, 11).size());

		// deleted from the day screen: the alarm goes
		barMenu(id, R.id.hour_item_menu_delete);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
		assertNull(ReservationDao.loadReservation(id, app, new DatabaseHelper(app)));
		assertEquals(0, alarmsAt(2, 11).size());
	}


	@Test
	public void firedAlarmSendsReminderSmsAndOpensAlert() throws Exception {
		remindTomorrowAt11();
		fire(alarmsAt(1, 11).get(0));
		runNextService("AT");

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		String date = gmin.app.reservations.datastore.free.AppointmentListHelper.formatDate(app, tomorrow);
		Intent sms = nextService("RUN");
		assertEquals(smsApp().getComponent(), sms.getComponent());
		assertEquals(Arrays.asList("+42602602602", "+43603603603"), sms.getStringArrayListExtra("tn"));
		assertEquals(2, sms.getStringArrayListExtra("cn").size());
		String text = sms.getStringArrayListExtra("ts").get(0);
		assertTrue(text, text.startsWith("Reminder for ") && text.contains(" on " + date + " "));

		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(ReminderAlertAct.class.getName(), alert.getComponent().getClassName());
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), alert.getIntExtra("fd", -1));
		assertEquals(tomorrow.get(Calendar.MONTH), alert.getIntExtra("fm", -1));
		assertEquals(Arrays.asList(date), alert.getStringArrayListExtra("dta"));
		assertEquals(Arrays.asList(s(R.string.test_title2)), alert.getStringArrayListExtra("ita"));
	}

	@Test
	public void reminderAndSmsReminderAtTwoTimesKeepTheirOwnAlarms() throws Exception {
		// sample reservation 4, two days ahead: reminder 08:00 that day, SMS reminder 16:00 the day before
		long id = remind(R.string.test_title4, R.id.rmd_0d8, R.id.rmd_1d16);
		assertEquals(8, shadowOf(alarmsAt(2, 8).get(0).operation).getSavedIntent().getIntExtra("rh", -1));

		// 08:00: the alert opens and no SMS goes out
		fire(alarmsAt(2, 8).get(0));
		runNextService("AT");
		assertEquals(Arrays.asList(s(R.string.test_title4)), shadowOf(app).getNextStartedActivity().getStringArrayListExtra("ita"));
		assertNull(shadowOf(app).getNextStartedService());
		// 16:00 the day before: the SMS goes out
		fire(alarmsAt(1, 16).get(0));
		runNextService("AT");
		assertEquals(1, nextService("RUN").getStringArrayListExtra("tn").size());

		// deleted: both alarms go
		barMenu(id, R.id.hour_item_menu_delete);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
		assertEquals(0, alarmsAt(2, 8).size() + alarmsAt(1, 16).size());
	}


	@Test
	public void alertRepeatsToneUntilOk() throws Exception {
		remindTomorrowAt11();
		new ConfigStore(app).updateConfig(s(R.string.appCfg_rmdToneUriStr), TONE);
		new ConfigStore(app).updateConfig(s(R.string.appCfg_rmdVolume), "9");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TONE)), new ShadowMediaPlayer.MediaInfo(800, 0));
		fire(alarmsAt(1, 11).get(0));
		runNextService("AT");
		ReminderAlertAct alert = Robolectric.buildActivity(ReminderAlertAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
		List<TextView> texts = AppRun.views(alert.findViewById(R.id.items_ll), TextView.class);
		assertEquals(s(R.string.test_title2), texts.get(1).getText().toString());

		// the alert starts the ringer: the tone plays at the reminder volume and a beep is re-armed 5 s on
		ReminderService first = runNextService("BT");
		waitFor(() -> first.player != null && shadowOf(first.player).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(9, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1, ringerAlarms().size());
		long in = ringerAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
		assertTrue("" + in, in > 0 && in <= 5000);

		// that alarm fires: the tone plays again
		fire(ringerAlarms().get(0));
		ReminderService again = runNextService("BT");
		waitFor(() -> again.player != null && shadowOf(again.player).getState() == ShadowMediaPlayer.State.STARTED);

		// OK stops it: no beep is left armed and the alert closes
		click(alert.findViewById(R.id.ok_btn));
		runNextService("BT");
		assertEquals(0, ringerAlarms().size());
		assertTrue(alert.isFinishing());
	}

	// ---------------------------------------------------------------- rules

	void setReservation(long id, int dayOffset, int rmd, int smsRmd, int state) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dayOffset);
		ContentValues v = new ContentValues();
		v.put(s(R.string.tc_reservation_year), c.get(Calendar.YEAR));
		v.put(s(R.string.tc_reservation_month), c.get(Calendar.MONTH));
		v.put(s(R.string.tc_reservation_day), c.get(Calendar.DAY_OF_MONTH));
		v.put(s(R.string.tc_reminder_mode), rmd);
		v.put(s(R.string.tc_sms_reminder_mode), smsRmd);
		v.put(s(R.string.tc_reservation_state), state);
		ReservationDao.updateReservation(id, v, app, new DatabaseHelper(app));
	}

	/** A reminder alarm for tomorrow 11:00 as the system delivers it. */
	void alarmTomorrowAt11() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		app.sendBroadcast(new Intent(app, ReminderReceiver.class).putExtra("ry", c.get(Calendar.YEAR))
				.putExtra("rm", c.get(Calendar.MONTH)).putExtra("rd", c.get(Calendar.DAY_OF_MONTH))
				.putExtra("rh", 11).putExtra("rhm", 0));
		AppRun.idle();
		runNextService("AT");
	}

	@Test
	public void onlyReservationsDueAtThatMinuteRemind() throws Exception {
		day = AppRun.startToDayScreen();
		int ok = app.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK);
		int cache = app.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE);
		setReservation(rsv(R.string.test_title2), 1, 3, 3, ok); // tomorrow 11:00, SMS too
		setReservation(rsv(R.string.test_title4), 2, 5, -1, ok); // the day before at 11:00
		setReservation(rsv(R.string.test_title5), 1, 2, -1, ok); // tomorrow 8:00
		setReservation(rsv(R.string.test_title7), 1, 3, 3, cache); // in the cache
		setReservation(rsv(R.string.test_title6), -1, 7, 7, ok); // yesterday 19:00 the day before: long past

		List<Long> due = new ArrayList<>();
		for (Object r : ReservationDao.getDueReminders(app, new DatabaseHelper(app)))
			due.add(((gmin.app.reservations.datastore.free.RowValues) r).getId());
		assertFalse(due.contains(rsv(R.string.test_title6)));
		assertFalse(due.contains(rsv(R.string.test_title7)));
		assertTrue(due.contains(rsv(R.string.test_title5)));

		alarmTomorrowAt11();
		assertEquals(2, nextService("RUN").getStringArrayListExtra("tn").size());
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(Arrays.asList(s(R.string.test_title2), s(R.string.test_title4)), alert.getStringArrayListExtra("ita"));

		// without the SMS app no text goes out; the alert still opens
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(smsApp(), "gmin.app.libsms");
		alarmTomorrowAt11();
		assertNull(shadowOf(app).getNextStartedService());
		assertNotNull(shadowOf(app).getNextStartedActivity());

		// with no participants its SMS reminder has no one to send to; its alert still opens
		ContentValues nobody = new ContentValues();
		nobody.put(s(R.string.tc_rsv_persons_list), "");
		ReservationDao.updateReservation(rsv(R.string.test_title2), nobody, app, new DatabaseHelper(app));
		alarmTomorrowAt11();
		assertEquals(Arrays.asList(s(R.string.test_title2), s(R.string.test_title4)),
				shadowOf(app).getNextStartedActivity().getStringArrayListExtra("ita"));
	}

	@Test
	public void alertOpensItsDayAndFollowsTheRingerMode() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		Intent i = new Intent(app, ReminderAlertAct.class).putExtra("fy", c.get(Calendar.YEAR))
				.putExtra("fm", c.get(Calendar.MONTH)).putExtra("fd", c.get(Calendar.DAY_OF_MONTH))
				.putStringArrayListExtra("dta", new ArrayList<>(Arrays.asList("d1")))
				.putStringArrayListExtra("ita", new ArrayList<>(Arrays.asList("t1")));
		AudioManager audio = app.getSystemService(AudioManager.class);
		Vibrator vibrator = app.getSystemService(Vibrator.class);

		// vibrate mode: a short vibration instead of the tone
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ReminderAlertAct alert = Robolectric.buildActivity(ReminderAlertAct.class, i).setup().get();
		ReminderService s = runNextService("BT");
		waitFor(() -> shadowOf(vibrator).isVibrating());
		assertEquals(350, shadowOf(vibrator).getMilliseconds());
		assertNull(s.player);
		// Back stops the ringer
		alert.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		runNextService("BT");
		assertEquals(0, ringerAlarms().size());
		assertTrue(alert.isFinishing());

		// a row and the start button open the day screen at the alert's date
		for (int id : new int[] { 0, R.id.start_app_btn }) {
			alert = Robolectric.buildActivity(ReminderAlertAct.class, i).setup().get();
			click(id == 0 ? ((LinearLayout) alert.findViewById(R.id.items_ll)).getChildAt(0) : alert.findViewById(id));
			Intent open = shadowOf(alert).getNextStartedActivity();
			assertEquals(CsAppMl22Activity.class.getName(), open.getComponent().getClassName());
			assertEquals(c.get(Calendar.YEAR), open.getIntExtra("y", -1));
			assertEquals(c.get(Calendar.MONTH), open.getIntExtra("m", -1));
			assertEquals(c.get(Calendar.DAY_OF_MONTH), open.getIntExtra("d", -1));
			assertTrue(alert.isFinishing());
		}
	}
}
