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
import android.view.ViewGroup;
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

/** Reminder jobs J49-J51 from the launcher; Robolectric's alarm, audio, vibrator and package shadows are the host. */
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

	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(root))
			out.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return out;
	}

	static void click(View v) {
		v.performClick();
		AppRun.idle();
	}

	/** Long-press on the day screen's bar of the reservation, then an item of its menu. */
	void barMenu(long rsvId, int item) {
		for (ReservationBarView bar : views(day.getWindow().getDecorView(), ReservationBarView.class))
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
		List<IdButton> res = views(day.findViewById(R.id.srvcs_left_bar_rl), IdButton.class);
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
		day = AppRun.startToDayScreen();
		long id = rsv(R.string.test_title2);
		barMenu(id, R.id.hour_item_menu_edit);
		AddReservationActivity form = AppRun.follow(day, AddReservationActivity.class);
		click(form.findViewById(R.id.rsv_rmdmins_btn));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.rmd_0d11));
		click(form.findViewById(R.id.rsv_sms_rmdmins_btn));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.rmd_0d11));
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

	/** Fires the alarm: its PendingIntent reaches ReminderReceiver, which starts the service. */
	static void fire(ScheduledAlarm a) throws Exception {
		a.operation.send();
		AppRun.idle();
	}

	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(cond.getAsBoolean());
	}

	// ---------------------------------------------------------------- J49

	@Test
	public void j49_savingMovingAndBootSetOrCancelAlarms() throws Exception {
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
}
