/*
 * Robolectric tests drive the day screen, CsAppMl22Activity, as reached from the launcher. They
 * check its resource column, date header, reservation bars, footer, long-press menus, cache queue,
 * back-key cleanup, options dialog and ad views against the first-run sample data. Helpers find
 * views with AppRun.views, take the newest dialog from ShadowDialog, and click a dialog button
 * followed by AppRun.idle(). Other helpers read a reservation or count rows straight from the
 * database. Most tests begin with AppRun.startToDayScreen(), while open() repeats the launcher
 * path itself and keeps the ActivityController so a test can drive the lifecycle. Expected figures
 * such as 10 resources, 14 day columns and 7 bars come from the sample rows.
 */
package gmin.app.reservations.datastore.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import gmin.app.reservations.ds.free.reservmode.IdButton;
import gmin.app.reservations.ds.free.reservmode.ReservationBarView;
import gmin.app.reservations.ds.free.reservmode.SelectableButton;
import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;
import gmin.app.reservations.ds.free.todo.ToDoTasksActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The day screen jobs, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class DayScreenTest {

	// ---- helpers -------------------------------------------------------------------------

	static ReservationBarView bar(Activity day, long id) {
		// Scans every ReservationBarView under the reservation rows; null when no bar has that
		// itemId, which tests use to show that a bar was taken off the screen.
		for (ReservationBarView b : AppRun.views(day.findViewById(R.id.reservation_rows_rl), ReservationBarView.class))
			if (b.itemId == id)
				return b;
		return null;
	}

	/**
	 * Gathers the text of every TextView under the reservation rows, in the order AppRun.views
	 * returns them.
	 */
	static List<String> labels(Activity day) {
		List<String> out = new ArrayList<>();
		for (TextView t : AppRun.views(day.findViewById(R.id.reservation_rows_rl), TextView.class))
			out.add(t.getText().toString());
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads through a new DatabaseHelper; tests treat a null result as a deleted reservation.
	 */
	static ContentValues rsv(Activity a, long id) {
		return ReservationDao.loadReservation(id, a, new DatabaseHelper(a));
	}

	/**
	 * Any name other than "ok" maps to the in-cache state, so "cache" and any other string give
	 * the same value.
	 */
	static int state(Activity a, String name) {
		return a.getResources().getInteger("ok".equals(name) ? R.integer.APPOINTMENT_STATE_OK : R.integer.APPOINTMENT_STATE_IN_CACHE);
	}

	/**
	 * The where text is concatenated into the SQL as given and args bind to its ? marks; the count
	 * covers reservations in every state.
	 */
	static int rows(Activity a, String where, String... args) {
		Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + a.getString(R.string.db_tbl_reservation) + " WHERE " + where, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/**
	 * This is the newest dialog shown anywhere in the Robolectric run, not one tied to a given
	 * activity.
	 */
	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * AppRun.idle() runs after the click, so whatever the click sets off is handled before the
	 * caller asserts.
	 */
	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		AppRun.idle();
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
	 * reports the next start, or null when none is left.
	 */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The launcher's path to the day screen, keeping the controller so a test can end it. */
	static ActivityController<CsAppMl22Activity> open() throws InterruptedException {
		// The launcher's next started intent is handed to the day activity, so the screen gets the
		// same extras a real start would give it.
		AppRun.inlineTasks();
		CsAppStartActivity start = Robolectric.buildActivity(CsAppStartActivity.class).setup().get();
		start.startThread.join(20000);
		AppRun.idle();
		ActivityController<CsAppMl22Activity> c = Robolectric.buildActivity(CsAppMl22Activity.class,
				shadowOf(start).getNextStartedActivity()).setup();
		AppRun.idle();
		return c;
	}

	/** Touches the free part of a resource's row in a day column and long-presses there. */
	static Dialog longPressCell(CsAppMl22Activity day, int resourceIndex, int dayColumn) {
		// The y position is the vertical middle of the chosen resource's button, and x is the
		// middle of the day column; a column is the date button width plus its right margin, e.g.
		// 100 + 4 = 104 px and dayColumn 3 gives x = 312 + 52 = 364.
		IdButton res = AppRun.views(day.findViewById(R.id.srvcs_left_bar_rl), IdButton.class).get(resourceIndex);
		int col = day.getResources().getDimensionPixelSize(R.dimen.main_view_date_btn_width)
				+ day.getResources().getDimensionPixelSize(R.dimen.main_view_date_btn_rightMargin);
		View rows = day.findViewById(R.id.reservation_rows_rl);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dayColumn * col + col / 2f, res.getTop() + res.getHeight() / 2f, 0);
		// ACTION_DOWN goes first so the view records where it was touched, because
		// performLongClick carries no coordinates of its own.
		rows.dispatchTouchEvent(down);
		rows.performLongClick();
		AppRun.idle();
		return latest();
	}

	/**
	 * Calendar.add carries over into month and year, so today(7) near the end of a month lands in
	 * the next month.
	 */
	static Calendar today(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		return c;
	}


	@Test
	public void startShowsResourcesDaysAndReservations() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();

		List<IdButton> resources = AppRun.views(day.findViewById(R.id.srvcs_left_bar_rl), IdButton.class);
		assertEquals(10, resources.size());
		assertEquals("100", resources.get(0).getText().toString());
		assertEquals(14, ((LinearLayout) day.findViewById(R.id.date_buttons_ll)).getChildCount());
		assertEquals(7, AppRun.views(day.findViewById(R.id.reservation_rows_rl), ReservationBarView.class).size());
		assertTrue(labels(day).contains("Booking 1"));
		Calendar now = today(0);
		// The first date button must begin with the day of month, the short month name and a line
		// break, e.g. "5 Mar\n".
		assertTrue(((Button) ((LinearLayout) day.findViewById(R.id.date_buttons_ll)).getChildAt(0)).getText().toString()
				.startsWith(String.format("%te %tb\n", now, now)));
		// bells for the two reservations with a reminder
		assertEquals(2, AppRun.views(day.findViewById(R.id.reservation_rows_rl), android.widget.ImageView.class).size());
		assertEquals(0, ((LinearLayout) day.findViewById(R.id.cache_layout)).getChildCount());
		assertEquals(View.GONE, day.findViewById(R.id.listview_footerA).getVisibility());
		// the reminder service is started with action BT
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("BT", service.getAction());
	}

	@Test
	public void labelFollowsTheUseAsLabelSetting() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		new ConfigStore(day).updateConfig(day.getString(R.string.app_cfg_param_use_as_label),
				"" + day.getResources().getInteger(R.integer.OPT_LABEL_USE_NAME));
		// Stepping right and then left comes back to the same window, but it redraws the bars with
		// the new label setting.
		day.findViewById(R.id.date_arr_right).performClick();
		day.findViewById(R.id.date_arr_left).performClick();
		AppRun.idle();
		assertFalse(labels(day).contains("Booking 1"));
		ContentValues anna = FreeUserTable.readUserSummary(1, day, day.dbHelper);
		assertTrue(labels(day).toString().contains(anna.getAsString(day.getString(R.string.tc_user_name))));
	}


	@Test
	public void arrowsMoveByAWeekWithinTheYearBounds() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		Calendar week = today(7);
		day.findViewById(R.id.date_arr_right).performClick();
		AppRun.idle();
		// One press of the right arrow moves the first shown day forward by seven days.
		assertEquals(week.get(Calendar.DAY_OF_MONTH), day.selectedDay);
		assertEquals(week.get(Calendar.MONTH), day.selectedMonth);
		// only Booking 5 (tomorrow, six days) reaches the shifted window
		assertEquals(1, AppRun.views(day.findViewById(R.id.reservation_rows_rl), ReservationBarView.class).size());
		day.findViewById(R.id.date_arr_left).performClick();
		AppRun.idle();
		assertEquals(today(0).get(Calendar.DAY_OF_MONTH), day.selectedDay);
		assertEquals(7, AppRun.views(day.findViewById(R.id.reservation_rows_rl), ReservationBarView.class).size());

		// setDate takes a zero-based month, as Calendar does. 3 Jan 1971 minus seven days would
		// fall in 1970 and 30 Dec 2100 plus seven would pass 2100, so both presses leave the date
		// as it was; 9 Jan minus seven is 2 Jan 1971, which is still in range.
		day.setDate(1971, 0, 3);
		day.findViewById(R.id.date_arr_left).performClick();
		assertEquals(1971, day.selectedYear);
		assertEquals(3, day.selectedDay);
		day.setDate(2100, 11, 30);
		day.findViewById(R.id.date_arr_right).performClick();
		assertEquals(2100, day.selectedYear);
		assertEquals(30, day.selectedDay);
		day.setDate(1971, 0, 9);
		day.findViewById(R.id.date_arr_left).performClick();
		assertEquals(2, day.selectedDay);
	}

	@Test
	public void dateButtonPicksTheFirstDayInTheDatePicker() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		day.findViewById(R.id.date_buttonH).performClick();
		// The picker is started for a result and receives the selected year in the extra "y".
		Intent asked = shadowOf(day).peekNextStartedActivityForResult().intent;
		assertEquals(day.selectedYear, asked.getIntExtra("y", -1));
		DatePickerAct picker = AppRun.follow(day, DatePickerAct.class);
		DayCell cell = null;
		// Picks a cell that matches both day 15 and the selected month; if several match, the last
		// one wins, and if none match, cell stays null and the click throws.
		for (DayCell c : AppRun.views(picker.getWindow().getDecorView(), DayCell.class))
			if (c.day == 15 && c.month == day.selectedMonth)
				cell = c;
		cell.performClick();
		AppRun.returnResult(picker, day);
		assertEquals(15, day.selectedDay);
		assertTrue(text(day, R.id.date_buttonH).contains("15 "));
	}

	@Test
	public void dateHeaderTapMakesThatDayTheFirst() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		((LinearLayout) day.findViewById(R.id.date_buttons_ll)).getChildAt(2).performClick();
		AppRun.idle();
		Calendar two = today(2);
		assertEquals(two.get(Calendar.DAY_OF_MONTH), day.selectedDay);
		assertTrue(text(day, R.id.date_buttonH).contains(String.format("%te %tb", two, two)));
		// Booking 7 (today, one day) has ended before today+2
		assertEquals(6, AppRun.views(day.findViewById(R.id.reservation_rows_rl), ReservationBarView.class).size());
	}


	@Test
	public void resourceTapShowsItsFooter() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// Tapping the first resource button fills the footer with resource "100", text that starts
		// with its unit, price and currency, four lines in all, and no payments table.
		AppRun.views(day.findViewById(R.id.srvcs_left_bar_rl), IdButton.class).get(0).performClick();
		assertEquals(View.VISIBLE, day.findViewById(R.id.listview_footerA).getVisibility());
		assertEquals("100", text(day, R.id.fotter_hour_tv));
		assertTrue(text(day, R.id.fotter_text).startsWith("Day  /  120.0  EUR  /  "));
		assertEquals(4, text(day, R.id.fotter_text).split("\n").length);
		assertEquals(View.GONE, day.findViewById(R.id.fotter_payments_tl).getVisibility());
	}

	@Test
	public void barTapShowsReservationFooterAndFooterButtonHidesIt() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		bar(day, 1).performClick();
		assertEquals(View.VISIBLE, day.findViewById(R.id.listview_footerA).getVisibility());
		assertEquals(2, text(day, R.id.fotter_cu_name).split("\n").length);
		assertTrue(text(day, R.id.fotter_cu_name).contains(" / "));
		assertEquals(View.VISIBLE, day.findViewById(R.id.fotter_payments_tl).getVisibility());
		// For Booking 1, a total of 350 and a rest of 250 follow from its stored payment values.
		assertEquals("    350  EU", text(day, R.id.total_price_tv));
		assertEquals("    250  EU", text(day, R.id.pay_rest_tv));
		assertEquals("Note of booking 1", text(day, R.id.fotter_text));
		assertEquals(String.format("%te %tb %tY", today(0), today(0), today(0)), text(day, R.id.fotter_hour_tv));
		assertTrue(text(day, R.id.fotter_dur_tv).startsWith("3"));
		// The footer body is a quarter of the screen height, e.g. 1920 px gives 480 px.
		assertEquals(day.getResources().getDisplayMetrics().heightPixels / 4,
				day.findViewById(R.id.listview_footerB).getLayoutParams().height);

		// no payments: the table is hidden
		bar(day, 2).performClick();
		assertEquals(View.GONE, day.findViewById(R.id.fotter_payments_tl).getVisibility());

		day.findViewById(R.id.fotter_btn).performClick();
		assertEquals(View.GONE, day.findViewById(R.id.listview_footerA).getVisibility());
	}


	@Test
	public void barMenuEditsMovesCopiesAndDeletes() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();

		bar(day, 1).performLongClick();
		click(latest(), R.id.hour_item_menu_edit);
		Intent edit = shadowOf(day).getNextStartedActivity();
		assertEquals(AddReservationActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1L, edit.getLongExtra("appointment_db_id", -1));

		bar(day, 2).performLongClick();
		// Moving to the cache switches the row's state to in-cache, takes its bar off the screen
		// and adds one cache item.
		click(latest(), R.id.hour_item_menu_move2cache);
		assertEquals(state(day, "cache"), rsv(day, 2).getAsInteger(day.getString(R.string.tc_reservation_state)).intValue());
		assertNull(bar(day, 2));
		assertEquals(1, ((LinearLayout) day.findViewById(R.id.cache_layout)).getChildCount());

		bar(day, 3).performLongClick();
		// Copying keeps the original in the OK state and on screen, and adds a second row with the
		// same title as a cache item.
		click(latest(), R.id.hour_item_menu_copy2cache);
		assertEquals(state(day, "ok"), rsv(day, 3).getAsInteger(day.getString(R.string.tc_reservation_state)).intValue());
		assertEquals(2, rows(day, day.getString(R.string.tc_reservation_title) + " = ?", "Booking 3"));
		assertNotNull(bar(day, 3));
		assertEquals(2, ((LinearLayout) day.findViewById(R.id.cache_layout)).getChildCount());

		bar(day, 6).performLongClick();
		click(latest(), R.id.hour_item_menu_delete);
		Dialog confirm = latest();
		// Cancel on the confirmation keeps the reservation; only the later OK deletes the row and
		// its bar.
		click(confirm, R.id.cancel_btn);
		assertNotNull(rsv(day, 6));
		bar(day, 6).performLongClick();
		click(latest(), R.id.hour_item_menu_delete);
		click(latest(), R.id.ok_btn);
		assertNull(rsv(day, 6));
		assertNull(bar(day, 6));
	}

	@Test
	public void barMenuMessagesParticipantsAndHidesSmsAndCallWithoutGsm() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		bar(day, 1).performLongClick();
		Dialog menu = latest();
		// Without the telephony feature, the SMS and call entries are hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.hour_item_menu_send_sms).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.hour_item_menu_call).getVisibility());
		click(menu, R.id.hour_item_menu_send_email);
		Dialog persons = latest();
		assertNotSame(menu, persons);
		// "select all" plus one box for each of the two participants
		assertEquals(3, AppRun.views(persons.findViewById(R.id.items_list_ll), TaggedCheckBox.class).size());
		// The person dialog opens with OK disabled, and the bar menu is closed by then.
		assertFalse(persons.findViewById(R.id.ok_btn).isEnabled());
		assertFalse(menu.isShowing());
	}

	@Test
	public void phoneDeviceShowsSmsAndCall() throws Exception {
		// The telephony feature is set before the day screen starts, so the screen starts on a
		// device that reports phone support.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		CsAppMl22Activity day = AppRun.startToDayScreen();
		bar(day, 1).performLongClick();
		Dialog menu = latest();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.hour_item_menu_send_sms).getVisibility());
		click(menu, R.id.hour_item_menu_call);
		// one call button for each participant
		assertEquals(2, AppRun.views(latest().findViewById(R.id.items_list_ll), Button.class).size());
	}


	@Test
	public void cacheQueueSelectsEditsAndDeletes() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		bar(day, 2).performLongClick();
		click(latest(), R.id.hour_item_menu_move2cache);
		LinearLayout cache = day.findViewById(R.id.cache_layout);
		SelectableButton item = (SelectableButton) cache.getChildAt(0);
		assertEquals("Booking 2", item.getText().toString());

		// Tapping a cache item marks it selected; the footer hour field then reads "--/--".
		item.performClick();
		assertTrue(item.selected);
		assertEquals("--/--", text(day, R.id.fotter_hour_tv));

		item.performLongClick();
		click(latest(), R.id.cache_item_menu_edit);
		assertEquals(2L, shadowOf(day).getNextStartedActivity().getLongExtra("appointment_db_id", -1));

		item.performLongClick();
		Dialog menu = latest();
		assertEquals(View.GONE, menu.findViewById(R.id.cache_item_menu_send_sms).getVisibility());
		click(menu, R.id.cache_item_menu_send_email);
		assertEquals(3, AppRun.views(latest().findViewById(R.id.items_list_ll), TaggedCheckBox.class).size());

		item.performLongClick();
		click(latest(), R.id.cache_item_menu_delete);
		click(latest(), R.id.ok_btn);
		assertNull(rsv(day, 2));
		assertEquals(0, cache.getChildCount());
	}


	@Test
	public void freeCellMenuOpensNewReservationThere() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// A long press on resource index 2, day column 3 must start AddReservationActivity with
		// the day and month of today + 3, service id 3 and short name "102".
		Dialog menu = longPressCell(day, 2, 3);
		click(menu, R.id.free_place_menu_add);
		Intent add = shadowOf(day).getNextStartedActivity();
		assertEquals(AddReservationActivity.class.getName(), add.getComponent().getClassName());
		Calendar d3 = today(3);
		assertEquals(d3.get(Calendar.DAY_OF_MONTH), add.getIntExtra("day", -1));
		assertEquals(d3.get(Calendar.MONTH), add.getIntExtra("month", -1));
		assertEquals(3L, add.getLongExtra("srvc_id", -1));
		assertEquals("102", add.getStringExtra("srvc_sname"));
	}

	@Test
	public void freeCellPutsAndCopiesTheSelectedCacheItem() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		bar(day, 4).performLongClick();                 // Booking 4, one day
		click(latest(), R.id.hour_item_menu_move2cache);
		bar(day, 7).performLongClick();                 // Booking 7, one day
		click(latest(), R.id.hour_item_menu_move2cache);
		LinearLayout cache = day.findViewById(R.id.cache_layout);
		SelectableButton second = (SelectableButton) cache.getChildAt(1);
		// Selecting the second cache item makes it the one that "put" places.
		second.performClick();

		click(longPressCell(day, 2, 5), R.id.free_place_menu_put_from_cache);
		// The placed item is now in the OK state, on resource id 3, on the day of today + 5, and
		// the cache has shrunk to one item.
		ContentValues moved = rsv(day, second.itemId);
		assertEquals(state(day, "ok"), moved.getAsInteger(day.getString(R.string.tc_reservation_state)).intValue());
		assertEquals(3L, moved.getAsLong(day.getString(R.string.tc_reservation_srvc_id)).longValue());
		assertEquals(today(5).get(Calendar.DAY_OF_MONTH), moved.getAsInteger(day.getString(R.string.tc_reservation_day)).intValue());
		assertNotNull(bar(day, second.itemId));
		assertEquals(1, cache.getChildCount());

		// nothing selected now: the first item is copied; it stays in the cache
		long first = ((SelectableButton) cache.getChildAt(0)).itemId;
		click(longPressCell(day, 2, 8), R.id.free_place_menu_copy_from_cache);
		assertEquals(state(day, "cache"), rsv(day, first).getAsInteger(day.getString(R.string.tc_reservation_state)).intValue());
		assertEquals(1, cache.getChildCount());
		// The day column holds only the day of month, so this count assumes no other OK row for
		// resource 3 has that same day of month.
		assertEquals(1, rows(day, day.getString(R.string.tc_reservation_day) + " = ? AND " + day.getString(R.string.tc_reservation_srvc_id)
				+ " = 3 AND " + day.getString(R.string.tc_reservation_state) + " = " + state(day, "ok"), "" + today(8).get(Calendar.DAY_OF_MONTH)));
	}

	@Test
	public void freeCellRefusesAPlaceThatOverlaps() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		bar(day, 6).performLongClick();                 // Booking 6, two days
		click(latest(), R.id.hour_item_menu_move2cache);
		// Car 3 is free today but holds Booking 5 from tomorrow: two days from today would end inside it
		click(longPressCell(day, 5, 0), R.id.free_place_menu_put_from_cache);
		assertEquals(state(day, "cache"), rsv(day, 6).getAsInteger(day.getString(R.string.tc_reservation_state)).intValue());
		click(longPressCell(day, 5, 0), R.id.free_place_menu_copy_from_cache);
		// "1 = 1" matches every row, so a count still at 7 means the refused copy inserted
		// nothing.
		assertEquals(7, rows(day, "1 = 1"));
		// resource 102 is free
		click(longPressCell(day, 2, 0), R.id.free_place_menu_put_from_cache);
		assertEquals(state(day, "ok"), rsv(day, 6).getAsInteger(day.getString(R.string.tc_reservation_state)).intValue());
	}


	@Test
	public void backClosesAndDropsReservationsOlderThanKeepDays() throws Exception {
		// Each keep-days setting gets four OK reservations 3, 10, 40 and 400 days old plus one
		// cached reservation 500 days old; kept[s][i] says whether setting s keeps the one ago[i]
		// days old, e.g. WEEK keeps only the 3-day one and ALWAYS keeps all four.
		String[] settings = { "DAY", "WEEK", "MONTH", "YEAR", "ALWAYS" };
		int[] ago = { 3, 10, 40, 400 };
		// which of the four old reservations each setting keeps
		boolean[][] kept = { { false, false, false, false }, { true, false, false, false }, { true, true, false, false },
				{ true, true, true, false }, { true, true, true, true } };
		for (int s = 0; s < settings.length; s++) {
			ActivityController<CsAppMl22Activity> c = open();
			CsAppMl22Activity day = c.get();
			new ConfigStore(day).updateConfig(day.getString(R.string.app_cfg_param_keep_days), settings[s]);
			long[] ids = new long[ago.length + 1];
			for (int i = 0; i <= ago.length; i++) {
				// The extra index ago.length gets the 500-day age, used for the cached row.
				Calendar when = today(-(i < ago.length ? ago[i] : 500));
				ContentValues cv = new ContentValues();
				cv.put(day.getString(R.string.tc_reservation_year), when.get(Calendar.YEAR));
				cv.put(day.getString(R.string.tc_reservation_month), when.get(Calendar.MONTH));
				cv.put(day.getString(R.string.tc_reservation_day), when.get(Calendar.DAY_OF_MONTH));
				cv.put(day.getString(R.string.tc_reservation_duration), 1);
				cv.put(day.getString(R.string.tc_reservation_srvc_id), 1);
				// the last one waits in the cache, which is never cleaned
				cv.put(day.getString(R.string.tc_reservation_state), state(day, i < ago.length ? "ok" : "cache"));
				ids[i] = ReservationDao.insertReservation(cv, day, day.dbHelper);
			}
			c.stop().start();   // onStart reads the setting again

			// The back key alone must finish the activity and remove the old rows that the setting
			// does not keep.
			day.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AppRun.idle();
			assertTrue(settings[s], day.isFinishing());
			c.pause().stop().destroy();

			for (int i = 0; i < ago.length; i++)
				assertEquals(settings[s] + " " + ago[i], kept[s][i], rsv(day, ids[i]) != null);
			assertNotNull(rsv(day, ids[ago.length]));
			// Sample reservation 1 and the cached row outlast every setting.
			assertNotNull(rsv(day, 1));
			// Deleting every inserted id, including rows the cleanup already removed, means the
			// next round starts from the sample rows only.
			for (long id : ids)
				ReservationDao.deleteReservation(id, day, new DatabaseHelper(day));
		}
	}


	@Test
	public void optionsOpenEachTarget() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		int[] options = { R.id.app_opt_settings, R.id.app_opt_customers, R.id.app_opt_addService, R.id.app_opt_tasks };
		Class<?>[] targets = { AppConfigActivity.class, CustomersActivity.class, ResourcesListAct.class, ToDoTasksActivity.class };
		for (int i = 0; i < options.length; i++) {
			// The options dialog is opened again through gap_view1 each time, so every option is
			// clicked on a newly shown dialog.
			day.findViewById(R.id.gap_view1).performClick();
			click(latest(), options[i]);
			assertEquals(targets[i].getName(), started(day));
		}
		// the menu key opens the same dialog
		day.onCreateOptionsMenu(null);
		Dialog opts = latest();
		// Without the telephony feature, the group-message option is hidden.
		assertEquals(View.GONE, opts.findViewById(R.id.app_opt_grpmsg).getVisibility());
		click(opts, R.id.app_opt_save2file);
		assertNotSame(opts, latest());
		assertTrue(latest().isShowing());

		int[] search = { R.id.searchbyname_btn, R.id.searchbysrvc_btn, R.id.searchbygroup_btn };
		for (int i = 0; i < search.length; i++) {
			day.findViewById(R.id.gap_view1).performClick();
			click(latest(), R.id.app_opt_search);
			click(latest(), search[i]);
			Intent s = shadowOf(day).getNextStartedActivity();
			assertEquals((i == 0 ? SearchReservationActivity.class : SearchResourceReservationAct.class).getName(),
					s.getComponent().getClassName());
			// Search by service and search by group both start SearchResourceReservationAct, told
			// apart by extra "m": 0 for service, 1 for group.
			if (i > 0)
				assertEquals(i - 1, s.getIntExtra("m", -1));
		}
	}

	@Test
	public void groupMessageOnPhoneDevices() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		CsAppMl22Activity day = AppRun.startToDayScreen();
		day.findViewById(R.id.gap_view1).performClick();
		click(latest(), R.id.app_opt_grpmsg);
		Intent i = shadowOf(day).getNextStartedActivity();
		assertEquals(MassMessageActivity2.class.getName(), i.getComponent().getClassName());
		assertEquals(Intent.ACTION_PICK, i.getAction());
	}


	@Test
	public void adsReachTheStandInAndShowNothing() throws Exception {
		ActivityController<CsAppMl22Activity> c = open();
		CsAppMl22Activity day = c.get();
		AdView ad = day.findViewById(R.id.adView);
		// The ad view has not been laid out with any height, and by the time open() returns,
		// loadAdTask has reached FINISHED.
		assertEquals(0, ad.getHeight());
		assertEquals(android.os.AsyncTask.Status.FINISHED, day.loadAdTask.getStatus());
		// A pause and resume must run through the ad handling without ending the activity.
		c.pause().resume();
		// the editor's banner goes to the stand-in as well
		bar(day, 1).performLongClick();
		click(latest(), R.id.hour_item_menu_edit);
		AddReservationActivity edit = AppRun.follow(day, AddReservationActivity.class);
		// The editor opened from the bar menu also shows an ad view of zero height.
		assertEquals(0, ((AdView) edit.findViewById(R.id.adView)).getHeight());
		assertFalse(day.isFinishing());
	}
}
