package gmin.app.reservations.ds.free.todo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import gmin.app.reservations.datastore.free.AddReservationActivity;
import gmin.app.reservations.datastore.free.AppRun;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.CsAppMl22Activity;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.DatePickerAct;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.RowValues;
import gmin.app.reservations.datastore.free.TimePickerDlgAct;
import gmin.app.reservations.datastore.free.TodoTaskTable;
import gmin.app.reservations.ds.free.rmd.ReminderService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** To-do jobs from the launcher (options, tasks), then the list's rules. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

	/**
	 * The application context, used for string resources (mostly column names), new DatabaseHelper
	 * instances, preferences and the alarm service.
	 */
	Application app = RuntimeEnvironment.getApplication();
	CsAppMl22Activity day;

	String s(int id) {
		return app.getString(id);
	}

	/**
	 * Idling after the click runs whatever the click posted, so callers can assert straight away.
	 */
	static void click(View v) {
		v.performClick();
		AppRun.idle();
	}

	/** Day screen, its options (date button), then "tasks". */
	ToDoTasksActivity openTasks() throws Exception {
		// Reopening the list later in the same test, as after the back button, goes through the
		// same day screen.
		if (day == null)
			day = AppRun.startToDayScreen();
		// The gap view opens the options dialog; its tasks entry then starts the list screen.
		click(day.findViewById(R.id.gap_view1));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_tasks));
		return AppRun.follow(day, ToDoTasksActivity.class);
	}

	/** The list's options button, an entry, then (if any) a choice of the dialog that entry opens. */
	static void option(ToDoTasksActivity t, int entry, int choice) {
		click(t.findViewById(R.id.menu_btn));
		click(ShadowDialog.getLatestDialog().findViewById(entry));
		// Zero means the entry opens no second dialog, as with save-to-file.
		if (choice != 0)
			click(ShadowDialog.getLatestDialog().findViewById(choice));
	}

	/** Titles of the listed rows (the title is the row's fifth view). */
	static List<String> titles(ToDoTasksActivity t) {
		LinearLayout rows = t.findViewById(R.id.text_rows_ll);
		// Titles and checkboxes sit in two parallel layouts. Equal counts keep row i of one
		// matched to row i of the other, which checkBox depends on.
		assertEquals(rows.getChildCount(), ((LinearLayout) t.findViewById(R.id.cb_rows_ll)).getChildCount());
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			out.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(4)).getText().toString());
		return out;
	}

	static View row(ToDoTasksActivity t, String title) {
		List<String> titles = titles(t);
		// The message lists every shown title, so a failure shows what was there instead.
		assertTrue(title + " in " + titles, titles.contains(title));
		// With duplicate titles, indexOf picks the first row.
		return ((LinearLayout) t.findViewById(R.id.text_rows_ll)).getChildAt(titles.indexOf(title));
	}

	static TaskCheckBox checkBox(ToDoTasksActivity t, String title) {
		// The title must be listed. Unlike row, this asserts nothing, so an unlisted title gives
		// index -1 and no checkbox.
		int i = titles(t).indexOf(title);
		return (TaskCheckBox) ((ViewGroup) ((LinearLayout) t.findViewById(R.id.cb_rows_ll)).getChildAt(i)).getChildAt(0);
	}

	List<RowValues> tasks() {
		List<RowValues> out = new ArrayList<>();
		// Reads every stored task from the database, including ones the current filters hide, so
		// tests can check what was saved.
		for (Object o : TodoTaskTable.getAllTasks(day, new DatabaseHelper(app)))
			out.add((RowValues) o);
		return out;
	}

	RowValues task(String title) {
		// Returns the first task with that title, or null when none has it. Tests use null to show
		// a deletion or a rename.
		for (RowValues r : tasks())
			if (title.equals(r.getValues().getAsString(s(R.string.tc_todotask_title))))
				return r;
		return null;
	}

	long rsv(int title) {
		// Searches only reservations in the OK state and returns the first id whose title matches.
		// It returns -1 when none does, as after a deletion or a move to the cache state.
		for (Object o : ReservationDao.queryReservations(-1, -1, app, new DatabaseHelper(app), app.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK)))
			if (s(title).equals(((RowValues) o).getValues().getAsString(s(R.string.tc_reservation_title))))
				return ((RowValues) o).getId();
		return -1;
	}

	/** The started picker runs while the form is stopped, as on a device; its result comes back on restart. */
	static <T extends Activity> T openPicker(ActivityController<CreateTaskActivity> form, int button, Class<T> type) {
		click(form.get().findViewById(button));
		// Pausing and stopping the form mirrors a device, where the form is hidden while the
		// picker runs.
		form.pause().stop();
		return Robolectric.buildActivity(type, shadowOf(form.get()).peekNextStartedActivityForResult().intent).setup().get();
	}

	static void returnTo(ActivityController<CreateTaskActivity> form, Activity picker) {
		// Restart, then the result, then resume: the result arrives before the form is resumed, as
		// on a device.
		form.restart();
		AppRun.returnResult(picker, form.get());
		form.resume();
	}

	/**
	 * getDeclaredField looks only at the runtime class, not its superclasses, so the field must be
	 * declared there and be an int.
	 */
	static int field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	/** Taps the day cell of that date in the date picker, moving a month on if needed. */
	static void pickDay(DatePickerAct dp, Calendar c) throws Exception {
		// Two passes: the shown month, then one tap of the right arrow and the next month. On the
		// 30th of a month, three days ahead falls in the second pass.
		for (int turn = 0; turn < 2; turn++) {
			TableLayout grid = dp.findViewById(R.id.month_days_table);
			// Matches only cells whose class is named DayCell, comparing year, zero-based month
			// and day.
			for (TextView cell : AppRun.views(grid, TextView.class))
				if (cell.getClass().getSimpleName().equals("DayCell") && field(cell, "year") == c.get(Calendar.YEAR)
						&& field(cell, "month") == c.get(Calendar.MONTH) && field(cell, "day") == c.get(Calendar.DAY_OF_MONTH)) {
					click(cell);
					return;
				}
			click(dp.findViewById(R.id.date_arr_right));
		}
		fail("no cell for " + c.getTime());
	}


	@Test
	public void oneTaskPerReservationFiltersSavedAndKeptInStep() throws Exception {
		ToDoTasksActivity t = openTasks();
		// the seven sample reservations (today to the day after tomorrow) each have a task, all within 7 days
		assertEquals(7, titles(t).size());
		assertTrue(titles(t).contains(s(R.string.test_title2)));
		assertEquals(7, tasks().size());

		// The list-length and what-to-show options each open a dialog of choices, which option
		// clicks through.
		option(t, R.id.act_opt_listLength, R.id.limit_today);
		assertEquals(4, titles(t).size()); // reservations 1, 3, 6 and 7 are today
		option(t, R.id.act_opt_what2show, R.id.what_tasks_only);
		assertEquals(0, titles(t).size());
		assertEquals(View.GONE, t.findViewById(R.id.hdr_ico_calitems).getVisibility());
		option(t, R.id.act_opt_showDone, R.id.what_plus_completted);
		// The chosen filters are saved in the tdp preferences. After tasks only, today and plus
		// completed, the test expects vm 2, lm 1 and vc 1.
		SharedPreferences p = app.getSharedPreferences("tdp", 0);
		assertEquals(2, p.getInt("vm", 0));
		assertEquals(1, p.getInt("lm", 0));
		assertEquals(1, p.getInt("vc", 0));

		// a reservation deleted elsewhere loses its task at the next refresh
		option(t, R.id.act_opt_what2show, R.id.what_booth);
		option(t, R.id.act_opt_listLength, R.id.limit_all);
		// The reservation is deleted behind the list's back; only the refresh brings the task list
		// in step.
		ReservationDao.deleteReservation(rsv(R.string.test_title2), app, new DatabaseHelper(app));
		click(t.findViewById(R.id.refresh_btn));
		assertEquals(6, titles(t).size());
		assertFalse(titles(t).contains(s(R.string.test_title2)));
		assertEquals(6, tasks().size());

		// back closes; the list opens again with the saved filters
		click(t.findViewById(R.id.back_btn));
		assertTrue(t.isFinishing());
		// The new screen reads the saved filters: both kinds (3), all (5) and completed shown (1).
		ToDoTasksActivity again = openTasks();
		assertEquals(3, again.showFilter);
		assertEquals(5, again.listLimit);
		assertEquals(1, again.showDone);
	}


	@Test
	public void createEditAndDeleteTask() throws Exception {
		ToDoTasksActivity t = openTasks();
		click(t.findViewById(R.id.create_btn));
		// The form is built from the started intent, giving the test a controller it can pause,
		// stop and restart around the pickers.
		ActivityController<CreateTaskActivity> form = Robolectric.buildActivity(CreateTaskActivity.class,
				shadowOf(t).getNextStartedActivity()).setup();
		CreateTaskActivity f = form.get();
		// A new task has nothing to delete, so the delete button is hidden.
		assertEquals(View.GONE, f.findViewById(R.id.delete_btn).getVisibility());
		((EditText) f.findViewById(R.id.title_et)).setText("Order paint");
		((EditText) f.findViewById(R.id.desc_text)).setText("two cans");
		// Per the assertions, these taps append a separator, a stamp between asterisks and another
		// separator to the description, and a separator to the progress note.
		click(f.findViewById(R.id.ico_hrsep));
		click(f.findViewById(R.id.ico_dt));
		click(f.findViewById(R.id.ico_hrsep2));
		String desc = ((EditText) f.findViewById(R.id.desc_text)).getText().toString();
		assertTrue(desc, desc.startsWith("two cans\n------\n * ") && desc.endsWith(" *  "));
		// After saving, the stored progress is expected to begin with "------\n * ", without this
		// leading newline.
		assertEquals("\n------\n", ((EditText) f.findViewById(R.id.progress_note)).getText().toString());
		click(f.findViewById(R.id.ico_dt2));

		// due in three days (date picker) at 16:30 (time picker)
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 3);
		DatePickerAct dp = openPicker(form, R.id.date_btn, DatePickerAct.class);
		pickDay(dp, due);
		returnTo(form, dp);
		TimePickerDlgAct tp = openPicker(form, R.id.time_btn, TimePickerDlgAct.class);
		// Child 0 of the hour row is not an hour, so hour h is child 1 + h. 16:00 is child 17.
		click(((LinearLayout) tp.findViewById(R.id.hr_ll)).getChildAt(1 + 16));
		// Minutes go in 5-minute steps after one leading child, so 30 minutes is child 1 + 6 = 7.
		click(((LinearLayout) tp.findViewById(R.id.mins_ll)).getChildAt(1 + 30 / 5));
		click(tp.findViewById(R.id.dlg_ok_btn));
		returnTo(form, tp);
		click(f.findViewById(R.id.ok_btn));
		assertTrue(f.isFinishing());

		RowValues r = task("Order paint");
		assertTrue(r.getValues().getAsString(s(R.string.tc_todotask_desc)).startsWith("two cans\n------\n"));
		assertTrue(r.getValues().getAsString(s(R.string.tc_todotask_progress)).startsWith("------\n * "));
		assertEquals(0, (int) r.getValues().getAsInteger(s(R.string.tc_todotask_done)));
		due.set(Calendar.HOUR_OF_DAY, 16);
		due.set(Calendar.MINUTE, 30);
		// Compared in whole minutes, because the pickers set no seconds while `due` keeps the
		// current ones.
		assertEquals(due.getTimeInMillis() / 60000, r.getValues().getAsLong(s(R.string.tc_todotask_due_ts)) / 60000);

		// listed; its row opens it for editing
		click(t.findViewById(R.id.refresh_btn));
		click(row(t, "Order paint"));
		f = AppRun.follow(t, CreateTaskActivity.class);
		assertEquals("Order paint", ((EditText) f.findViewById(R.id.title_et)).getText().toString());
		((EditText) f.findViewById(R.id.title_et)).setText("Order blue paint");
		click(f.findViewById(R.id.ok_btn));
		assertNull(task("Order paint"));
		// The same id under the new title shows the form updated the existing task rather than
		// adding one.
		assertEquals(r.getId(), task("Order blue paint").getId());

		// deleted after the confirmation
		click(t.findViewById(R.id.refresh_btn));
		click(row(t, "Order blue paint"));
		f = AppRun.follow(t, CreateTaskActivity.class);
		click(f.findViewById(R.id.delete_btn));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
		assertTrue(f.isFinishing());
		assertNull(task("Order blue paint"));

		// a reservation's row opens the reservation form instead
		click(t.findViewById(R.id.refresh_btn));
		// Rows that belong to a reservation open the reservation form, carrying its id, rather
		// than the task form.
		click(row(t, s(R.string.test_title2)));
		Intent open = shadowOf(t).getNextStartedActivity();
		assertEquals(AddReservationActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(rsv(R.string.test_title2), open.getLongExtra("appointment_db_id", -1));
	}


	/** Reminder alarms set for the reservation. */
	int alarmsFor(long rsvId) {
		// Counts the scheduled alarms whose PendingIntent carries this reservation id in its id
		// extra.
		int n = 0;
		for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getLongExtra("id", -1) == rsvId)
				n++;
		return n;
	}

	@Test
	public void tickDoneThenDeletePrompt() throws Exception {
		ToDoTasksActivity t = openTasks();
		long rsv2 = rsv(R.string.test_title2);
		ContentValues v = new ContentValues();
		v.put(s(R.string.tc_reminder_mode), 3); // 11:00 tomorrow
		ReservationDao.updateReservation(rsv2, v, app, new DatabaseHelper(app));
		// After this call, one alarm is set for reservation 2. The confirmed deletion below must
		// remove it.
		ReminderService.dispatchAction(app, "ST", "");
		assertEquals(1, alarmsFor(rsv2));
		long before = System.currentTimeMillis();
		// Ticking the box stores done 1 and a done time no earlier than `before`, then asks
		// whether to delete.
		checkBox(t, s(R.string.test_title2)).performClick();
		AppRun.idle();
		RowValues done = null;
		for (RowValues r : tasks())
			if (r.getValues().getAsLong(s(R.string.tc_todotask_rsv_id)) == rsv2)
				done = r;
		assertEquals(1, (int) done.getValues().getAsInteger(s(R.string.tc_todotask_done)));
		assertTrue(done.getValues().getAsLong(s(R.string.tc_todotask_done_ts)) >= before);

		// "delete?" answered OK: the task goes, and with it its reservation
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
		// Confirming removes the task, its reservation and that reservation's alarm.
		assertNull(TodoTaskTable.getTaskValues(done.getId(), app, new DatabaseHelper(app)));
		assertNull(ReservationDao.loadReservation(rsv2, app, new DatabaseHelper(app)));
		assertEquals(0, alarmsFor(rsv2));
		assertFalse(titles(t).contains(s(R.string.test_title2)));

		// answered Cancel: the task stays, done, and leaves the list of open tasks
		checkBox(t, s(R.string.test_title4)).performClick();
		AppRun.idle();
		// Cancel keeps both the task and its reservation. Done tasks are hidden after the refresh
		// under the default filters.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
		assertTrue(rsv(R.string.test_title4) != -1);
		click(t.findViewById(R.id.refresh_btn));
		// Seven tasks minus the one deleted above leaves six.
		assertFalse(titles(t).contains(s(R.string.test_title4)));
		assertEquals(6, tasks().size());
	}


	@Test
	public void saveListAsHtml() throws Exception {
		ToDoTasksActivity t = openTasks();
		option(t, R.id.act_opt_save2file, 0);
		// The HTML file is expected under the configured backup path, in its HTML folder.
		File file = new File(new ConfigStore(app).getConfig(s(R.string.app_cfg_param_bcp_path)) + "/HTML/" + s(R.string.tasksHtml_fileName));
		assertTrue(file.getPath(), file.isFile());
		String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(html.contains("<td>" + s(R.string.test_title2) + "</td>"));
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The alert message starts with the saved text and ends with the file's absolute path.
		assertTrue(msg, msg.startsWith(s(R.string.text_file_saved)) && msg.endsWith(file.getAbsolutePath()));
	}

	// ---------------------------------------------------------------- rules

	/** A task of my own, due at noon {@code days} from today. */
	void addTask(String title, int days, int done) {
		// Setting the due time to noon keeps each task's day offset the same whatever time of day
		// the test runs. The task has no reservation id, so it counts as the user's own.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 12);
		ContentValues v = new ContentValues();
		v.put(s(R.string.tc_todotask_title), title);
		v.put(s(R.string.tc_todotask_due_ts), c.getTimeInMillis());
		v.put(s(R.string.tc_todotask_done), done);
		TodoTaskTable.insert(v, day, new DatabaseHelper(app));
	}

	@Test
	public void listLengthDoneAndKindFilters() throws Exception {
		// The day screen is started first, so these tasks exist before the list's first refresh.
		day = AppRun.startToDayScreen();
		for (int d : new int[] { -1, 0, 1, 3, 10, 40, 1500 })
			addTask("t" + d, d, 0);
		addTask("done+1", 1, 1);
		addTask("done-1", -1, 1);
		ToDoTasksActivity t = openTasks();
		assertNull(task("done-1")); // done and past: dropped at the refresh
		assertNotNull(task("done+1"));
		option(t, R.id.act_opt_what2show, R.id.what_tasks_only);
		// Indexed by limit, so index 0 is unused. Each longer limit lets in more of the seven open
		// tasks, and limit 5 lets in all of them.
		int[] expected = { 0, 1, 3, 4, 5, 7 }; // by list length 1 (today) .. 5 (all)
		for (int limit = 1; limit <= 5; limit++) {
			// Setting the fields and calling reload skips the option dialogs.
			t.listLimit = limit;
			t.reload();
			AppRun.idle();
			assertEquals("limit " + limit, expected[limit], titles(t).size());
		}
		t.listLimit = 2;
		t.showDone = 1;
		t.reload();
		AppRun.idle();
		// With completed tasks shown, the done task follows the open ones. The open tasks run from
		// past to future.
		assertEquals(List.of("t-1", "t0", "t1", "done+1"), titles(t));
		assertTrue(checkBox(t, "done+1").isChecked());
		LinearLayout rows = t.findViewById(R.id.text_rows_ll);
		assertEquals("-1", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("+1", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(1)).getText().toString());

		option(t, R.id.act_opt_what2show, R.id.what_cal_only);
		assertFalse(titles(t).contains("t0"));
		assertTrue(titles(t).contains(s(R.string.test_title2)));
		// With both kinds and seven days, the label joins the three texts. An unknown second
		// value, such as 9, gives an empty label.
		assertEquals(s(R.string.text_in7days) + " " + s(R.string.text_CalendarItems) + " + " + s(R.string.text_TasksOnly),
				ToDoTasksActivity.buildFilterLabel(3, 3, 0, t));
		assertEquals("", ToDoTasksActivity.buildFilterLabel(3, 9, 0, t));
	}

	@Test
	public void reservationTaskFollowsItsReservation() throws Exception {
		ToDoTasksActivity t = openTasks();
		long rsv2 = rsv(R.string.test_title2);
		checkBox(t, s(R.string.test_title2)).performClick();
		AppRun.idle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));

		// moved to another day: the task is due that day and open again
		Calendar c = Calendar.getInstance();
		// Moves reservation 2 five days ahead. Its day, month and year are stored in separate
		// columns, and the month is Calendar's zero-based one.
		c.add(Calendar.DAY_OF_MONTH, 5);
		ContentValues v = new ContentValues();
		v.put(s(R.string.tc_reservation_day), c.get(Calendar.DAY_OF_MONTH));
		v.put(s(R.string.tc_reservation_month), c.get(Calendar.MONTH));
		v.put(s(R.string.tc_reservation_year), c.get(Calendar.YEAR));
		ReservationDao.updateReservation(rsv2, v, app, new DatabaseHelper(app));
		// moved to the cache: its task goes
		v.clear();
		// A reservation in the cache state loses its task at the next refresh.
		v.put(s(R.string.tc_reservation_state), app.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE));
		ReservationDao.updateReservation(rsv(R.string.test_title4), v, app, new DatabaseHelper(app));
		click(t.findViewById(R.id.refresh_btn));

		// Seven tasks minus the cached reservation's task leaves six.
		assertEquals(6, tasks().size());
		for (RowValues r : tasks())
			if (r.getValues().getAsLong(s(R.string.tc_todotask_rsv_id)) == rsv2) {
				assertEquals(0, (int) r.getValues().getAsInteger(s(R.string.tc_todotask_done)));
				// The task's due time follows the moved reservation's date, compared to the
				// second.
				assertEquals(ToDoTasksActivity.getReservationDateMillis(rsv2, t, new DatabaseHelper(app)) / 1000,
						r.getValues().getAsLong(s(R.string.tc_todotask_due_ts)) / 1000);
			}
		assertTrue(titles(t).contains(s(R.string.test_title2)));
	}

	@Test
	public void taskFormRefusesEmptyTitleAndPastDueTime() throws Exception {
		ToDoTasksActivity t = openTasks();
		click(t.findViewById(R.id.create_btn));
		ActivityController<CreateTaskActivity> form = Robolectric.buildActivity(CreateTaskActivity.class,
				shadowOf(t).getNextStartedActivity()).setup();
		CreateTaskActivity f = form.get();
		// With an empty title, the form stays open.
		click(f.findViewById(R.id.ok_btn));
		assertFalse(f.isFinishing());

		((EditText) f.findViewById(R.id.title_et)).setText("Too late");
		TimePickerDlgAct tp = openPicker(form, R.id.time_btn, TimePickerDlgAct.class);
		// Child 1 of each row is hour 0 and minute 0, which gives 00:00 today, already past.
		click(((LinearLayout) tp.findViewById(R.id.hr_ll)).getChildAt(1));
		click(((LinearLayout) tp.findViewById(R.id.mins_ll)).getChildAt(1));
		click(tp.findViewById(R.id.dlg_ok_btn));
		returnTo(form, tp);
		// The typed title survives the stop and restart around the picker.
		assertEquals("Too late", ((EditText) f.findViewById(R.id.title_et)).getText().toString());
		click(f.findViewById(R.id.ok_btn)); // today 00:00 is past
		assertFalse(f.isFinishing());
		assertNull(task("Too late"));

		click(f.findViewById(R.id.cancel_btn));
		assertTrue(f.isFinishing());
		// Cancel saves nothing: the seven reservation tasks are all that remain.
		assertEquals(7, tasks().size());
	}
}
