/*
 * Drives the app's messaging features from the day screen through Robolectric: the group message
 * activity in its four recipient modes, SMS, e-mail and calls to one reservation's participants
 * from its bar menu, the template editor, the automatic SMS handed to an external SMS service, and
 * the SMS log viewer. Each test starts its own day screen and relies on its sample customers,
 * groups and bookings. The helpers click views, pick the dialog that opened last, and use AppRun
 * to let posted work run and to step into started activities. Nothing is really sent: the tests
 * read the activity and service intents the shadows record.
 */
package gmin.app.reservations.datastore.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import gmin.app.reservations.ds.free.reservmode.IdButton;
import gmin.app.reservations.ds.free.reservmode.ReservationBarView;
import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;
import gmin.app.reservations.ds.free.rmd.RsvSmsNotifier;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messages: group message, participants' messages and calls, templates, auto SMS, SMS log. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Signature text that ends the default templates; several assertions compare whole message
	 * bodies against it.
	 */
	static final String SIGN = "From/Von/Od Android App";

	/**
	 * Runs before every test, so each activity the test opens finds the telephony feature when it
	 * checks for it.
	 */
	@Before
	public void phoneDevice() {
		// the group message option, SMS and call buttons are shown on phone devices only
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	// ---------------------------------------------------------------- helpers

	static void click(Dialog dialog, int id) {
		// The click handler runs at once; idling afterwards lets work it posts finish before the
		// caller looks for its effect, such as a new dialog.
		dialog.findViewById(id).performClick();
		AppRun.idle();
	}

	/** Options (the corner button) -> the option with the given id. */
	static void option(CsAppMl22Activity day, int id) {
		// The corner view opens the options dialog, which is then the latest dialog, so the option
		// is clicked inside it.
		day.findViewById(R.id.gap_view1).performClick();
		click(ShadowDialog.getLatestDialog(), id);
	}

	/**
	 * AppRun.follow turns the activity the option started into an instance the test can drive.
	 */
	static MassMessageActivity2 openGroupMessage(CsAppMl22Activity day) {
		option(day, R.id.app_opt_grpmsg);
		return AppRun.follow(day, MassMessageActivity2.class);
	}

	static AppConfigActivity openSettings(CsAppMl22Activity day) {
		option(day, R.id.app_opt_settings);
		return AppRun.follow(day, AppConfigActivity.class);
	}

	/**
	 * The mode button opens a picker dialog; clicking one of its buttons switches the recipient
	 * mode and with it the rows shown.
	 */
	static void mode(MassMessageActivity2 mm, int modeButton) {
		mm.findViewById(R.id.to_mode_btn).performClick();
		click(ShadowDialog.getLatestDialog(), modeButton);
	}

	/** Picks the date through the date picker the button opens. */
	static void pickDate(MassMessageActivity2 mm, int button, Calendar c) {
		// The picker is its own activity, and its DayCell views carry the year, month and day they
		// stand for.
		mm.findViewById(button).performClick();
		DatePickerAct picker = AppRun.follow(mm, DatePickerAct.class);
		// Two passes: if the day is not in the month shown, the right arrow moves one month on and
		// the cells are searched again, so a date four days ahead that falls in the next month is
		// still found; dates further out, or earlier months, end in the AssertionError.
		for (int turn = 0; turn < 2; turn++) {
			for (DayCell cell : AppRun.views(picker.getWindow().getDecorView(), DayCell.class)) {
				if (cell.year == c.get(Calendar.YEAR) && cell.month == c.get(Calendar.MONTH) && cell.day == c.get(Calendar.DAY_OF_MONTH)) {
					cell.performClick();
					// Hands the picker's result back to the group message activity, which only
					// then applies the picked date.
					AppRun.returnResult(picker, mm);
					return;
				}
			}
			picker.findViewById(R.id.date_arr_right).performClick();
			AppRun.idle();
		}
		throw new AssertionError("no day cell for " + c.getTime());
	}

	/** The row checkbox whose text row shows a text ending with the given one. */
	static CheckBox row(MassMessageActivity2 mm, String text) {
		// The text column and the checkbox column are parallel layouts: child i of one belongs to
		// child i of the other, so the matching text's index selects the checkbox row.
		LinearLayout texts = (LinearLayout) mm.findViewById(R.id.text_rows_ll);
		for (int i = 0; i < texts.getChildCount(); i++)
			for (TextView tv : AppRun.views(texts.getChildAt(i), TextView.class))
				if (tv.getText().toString().endsWith(text))
					return AppRun.views(((LinearLayout) mm.findViewById(R.id.cb_rows_ll)).getChildAt(i), ResourceCheckBox.class).get(0);
		throw new AssertionError("no row " + text);
	}

	/**
	 * The recipient count is read as displayed text, so tests compare strings such as "6".
	 */
	static String count(MassMessageActivity2 mm) {
		return ((TextView) mm.findViewById(R.id.msgsnum_tv)).getText().toString();
	}

	/**
	 * Calendar.add rolls over month and year ends; the time of day stays the current one.
	 */
	static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}

	/**
	 * Reads the customer row through the app's own table code, so tests build expected texts from
	 * stored names rather than fixed strings.
	 */
	static ContentValues user(Activity a, long id) {
		return FreeUserTable.readUser(id, a, new DatabaseHelper(a));
	}

	/** Long-press on the day screen's bar of the reservation, then its menu item. */
	static void barMenu(CsAppMl22Activity day, long rsvId, int item) {
		// Each bar's itemId is its reservation id; the long press opens the bar's menu as the
		// latest dialog.
		for (ReservationBarView bar : AppRun.views(day.getWindow().getDecorView(), ReservationBarView.class)) {
			if (bar.itemId == rsvId) {
				bar.performLongClick();
				AppRun.idle();
				click(ShadowDialog.getLatestDialog(), item);
				return;
			}
		}
		throw new AssertionError("no bar for reservation " + rsvId);
	}

	/** The next service started for the external SMS app (other services are skipped), or null. */
	static Intent smsService(Activity a) {
		// Each call removes one intent from the recorded queue, so skipped services are gone for
		// good and a null means no SMS service was started since the last drain.
		for (Intent i; (i = shadowOf(a.getApplication()).getNextStartedService()) != null;)
			if ("gmin.app.libsms".equals(i.getComponent().getPackageName()))
				return i;
		return null;
	}

	/** The external SMS app's service becomes resolvable. */
	static void installSmsApp() {
		// Registers a ResolveInfo for the external SMS service so that the app finds it
		// resolvable; tests that skip this see no SMS service started.
		Intent service = new Intent().setClassName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "gmin.app.libsms";
		info.serviceInfo.name = "gmin.app.libsms.CsLibSmsSrvc";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(service, info);
	}

	// ---------------------------------------------------------------- group message

	@Test
	public void groupMessageGoesToEveryCustomerOfTheGroupsInOneSms() throws Exception {
		// The default template has two spaces where the blanked names were, hence "Hello  , ".
		MassMessageActivity2 mm = openGroupMessage(AppRun.startToDayScreen());
		// starts in customer-group mode with the simple template, names blanked, signature filled
		assertEquals(mm.getString(R.string.text_smsCuGroup), ((Button) mm.findViewById(R.id.to_mode_btn)).getText().toString());
		assertEquals("Hello  , " + SIGN, ((EditText) mm.findViewById(R.id.msg_text)).getText().toString());

		((CheckBox) mm.findViewById(R.id.all_cb)).performClick();
		// Ticking "all" selects every customer group; the sample data gives six customers.
		assertEquals("6", count(mm));
		((EditText) mm.findViewById(R.id.msg_text)).setText("Closed on Monday ");
		mm.findViewById(R.id.send_btn).performClick();

		// One SENDTO intent carries every number comma-joined in the scheme-specific part; it is
		// compared as a set because the order is not checked.
		Intent sms = shadowOf(mm).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(new HashSet<>(Arrays.asList("+41601601601", "+42602602602", "+43603603603", "+44604604604", "+45605605605", "+46606606606")),
				new HashSet<>(Arrays.asList(sms.getData().getSchemeSpecificPart().split(","))));
		// The typed text had a trailing space that the sent body no longer has.
		assertEquals("Closed on Monday", sms.getStringExtra("sms_body"));
	}

	@Test
	public void groupMessageModesFilterTheRecipients() throws Exception {
		MassMessageActivity2 mm = openGroupMessage(AppRun.startToDayScreen());
		// customer groups: one group, one customer; unchecking clears the count
		row(mm, "Group 1").performClick();
		assertEquals("1", count(mm));
		row(mm, "Group 1").performClick();
		assertEquals("0", count(mm));

		// reservation groups in today's range: reservation 1 (customers 1, 2) and 7 (nobody) are in group 1
		mode(mm, R.id.btn_grpmsg_mode_rsvgrp);
		// The date range row appears only in the modes that filter by date.
		assertEquals(View.VISIBLE, mm.findViewById(R.id.set_dates_ll).getVisibility());
		row(mm, "Group 1").performClick();
		assertEquals("2", count(mm));
		// from tomorrow: reservation 1 (today, 3 days) still runs; its days were once added as minutes
		pickDate(mm, R.id.from_btn, day(1));
		pickDate(mm, R.id.to_btn, day(1));
		row(mm, "Group 1").performClick();
		assertEquals("2", count(mm));
		// in four days nothing of group 1 runs any more
		pickDate(mm, R.id.to_btn, day(4));
		pickDate(mm, R.id.from_btn, day(4));
		row(mm, "Group 1").performClick();
		assertEquals("0", count(mm));

		// reservations by date (half days, the default): in three days samples 1 to 5 still run, 6 and 7 ended
		mode(mm, R.id.btn_grpmsg_mode_rsvdate);
		assertEquals(View.GONE, mm.findViewById(R.id.srvc_ll).getVisibility());
		pickDate(mm, R.id.from_btn, day(3));
		pickDate(mm, R.id.to_btn, day(3));
		// Five rows, one per booking still running on that day.
		assertEquals(5, ((LinearLayout) mm.findViewById(R.id.cb_rows_ll)).getChildCount());
		((CheckBox) mm.findViewById(R.id.all_cb)).performClick();
		// Five bookings but four customers: each customer is counted once.
		assertEquals("4", count(mm)); // customers 1 to 4, each once
		// unticking booking 4 (customer 4 only) drops one and clears "all"
		row(mm, "Note of booking 4").performClick();
		assertEquals("3", count(mm));
		assertFalse(((CheckBox) mm.findViewById(R.id.all_cb)).isChecked());

		// one resource: the picked resource's reservations only
		mode(mm, R.id.btn_grpmsg_mode_resource);
		assertEquals(View.VISIBLE, mm.findViewById(R.id.srvc_ll).getVisibility());
		pickDate(mm, R.id.from_btn, day(0));
		pickDate(mm, R.id.to_btn, day(0));
		// The resource id is read from reservation 1 rather than written in, so the test follows
		// whatever the sample data assigned.
		ContentValues rsv1 = ReservationDao.loadReservation(1, mm, mm.dbHelper);
		long resource1 = rsv1.getAsLong(mm.getString(R.string.tc_reservation_srvc_id));
		mm.findViewById(R.id.srvc_btn).performClick();
		// The resource dialog lists one IdButton per resource, keyed by resource id.
		for (IdButton b : AppRun.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IdButton.class))
			if (b.itemId == resource1)
				b.performClick();
		AppRun.idle();
		assertEquals(resource1, mm.selectedServiceId);
		assertEquals(ResourceDao.loadValues(resource1, mm, mm.dbHelper).getAsString(mm.getString(R.string.tc_res_shortName)),
				((Button) mm.findViewById(R.id.srvc_btn)).getText().toString());
		assertEquals(1, ((LinearLayout) mm.findViewById(R.id.cb_rows_ll)).getChildCount());
		((CheckBox) mm.findViewById(R.id.all_cb)).performClick();
		// Both participants of reservation 1 are counted.
		assertEquals("2", count(mm));
		((CheckBox) mm.findViewById(R.id.all_cb)).performClick();
		assertEquals("0", count(mm));

		// whole days: reservation 1 (today, 3 days) ends on day 2 at night, so day 3 finds nobody in group 1
		new ConfigStore(mm).updateConfig(mm.getString(R.string.app_cfg_param_reservMode), "" + mm.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY));
		mm = openGroupMessage(AppRun.startToDayScreen());
		mode(mm, R.id.btn_grpmsg_mode_rsvgrp);
		pickDate(mm, R.id.to_btn, day(3));
		pickDate(mm, R.id.from_btn, day(3));
		row(mm, "Group 1").performClick();
		assertEquals("0", count(mm));
	}

	@Test
	public void groupMessageSendsNothingWithoutRecipientsOrText() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// with SMS off the option is not offered
		new ConfigStore(day).updateConfig(day.getString(R.string.app_cfg_param_useGsm), "N");
		day.findViewById(R.id.gap_view1).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, options.findViewById(R.id.app_opt_grpmsg).getVisibility());
		// Dismissed so that the next latest dialog is the one opened by the following click.
		options.dismiss();
		new ConfigStore(day).updateConfig(day.getString(R.string.app_cfg_param_useGsm), "Y");
		MassMessageActivity2 mm = openGroupMessage(day);
		// No recipients ticked: sending starts no activity.
		mm.findViewById(R.id.send_btn).performClick();
		assertNull(shadowOf(mm).getNextStartedActivity());
		row(mm, "Group 1").performClick();
		((EditText) mm.findViewById(R.id.msg_text)).setText("   ");
		mm.findViewById(R.id.send_btn).performClick();
		assertNull(shadowOf(mm).getNextStartedActivity());
		// a single number of 5 characters or fewer is not sent either
		ContentValues cv = new ContentValues();
		cv.put(mm.getString(R.string.tc_user_tel_no), "12345");
		// Customer 1's number is changed directly in the database; the row is then unticked and
		// ticked again so the count is rebuilt and still shows one recipient.
		mm.dbHelper.getWritableDatabase().update(mm.getString(R.string.db_tbl_user), cv, "_id = ?", new String[] { "1" });
		row(mm, "Group 1").performClick();
		row(mm, "Group 1").performClick();
		assertEquals("1", count(mm));
		((EditText) mm.findViewById(R.id.msg_text)).setText("text");
		mm.findViewById(R.id.send_btn).performClick();
		assertNull(shadowOf(mm).getNextStartedActivity());
		// Cancel finishes the activity without sending.
		mm.findViewById(R.id.cancel_btn).performClick();
		assertTrue(mm.isFinishing());
	}

	// ---------------------------------------------------------------- participants

	@Test
	public void reservationParticipantsGetSmsEmailOrCall() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		ContentValues c1 = user(day, 1);
		// The greeting puts the value of tc_user_surname before that of tc_user_name, and the
		// expected text is built in that order.
		String first = c1.getAsString(day.getString(R.string.tc_user_surname));
		String last = c1.getAsString(day.getString(R.string.tc_user_name));

		// SMS to customer 1 of reservation 1: the extended template filled for that one person
		barMenu(day, 1, R.id.hour_item_menu_send_sms);
		Dialog persons = ShadowDialog.getLatestDialog();
		View ok = persons.findViewById(R.id.ok_btn);
		// OK stays disabled until at least one participant is ticked.
		assertFalse(ok.isEnabled());
		for (TaggedCheckBox cb : AppRun.views(persons.getWindow().getDecorView(), TaggedCheckBox.class))
			if (cb.itemId == 1)
				cb.performClick();
		assertTrue(ok.isEnabled());
		ok.performClick();
		AppRun.idle();
		Intent sms = shadowOf(day).getNextStartedActivity();
		assertEquals("smsto:+41601601601", sms.getDataString());
		ContentValues rsv = ReservationDao.loadReservation(1, day, day.dbHelper);
		String note = ResourceDao.loadValues(rsv.getAsLong(day.getString(R.string.tc_reservation_srvc_id)), day, day.dbHelper)
				.getAsString(day.getString(R.string.tc_res_note));
		// The extended template with one recipient: that person's names, the resource note, the
		// start date and the three-day duration, then the signature.
		assertEquals("Hello " + first + " " + last + ", your reservation: " + note + " on "
				+ AppointmentListHelper.formatDate(day, day(0)) + " for " + AppointmentListHelper.formatDayCount(day, 3) + ". " + SIGN,
				sms.getStringExtra("sms_body"));

		// e-mail to all participants: one chooser, the addresses in one string
		barMenu(day, 1, R.id.hour_item_menu_send_email);
		persons = ShadowDialog.getLatestDialog();
		// The first tagged checkbox of the dialog selects every participant.
		AppRun.views(persons.getWindow().getDecorView(), TaggedCheckBox.class).get(0).performClick(); // select all
		persons.findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		Intent chooser = shadowOf(day).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// All addresses go comma-joined into the first element of the EXTRA_EMAIL array, inside a
		// chooser intent.
		assertEquals("customer1@mail.example,customer2@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello "));

		// call: one button per participant, the pick dials its number
		barMenu(day, 1, R.id.hour_item_menu_call);
		persons = ShadowDialog.getLatestDialog();
		// Calls need no confirmation: each participant button dials directly, one button per
		// participant.
		assertEquals(View.GONE, persons.findViewById(R.id.ok_btn).getVisibility());
		List<Button> people = new ArrayList<>();
		for (Button b : AppRun.views(persons.findViewById(R.id.items_list_ll), Button.class))
			people.add(b);
		assertEquals(2, people.size());
		people.get(1).performClick();
		AppRun.idle();
		Intent call = shadowOf(day).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+42602602602", call.getDataString());
	}

	@Test
	public void participantTemplateIsFilledInOrderAndJoinsSeveralNames() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		ConfigStore cfg = new ConfigStore(day);
		// replaced one after another: date, duration, resource, fname, name, signature
		cfg.updateConfig(day.getString(R.string.appCfg_msgExtTemplate), "#RESOURCE#|#FNAME#|#NAME#|#SIGNATURE#");
		// The signature holds #DATE#; it surviving in the body shows the signature is inserted
		// after the date was replaced.
		cfg.updateConfig(day.getString(R.string.app_cfg_param_sms_sign), "#DATE#");
		ContentValues rsv = ReservationDao.loadReservation(1, day, day.dbHelper);
		ContentValues res = new ContentValues();
		// Placeholders put into the resource note show which replacements run after the resource
		// is inserted.
		res.put(day.getString(R.string.tc_res_note), "at #DURATION# for #NAME#");
		day.dbHelper.getWritableDatabase().update(day.getString(R.string.db_tbl_resource), res, "_id = ?",
				new String[] { rsv.getAsString(day.getString(R.string.tc_reservation_srvc_id)) });

		barMenu(day, 1, R.id.hour_item_menu_send_sms);
		Dialog persons = ShadowDialog.getLatestDialog();
		AppRun.views(persons.getWindow().getDecorView(), TaggedCheckBox.class).get(0).performClick(); // select all
		persons.findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		Intent sms = shadowOf(day).getNextStartedActivity();
		assertEquals("smsto:+41601601601,+42602602602", sms.getDataString());
		// the resource note came in after the duration was replaced, before the name was: #DURATION# stays,
		// #NAME# is emptied (two recipients: the joined names go to #FNAME# only); the signature comes last
		String names = FreeUserTable.getDisplayName(day, day.dbHelper, 1, 2) + ", " + FreeUserTable.getDisplayName(day, day.dbHelper, 2, 2);
		assertEquals("at #DURATION# for |" + names + "||#DATE#", sms.getStringExtra("sms_body"));
	}

	// ---------------------------------------------------------------- templates

	@Test
	public void everyTemplateIsEditedWithPlaceholdersAndSaved() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		// Parallel arrays indexed by md: the settings button, the config key it edits and the
		// header the editor shows.
		int[] buttons = { R.id.cfg_template0_btn, R.id.cfg_template1_btn, R.id.cfg_template2_btn, R.id.cfg_template3_btn, R.id.cfg_template4_btn };
		int[] keys = { R.string.appCfg_msgSimpleTemplate, R.string.appCfg_msgExtTemplate, R.string.appCfg_msgRmdTemplate,
				R.string.appCfg_msgAutoConfirmOnRsvCreatedTemplate, R.string.appCfg_msgAutoConfirmOnRsvCancelTemplate };
		int[] headers = { R.string.text_SimplePattern, R.string.text_ExtendedPattern, R.string.text_ReminderPattern,
				R.string.text_SMSonCreatedAppointmentC, R.string.text_SMSonCancelledAppointmentC };
		ConfigStore cfg = new ConfigStore(day);
		for (int md = 0; md < 5; md++) {
			String key = day.getString(keys[md]);
			settings.findViewById(buttons[md]).performClick();
			EditMessageTemplatesAct editor = AppRun.follow(settings, EditMessageTemplatesAct.class);
			assertEquals(day.getString(headers[md]), ((TextView) editor.findViewById(R.id.hdr_label)).getText().toString());
			EditText text = (EditText) editor.findViewById(R.id.sms_text);
			assertEquals(cfg.getConfig(key), text.getText().toString());
			// the simple template has no date, duration or resource
			assertEquals(md == 0 ? View.GONE : View.VISIBLE, editor.findViewById(R.id.pattern_date_tr).getVisibility());
			assertEquals(md == 0 ? View.GONE : View.VISIBLE, editor.findViewById(R.id.pattern_resource_descr_tr).getVisibility());

			// Index 6 of " Dear , see you " is just before the comma, so the first name
			// placeholder goes there; the cursor then moves to the end for the second one.
			text.setText(" Dear , see you ");
			text.setSelection(6);
			editor.findViewById(R.id.pattern_fname_btn).performClick();
			text.setSelection(text.length());
			// The simple template offers no date button, so its last placeholder is the signature.
			editor.findViewById(md == 0 ? R.id.pattern_signature_btn : R.id.pattern_date_btn).performClick();
			editor.findViewById(R.id.ok_btn).performClick();
			assertTrue(editor.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
			// The saved text lost the leading space while the space before the last placeholder
			// stays: " Dear #FNAME#, see you #DATE#" becomes "Dear #FNAME#, see you #DATE#".
			assertEquals("Dear #FNAME#, see you " + (md == 0 ? "#SIGNATURE#" : "#DATE#"), cfg.getConfig(key));
		}

		// Cancel keeps the stored text; the name placeholder also goes in at the cursor
		settings.findViewById(R.id.cfg_template1_btn).performClick();
		// The extended template now holds the text saved in the loop, so the inserted name
		// placeholder lands before "Dear".
		EditMessageTemplatesAct editor = AppRun.follow(settings, EditMessageTemplatesAct.class);
		EditText text = (EditText) editor.findViewById(R.id.sms_text);
		text.setSelection(0);
		editor.findViewById(R.id.pattern_name_btn).performClick();
		assertTrue(text.getText().toString().startsWith("#NAME#Dear"));
		editor.findViewById(R.id.cancel_btn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		// Cancel stores nothing: the text saved by the loop is still there.
		assertEquals("Dear #FNAME#, see you #DATE#", cfg.getConfig(day.getString(R.string.appCfg_msgExtTemplate)));
	}

	// ---------------------------------------------------------------- auto SMS

	@Test
	public void cancellingTodaysReservationSendsTheParticipantsAutoSms() throws Exception {
		// Installed before the day screen starts, so the service is resolvable whenever the app
		// checks.
		installSmsApp();
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		((CheckBox) settings.findViewById(R.id.sms_oncancelled_cb)).performClick();
		AppRun.idle();
		settings.findViewById(R.id.ok_btn).performClick();
		AppRun.returnResult(settings, day);

		// reservation 1 is today, with customers 1 and 2; moving it to the cache cancels it
		barMenu(day, 1, R.id.hour_item_menu_move2cache);
		Intent run = smsService(day);
		assertNotNull(run);
		// The service intent carries parallel lists per recipient: "tn" numbers, "cn" display
		// names, "ts" texts; "an" holds the app name.
		assertEquals("RUN", run.getAction());
		assertEquals(new ComponentName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc"), run.getComponent());
		assertEquals(day.getString(R.string.app_name), run.getStringExtra("an"));
		assertEquals(Arrays.asList("+41601601601", "+42602602602"), run.getStringArrayListExtra("tn"));
		assertEquals(Arrays.asList(FreeUserTable.getDisplayName(day, day.dbHelper, 1, 2), FreeUserTable.getDisplayName(day, day.dbHelper, 2, 2)),
				run.getStringArrayListExtra("cn"));
		ContentValues c1 = user(day, 1);
		String text = run.getStringArrayListExtra("ts").get(0);
		assertTrue(text, text.startsWith(c1.getAsString(day.getString(R.string.tc_user_surname)) + " " + c1.getAsString(day.getString(R.string.tc_user_name))
				+ ", your reservation was cancelled: "));
		assertTrue(text, text.endsWith(AppointmentListHelper.formatDate(day, day(0)) + ". " + SIGN));
	}

	@Test
	public void autoSmsNeedsPhoneGsmSmsAppSettingAndAComingDate() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		ConfigStore cfg = new ConfigStore(day);
		// Turns on the automatic SMS for created reservations; the cancel one stays off.
		cfg.updateConfig(day.getString(R.string.appCfg_autoSmsOnRsvCreated), "1");
		// no SMS app yet
		RsvSmsNotifier.sendAutoConfirmation(2, 1, day, day.dbHelper, cfg);
		assertNull(smsService(day));
		installSmsApp();
		// created: the created template; a past reservation gets none (booking 6 moved to yesterday)
		Calendar yesterday = day(-1);
		ContentValues past = new ContentValues();
		past.put(day.getString(R.string.tc_reservation_year), yesterday.get(Calendar.YEAR));
		past.put(day.getString(R.string.tc_reservation_month), yesterday.get(Calendar.MONTH));
		past.put(day.getString(R.string.tc_reservation_day), yesterday.get(Calendar.DAY_OF_MONTH));
		// Booking 6 is moved to yesterday in the database so it counts as past.
		day.dbHelper.getWritableDatabase().update(day.getString(R.string.db_tbl_reservation), past, "_id = ?", new String[] { "6" });
		RsvSmsNotifier.sendAutoConfirmation(6, 1, day, day.dbHelper, cfg);
		assertNull(smsService(day));
		RsvSmsNotifier.sendAutoConfirmation(4, 1, day, day.dbHelper, cfg);
		Intent run = smsService(day);
		assertEquals(Arrays.asList("+44604604604"), run.getStringArrayListExtra("tn"));
		assertTrue(run.getStringArrayListExtra("ts").get(0).contains("your reservation is confirmed"));
		// A filled template leaves no placeholder behind.
		assertFalse(run.getStringArrayListExtra("ts").get(0).contains("#"));
		// reservation 5 has no participants
		RsvSmsNotifier.sendAutoConfirmation(5, 1, day, day.dbHelper, cfg);
		assertNull(smsService(day));
		// the cancel setting is off
		RsvSmsNotifier.sendAutoConfirmation(4, 2, day, day.dbHelper, cfg);
		assertNull(smsService(day));
		// SMS turned off
		cfg.updateConfig(day.getString(R.string.app_cfg_param_useGsm), "N");
		RsvSmsNotifier.sendAutoConfirmation(4, 1, day, day.dbHelper, cfg);
		assertNull(smsService(day));
	}

	// ---------------------------------------------------------------- SMS log

	@Test
	public void smsLogIsShownFromTheBackupFolder() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// The log is read from the backup folder the config names, so the test writes its file
		// there first.
		String folder = ConfigStore.readAllConfig(day).getAsString(day.getString(R.string.app_cfg_param_bcp_path));
		new File(folder).mkdirs();
		try (FileWriter w = new FileWriter(new File(folder, day.getString(R.string.text_smsLogFileName)))) {
			// Eighty lines are enough to overflow the view, which the scroll check at the end
			// needs.
			for (int i = 1; i <= 80; i++)
				w.write("2024-05-01\t+4160160160" + i + "\tsent\n");
		}
		AppConfigActivity settings = openSettings(day);
		settings.findViewById(R.id.cfg_sms_log_btn).performClick();
		LogViewActivity log = AppRun.follow(settings, LogViewActivity.class);
		assertEquals(day.getString(R.string.text_SmsLogFile), ((TextView) log.findViewById(R.id.hdr_label)).getText().toString());
		TextView text = (TextView) log.findViewById(R.id.textView);
		// The header names the file's full path, and each tab in the file is shown as six spaces.
		assertTrue(text.getText().toString().startsWith(day.getString(R.string.text_File) + ":  " + folder + "/"
				+ day.getString(R.string.text_smsLogFileName) + "\n\n2024-05-01      +41601601601      sent\n"));
		// The last line written, i equal to 80, ends the shown text.
		assertTrue(text.getText().toString().endsWith("2024-05-01      +416016016080      sent\n"));
		// shown from its end
		assertTrue(text.getScrollY() > 0);
		log.findViewById(R.id.cancel_btn).performClick();
		assertTrue(log.isFinishing());
	}
}
