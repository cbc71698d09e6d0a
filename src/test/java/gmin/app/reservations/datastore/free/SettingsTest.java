/*
 * Robolectric tests for the settings screen, backup and restore, the backup file browser, the
 * resource list and editor, and the group order and group edit screens. Each test starts from a
 * fresh day screen and reaches these screens through its options dialog. The click helpers press a
 * view, run the posted main-looper work and return the newest dialog, so a chooser can be opened
 * and one of its entries pressed in a single nested call. Results are checked on the settings
 * screen's labels, in the stored config read by cfg, and in the rows the DAO and table classes
 * load. returnResult and backTo imitate a finished screen handing control back to the one that
 * started it.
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
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import gmin.app.reservations.ds.free.reservmode.IdButton;
import gmin.app.reservations.ds.free.sync.BTmainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Settings and setup: settings screen, backup, resources, groups. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	// ---------------------------------------------------------------- helpers

	/** Clicks, lets the posted work run and returns the dialog shown last. */
	static Dialog click(View v) {
		// The idle call lets dialogs and posted updates appear before the latest dialog is read.
		// If the click opens no dialog, the one returned is whichever was shown before it, or
		// null.
		v.performClick();
		AppRun.idle();
		return ShadowDialog.getLatestDialog();
	}

	static Dialog click(Activity a, int id) {
		return click(a.findViewById(id));
	}

	static void option(CsAppMl22Activity day, int id) {
		// The inner click opens the options dialog from gap_view1; the outer click presses the
		// option's view inside it.
		click(click(day, R.id.gap_view1).findViewById(id));
	}

	static AppConfigActivity openSettings(CsAppMl22Activity day) {
		option(day, R.id.app_opt_settings);
		return AppRun.follow(day, AppConfigActivity.class);
	}

	/** The day screen comes to the front again when a screen it started has finished. */
	static void backTo(Activity a) {
		// Calls onStart again as the platform would when the screen returns to the front; the
		// tests rely on this to see the day screen show saved changes.
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
		AppRun.idle();
	}

	static String cfg(Context c, int key) {
		// Reads the whole stored config and picks one key, giving null when that key is absent.
		return ConfigStore.readAllConfig(c).getAsString(c.getString(key));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> dayScreenResources(CsAppMl22Activity day) {
		List<String> names = new ArrayList<>();
		// Resource names as the day screen's left bar shows them, one per IdButton, in view order.
		for (IdButton b : AppRun.views(day.findViewById(R.id.srvcs_left_bar_rl), IdButton.class))
			names.add(b.getText().toString());
		return names;
	}

	static ResourcesListAct openResources(CsAppMl22Activity day) {
		option(day, R.id.app_opt_addService);
		return AppRun.follow(day, ResourcesListAct.class);
	}

	static List<TableRow> rows(Activity a, int id) {
		return AppRun.views(a.findViewById(id), TableRow.class);
	}

	/** The row's own views of a type, in order (name field, price field for PriceEditText). */
	static <T extends View> T cell(TableRow row, Class<T> type, int n) {
		// Counts only views of the given type inside the row, and throws when there are fewer than
		// n + 1 of them.
		return AppRun.views(row, type).get(n);
	}

	static void installSmsApp(Context c) {
		// Registers a resolve entry for the SMS service component so the package manager reports
		// it as present. The settings screen checks for it before keeping an auto-SMS box checked.
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "gmin.app.libsms";
		info.serviceInfo.name = "gmin.app.libsms.CsLibSmsSrvc";
		shadowOf(c.getPackageManager()).addResolveInfoForIntent(
				new Intent().setClassName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc"), info);
	}

	// ---------------------------------------------------------------- settings

	@Test
	public void settingsOkSavesTheChangesAndTheDayScreenShowsThem() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		LinearLayout dates = day.findViewById(R.id.date_buttons_ll);
		// By default there are 14 date buttons, one for each day shown.
		assertEquals(14, dates.getChildCount());
		AppConfigActivity settings = openSettings(day);
		// Each nested call opens a list dialog and picks one entry: 1 week of days, keep 1 month,
		// and label by name.
		click(click(settings, R.id.cfg_view_days_btn).findViewById(R.id.btn_numOfWeeks_1w));
		click(click(settings, R.id.cfg_keep_days_btn).findViewById(R.id.btn_deleteAfter_1m));
		click(click(settings, R.id.cfg_label_mode_btn).findViewById(R.id.btn_rsvBtnText_name));
		// The button labels change at once, before OK is pressed.
		assertEquals("Num Days On Main View: 7", text(settings, R.id.cfg_view_days_btn));
		assertEquals("Keep days: 1 month", text(settings, R.id.cfg_keep_days_btn));
		assertEquals("Use as btn label: Name", text(settings, R.id.cfg_label_mode_btn));
		// half-day mode (the default) -> entire days
		LinearLayout mode = settings.findViewById(R.id.reserv_mode_button_container);
		// The container holds one button, which switches the reservation mode and its own text.
		click(mode.getChildAt(0));
		assertEquals(settings.getString(R.string.cfg_mode_entire_day), ((Button) mode.getChildAt(0)).getText().toString());
		// default group: the third of the list
		Dialog groups = click(settings, R.id.cfg_default_group_btn);
		// The dialog lists groups as Buttons, and index 2 is the third one.
		Button group3 = AppRun.views(groups.findViewById(R.id.items_list_ll), Button.class).get(2);
		click(group3);
		assertEquals(group3.getText().toString(), text(settings, R.id.cfg_default_group_btn));

		// OK finishes with a result. returnResult passes it to the day screen, and backTo restarts
		// that screen so its date row shrinks to 7.
		click(settings, R.id.ok_btn);
		assertTrue(settings.isFinishing());
		AppRun.returnResult(settings, day);
		backTo(day);
		assertEquals(7, dates.getChildCount());
		assertEquals("7", cfg(day, R.string.app_cfg_param_numDaysOnMainView));
		// Keep-days is stored as a word, here MONTH for 1 month.
		assertEquals("MONTH", cfg(day, R.string.app_cfg_param_keep_days));
		// Label mode and reservation mode are stored as the decimal text of their integer
		// resources.
		assertEquals("" + day.getResources().getInteger(R.integer.OPT_LABEL_USE_NAME), cfg(day, R.string.app_cfg_param_use_as_label));
		assertEquals("" + day.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY), cfg(day, R.string.app_cfg_param_reservMode));
		ContentValues def = ServantTable.loadDefaultServant(day, day.dbHelper);
		// The default group is kept in the group table, not the config. Its label is the surname
		// followed directly by the name.
		assertEquals(group3.getText().toString(), def.getAsString(day.getString(R.string.tc_servant_surname))
				+ def.getAsString(day.getString(R.string.tc_servant_name)));
	}

	@Test
	public void settingsCancelDropsTheChanges() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// Read before settings open, so the test can show that Cancel leaves the default group
		// alone.
		long defaultGroup = ServantTable.loadDefaultServant(day, day.dbHelper).getAsLong("_id");
		AppConfigActivity settings = openSettings(day);
		click(click(settings, R.id.cfg_view_days_btn).findViewById(R.id.btn_numOfWeeks_4w));
		// The sixth group is picked, and then dropped again by Cancel.
		click(AppRun.views(click(settings, R.id.cfg_default_group_btn).findViewById(R.id.items_list_ll), Button.class).get(5));
		// a list dialog closed by its Cancel changes nothing
		click(click(settings, R.id.cfg_keep_days_btn).findViewById(R.id.dialog_cancel_btn));
		// The list's own Cancel leaves the label at its starting value, 1 week.
		assertEquals("Keep days: 1 week", text(settings, R.id.cfg_keep_days_btn));
		click(settings, R.id.cancel_btn);
		assertTrue(settings.isFinishing());
		// Cancel finishes with RESULT_CANCELED, and neither the 14 days nor the default group is
		// stored as changed.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		assertEquals("14", cfg(day, R.string.app_cfg_param_numDaysOnMainView));
		assertEquals(defaultGroup, (long) ServantTable.loadDefaultServant(day, day.dbHelper).getAsLong("_id"));
	}

	@Test
	public void reminderToneComesFromTheSystemPickerAndVolumeIsSavedWithAPreview() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		// With no tone stored, the button reads "none".
		assertEquals("Reminder tone: none", text(settings, R.id.cfg_tone_btn));
		click(settings, R.id.cfg_tone_btn);
		// The tone button starts the system ringtone picker for a result. receiveResult feeds back
		// the reply the picker would send.
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		// Only the prefix is checked, because the name shown comes from the ringtone lookup; the
		// label text is printed if the check fails.
		assertTrue(text(settings, R.id.cfg_tone_btn), text(settings, R.id.cfg_tone_btn).startsWith("Reminder tone: "));
		assertFalse(text(settings, R.id.cfg_tone_btn).endsWith("none"));

		// the volume bar plays the tone at each volume; closing the dialog saves the volume at once
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, tone), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The volume dialog; moving its bar to 3 sets the music stream volume to 3 straight away.
		Dialog volume = click(settings, R.id.cfg_volume_btn);
		((SeekBar) volume.findViewById(R.id.vol_sb)).setProgress(3);
		AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// cancel() closes the dialog as Back would. The volume is written to the config right
		// then, before OK.
		volume.cancel();
		AppRun.idle();
		assertEquals("3", cfg(day, R.string.appCfg_rmdVolume));
		assertEquals("Reminder volume: 3", text(settings, R.id.cfg_volume_btn));

		click(settings, R.id.ok_btn);
		// OK stores the picked URI and the tone name, and the button text is "Reminder tone: "
		// plus that stored name.
		assertEquals(tone.toString(), cfg(day, R.string.appCfg_rmdToneUriStr));
		assertEquals(text(settings, R.id.cfg_tone_btn), "Reminder tone: " + cfg(day, R.string.appCfg_rmdToneName));
	}

	@Test
	public void autoSmsBoxesNeedTheSmsApp() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		CheckBox created = settings.findViewById(R.id.sms_oncreated_cb);
		CheckBox cancelled = settings.findViewById(R.id.sms_oncancelled_cb);
		// without the SMS app the box is reset and the dialog points to the app
		created.performClick();
		// The click checks the box at first; after 200 ms of main-looper time the screen has
		// cleared it again and shown the alert.
		assertTrue(created.isChecked());
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(created.isChecked());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(day.getString(R.string.text_SmsLibRequired), shadowOf(alert).getMessage().toString());

		// Once the SMS service resolves, both boxes stay checked, and OK stores "1" for each of
		// them.
		installSmsApp(day);
		created.performClick();
		cancelled.performClick();
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(created.isChecked() && cancelled.isChecked());
		click(settings, R.id.ok_btn);
		assertEquals("1", cfg(day, R.string.appCfg_autoSmsOnRsvCreated));
		assertEquals("1", cfg(day, R.string.appCfg_autoSmsOnRsvCancelled));
	}

	@Test
	public void settingsButtonsStartTheirScreensAndLinks() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		click(settings, R.id.cfg_rate_btn);
		// The rate and developer buttons start view intents whose data is a store URI.
		assertEquals(Uri.parse("market://details?id=gmin.app.reservations.ds"), shadowOf(settings).getNextStartedActivity().getData());
		click(settings, R.id.cfg_developer_btn);
		assertEquals(Uri.parse("market://search?q=pub:Example%20Studio"), shadowOf(settings).getNextStartedActivity().getData());
		// without a store app the web page opens instead
		shadowOf(settings.getApplication()).checkActivities(true);
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=gmin.app.reservations.ds")), new ResolveInfo());
		click(settings, R.id.cfg_rate_btn);
		assertEquals("https", shadowOf(settings).getNextStartedActivity().getData().getScheme());
		// Turned off again so the unresolved intents below still start.
		shadowOf(settings.getApplication()).checkActivities(false);
		click(settings, R.id.cfg_bt_sync_btn);
		// The sync screen is started for a result with ACTION_PICK, so its return can be handled
		// later.
		Intent bt = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(new ComponentName(settings, BTmainActivity.class), bt.getComponent());
		assertEquals(Intent.ACTION_PICK, bt.getAction());
		click(settings, R.id.cfg_template3_btn);
		Intent template = shadowOf(settings).getNextStartedActivity();
		assertEquals(new ComponentName(settings, EditMessageTemplatesAct.class), template.getComponent());
		// Template button 3 passes 3 as the "md" extra.
		assertEquals(3, template.getIntExtra("md", -1));
		click(settings, R.id.cfg_sms_log_btn);
		assertEquals(new ComponentName(settings, LogViewActivity.class), shadowOf(settings).getNextStartedActivity().getComponent());
		// the group position screen opens on the default group, and not at all without one
		shadowOf(settings).clearNextStartedActivities();
		click(settings, R.id.cfg_group_position_btn);
		Intent position = shadowOf(settings).getNextStartedActivity();
		assertEquals(new ComponentName(settings, SetGrpListPositionAct.class), position.getComponent());
		// The "id" extra carries the default group's row id.
		assertEquals((long) ServantTable.loadDefaultServant(day, day.dbHelper).getAsLong("_id"), position.getLongExtra("id", -2));
		// With the default set to -5, which is no group row, the button starts nothing.
		ServantTable.setDefaultServant(day, day.dbHelper, -5);
		click(settings, R.id.cfg_group_position_btn);
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- backup

	@Test
	public void backupNowThenRestoreAPickedFileBringsTheDataBack() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		// The configured backup folder; the backup file must be written directly inside it.
		String folder = cfg(day, R.string.app_cfg_param_bcp_path);
		AppConfigActivity settings = openSettings(day);
		click(settings, R.id.cfg_backup_btn);
		// The alert's message is the backup file's full path.
		String path = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals(folder, new File(path).getParent());
		assertTrue(path.endsWith(AppConfigActivity.BACKUP_SUFFIX) && new File(path).length() > 0);

		// Resource 1's name is recorded and then changed, so the restore has something to undo.
		String before = ResourceDao.loadValues(1, day, day.dbHelper).getAsString(day.getString(R.string.tc_res_shortName));
		ContentValues name = new ContentValues();
		name.put(day.getString(R.string.tc_res_shortName), "Changed");
		ResourceDao.updateResource(day, day.dbHelper, 1, name);

		click(settings, R.id.cfg_restore_btn);
		FileManagerActivity files = AppRun.follow(settings, FileManagerActivity.class);
		View fileRow = null;
		// In pick mode the list leaves out .html reports. The row holding the backup's name is
		// kept through its text's parent.
		for (TextView t : AppRun.views(files.findViewById(R.id.data_rows), TextView.class)) {
			assertFalse(t.getText().toString().endsWith(".html"));
			if (t.getText().toString().equals(new File(path).getName()))
				fileRow = (View) t.getParent();
		}
		// Tapping the row picks the file, and its result goes back to the settings screen, which
		// starts the restore.
		click(fileRow);
		AppRun.returnResult(files, settings);
		// The restore runs behind a progress dialog; a second of looper time lets it end and close
		// that dialog.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(settings.progressDialog.isShowing());
		assertEquals(before, ResourceDao.loadValues(1, day, day.dbHelper).getAsString(day.getString(R.string.tc_res_shortName)));
	}

	@Test
	public void backupFolderIsBrowsedPickedAndSaved() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		String folder = cfg(day, R.string.app_cfg_param_bcp_path);
		// A subfolder to browse into; folder rows end with '/'.
		new File(folder, "mine").mkdirs();
		AppConfigActivity settings = openSettings(day);
		click(settings, R.id.cfg_backup_dir_btn);
		FileManagerActivity files = AppRun.follow(settings, FileManagerActivity.class);
		for (TextView t : AppRun.views(files.findViewById(R.id.data_rows), TextView.class))
			if (t.getText().toString().equals("mine/"))
				click(t);
		// pathView's content description holds the folder that is currently shown.
		assertEquals(folder + "/mine", files.pathView.getContentDescription().toString());
		click(files, R.id.ok_btn);
		AppRun.returnResult(files, settings);
		// The picked folder shows on the settings screen at once but is only stored when OK is
		// pressed.
		assertEquals(folder + "/mine", text(settings, R.id.cfg_backup_path_tv));
		click(settings, R.id.ok_btn);
		assertEquals(folder + "/mine", cfg(day, R.string.app_cfg_param_bcp_path));
	}

	@Test
	public void fileManagerNavigatesUpAndListsOnlyBackupsWhenPicking() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		String folder = cfg(day, R.string.app_cfg_param_bcp_path);
		new File(folder, "sub").mkdirs();
		new File(folder, "sub/a" + AppConfigActivity.BACKUP_SUFFIX).createNewFile();
		new File(folder, "sub/b.txt").createNewFile();
		// Starts the file browser directly, with "md" set to MODE_PICK_FILE, "sf" set to the
		// backup suffix, and the start folder under the backup path key.
		Intent pick = new Intent(day, FileManagerActivity.class).putExtra("md", FileManagerActivity.MODE_PICK_FILE)
				.putExtra("sf", AppConfigActivity.BACKUP_SUFFIX).putExtra(day.getString(R.string.app_cfg_param_bcp_path), folder + "/sub");
		FileManagerActivity files = org.robolectric.Robolectric.buildActivity(FileManagerActivity.class, pick).setup().get();
		List<String> names = new ArrayList<>();
		for (TextView t : AppRun.views(files.findViewById(R.id.data_rows), TextView.class))
			names.add(t.getText().toString());
		// The list starts with "/" and "../", then only files with the backup suffix, so b.txt is
		// left out.
		assertEquals(List.of("/", "../", "a" + AppConfigActivity.BACKUP_SUFFIX), names);
		// "../" goes one folder up; Cancel returns nothing
		click(AppRun.views(files.findViewById(R.id.data_rows), TextView.class).get(1));
		assertEquals(folder, files.pathView.getContentDescription().toString());
		click(files, R.id.cancel_btn);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(files).getResultCode());
	}

	@Test
	public void aFailedBackupOrRestoreSaysSoAndKeepsTheData() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		String folder = cfg(day, R.string.app_cfg_param_bcp_path);
		new File(folder).mkdirs();
		File bad = new File(folder, "bad" + AppConfigActivity.BACKUP_SUFFIX);
		// A plain file named like a backup, holding text that is not a backup.
		java.nio.file.Files.write(bad.toPath(), "no backup".getBytes());
		// a backup folder that cannot be made
		new ConfigStore(day).updateConfig(day.getString(R.string.app_cfg_param_bcp_path), bad.getPath() + "/x");
		AppConfigActivity settings = openSettings(day);
		click(settings, R.id.cfg_backup_btn);
		assertEquals(day.getString(R.string.text_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The number of users before the restore, compared again at the end.
		int users = FreeUserTable.serializeAll(day, day.dbHelper).size();
		settings.restorePath = bad.getPath();
		// Runs the restore task directly on the bad file, in RESTORE_MODE.
		new ConfigLoadTask(settings, AppConfigActivity.RESTORE_MODE, "").execute();
		AppRun.idle();
		List<String> shown = new ArrayList<>();
		// The progress dialog's texts include text_failed. After a second it closes, and the user
		// count is unchanged.
		for (TextView t : AppRun.views(settings.progressDialog.getWindow().getDecorView(), TextView.class))
			shown.add(t.getText().toString());
		assertTrue(shown.toString(), shown.contains(day.getString(R.string.text_failed)));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(settings.progressDialog.isShowing());
		assertEquals(users, FreeUserTable.serializeAll(day, day.dbHelper).size());
	}

	@Test
	public void listChoicesAndModeButtonsSetTheirValues() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		int[] weeks = { R.id.btn_numOfWeeks_1w, R.id.btn_numOfWeeks_2w, R.id.btn_numOfWeeks_3w, R.id.btn_numOfWeeks_4w };
		// Week buttons 1 to 4 set 7, 14, 21 and 28 days, that is 7 × (i + 1).
		for (int i = 0; i < weeks.length; i++) {
			click(click(settings, R.id.cfg_view_days_btn).findViewById(weeks[i]));
			assertEquals(7 * (i + 1), settings.numDaysOnMainView);
		}
		int[] keep = { R.id.btn_deleteAfter_never, R.id.btn_deleteAfter_1d, R.id.btn_deleteAfter_1w, R.id.btn_deleteAfter_1m, R.id.btn_deleteAfter_1y };
		// The keep-days choices map in order to these stored words; "never" maps to ALWAYS.
		String[] words = { "ALWAYS", "DAY", "WEEK", "MONTH", "YEAR" };
		for (int i = 0; i < keep.length; i++) {
			click(click(settings, R.id.cfg_keep_days_btn).findViewById(keep[i]));
			assertEquals(words[i], settings.keepDays);
		}
		int[] label = { R.id.btn_rsvBtnText_grp, R.id.btn_rsvBtnText_title };
		int[] modes = { R.integer.OPT_LABEL_USE_GROUP, R.integer.OPT_LABEL_USE_TITLE };
		for (int i = 0; i < label.length; i++) {
			click(click(settings, R.id.cfg_label_mode_btn).findViewById(label[i]));
			assertEquals(day.getResources().getInteger(modes[i]), settings.labelMode);
		}
		// the mode button toggles each way; the list dialog shows one list only
		LinearLayout mode = settings.findViewById(R.id.reserv_mode_button_container);
		// Two presses toggle there and back to the half-day mode, and the container still holds
		// one button.
		click(mode.getChildAt(0));
		click(mode.getChildAt(0));
		assertEquals(gmin.app.reservations.ds.free.reservmode.TimeMode.RESERV_MODE_FROM_HALF_DAY, settings.reservMode);
		assertEquals(1, mode.getChildCount());
		// The label list dialog shows only its own list; the other lists in the same layout are
		// GONE.
		Dialog list = click(settings, R.id.cfg_label_mode_btn);
		assertEquals(View.VISIBLE, list.findViewById(R.id.items_list_rsvBtnText).getVisibility());
		for (int other : new int[] { R.id.items_list_numOfWeeks, R.id.items_list_deleteAfter, R.id.items_list_grpmsg_mode, R.id.items_list_chargeTypeOHDN })
			assertEquals(View.GONE, list.findViewById(other).getVisibility());
		// a Bluetooth sync may have changed the data: its return reads the config again
		new ConfigStore(day).updateConfig(day.getString(R.string.app_cfg_param_numDaysOnMainView), "21");
		click(settings, R.id.cfg_bt_sync_btn);
		// A RESULT_OK with no data is enough for the screen to read the config again, giving 21.
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(21, settings.numDaysOnMainView);
	}

	// ---------------------------------------------------------------- resources

	@Test
	public void resourceAvailabilityHidesItFromTheDayScreen() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		List<String> shown = dayScreenResources(day);
		ResourcesListAct list = openResources(day);
		// The first resource row: its IdButton carries the name, and its CheckBox the
		// availability.
		TableRow first = rows(list, R.id.srvcRows_layout).get(0);
		String name = cell(first, IdButton.class, 0).getText().toString();
		assertTrue(shown.contains(name));
		// Clicking the box of a resource shown on the day screen makes it unavailable.
		click(cell(first, CheckBox.class, 0));
		click(list, R.id.ok_btn);
		AppRun.returnResult(list, day);
		backTo(day);
		assertFalse(dayScreenResources(day).contains(name));
		// Exactly one resource fewer is shown.
		assertEquals(shown.size() - 1, dayScreenResources(day).size());
	}

	@Test
	public void addAResourceWithPriceRows() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		ResourcesListAct list = openResources(day);
		int before = rows(list, R.id.srvcRows_layout).size();
		click(list, R.id.add_new_btn);
		ResourceEditAct edit = AppRun.follow(list, ResourceEditAct.class);
		// A new resource has no delete button.
		assertEquals(View.GONE, edit.findViewById(R.id.delete_btn).getVisibility());
		((EditText) edit.findViewById(R.id.srvc_shortName_editText)).setText("Kayak");
		((EditText) edit.findViewById(R.id.srvc_description_editText)).setText("two seats");
		// Each press adds one empty price row.
		click(edit, R.id.add_price_iv);
		click(edit, R.id.add_price_iv);
		List<TableRow> prices = rows(edit, R.id.pricelistrows_ll);
		assertEquals(2, prices.size());
		cell(prices.get(0), PriceEditText.class, 0).setText("Hour");
		// The price is typed with a decimal comma and is stored as 12.5.
		cell(prices.get(0), PriceEditText.class, 1).setText("12,5");
		// a row left empty is not saved
		click(edit, R.id.ok_btn);
		assertTrue(edit.isFinishing());
		AppRun.returnResult(edit, list);
		// backTo restarts the list, which then shows the new resource as one more row.
		backTo(list);
		assertEquals(before + 1, rows(list, R.id.srvcRows_layout).size());

		long id = -1;
		// The new resource's id comes from its IdButton's itemId, and stays -1 if no row reads
		// Kayak.
		for (TableRow r : rows(list, R.id.srvcRows_layout))
			if (cell(r, IdButton.class, 0).getText().toString().equals("Kayak"))
				id = cell(r, IdButton.class, 0).itemId;
		assertEquals("two seats", ResourceDao.loadValues(id, day, day.dbHelper).getAsString(day.getString(R.string.tc_res_note)));
		ArrayList<RowValues> saved = ResourcePriceDao.listForResource(id, day, day.dbHelper);
		// Only the filled price row was saved.
		assertEquals(1, saved.size());
		assertEquals("Hour", saved.get(0).getValues().getAsString(day.getString(R.string.tc_rp_name)));
		assertEquals(12.5, saved.get(0).getValues().getAsDouble(day.getString(R.string.tc_rp_price)), 0.001);
	}

	@Test
	public void editAResourceDeleteAPriceRowThenTheResource() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		ResourcesListAct list = openResources(day);
		IdButton first = cell(rows(list, R.id.srvcRows_layout).get(0), IdButton.class, 0);
		long id = first.itemId;
		click(first);
		ResourceEditAct edit = AppRun.follow(list, ResourceEditAct.class);
		List<TableRow> prices = rows(edit, R.id.pricelistrows_ll);
		int n = ResourcePriceDao.listForResource(id, day, day.dbHelper).size();
		// The editor shows one row per stored price, and at least one is needed for the delete
		// below.
		assertEquals(n, prices.size());
		assertTrue(n > 0);
		// the trash icon of the first row, confirmed
		click(click(cell(prices.get(0), ResourceIconView.class, 0)).findViewById(R.id.ok_btn));
		assertEquals(n - 1, rows(edit, R.id.pricelistrows_ll).size());
		assertEquals(n - 1, ResourcePriceDao.listForResource(id, day, day.dbHelper).size());
		((EditText) edit.findViewById(R.id.srvc_shortName_editText)).setText("Renamed");
		click(edit, R.id.ok_btn);
		assertEquals("Renamed", ResourceDao.loadValues(id, day, day.dbHelper).getAsString(day.getString(R.string.tc_res_shortName)));

		// open it again: Cancel closes without a new row, then delete it (confirmed)
		edit = org.robolectric.Robolectric.buildActivity(ResourceEditAct.class, new Intent(day, ResourceEditAct.class).putExtra("sid", id)).setup().get();
		click(edit, R.id.cancel_btn);
		assertTrue(edit.isFinishing());
		// Cancel leaves the price rows as they are stored.
		assertEquals(n - 1, rows(edit, R.id.pricelistrows_ll).size());
		edit = org.robolectric.Robolectric.buildActivity(ResourceEditAct.class, new Intent(day, ResourceEditAct.class).putExtra("sid", id)).setup().get();
		// A confirmed delete removes the resource together with all of its price rows.
		click(click(edit, R.id.delete_btn).findViewById(R.id.ok_btn));
		assertTrue(edit.isFinishing());
		assertNull(ResourceDao.loadValues(id, day, day.dbHelper));
		assertEquals(0, ResourcePriceDao.listForResource(id, day, day.dbHelper).size());
	}

	// ---------------------------------------------------------------- groups

	@Test
	public void groupListPositionMovesResetsAndSaves() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		AppConfigActivity settings = openSettings(day);
		long group = ServantTable.loadDefaultServant(day, day.dbHelper).getAsLong("_id");
		click(settings, R.id.cfg_group_position_btn);
		SetGrpListPositionAct order = AppRun.follow(settings, SetGrpListPositionAct.class);
		SeekBar bar = order.findViewById(R.id.item_position_sb);
		// The bar starts at the group's index in itemIds.
		int from = bar.getProgress();
		assertEquals(group, order.itemIds[from]);
		// Moving the bar by 2 moves the group in itemIds by the same 2.
		bar.setProgress(from + 2);
		AppRun.idle();
		assertEquals(group, order.itemIds[from + 2]);
		// reset: the default order by const id
		click(order, R.id.reset_btn);
		int constId = ServantTable.loadServant(group, day, day.dbHelper).getAsInteger(day.getString(R.string.tc_servant_const_id));
		// After reset, the group sits at positionMap[constId].
		assertEquals(group, order.itemIds[ServantTable.positionMap[constId]]);
		// Moved to the top before OK, so it is saved first.
		bar.setProgress(0);
		AppRun.idle();
		click(order, R.id.ok_btn);
		assertTrue(order.isFinishing());
		List<RowValues> groups = ServantTable.loadServantSummaries(day, day.dbHelper);
		assertEquals(group, groups.get(0).getId());
		// The saved positions run 0, 1, 2, … in the loaded order, with this group first.
		for (int i = 0; i < groups.size(); i++)
			assertEquals(i, (int) groups.get(i).getValues().getAsInteger(day.getString(R.string.tc_grp_list_position)));
	}

	@Test
	public void editAGroupsNameAndNote() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		option(day, R.id.app_opt_customers);
		CustomersActivity customers = AppRun.follow(day, CustomersActivity.class);
		click(customers, R.id.add_new_btn);
		CreateUserActivity user = AppRun.follow(customers, CreateUserActivity.class);
		// On a new customer form, the group edit button opens the edit screen for that form's
		// group.
		click(user, R.id.cu_group_edit_btn);
		UpdateServantActivity group = AppRun.follow(user, UpdateServantActivity.class);
		// This screen has no delete button, so findViewById returns null.
		assertNull(group.findViewById(R.id.delete_btn));
		long id = group.servantId;
		ContentValues old = ServantTable.loadServant(id, day, day.dbHelper);
		assertEquals(old.getAsString(day.getString(R.string.tc_servant_name)), text(group, R.id.cu_group_name));
		((EditText) group.findViewById(R.id.cu_group_name)).setText(" Climbers ");
		((EditText) group.findViewById(R.id.note)).setText("Tuesdays");
		// On save the name is trimmed, so " Climbers " is stored as "Climbers".
		click(group, R.id.ok_btn);
		// The result carries the group's id under "servant_db_id".
		assertEquals(id, shadowOf(group).getResultIntent().getLongExtra("servant_db_id", -1));
		ContentValues now = ServantTable.loadServant(id, day, day.dbHelper);
		assertEquals("Climbers", now.getAsString(day.getString(R.string.tc_servant_name)));
		assertEquals("Tuesdays", now.getAsString(day.getString(R.string.tc_servant_note)));
		// the position icon opens the order screen on this group
		UpdateServantActivity again = org.robolectric.Robolectric.buildActivity(UpdateServantActivity.class,
				new Intent(day, UpdateServantActivity.class).putExtra("servant_id", id)).setup().get();
		click(again, R.id.sort_groups_btn);
		// The order screen opened from the sort icon has this group as its itemId.
		assertEquals(id, AppRun.follow(again, SetGrpListPositionAct.class).itemId);
		// Cancel finishes with RESULT_CANCELED.
		click(again, R.id.cancel_btn);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}
}
