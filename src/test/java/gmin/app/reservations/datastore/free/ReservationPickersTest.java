/*
 * Tests the date and time pickers, both built directly and opened from the screens that use them,
 * together with the form rules the reservation tests depend on: overlap checks, the payment rest,
 * units, cancel, participant actions and service entry. The helpers come from ReservationFormTest
 * through its static import; newForm is an instance method, so each test builds a
 * ReservationFormTest to reach it. datePicker builds DatePickerAct from y, m (0-based) and d
 * extras plus an svi value that the picker echoes back in its result, and firstWeek finds the grid
 * row where the days start.
 */
package gmin.app.reservations.datastore.free;

import static gmin.app.reservations.datastore.free.ReservationFormTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import gmin.app.reservations.ds.free.todo.CreateTaskActivity;
import gmin.app.reservations.ds.free.todo.ToDoTasksActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Date and time pickers and the rules the reservation jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReservationPickersTest {

	static DatePickerAct datePicker(int y, int m, int d) {
		// 7 is a marker value; the bounds test checks that the picker returns it unchanged as svi.
		Intent i = new Intent(ctx(), DatePickerAct.class).putExtra("y", y).putExtra("m", m).putExtra("d", d).putExtra("svi", 7);
		return Robolectric.buildActivity(DatePickerAct.class, i).setup().get();
	}

	/** The cells of the grid's first week row (after the names row and a padding row if any). */
	static TableRow firstWeek(DatePickerAct p) {
		ViewGroup t = p.findViewById(R.id.month_days_table);
		// Starts after the names row and returns the first row with exactly seven cells, so a
		// padding row with any other cell count is skipped; null when no row qualifies.
		for (int r = 1; r < t.getChildCount(); r++)
			if (((ViewGroup) t.getChildAt(r)).getChildCount() == 7)
				return (TableRow) t.getChildAt(r);
		return null;
	}

	@Test
	public void datePickerFromTheForm() throws Exception {
		// A fresh ReservationFormTest instance is needed because newForm is not static.
		AddReservationActivity form = new ReservationFormTest().newForm(1, -1);
		click(form, R.id.rsv_to_btn);
		DatePickerAct picker = AppRun.follow(form, DatePickerAct.class);
		Calendar shown = (Calendar) picker.calendar.clone();
		// month grid from Sunday: the names row starts with Sunday, then blanks up to the 1st
		ViewGroup names = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.month_days_table)).getChildAt(0);
		assertEquals(s(R.string.text_weekday_Sun), ((android.widget.TextView) names.getChildAt(0)).getText().toString());
		Calendar first = (Calendar) shown.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		TableRow week = firstWeek(picker);
		// Calendar counts Sunday as 1, so a month starting on a Wednesday (4) has three blanks and
		// its "1" at index 3.
		int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
		// The first cell holds "1" only when the month starts on a Sunday; otherwise it is blank.
		assertEquals(blanks == 0 ? "1" : "", ((DayCell) week.getChildAt(0)).getText().toString());
		assertEquals("1", ((DayCell) week.getChildAt(blanks)).getText().toString());
		// arrows
		click(picker, R.id.date_arr_right);
		shown.add(Calendar.MONTH, 1);
		// The header shows the month abbreviation and the year, and follows each arrow click.
		assertEquals(AppointmentListHelper.formatMonthAbbrev(shown) + " " + shown.get(Calendar.YEAR), text(picker, R.id.top_center_tv));
		click(picker, R.id.date_arr_left);
		assertEquals(first.get(Calendar.MONTH), picker.calendar.get(Calendar.MONTH));
		// today returns today's date and the caller's svi
		click(picker, R.id.go_today_btn);
		Intent r = shadowOf(picker).getResultIntent();
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR), r.getIntExtra("y", -1));
		assertEquals(today.get(Calendar.MONTH), r.getIntExtra("m", -1));
		assertEquals(today.get(Calendar.DAY_OF_MONTH), r.getIntExtra("d", -1));
		assertEquals(R.id.rsv_to_btn, r.getIntExtra("svi", -1));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void timePickerFromTheTaskForm() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// The gap view opens the app menu, whose tasks item leads to the task list and from there
		// to the task form.
		click(day, R.id.gap_view1);
		click(ShadowDialog.getLatestDialog(), R.id.app_opt_tasks);
		ToDoTasksActivity tasks = AppRun.follow(day, ToDoTasksActivity.class);
		click(tasks, R.id.create_btn);
		CreateTaskActivity task = AppRun.follow(tasks, CreateTaskActivity.class);
		click(task, R.id.time_btn);
		TimePickerDlgAct picker = AppRun.follow(task, TimePickerDlgAct.class);
		LinearLayout hours = picker.findViewById(R.id.hr_ll), mins = picker.findViewById(R.id.mins_ll);
		// Hour h sits at child index h + 1 because a blank view pads each end, so index 15 is
		// 14:00.
		assertEquals(24 + 2, hours.getChildCount()); // 0..23 between two blank ends
		assertEquals(12 + 2, mins.getChildCount()); // 0..55 in steps of 5
		hours.getChildAt(1 + 14).performClick();
		// Minutes go in steps of five, so index 1 + 6 is 30 minutes.
		mins.getChildAt(1 + 6).performClick();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 14);
		c.set(Calendar.MINUTE, 30);
		assertEquals(AppointmentListHelper.formatClock(picker, c), text(picker, R.id.hdr_time_tv));
		click(picker, R.id.dlg_ok_btn);
		Intent r = shadowOf(picker).getResultIntent();
		assertEquals(14, r.getIntExtra("h", -1));
		assertEquals(30, r.getIntExtra("m", -1));
		AppRun.returnResult(picker, task);
		assertEquals(AppointmentListHelper.formatClock(task, c), text(task, R.id.time_btn));
	}

	@Test
	public void datePickerBoundsAndGrid() throws Exception {
		// January 1970 cannot go back, December 2100 cannot go forward
		DatePickerAct p = datePicker(1970, 0, 10);
		click(p, R.id.date_arr_left);
		assertEquals(1970, p.calendar.get(Calendar.YEAR));
		assertEquals(0, p.calendar.get(Calendar.MONTH));
		p = datePicker(2100, 11, 10);
		click(p, R.id.date_arr_right);
		assertEquals(2100, p.calendar.get(Calendar.YEAR));
		assertEquals(11, p.calendar.get(Calendar.MONTH));
		click(p, R.id.date_arr_left);
		assertEquals(10, p.calendar.get(Calendar.MONTH));
		// February 2015 starts on a Sunday and fills 4 rows: no blanks, a full padding row above and below
		p = datePicker(2015, 1, 3);
		ViewGroup t = p.findViewById(R.id.month_days_table);
		// The rows are the names row, a padding row, four full weeks and a closing padding row,
		// seven in all.
		assertEquals(1 + 1 + 4 + 1, t.getChildCount());
		assertEquals("1", ((DayCell) firstWeek(p).getChildAt(0)).getText().toString());
		// a tapped day returns y, m (0-based), d and echoes svi
		DayCell d = (DayCell) ((ViewGroup) t.getChildAt(3)).getChildAt(2); // Tuesday of the 2nd week
		d.performClick();
		Intent r = shadowOf(p).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals(2015, r.getIntExtra("y", -1));
		assertEquals(1, r.getIntExtra("m", -1));
		assertEquals(10, r.getIntExtra("d", -1));
		assertEquals(7, r.getIntExtra("svi", -1));
		// blanks before the 1st have no listener: August 2015 starts on a Saturday
		p = datePicker(2015, 7, 1);
		TableRow w = firstWeek(p);
		assertEquals("", ((DayCell) w.getChildAt(0)).getText().toString());
		assertFalse(w.getChildAt(0).hasOnClickListeners());
		assertEquals("1", ((DayCell) w.getChildAt(6)).getText().toString());
	}

	@Test
	public void conflictRulesAndEndDate() throws Exception {
		// today, on a resource booked from tomorrow
		AddReservationActivity form = new ReservationFormTest().newForm(0, -2);
		// Duration of the booking on the resource the form holds in its static serviceId, used to
		// size a stay that covers the whole booking.
		int booked = (int) longOf("SELECT " + s(R.string.tc_reservation_duration) + " FROM " + s(R.string.db_tbl_reservation)
				+ " WHERE " + s(R.string.tc_reservation_srvc_id) + " = " + AddReservationActivity.serviceId);
		View ok = form.findViewById(R.id.ok_btn);
		type(form, R.id.duration_days_et, "1"); // ends where the booking starts
		assertTrue(ok.isEnabled());
		// Starting today, 2 + booked days runs from before the booking until after it ends, so ok
		// is disabled.
		type(form, R.id.duration_days_et, "" + (2 + booked)); // encloses the booking
		assertFalse(ok.isEnabled());
		type(form, R.id.duration_days_et, "1");
		// an end date before the start changes nothing
		click(form, R.id.rsv_to_btn);
		DatePickerAct picker = AppRun.follow(form, DatePickerAct.class);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Yesterday may fall in the previous month; dayCell only moves forward, so the picker is
		// stepped back once first.
		if (yesterday.get(Calendar.MONTH) != picker.calendar.get(Calendar.MONTH))
			click(picker, R.id.date_arr_left);
		ReservationFormTest.dayCell(picker, yesterday).performClick();
		AppRun.returnResult(picker, form);
		assertEquals("1", text(form, R.id.duration_days_et));
		assertTrue(ok.isEnabled());
	}

	static long longOf(String sql) {
		return android.database.DatabaseUtils.longForQuery(db(), sql, null);
	}

	@Test
	public void priceRestAndSaveBranches() throws Exception {
		AddReservationActivity form = new ReservationFormTest().newForm(1, -1);
		// a new form starts at 0 / 0 / 0 with the first configured unit
		assertEquals("0", text(form, R.id.pricetotal_value_et));
		assertEquals("0", text(form, R.id.payrest_value_et));
		assertEquals("EUR", text(form, R.id.payadvance_units_tv));
		type(form, R.id.pricetotal_value_et, "300");
		type(form, R.id.payadvance_value_et, "100");
		// 300 - 100 = 200 shows without decimals, while the fractional 299.5 below shows two.
		assertEquals("200", text(form, R.id.payrest_value_et));
		type(form, R.id.payadvance_value_et, "0,5"); // a comma is a decimal mark
		assertEquals(String.format("%.2f", 299.5), text(form, R.id.payrest_value_et));
		type(form, R.id.payadvance_value_et, "x"); // not a number: the rest stays
		// A value that does not parse leaves the last computed rest unchanged.
		assertEquals(String.format("%.2f", 299.5), text(form, R.id.payrest_value_et));
		// save: only the bad advance's column is left out
		type(form, R.id.paydeposit_value_et, "40");
		ok(form);
		ContentValues v = lastReservation();
		assertEquals("EUR", v.getAsString(s(R.string.tc_rsv_paymentUnit)));
		assertEquals(300.0, v.getAsDouble(s(R.string.tc_rsv_paymentTotal)), 0.001);
		assertEquals(40.0, v.getAsDouble(s(R.string.tc_rsv_paymentDeposit)), 0.001);
		// No services were picked, so an empty string is saved; -1 marks that no price unit was
		// chosen.
		assertEquals("", v.getAsString(s(R.string.tc_rsv_srvcs)));
		assertEquals(-1, (long) v.getAsLong(s(R.string.tc_rsv_res_price_id)));
	}

	@Test
	public void singleUnitAndCancel() throws Exception {
		AppRun.startToDayScreen();
		// With a single configured unit the unit button shows it and has no click listener, so no
		// choice is offered.
		new ConfigStore(ctx()).updateConfig(s(R.string.appCfg_paymentUnits), "CHF");
		AddReservationActivity form = new ReservationFormTest().newForm(1, -1);
		assertEquals("CHF", text(form, R.id.pricetotal_units_btn));
		assertFalse(form.findViewById(R.id.pricetotal_units_btn).hasOnClickListeners());
		long rows = android.database.DatabaseUtils.queryNumEntries(db(), s(R.string.db_tbl_reservation));
		type(form, R.id.title_edit, "dropped");
		click(form, R.id.cancel_btn);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		// Cancel returns RESULT_CANCELED with -1 as the appointment id, and the row count shows
		// nothing was written.
		assertEquals(-1L, shadowOf(form).getResultIntent().getLongExtra("appointment_db_id", 0));
		assertEquals(rows, android.database.DatabaseUtils.queryNumEntries(db(), s(R.string.db_tbl_reservation)));
	}

	@Test
	public void participantRules() throws Exception {
		shadowOf(ctx().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		AddReservationActivity form = new ReservationFormTest().newForm(1, -1);
		// a name typed in full is an existing customer: the add icon starts nothing
		long first = AddReservationActivity.userMap.keySet().iterator().next();
		// Setting the full name sets selectedUserId at once, and the add icon then starts no
		// customer form.
		form.userFilterEdit.setText(AddReservationActivity.userMap.get(first));
		assertEquals(first, AddReservationActivity.selectedUserId);
		click(form, R.id.add_cu_iv);
		assertNull(shadowOf(form).getNextStartedActivity());
		// SMS and call from a participant row on a phone
		form.personsList = "" + first;
		form.loadPersons(form.personsList);
		String tel = row(s(R.string.db_tbl_user), "_id = " + first).getAsString(s(R.string.tc_user_tel_no));
		ReservationFormTest.findPerson(form, first).performClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog(), R.id.sms_btn);
		Intent sms = shadowOf(form).getNextStartedActivity();
		// The SMS and call actions start intents whose data is the customer's stored phone number
		// with the smsto: or tel: scheme.
		assertEquals("smsto:" + tel, sms.getDataString());
		ReservationFormTest.findPerson(form, first).performClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog(), R.id.call_btn);
		assertEquals("tel:" + tel, shadowOf(form).getNextStartedActivity().getDataString());
		ReservationFormTest.findPerson(form, first).performClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog(), R.id.edit_btn);
		CreateUserActivity cu = AppRun.follow(form, CreateUserActivity.class);
		// The edit action opens the customer form with the customer's id as the "user_db_id"
		// extra.
		assertEquals(first, cu.getIntent().getLongExtra("user_db_id", -1));
	}

	@Test
	public void pickerWithNoCustomers() throws Exception {
		AppRun.startToDayScreen();
		// Every customer is deleted after the first start and before the form loads its names.
		db().delete(s(R.string.db_tbl_user), null, null);
		AddReservationActivity form = new ReservationFormTest().newForm(1, -1);
		click(form, R.id.sel_persons_iv);
		SelPersonsAct pick = AppRun.follow(form, SelPersonsAct.class);
		// With no customers only the select-all row remains, and ok returns an empty id list.
		assertEquals(1, ((ViewGroup) pick.findViewById(R.id.rsv_persons_ll)).getChildCount()); // only "select all"
		click(pick, R.id.ok_btn);
		assertEquals("", shadowOf(pick).getResultIntent().getStringExtra("iss"));
	}

	@Test
	public void serviceEditRefusesIncompleteAndQuantities() throws Exception {
		AddReservationActivity form = new ReservationFormTest().newForm(1, -1);
		type(form, R.id.duration_days_et, "3");
		click(form, R.id.add_srvc_iv);
		ServiceSelectAct_ds select = AppRun.follow(form, ServiceSelectAct_ds.class);
		// no name, then no charge type: the screen stays open and writes nothing
		click(select, R.id.add_btn);
		ServiceEditAct_ds edit = AppRun.follow(select, ServiceEditAct_ds.class);
		long services = android.database.DatabaseUtils.queryNumEntries(db(), s(R.string.db_tbl_service));
		// The delete button is hidden for a new service.
		assertEquals(View.GONE, edit.findViewById(R.id.delete_btn).getVisibility());
		// The first ok has no name and the second no charge type; after both the screen stays open
		// and the service count is unchanged.
		click(edit, R.id.ok_btn);
		type(edit, R.id.item_name, "Bike");
		click(edit, R.id.ok_btn);
		assertFalse(edit.isFinishing());
		assertEquals(services, android.database.DatabaseUtils.queryNumEntries(db(), s(R.string.db_tbl_service)));
		// a per-day service shows the day count as its quantity once checked, nothing when unchecked
		LinearLayout qty = select.findViewById(R.id.qty_rows_ll);
		for (int i = 0; i < qty.getChildCount(); i++) {
			ServiceLinearLayout line = (ServiceLinearLayout) qty.getChildAt(i);
			ContentValues sv = row(s(R.string.db_tbl_service), "_id = " + line.getServiceId());
			// Keeps only enabled services whose charge code is the one the per-day choice writes,
			// as checked in editAndDeleteService.
			if (sv.getAsInteger(s(R.string.tc_srvc_charge_type)) != -9997 || sv.getAsInteger(s(R.string.tc_srvc_enabled)) == 0)
				continue;
			((android.widget.CheckBox) line.getChildAt(0)).setChecked(true);
			// Checking a per-day service fills its quantity with the duration of 3, and the sum
			// becomes 3 × its price.
			assertEquals("3", ((android.widget.TextView) line.getChildAt(1)).getText().toString());
			assertEquals(String.format("%.1f", 3 * sv.getAsDouble(s(R.string.tc_srvc_price))),
					text(select, R.id.sum_price_tv).trim().split(" ")[0]);
			((android.widget.CheckBox) line.getChildAt(0)).setChecked(false);
			assertEquals("", ((android.widget.TextView) line.getChildAt(1)).getText().toString());
			// Only the first per-day service is checked; the test fails if the sample data has
			// none.
			return;
		}
		fail("no per-day service in the sample data");
	}
}
