/*
 * Robolectric tests that go from the day screen through the options dialog into the search
 * screens, the save-to-file reports and the note text search. They then check the rows shown, the
 * HTML files written under the backup folder, and the alerts raised. Before each test, start()
 * adds one resource, one group and one customer of the test's own. rsv and rsvOk then add
 * reservations dated relative to today, which a search should either find or leave out. The
 * helpers rows, dayCell and clickByText walk the built view trees to read or tap them. Report file
 * names are rebuilt from the from and to dates kept as static fields on the search activities.
 */
package gmin.app.reservations.datastore.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import gmin.app.reservations.ds.free.dialogs.ReportWriter;

/** Search and report jobs from the launcher, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchReportsTest {

	/**
	 * The day screen the test started on; it also serves as the context for string lookups,
	 * resources and every DAO call.
	 */
	CsAppMl22Activity day;
	/**
	 * One helper on the day screen's context, passed to every insert and load the test makes.
	 */
	DatabaseHelper db;
	/**
	 * Row ids from start(): the resource, the group the customer belongs to, and the customer
	 * whose id rsvOk writes into the persons list.
	 */
	long resId, groupId, customerId;

	@Before
	public void start() throws Exception {
		// This runs before each test, so no test sees another test's rows or screens.
		day = AppRun.startToDayScreen();
		db = new DatabaseHelper(day);
		// input of the test's own: a resource, a group and a customer that the sample data lacks
		ContentValues r = new ContentValues();
		r.put(s(R.string.tc_res_shortName), "TestBoat");
		r.put(s(R.string.tc_res_note), "Blue hull");
		r.put(s(R.string.tc_res_available), 1);
		r.put(s(R.string.tc_res_is_default), 0);
		// The const id and the other resource columns are stored as given; "Blue hull" is the note
		// that the resource report later shows in its own table cell.
		r.put(s(R.string.tc_res_const_id), 200);
		resId = ResourceDao.insert(r, day, db);
		ContentValues g = new ContentValues();
		g.put(s(R.string.tc_servant_surname), "Grp");
		g.put(s(R.string.tc_servant_name), "Zeta");
		g.put(s(R.string.tc_servant_const_id), 3);
		// The group's surname followed by its name, "GrpZeta", is the text the group chooser, the
		// group report file name and the daily report bar show.
		groupId = ServantTable.insertServant(g, day, db);
		ContentValues u = new ContentValues();
		// The contact columns are filled with empty strings rather than left out of the insert.
		for (int c : new int[] {R.string.tc_user_tel_no, R.string.tc_user_email, R.string.tc_user_address, R.string.tc_user_note})
			u.put(s(c), "");
		u.put(s(R.string.tc_user_surname), "Zed");
		u.put(s(R.string.tc_user_name), "Tester");
		// Tying the customer to the new group is what lets the group search find rsvOk's
		// reservations.
		u.put(s(R.string.tc_user_group_dbId), groupId);
		u.put(s(R.string.tc_user_phonebook_id), 0);
		// Surname then name, "Zed Tester", is what searchCustomer types; the customer report file
		// name is the same text with an underscore.
		customerId = FreeUserTable.insert(u, day, db);
	}

	String s(int id) {
		// Column names and config keys are string resources, so every ContentValues key goes
		// through this lookup.
		return day.getString(id);
	}

	/** A reservation of the test's own, starting daysFromToday from today. */
	long rsv(String title, int daysFromToday, int duration, String persons, long resource, long group, int state) {
		// Only the year, month and day of this calendar are stored, so the time of day does not
		// matter.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		ContentValues v = new ContentValues();
		v.put(s(R.string.tc_reservation_title), title);
		v.put(s(R.string.tc_reservation_year), c.get(Calendar.YEAR));
		// The zero-based Calendar month is stored as is, and the day screen's selectedMonth is
		// compared against the same form later.
		v.put(s(R.string.tc_reservation_month), c.get(Calendar.MONTH));
		v.put(s(R.string.tc_reservation_day), c.get(Calendar.DAY_OF_MONTH));
		v.put(s(R.string.tc_reservation_duration), duration);
		// persons is a comma-separated id list in one string, such as "" + customerId. The filter
		// test also uses "-1" and "-1,9999,<id>".
		v.put(s(R.string.tc_rsv_persons_list), persons);
		v.put(s(R.string.tc_reservation_srvc_id), resource);
		v.put(s(R.string.tc_rsv_group_dbId), group);
		v.put(s(R.string.tc_reservation_state), state);
		return ReservationDao.insertReservation(v, day, db);
	}

	long rsvOk(String title, int daysFromToday) {
		// A reservation with duration 2 for the test customer, on the test resource and group, in
		// the OK state. It is found by the customer search when it falls inside the search range.
		return rsv(title, daysFromToday, 2, "" + customerId, resId, groupId, day.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
	}

	/** Options (corner button) -> search -> the chooser's button -> the search screen. */
	<T extends Activity> T openSearch(int chooserButton, Class<T> type) {
		// gap_view1 opens the options dialog. Each next dialog is read as the latest one shown, so
		// the idle calls must run before it is read.
		day.findViewById(R.id.gap_view1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_search).performClick();
		AppRun.idle();
		ShadowDialog.getLatestDialog().findViewById(chooserButton).performClick();
		AppRun.idle();
		// The search screen that the chooser started from the day screen is picked up as a running
		// activity of the given type.
		return AppRun.follow(day, type);
	}

	SearchReservationActivity searchCustomer() {
		SearchReservationActivity act = openSearch(R.id.searchbyname_btn, SearchReservationActivity.class);
		// No search button is pressed here; the tests read the rows straight after this idle call.
		act.customerEdit.setText("Zed Tester");
		AppRun.idle();
		return act;
	}

	/** The search screen's options dialog (opened from the dates label), then one of its buttons. */
	static void option(Activity act, int button) {
		// The dates label opens the options dialog, which offers the to-date, save and delete
		// choices used below.
		act.findViewById(R.id.srch_dates_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		AppRun.idle();
	}

	/** The texts of each result row. */
	static List<String> rows(Activity act) {
		List<String> out = new ArrayList<>();
		// Each child of text_rows_ll is one result row, and each row's text cells are joined with
		// '|' so a test can look for a name or date with contains.
		ViewGroup ll = (ViewGroup) act.findViewById(R.id.text_rows_ll);
		for (int i = 0; i < ll.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) ll.getChildAt(i);
			StringBuilder b = new StringBuilder();
			// CheckBox extends TextView, so it is excluded on purpose; this keeps the delete
			// mode's boxes out of the row text.
			for (int j = 0; j < row.getChildCount(); j++)
				if (row.getChildAt(j) instanceof TextView && !(row.getChildAt(j) instanceof CheckBox))
					b.append(((TextView) row.getChildAt(j)).getText()).append('|');
			out.add(b.toString());
		}
		return out;
	}

	static String read(File f) throws Exception {
		// Reports are read back in the platform's default charset.
		return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
	}

	String htmlDir() {
		// Reports land in an HTML folder under the configured backup path, which is read from the
		// config again on each call.
		return ConfigStore.readAllConfig(day).getAsString(s(R.string.app_cfg_param_bcp_path)) + "/HTML";
	}

	static String ymd(Calendar c) {
		// The year, two-digit month and two-digit day, with no separators. This is the date form
		// every report file name here uses.
		return String.format(Locale.getDefault(), "%tY%tm%td", c, c, c);
	}

	static Dialog alert() {
		// The AlertDialog shown last; the report tests look for the written file's name in its
		// message.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(Dialog d) {
		return shadowOf((AlertDialog) d).getMessage().toString();
	}

	@Test
	public void searchByCustomerInRange_rowJumpsDayScreen() {
		// Day 200 lies inside the default range and day 380 beyond it, so only one row shows until
		// the to-date is moved.
		rsvOk("InRange", 200);
		rsvOk("Later", 380);
		SearchReservationActivity act = searchCustomer();
		assertEquals(1, rows(act).size());

		// 'to' through the date picker: next month of the shown one, day 28 (at least today+393)
		option(act, R.id.srch_opt_to);
		// The date picker opens on the month of the current to-date. One right-arrow press moves
		// it on a month before day 28 is tapped.
		DatePickerAct picker = AppRun.follow(act, DatePickerAct.class);
		picker.findViewById(R.id.date_arr_right).performClick();
		AppRun.idle();
		dayCell(picker.findViewById(R.id.month_days_table), 28).performClick();
		// The picker's result goes back to the search screen, which searches again with the wider
		// range and now lists both reservations.
		AppRun.returnResult(picker, act);
		assertEquals(2, rows(act).size());
		// toDate is a static field, so it is read from the class rather than from the activity.
		assertEquals(28, SearchReservationActivity.toDate.get(Calendar.DAY_OF_MONTH));

		// a tapped row returns its start date and the day screen shows it
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 380);
		// A row shows its start date as day, short month name and year in the default locale. The
		// test finds the later row by that text because the row order is not asserted.
		String date = String.format(Locale.getDefault(), "%te %tb %tY", later, later, later);
		((ViewGroup) act.findViewById(R.id.text_rows_ll)).getChildAt(rows(act).get(0).contains(date) ? 0 : 1).performClick();
		// Tapping a row finishes the search screen with a result for the day screen.
		assertTrue(act.isFinishing());
		AppRun.returnResult(act, day);
		// The day screen's selected year, month and day become the tapped reservation's start
		// date.
		assertEquals(later.get(Calendar.YEAR), day.selectedYear);
		assertEquals(later.get(Calendar.MONTH), day.selectedMonth);
		assertEquals(later.get(Calendar.DAY_OF_MONTH), day.selectedDay);
	}

	static View dayCell(View v, int d) {
		// This is a depth-first search of the month table. A DayCell with the right day but no
		// click listener is passed over, so only a tappable cell is returned; the result is null
		// when none is found.
		if (v instanceof DayCell && ((DayCell) v).day == d && v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = dayCell(((ViewGroup) v).getChildAt(i), d);
				if (f != null) return f;
			}
		return null;
	}

	@Test
	public void searchByResourceAndByGroup_withPickersAndReports() throws Exception {
		rsvOk("BoatTrip", 5);
		rsvOk("BoatTrip2", 9);
		SearchResourceReservationAct act = openSearch(R.id.searchbysrvc_btn, SearchResourceReservationAct.class);
		// Mode 0 is the search by resource; the group search below opens the same class with mode
		// 1.
		assertEquals(0, act.mode);
		// "*" = all resources, with a resource column
		act.findViewById(R.id.search_btn).performClick();
		AppRun.idle();
		List<String> all = rows(act);
		// Having more than the two new rows shows that the sample data's reservations are listed
		// as well.
		assertTrue(all.size() > 2);
		// At least one row names a resource other than the test's own, which shows the resource
		// column is present.
		assertTrue(all.stream().anyMatch(r -> !r.contains("TestBoat")));

		// The chooser lists resource names as clickable text. Picking TestBoat narrows the rows to
		// the two new reservations.
		act.findViewById(R.id.srchPerSrvc_service_spinner_btn).performClick();
		clickByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "TestBoat");
		AppRun.idle();
		assertEquals("TestBoat", ((TextView) act.findViewById(R.id.srchPerSrvc_service_spinner_btn)).getText().toString());
		assertEquals(2, rows(act).size());
		// save: the resource report, its description cell filled
		option(act, R.id.srch_opt_save);
		// The file name is the resource name, then the from and to dates as year-month-day digits,
		// joined by '-'.
		File rpt = new File(htmlDir(), "TestBoat-" + ymd(SearchResourceReservationAct.fromDate) + "-" + ymd(SearchResourceReservationAct.toDate) + ".html");
		String html = read(rpt);
		assertTrue(html.contains("BoatTrip2"));
		assertTrue(html.contains("<td>Blue hull</td>"));
		// The alert after saving names the file it wrote.
		assertTrue(message(alert()).contains(rpt.getName()));

		SearchResourceReservationAct grp = openSearch(R.id.searchbygroup_btn, SearchResourceReservationAct.class);
		// The chooser's group button opens the same screen class in mode 1, and its list holds
		// groups labelled by surname and name.
		assertEquals(1, grp.mode);
		grp.findViewById(R.id.srchPerSrvc_service_spinner_btn).performClick();
		clickByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "GrpZeta");
		AppRun.idle();
		assertEquals(2, rows(grp).size());
		option(grp, R.id.srch_opt_save);
		// The group report is named like the resource one, with "GrpZeta" in front.
		assertTrue(read(new File(htmlDir(), "GrpZeta-" + ymd(SearchResourceReservationAct.fromDate) + "-"
				+ ymd(SearchResourceReservationAct.toDate) + ".html")).contains("BoatTrip"));
	}

	static boolean clickByText(View v, String text) {
		// This is a depth-first walk. The first TextView with exactly this text and a click
		// listener is clicked, and returning true stops the walk; false means nothing matched.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners())
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (clickByText(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void deleteMode_checkedThenAll_confirmedAndSearchedAgain() {
		// Days 3, 4 and 5 all fall inside the range, so the customer search lists all three.
		long first = rsvOk("One", 3);
		long second = rsvOk("Two", 4);
		long third = rsvOk("Three", 5);
		SearchReservationActivity act = searchCustomer();
		assertEquals(3, rows(act).size());
		// Delete mode shows the delete button and a column of check boxes beside the rows.
		option(act, R.id.srch_opt_del);
		assertEquals(View.VISIBLE, act.findViewById(R.id.delBtn_btn).getVisibility());
		LinearLayout cbRows = (LinearLayout) act.findViewById(R.id.cb_rows_ll);
		// The first child of the first box row is a ResourceCheckBox, and it carries the
		// reservation id it stands for.
		ResourceCheckBox cb = (ResourceCheckBox) ((ViewGroup) cbRows.getChildAt(0)).getChildAt(0);
		cb.setChecked(true);
		act.findViewById(R.id.delBtn_btn).performClick();
		// Delete asks for confirmation first. Confirming removes the checked reservation, and the
		// search runs again with two rows left.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertNull(ReservationDao.loadReservation(cb.getResourceId(), act, db));
		assertEquals(2, rows(act).size());

		option(act, R.id.srch_opt_del);
		((CheckBox) act.findViewById(R.id.all_cb)).setChecked(true);
		// all_cb checks every row, so after a confirmed delete no rows remain and none of the
		// three ids loads from the database.
		act.findViewById(R.id.delBtn_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertEquals(0, rows(act).size());
		for (long id : new long[] {first, second, third})
			assertNull(ReservationDao.loadReservation(id, act, db));
	}

	@Test
	public void saveCustomerSearchAsHtml() throws Exception {
		// Day 12 lies inside the default search range.
		rsvOk("ForReport", 12);
		SearchReservationActivity act = searchCustomer();
		option(act, R.id.srch_opt_save);
		// The customer report name is the customer's name with its space turned into an
		// underscore, then the two dates.
		File rpt = new File(htmlDir(), "Zed_Tester-" + ymd(SearchReservationActivity.fromDate) + "-" + ymd(SearchReservationActivity.toDate) + ".html");
		String html = read(rpt);
		assertTrue(html.contains("Zed Tester"));
		assertTrue(html.contains("ForReport"));
		assertTrue(message(alert()).contains(rpt.getName()));
	}

	@Test
	public void saveToFile_columnsKept_dailyAndBackupReports() throws Exception {
		// Day 1 lies within the days the daily report covers.
		rsv("DailyOne", 1, 2, "" + customerId, resId, groupId, day.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
		day.findViewById(R.id.gap_view1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_save2file).performClick();
		AppRun.idle();
		// The column chooser dialog. Unchecking the title box leaves the title header out of the
		// daily report.
		Dialog cols = ShadowDialog.getLatestDialog();
		((CheckBox) cols.findViewById(R.id.rsv_title_cb)).setChecked(false);
		cols.findViewById(R.id.dlg_ok_btn).performClick();
		AppRun.idle();

		Calendar shown = Calendar.getInstance();
		// The daily report is named after the day screen's selected date; the backup report is
		// named after today.
		shown.set(day.selectedYear, day.selectedMonth, day.selectedDay);
		File daily = new File(htmlDir(), "Rpt_" + ymd(shown) + ".html");
		File backup = new File(htmlDir(), "Backup_" + ymd(Calendar.getInstance()) + ".html");
		String dailyHtml = read(daily);
		assertTrue(dailyHtml.contains("DailyOne"));
		// The header text comes from text_Title, so its absence shows the column was left out.
		assertFalse(dailyHtml.contains("<th>" + s(R.string.text_Title) + "</th>"));
		// The backup report also lists resources, so the test's resource appears in it.
		assertTrue(read(backup).contains("TestBoat"));
		String msg = message(alert());
		// A single alert names both written files.
		assertTrue(msg.contains(daily.getName()) && msg.contains(backup.getName()));

		// the choice is kept for the next time
		day.findViewById(R.id.gap_view1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_save2file).performClick();
		AppRun.idle();
		assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.rsv_title_cb)).isChecked());
		// The boxes that were not touched stay checked.
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.rsv_desc_cb)).isChecked());
	}

	@Test
	public void searchFiltersByRangeStateAndCustomer() {
		int ok = day.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK);
		int cache = day.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE);
		// A start 35 days back with duration 10 reaches into the range, so this reservation
		// counts.
		rsv("Overlapping", -35, 10, "" + customerId, resId, groupId, ok); // starts before 'from', ends inside
		// This one ends before the range starts.
		rsv("TooEarly", -40, 2, "" + customerId, resId, groupId, ok);
		// This one starts after the range ends.
		rsv("TooLate", 370, 2, "" + customerId, resId, groupId, ok);
		// Right customer and dates, but not in the OK state.
		rsv("InCache", 10, 2, "" + customerId, resId, groupId, cache);
		// "-1" lists no customer of the test's own.
		rsv("OtherCustomer", 10, 2, "-1", resId, groupId, ok);
		// The customer's id found in a longer list still matches.
		rsv("Shared", 10, 2, "-1,9999," + customerId, resId, groupId, ok);
		SearchReservationActivity act = searchCustomer();
		List<String> found = rows(act);
		// Only Overlapping and Shared pass every filter.
		assertEquals(2, found.size());
		assertTrue(found.get(0).contains("Zed Tester") || found.get(1).contains("Zed Tester"));

		// an unknown name searches nothing; the save option writes no report for it
		act.customerEdit.setText("Nobody Here");
		// After an unknown name, the earlier two rows stay in place, and save writes no report for
		// that name.
		act.findViewById(R.id.search_btn).performClick();
		option(act, R.id.srch_opt_save);
		assertFalse(new File(htmlDir(), "Nobody_Here-" + ymd(SearchReservationActivity.fromDate) + "-"
				+ ymd(SearchReservationActivity.toDate) + ".html").exists());
		assertEquals(2, rows(act).size());

		// a group search with no group picked lists nothing
		SearchResourceReservationAct grp = openSearch(R.id.searchbygroup_btn, SearchResourceReservationAct.class);
		// "*" on the chooser button means no group has been picked.
		assertEquals("*", ((TextView) grp.findViewById(R.id.srchPerSrvc_service_spinner_btn)).getText().toString());
		grp.findViewById(R.id.search_btn).performClick();
		AppRun.idle();
		assertEquals(0, rows(grp).size());
	}

	@Test
	public void dailyReport_fourWeeksTableAndGroupLabel() throws Exception {
		ConfigStore store = new ConfigStore(day);
		// With 28 days set for the main view, the daily report reaches as far as FarBooking at day
		// 20.
		store.updateConfig(s(R.string.app_cfg_param_numDaysOnMainView), "28");
		rsvOk("FarBooking", 20);
		// no title, no persons: the bar shows the group's label
		rsv("", 2, 1, "", resId, groupId, day.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
		Calendar from = Calendar.getInstance();
		// The hour is set to 1. The returned path is the report's path relative to the backup
		// folder.
		from.set(Calendar.HOUR_OF_DAY, 1);
		String path = ReportWriter.writeDailyReport(day, db, store, from);
		assertEquals("/HTML/Rpt_" + ymd(from) + ".html", path);
		String html = read(new File(htmlDir(), "Rpt_" + ymd(from) + ".html"));
		assertTrue(html.substring(html.indexOf("<table")).contains("FarBooking"));
		// A reservation with an empty title and empty persons shows the group's label in its bar
		// div.
		assertTrue(html.contains(">GrpZeta</div>"));
	}

	@Test
	public void saveToFile_unwritableBackupShownAsNotSaved() throws Exception {
		// A folder made at the backup report's own path means that file cannot be written.
		File blocked = new File(htmlDir(), "Backup_" + ymd(Calendar.getInstance()) + ".html");
		assertTrue(blocked.mkdirs());
		// On failure the writer returns the text_file_not_saved string instead of a path.
		assertEquals(s(R.string.text_file_not_saved), ReportWriter.writeBackupReport(day, db));

		day.findViewById(R.id.gap_view1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_save2file).performClick();
		AppRun.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok_btn).performClick();
		AppRun.idle();
		// The save-to-file flow shows that same string as the whole alert message.
		assertEquals(s(R.string.text_file_not_saved), message(alert()));
	}

	@Test
	public void findTextInNote_previousNextWrapAndClose() {
		// customer form (options -> customers -> add) -> find in note
		day.findViewById(R.id.gap_view1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_customers).performClick();
		AppRun.idle();
		CustomersActivity list = AppRun.follow(day, CustomersActivity.class);
		list.findViewById(R.id.add_new_btn).performClick();
		CreateUserActivity form = AppRun.follow(list, CreateUserActivity.class);
		((EditText) form.findViewById(R.id.note)).setText("  Alpha beta\nALPHA gamma alpha ");
		form.findViewById(R.id.cu_note_search_btn).performClick();
		SearchTextAct act = AppRun.follow(form, SearchTextAct.class);
		TextView text = (TextView) act.findViewById(R.id.srch_text_tv);
		((EditText) act.findViewById(R.id.srch_word_et)).setText("alpha");
		int[] next = new int[3];
		// Each Next press selects the following match, and the selection start is recorded after
		// each press.
		for (int k = 0; k < 3; k++) {
			act.findViewById(R.id.srch_next_btn).performClick();
			next[k] = text.getSelectionStart();
		}
		assertEquals(0, next[0]);
		assertEquals(11, next[1]);
		assertEquals(23, next[2]);
		assertEquals(28, text.getSelectionEnd());
		act.findViewById(R.id.srch_next_btn).performClick();
		assertEquals(0, text.getSelectionStart()); // wraps to the first
		act.findViewById(R.id.srch_prev_btn).performClick();
		assertEquals(23, text.getSelectionStart()); // and back to the last
		((EditText) act.findViewById(R.id.srch_word_et)).setText("delta");
		act.findViewById(R.id.srch_next_btn).performClick();
		// A word with no match clears the selection, so the start becomes -1.
		assertEquals(-1, text.getSelectionStart());
		act.findViewById(R.id.cancel_btn).performClick();
		assertTrue(act.isFinishing());
	}
}
