/*
 * Drives the reservation form end to end under Robolectric, from the app's start through its own
 * screens, and checks both the widgets and the rows written to SQLite. Each test opens a form
 * through newForm or editForm, fills it with the type and click helpers, and closes it with ok. It
 * then reads the database back through row, count or lastReservation. newForm and editForm also
 * set the shared fields day and resourceId, which later steps such as back(form, day) and the
 * price checks read. Every database helper opens a fresh DatabaseHelper, and every table and
 * column name is resolved from string resources, so the tests follow whatever names those
 * resources define.
 */
package gmin.app.reservations.datastore.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import gmin.app.reservations.ds.free.reservmode.IdButton;
import gmin.app.reservations.ds.free.reservmode.ReservationBarView;
import gmin.app.reservations.ds.free.reservmode.TaggedTextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reservation form jobs, each from the launcher through the program's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ReservationFormTest {

	/**
	 * Day screen started by the latest newForm or editForm; tests return to it with back once the
	 * form has closed.
	 */
	CsAppMl22Activity day;
	/**
	 * Id of the resource row that newForm pressed; the save and price checks compare against it.
	 */
	long resourceId;

	// ---------------------------------------------------------------- the way in

	/**
	 * Long-presses date column {@code column} of the resource row {@code resId} (-1: the first free one with prices, -2: one
	 * booked from tomorrow), then "add".
	 */
	AddReservationActivity newForm(int column, long resId) throws Exception {
		// Each call starts a new day screen, which replaces any screen held in day from an earlier
		// call.
		day = AppRun.startToDayScreen();
		RelativeLayout bar = day.findViewById(R.id.srvcs_left_bar_rl);
		IdButton res = null;
		// Scanning stops at the first IdButton that matches, so the sample data must hold such a
		// resource; otherwise res stays null and res.itemId below throws.
		for (int i = 0; i < bar.getChildCount() && res == null; i++) {
			if (!(bar.getChildAt(i) instanceof IdButton))
				continue;
			long id = ((IdButton) bar.getChildAt(i)).itemId;
			// The -2 case is resolved on the first IdButton by querying one reservation whose day
			// column equals tomorrow's day of month; from then on resId holds that real id, so
			// later buttons are compared with it.
			if (resId == -2) // booked from tomorrow on
				resId = DatabaseUtils.longForQuery(db(), "SELECT " + s(R.string.tc_reservation_srvc_id) + " FROM " + s(R.string.db_tbl_reservation)
						+ " WHERE " + s(R.string.tc_reservation_day) + " = " + tomorrow().get(Calendar.DAY_OF_MONTH) + " LIMIT 1", null);
			// With -1 the chosen resource has no reservation rows at all and at least one price
			// row, so the long-press lands on a free cell and the price dialog has units to offer.
			if (id == resId || resId == -1 && count("reservation", "srvc_id", id) == 0 && count("resprice", "", id) > 0)
				res = (IdButton) bar.getChildAt(i);
		}
		resourceId = res.itemId;
		// The column index picks a date button; the tests treat index n as today plus n days, for
		// example 2 in createFromFreeCell for a start two days ahead.
		View date = ((LinearLayout) day.findViewById(R.id.date_buttons_ll)).getChildAt(column);
		View rows = day.findViewById(R.id.reservation_rows_rl);
		// A synthetic ACTION_DOWN at the horizontal centre of the date button and the vertical
		// centre of the resource button gives the rows view a press position; the long click that
		// follows carries no coordinates of its own.
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				(date.getLeft() + date.getRight()) / 2f, (res.getTop() + res.getBottom()) / 2f, 0));
		rows.performLongClick();
		AppRun.idle();
		// The long press opens the free-place menu; its add item starts the form from the day
		// screen.
		click(ShadowDialog.getLatestDialog(), R.id.free_place_menu_add);
		return AppRun.follow(day, AddReservationActivity.class);
	}

	/** Long-presses the first bar of the day screen, then "edit". */
	AddReservationActivity editForm() throws Exception {
		day = AppRun.startToDayScreen();
		ViewGroup rows = day.findViewById(R.id.reservation_rows_rl);
		// Only the first ReservationBarView is pressed; the sample data must show at least one
		// bar, or the latest dialog would not be the bar's menu.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i) instanceof ReservationBarView) {
				rows.getChildAt(i).performLongClick();
				break;
			}
		AppRun.idle();
		click(ShadowDialog.getLatestDialog(), R.id.hour_item_menu_edit);
		return AppRun.follow(day, AddReservationActivity.class);
	}

	/**
	 * Calendar.add rolls over month and year ends, so on 31 January this gives 1 February.
	 */
	static Calendar tomorrow() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		return c;
	}

	static Context ctx() {
		return InstrumentationRegistry.getInstrumentation().getTargetContext();
	}

	/**
	 * Each call builds a new helper and asks it for a writable handle, so every query in these
	 * tests reads the current database state.
	 */
	static SQLiteDatabase db() {
		return new DatabaseHelper(ctx()).getWritableDatabase();
	}

	static String s(int res) {
		return ctx().getString(res);
	}

	/** Rows of the reservation table with {@code col} = id, or of the price table for resource id. */
	static int count(String table, String col, long id) {
		String sql = table.equals("resprice")
				? "SELECT COUNT(*) FROM " + s(R.string.db_tbl_resourceprice) + " WHERE " + s(R.string.tc_rp_resource_id) + " = ?"
				: "SELECT COUNT(*) FROM " + s(R.string.db_tbl_reservation) + " WHERE " + col + " = ?";
		// "srvc_id" is shorthand that is swapped for the resource column name from resources;
		// other columns such as "_id" pass through unchanged.
		if (col.equals("srvc_id"))
			sql = sql.replace("srvc_id = ?", s(R.string.tc_reservation_srvc_id) + " = ?");
		return (int) DatabaseUtils.longForQuery(db(), sql, new String[] { "" + id });
	}

	/**
	 * Only the first matching row is copied; when nothing matches, the ContentValues stays empty,
	 * which editAndDeleteService uses to prove a delete. The where text is spliced in raw, so
	 * callers may append ORDER BY and LIMIT.
	 */
	static ContentValues row(String table, String where) {
		Cursor c = db().rawQuery("SELECT * FROM " + table + " WHERE " + where, null);
		ContentValues v = new ContentValues();
		if (c.moveToFirst())
			DatabaseUtils.cursorRowToContentValues(c, v);
		c.close();
		return v;
	}

	/**
	 * The highest _id is taken as the row the last save inserted, which holds only while rows get
	 * increasing ids.
	 */
	static ContentValues lastReservation() {
		return row(s(R.string.db_tbl_reservation), "_id = (SELECT MAX(_id) FROM " + s(R.string.db_tbl_reservation) + ")");
	}

	/**
	 * setText fires the view's text watchers, so the form's live checks and sums update just as
	 * they would after typing.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click runs the work the click posted to the main looper before the next
	 * assertion.
	 */
	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		AppRun.idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppRun.idle();
	}

	/** OK of the form: the progress shows, the write runs 20 ms later and the form closes. */
	static void ok(Activity form) {
		form.findViewById(R.id.ok_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(form.isFinishing());
	}

	/** Returns to {@code to}: the result, then the restart the host gives a screen coming back. */
	static void back(Activity from, Activity to) {
		// Handing back the result alone does not run onStart on the returning screen, so it is
		// called by hand before idling, and anything that screen reloads there is in place for the
		// checks.
		AppRun.returnResult(from, to);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(to);
		AppRun.idle();
	}

	/**
	 * Walks the tree depth first and joins each TextView's text with a trailing '|', so a row
	 * holding "Paul Newman" adds "Paul Newman|"; views that are neither text nor groups are
	 * skipped.
	 */
	static String rowsText(ViewGroup g) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof TextView)
				b.append(((TextView) v).getText()).append('|');
			else if (v instanceof ViewGroup)
				b.append(rowsText((ViewGroup) v));
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void createFromFreeCell() throws Exception {
		// Column 2 on a free resource that has prices, so the reservation should start two days
		// from today.
		AddReservationActivity form = newForm(2, -1);
		type(form, R.id.title_edit, "Wedding");
		type(form, R.id.duration_days_et, "2");
		type(form, R.id.appt_note, "bring keys");
		type(form, R.id.progress_edit, "called");
		type(form, R.id.pricetotal_value_et, "300");
		// The reminder button opens a dialog of times; rmd_0d7 is the choice the saved reminder
		// mode of 1 below comes from.
		click(form, R.id.rsv_rmdmins_btn);
		click(ShadowDialog.getLatestDialog(), R.id.rmd_0d7);
		ok(form);

		ContentValues v = lastReservation();
		Calendar start = Calendar.getInstance();
		// Matches column 2 of newForm: today plus two days, compared by day of month only.
		start.add(Calendar.DATE, 2);
		assertEquals("Wedding", v.getAsString(s(R.string.tc_reservation_title)));
		assertEquals(resourceId, (long) v.getAsLong(s(R.string.tc_reservation_srvc_id)));
		assertEquals(start.get(Calendar.DAY_OF_MONTH), (int) v.getAsInteger(s(R.string.tc_reservation_day)));
		assertEquals(2, (int) v.getAsInteger(s(R.string.tc_reservation_duration)));
		assertEquals(1, (int) v.getAsInteger(s(R.string.tc_reminder_mode)));
		assertEquals("bring keys", v.getAsString(s(R.string.tc_reservation_note)));
		assertEquals("called", v.getAsString(s(R.string.tc_rsv_progress_note)));
		assertEquals(300.0, v.getAsDouble(s(R.string.tc_rsv_paymentTotal)), 0.001);
		assertEquals(ctx().getResources().getInteger(R.integer.APPOINTMENT_STATE_OK), (int) v.getAsInteger(s(R.string.tc_reservation_state)));
		// the reminder at 07:00 of that day is set after the write
		assertFalse(shadowOf((AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

		// After the result and restart the day screen should show a bar whose itemId is the new
		// row's _id.
		back(form, day);
		boolean shown = false;
		ViewGroup rows = day.findViewById(R.id.reservation_rows_rl);
		for (int i = 0; i < rows.getChildCount(); i++)
			shown |= rows.getChildAt(i) instanceof ReservationBarView && ((ReservationBarView) rows.getChildAt(i)).itemId == v.getAsLong("_id");
		assertTrue("the new bar is on the day screen", shown);
	}

	@Test
	public void editLoadsAndUpdatesThatRowOnly() throws Exception {
		// The form sets the static appointmentDbId to the id of the row it loaded; the test uses
		// that id to read the same row directly.
		AddReservationActivity form = editForm();
		long id = AddReservationActivity.appointmentDbId;
		ContentValues before = row(s(R.string.db_tbl_reservation), "_id = " + id);
		// The row count before saving; an equal count afterwards shows that the save updated the
		// row and inserted nothing.
		long total = DatabaseUtils.queryNumEntries(db(), s(R.string.db_tbl_reservation));
		assertEquals(before.getAsString(s(R.string.tc_reservation_title)), text(form, R.id.title_edit));
		assertEquals(before.getAsString(s(R.string.tc_reservation_duration)), text(form, R.id.duration_days_et));
		assertEquals(before.getAsString(s(R.string.tc_reservation_note)), text(form, R.id.appt_note));
		type(form, R.id.title_edit, "Edited");
		ok(form);
		assertEquals("Edited", row(s(R.string.db_tbl_reservation), "_id = " + id).getAsString(s(R.string.tc_reservation_title)));
		// Exactly one row holds the new title, so no other reservation was changed.
		assertEquals(1, (int) DatabaseUtils.longForQuery(db(), "SELECT COUNT(*) FROM " + s(R.string.db_tbl_reservation)
				+ " WHERE " + s(R.string.tc_reservation_title) + " = 'Edited'", null));
		assertEquals(total, DatabaseUtils.queryNumEntries(db(), s(R.string.db_tbl_reservation)));
	}

	@Test
	public void deleteFromFormAfterConfirm() throws Exception {
		AddReservationActivity form = editForm();
		long id = AddReservationActivity.appointmentDbId;
		click(form, R.id.delete_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The row is still present while the confirm dialog is open; the delete waits for its ok
		// button.
		assertEquals(1, count("reservation", "_id", id));
		click(confirm, R.id.ok_btn);
		assertEquals(0, count("reservation", "_id", id));
		assertTrue(form.isFinishing());
		// Deleting closes the form with RESULT_OK, the result the calling screen receives.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void participantsByNameNewCustomerAndRowActions() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		// Takes the first customer id in the form's static userMap and that customer's name
		// without surrounding spaces.
		long first = AddReservationActivity.userMap.keySet().iterator().next();
		String name = AddReservationActivity.userMap.get(first).trim();
		// typed name, picked from the suggestions twice: added once
		addByName(form, name);
		addByName(form, name);
		// A new form's list starts with "-1,"; once that is stripped, only the one id is left, so
		// the second pick of the same name added nothing.
		assertEquals("" + first, form.personsList.replace("-1,", ""));
		assertEquals("", form.userFilterEdit.getText().toString());
		assertTrue(rowsText(form.findViewById(R.id.rsv_persons_ll)).contains(name));

		// the add icon opens the customer form with the typed name; its id joins the list
		form.userFilterEdit.setText("Newman");
		// The typed name matches no customer, so the add icon opens the customer form and passes
		// the typed text as the name extra.
		click(form, R.id.add_cu_iv);
		CreateUserActivity cu = AppRun.follow(form, CreateUserActivity.class);
		assertEquals("Newman", cu.getIntent().getStringExtra(s(R.string.tc_user_name)));
		type(cu, R.id.cu_first_name, "Paul");
		click(cu, R.id.ok_btn);
		AppRun.returnResult(cu, form);
		// The newest user _id is the customer just created; the form is expected to have appended
		// it to personsList.
		long newId = (Long) DatabaseUtils.longForQuery(db(), "SELECT MAX(_id) FROM " + s(R.string.db_tbl_user), null);
		assertTrue(form.personsList.endsWith("," + newId));
		assertTrue(rowsText(form.findViewById(R.id.rsv_persons_ll)).contains("Paul Newman"));

		// a participant row: e-mail, then remove
		TaggedTextView person = findPerson(form, first);
		// Tapping a participant row opens its action dialog; e-mail starts a chooser intent rather
		// than a mail app directly.
		person.performClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog(), R.id.email_btn);
		Intent mail = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		person.performClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog(), R.id.delete_btn);
		assertFalse(ReservationDao.parseIdList(form.personsList).contains(first));
		assertNull(findPerson(form, first));
		ok(form);
		// The saved persons column holds only the new customer's id, because the first one was
		// removed and the -1 entry is not written.
		assertEquals("" + newId, lastReservation().getAsString(s(R.string.tc_rsv_persons_list)));
	}

	/** Types the start of a customer's name and picks the name from the suggestions. */
	static void addByName(AddReservationActivity form, String name) throws InterruptedException {
		// Only the first four characters are typed, so the name must be at least four characters
		// long or substring throws.
		form.userFilterEdit.setText(name.substring(0, 4));
		// Twenty rounds of a 20 ms sleep plus idling, about 400 ms in all, give the adapter's
		// background filter time to publish before the adapter is read.
		for (int i = 0; i < 20; i++) { // the filter runs on its own thread
			Thread.sleep(20);
			AppRun.idle();
		}
		int pos = 0;
		// Finds the exact name among the filtered suggestions; if it is missing, pos runs past the
		// adapter's end and getItem fails.
		while (!AddReservationActivity.userAdapter.getItem(pos).equals(name))
			pos++;
		form.userFilterEdit.showDropDown();
		AppRun.idle();
		// Robolectric's ReflectionHelpers reads the AutoCompleteTextView's private mPopup field to
		// reach the dropdown's ListView, since that list is not reachable through a public method.
		android.widget.ListView list = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(form.userFilterEdit, "mPopup")).getListView();
		// The child index is relative to the first visible position, while the position and id
		// passed to the click are absolute.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		AppRun.idle();
	}

	static TaggedTextView findPerson(AddReservationActivity form, long id) {
		ViewGroup ll = form.findViewById(R.id.rsv_persons_ll);
		for (int i = 0; i < ll.getChildCount(); i++) {
			// Each participant row is a group whose second child is the TaggedTextView carrying
			// the customer id; null is returned when no row has that id.
			View tv = ((ViewGroup) ll.getChildAt(i)).getChildAt(1);
			if (((TaggedTextView) tv).itemId == id)
				return (TaggedTextView) tv;
		}
		return null;
	}

	@Test
	public void participantPickerScreen() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		click(form, R.id.sel_persons_iv);
		SelPersonsAct pick = AppRun.follow(form, SelPersonsAct.class);
		// A new form has no chosen participants yet, so the picker receives "-1" as its id list.
		assertEquals("-1", pick.getIntent().getStringExtra("idss"));
		LinearLayout list = pick.findViewById(R.id.rsv_persons_ll);
		// The count includes the picker's "select all" row at index 0, as the later minus one
		// reflects.
		int all = list.getChildCount();
		String surname = row(s(R.string.db_tbl_user), "1 ORDER BY _id LIMIT 1").getAsString(s(R.string.tc_user_surname));
		type(pick, R.id.filter_edit, surname);
		assertTrue(list.getChildCount() < all);
		((CheckBox) list.getChildAt(0)).setChecked(true); // select all (the filtered rows)
		click(pick, R.id.ok_btn);
		String picked = shadowOf(pick).getResultIntent().getStringExtra("iss");
		// The returned ids equal the filtered rows less the select-all row, so the filter narrows
		// what select-all picks.
		assertEquals(list.getChildCount() - 1, picked.split(",").length);
		AppRun.returnResult(pick, form);
		assertEquals(picked, form.personsList);
		assertEquals(list.getChildCount() - 1, ((ViewGroup) form.findViewById(R.id.rsv_persons_ll)).getChildCount());
		assertTrue(rowsText(form.findViewById(R.id.rsv_persons_ll)).contains(surname));
		// the picker's add icon opens the customer form named by the filter
		click(pick, R.id.add_cu_iv);
		assertEquals(surname, AppRun.follow(pick, CreateUserActivity.class).getIntent().getStringExtra(s(R.string.tc_user_name)));
	}

	@Test
	public void groupPickAndEdit() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		click(form, R.id.event_group_btn);
		Dialog groups = ShadowDialog.getLatestDialog();
		// Picks the group at index 1 of the dialog list; its caption should then show on the group
		// button.
		Button second = (Button) ((ViewGroup) groups.findViewById(R.id.items_list_ll)).getChildAt(1);
		String caption = second.getText().toString();
		second.performClick();
		AppRun.idle();
		assertEquals(caption, text(form, R.id.event_group_btn));
		long group = AddReservationActivity.groupDbId;

		click(form, R.id.edit_event_group_btn);
		UpdateServantActivity edit = AppRun.follow(form, UpdateServantActivity.class);
		// The group edit screen receives the picked group's id; -2 is only the default when the
		// extra is missing.
		assertEquals(group, edit.getIntent().getLongExtra("servant_id", -2));
		type(edit, R.id.cu_group_name, "Renamed");
		click(edit, R.id.ok_btn);
		// The rename shows on the group button only after back runs the form's onStart.
		back(edit, form);
		assertTrue(text(form, R.id.event_group_btn).contains("Renamed"));
		ok(form);
		assertEquals(group, (long) lastReservation().getAsLong(s(R.string.tc_rsv_group_dbId)));
	}

	@Test
	public void durationConflictAndEndDate() throws Exception {
		// today on a resource booked from tomorrow
		AddReservationActivity form = newForm(0, -2);
		// Today in column 0 on a resource booked from tomorrow: two days overlap the booking and
		// one day ends where it starts.
		EditText days = form.findViewById(R.id.duration_days_et);
		type(form, R.id.duration_days_et, "2");
		assertFalse(form.findViewById(R.id.ok_btn).isEnabled());
		// The duration field is recoloured to flag the overlap and restored once it clears.
		assertEquals(0xFFFFBBBB, days.getCurrentTextColor());
		type(form, R.id.duration_days_et, "1");
		assertTrue(form.findViewById(R.id.ok_btn).isEnabled());
		assertEquals(0xFFFFFFFF, days.getCurrentTextColor());

		// The end-date button opens the date picker on the current end day, which is tomorrow for
		// a one-day stay from today, and passes its own view id as svi so the result comes back to
		// it.
		click(form, R.id.rsv_to_btn);
		DatePickerAct picker = AppRun.follow(form, DatePickerAct.class);
		assertEquals(R.id.rsv_to_btn, picker.getIntent().getIntExtra("svi", -1));
		assertEquals(tomorrow().get(Calendar.DAY_OF_MONTH), picker.getIntent().getIntExtra("d", -1));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 3);
		// Picking today plus three days sets the duration to 3, which runs into the booking and
		// disables ok again.
		dayCell(picker, end).performClick();
		AppRun.returnResult(picker, form);
		assertEquals("3", text(form, R.id.duration_days_et));
		assertFalse(form.findViewById(R.id.ok_btn).isEnabled());
	}

	/**
	 * Moves the picker only forward, one month per click, until its month matches, so c must not
	 * lie before the shown month.
	 */
	static DayCell dayCell(DatePickerAct picker, Calendar c) {
		while (picker.calendar.get(Calendar.MONTH) != c.get(Calendar.MONTH))
			click(picker, R.id.date_arr_right);
		ViewGroup table = picker.findViewById(R.id.month_days_table);
		for (int r = 0; r < table.getChildCount(); r++)
			for (int i = 0; i < ((ViewGroup) table.getChildAt(r)).getChildCount(); i++) {
				View v = ((ViewGroup) table.getChildAt(r)).getChildAt(i);
				// The cell must match day and month and have non-empty text, which skips the blank
				// cells before the first of the month.
				if (v instanceof DayCell && ((DayCell) v).day == c.get(Calendar.DAY_OF_MONTH) && ((DayCell) v).month == c.get(Calendar.MONTH)
						&& ((DayCell) v).getText().length() > 0)
					return (DayCell) v;
			}
		return null;
	}

	@Test
	public void remindersAndSmsApp() throws Exception {
		// Telephony is reported so the form shows the SMS reminder button, which the later
		// visibility check needs.
		shadowOf(ctx().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		AddReservationActivity form = newForm(3, -1);
		click(form, R.id.rsv_rmdmins_btn);
		Dialog rmd = ShadowDialog.getLatestDialog();
		// The rmd_1d19 button shows the text of reminder mode 7, and choosing it copies that text
		// to the form's button; mode 7 is what gets saved.
		assertEquals(ReminderDialogs.getReminderText(form, 7), ((Button) rmd.findViewById(R.id.rmd_1d19)).getText().toString());
		click(rmd, R.id.rmd_1d19);
		assertEquals(ReminderDialogs.getReminderText(form, 7), text(form, R.id.rsv_rmdmins_btn));

		// no SMS app: its dialog points to the store
		assertEquals(View.VISIBLE, form.findViewById(R.id.rsv_sms_rmdmins_btn).getVisibility());
		// No SMS service is installed yet, so the button shows an alert whose positive button
		// starts a view intent naming the SMS package.
		click(form, R.id.rsv_sms_rmdmins_btn);
		android.app.AlertDialog lib = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s(R.string.text_SmsLibRequired), shadowOf(lib).getMessage().toString());
		lib.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString().contains("gmin.app.libsms"));

		// with the SMS app: the SMS reminder times
		installSmsApp();
		click(form, R.id.rsv_sms_rmdmins_btn);
		click(ShadowDialog.getLatestDialog(), R.id.rmd_0d11);
		assertEquals(ReminderDialogs.getReminderText(form, 3), text(form, R.id.rsv_sms_rmdmins_btn));
		// the auto-SMS hook of a new reservation: with SMS on create switched on, saving hands the text to the SMS app
		ConfigStore cfg = new ConfigStore(ctx());
		cfg.updateConfig(s(R.string.app_cfg_param_useGsm), "Y");
		cfg.updateConfig(s(R.string.appCfg_autoSmsOnRsvCreated), "1");
		long first = AddReservationActivity.userMap.keySet().iterator().next();
		// A participant is added so the automatic SMS after saving has a recipient phone number.
		addByName(form, AddReservationActivity.userMap.get(first).trim());
		ok(form);
		ContentValues v = lastReservation();
		assertEquals(7, (int) v.getAsInteger(s(R.string.tc_reminder_mode)));
		assertEquals(3, (int) v.getAsInteger(s(R.string.tc_sms_reminder_mode)));
		Intent sms = null;
		// Scans every started service for one in the SMS package, keeping the last match.
		for (Intent i : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getAllStartedServices())
			if ("gmin.app.libsms".equals(i.getComponent().getPackageName()))
				sms = i;
		// The "tn" list's first entry is the participant's phone number read from the user table.
		assertEquals(row(s(R.string.db_tbl_user), "_id = " + first).getAsString(s(R.string.tc_user_tel_no)),
				sms.getStringArrayListExtra("tn").get(0));
	}

	static void installSmsApp() {
		shadowOf(ctx().getPackageManager()).addServiceIfNotPresent(
				new android.content.ComponentName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc"));
	}

	@Test
	public void noteSeparatorAndTimestamp() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		type(form, R.id.appt_note, "a");
		type(form, R.id.progress_edit, "b");
		// Each separator icon appends "\n------\n" and each date icon a " * " stamp with today's
		// locale date, so the note begins "a\n------\n * " plus the date.
		click(form, R.id.ico_hrsep);
		click(form, R.id.ico_dt);
		click(form, R.id.ico_hrsep2);
		click(form, R.id.ico_dt2);
		// The locale's date format is used so the expected stamp matches on any test locale.
		String stamp = " * " + android.text.format.DateFormat.getDateFormat(form).format(new java.util.Date()) + " ";
		assertTrue(text(form, R.id.appt_note).startsWith("a\n------\n" + stamp));
		assertTrue(text(form, R.id.appt_note).endsWith(" *  "));
		assertTrue(text(form, R.id.progress_edit).startsWith("b\n------\n" + stamp));
	}

	@Test
	public void extraServices() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		type(form, R.id.duration_days_et, "2");
		click(form, R.id.add_srvc_iv);
		ServiceSelectAct_ds select = AppRun.follow(form, ServiceSelectAct_ds.class);
		// The form passes its duration of 2 days to the service picker as "dr".
		assertEquals(2, select.getIntent().getIntExtra("dr", -1));

		// a new service charged N times
		click(select, R.id.add_btn);
		ServiceEditAct_ds edit = AppRun.follow(select, ServiceEditAct_ds.class);
		type(edit, R.id.item_name, "Towels");
		// A comma is typed as the decimal mark; the sum check below reads it as 2.5.
		type(edit, R.id.price_et, "2,5");
		click(edit, R.id.charge_type_btn);
		click(ShadowDialog.getLatestDialog(), R.id.btn_chargeNtimes);
		assertEquals(s(R.string.text_chargeNtimes), text(edit, R.id.charge_type_btn));
		click(edit, R.id.ok_btn);
		long towels = DatabaseUtils.longForQuery(db(), "SELECT MAX(_id) FROM " + s(R.string.db_tbl_service), null);
		// The charge-type column holds the code written for the N-times choice.
		assertEquals(-9996, (int) row(s(R.string.db_tbl_service), "_id = " + towels).getAsInteger(s(R.string.tc_srvc_charge_type)));
		back(edit, select);

		// check it, 4 pieces: the sum follows
		LinearLayout qty = select.findViewById(R.id.qty_rows_ll);
		ServiceLinearLayout line = null;
		for (int i = 0; i < qty.getChildCount(); i++)
			if (((ServiceLinearLayout) qty.getChildAt(i)).getServiceId() == towels)
				line = (ServiceLinearLayout) qty.getChildAt(i);
		((CheckBox) line.getChildAt(0)).setChecked(true);
		((EditText) line.getChildAt(1)).setText("4");
		// Four pieces at 2.5 give 10.0, formatted with %.1f in the default locale to match the sum
		// label's first word.
		assertEquals(String.format("%.1f", 10.0), text(select, R.id.sum_price_tv).trim().split(" ")[0]);
		click(select, R.id.ok_btn);
		// The picker returns its choice as "serviceId:quantity", for example "12:4", and the form
		// saves that string unchanged.
		assertEquals(towels + ":4", shadowOf(select).getResultIntent().getStringExtra("svi"));
		AppRun.returnResult(select, form);
		String shown = rowsText(form.findViewById(R.id.rsv_srvcs_ll));
		assertTrue(shown, shown.contains("4  *  Towels") && shown.contains(String.format("%.1f", 10.0)));
		ok(form);
		assertEquals(towels + ":4", lastReservation().getAsString(s(R.string.tc_rsv_srvcs)));
	}

	@Test
	public void editAndDeleteService() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		click(form, R.id.add_srvc_iv);
		ServiceSelectAct_ds select = AppRun.follow(form, ServiceSelectAct_ds.class);
		LinearLayout names = select.findViewById(R.id.text_rows_ll);
		// The first service row of the names column; tapping it opens the edit screen loaded with
		// that service.
		long id = ((ServiceLinearLayout) names.getChildAt(0)).getServiceId();
		// edit: the loaded values, a new charge type and the enabled box are saved
		names.getChildAt(0).performClick();
		ServiceEditAct_ds edit = AppRun.follow(select, ServiceEditAct_ds.class);
		assertEquals(row(s(R.string.db_tbl_service), "_id = " + id).getAsString(s(R.string.tc_srvc_name)), text(edit, R.id.item_name));
		click(edit, R.id.charge_type_btn);
		click(ShadowDialog.getLatestDialog(), R.id.btn_chargePerDay);
		((CheckBox) edit.findViewById(R.id.isEnabled_cb)).setChecked(false);
		click(edit, R.id.ok_btn);
		ContentValues v = row(s(R.string.db_tbl_service), "_id = " + id);
		// Choosing per day writes this code to the charge-type column; unchecking the box stores 0
		// as enabled.
		assertEquals(-9997, (int) v.getAsInteger(s(R.string.tc_srvc_charge_type)));
		assertEquals(0, (int) v.getAsInteger(s(R.string.tc_srvc_enabled)));
		back(edit, select);
		// Back on the picker, the disabled service's checkbox in the quantity column can no longer
		// be used.
		assertFalse(((ServiceLinearLayout) ((ViewGroup) select.findViewById(R.id.qty_rows_ll)).getChildAt(0)).getChildAt(0).isEnabled());
		// delete after the confirm
		names.getChildAt(0).performClick();
		edit = AppRun.follow(select, ServiceEditAct_ds.class);
		click(edit, R.id.delete_btn);
		click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
		assertTrue(edit.isFinishing());
		// An empty ContentValues means no row has that id any more, so the confirm deleted it.
		assertTrue(row(s(R.string.db_tbl_service), "_id = " + id).size() == 0);
	}

	@Test
	public void priceTypeUnitAndAmounts() throws Exception {
		AddReservationActivity form = newForm(1, -1);
		type(form, R.id.duration_days_et, "3");
		click(form, R.id.res_price_iv);
		Dialog prices = ShadowDialog.getLatestDialog();
		LinearLayout ll = prices.findViewById(R.id.payment_units_ll);
		// The price dialog shows one button for each price row of the chosen resource.
		assertEquals(count("resprice", "", resourceId), ll.getChildCount());
		PaymentUnitButton b = (PaymentUnitButton) ll.getChildAt(0);
		ContentValues price = row(s(R.string.db_tbl_resourceprice), "_id = " + b.unitId);
		b.performClick();
		AppRun.idle();
		double p = price.getAsDouble(s(R.string.tc_rp_price));
		String calc = text(form, R.id.res_price_calc_result_tv);
		// The result reads "3 * price = total ( name )"; the total uses %.0f when whole and %.1f
		// otherwise, for example a price of 12.5 gives "= 37.5".
		assertTrue(calc, calc.startsWith("3 * ") && calc.contains(" = " + String.format(3 * p % 1 > 0 ? "%.1f" : "%.0f", 3 * p)));
		assertTrue(calc.endsWith("( " + price.getAsString(s(R.string.tc_rp_name)) + " )"));

		click(form, R.id.pricetotal_units_btn);
		ViewGroup units = ShadowDialog.getLatestDialog().findViewById(R.id.payment_units_ll);
		// The units dialog offers the configured units; index 1 is the second one, USD.
		assertEquals(2, units.getChildCount()); // "EUR, USD"
		units.getChildAt(1).performClick();
		AppRun.idle();
		assertEquals("USD", text(form, R.id.pricetotal_units_btn));
		assertEquals("USD", text(form, R.id.payrest_units_tv));

		type(form, R.id.pricetotal_value_et, "200");
		type(form, R.id.payadvance_value_et, "50.5");
		// The rest is total minus advance, 200 - 50.5 = 149.5, shown with two decimals in the
		// default locale.
		assertEquals(String.format("%.2f", 149.5), text(form, R.id.payrest_value_et));
		type(form, R.id.paydeposit_value_et, "20");
		ok(form);
		ContentValues v = lastReservation();
		assertEquals("USD", v.getAsString(s(R.string.tc_rsv_paymentUnit)));
		assertEquals(200.0, v.getAsDouble(s(R.string.tc_rsv_paymentTotal)), 0.001);
		assertEquals(50.5, v.getAsDouble(s(R.string.tc_rsv_paymentAdvance)), 0.001);
		assertEquals(20.0, v.getAsDouble(s(R.string.tc_rsv_paymentDeposit)), 0.001);
		// The save stores the id of the price row chosen in the price dialog.
		assertEquals(price.getAsLong("_id"), v.getAsLong(s(R.string.tc_rsv_res_price_id)));
	}
}
