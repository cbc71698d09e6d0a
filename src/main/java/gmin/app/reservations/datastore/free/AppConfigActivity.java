/*
 * Shows and edits the app settings. onCreate builds the two reservation-mode buttons, then
 * loadSettings copies the config table into fields and button labels. settingsValues keeps the
 * values as read, and handleOkCancel compares against it so that only keys whose value changed are
 * written. handleBackupRestore starts a backup task or opens the file picker. onActivityResult
 * takes back the picked restore file, backup folder or tone. The database helper opened in
 * onCreate is closed in onDestroy.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.TimeMode;

/**
 * Settings screen. The values are read from the config table when it opens; OK writes the changed
 * ones back, Cancel drops them. The reminder volume is saved as soon as its dialog closes.
 */
public class AppConfigActivity extends Activity {

	/** Actions of ConfigLoadTask. */
	static int BACKUP_MODE = 1;
	static int RESTORE_MODE = 2;

	/** Request codes of the screens started from here (119 and 83930 belong to the listeners). */
	static final int REQUEST_RESTORE_FILE = 7301;
	static final int REQUEST_BACKUP_DIR = 7302;
	static final int REQUEST_TONE = 7303;
	/** End of the backup file names BackupStore writes; the restore picker lists only these. */
	static final String BACKUP_SUFFIX = ".bcp";

	Activity context = this;
	DatabaseHelper dbHelper;
	/**
	 * Made while the activity is constructed on the main thread, so anything posted to it runs on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	ProgressDialog progressDialog;

	/**
	 * restorePath is set from the picked file just before the restore ConfigLoadTask starts.
	 */
	String backupPath, restorePath;
	/**
	 * One of the words ALWAYS, DAY, MONTH or YEAR; any other value, null included, is shown as a
	 * week by updateKeepDaysButton.
	 */
	String keepDays;
	int numDaysOnMainView;
	/**
	 * Compared with the OPT_LABEL_USE_NAME and OPT_LABEL_USE_GROUP resources; any other value is
	 * shown as the title option.
	 */
	int labelMode;
	TimeMode reservMode;
	View entireDayModeButton, halfDayModeButton;
	/**
	 * Snapshot of the config as loaded. saveIfChanged compares against it, and updateVolumeButton
	 * reads the volume from it.
	 */
	ContentValues settingsValues;
	/**
	 * An empty or null ringtoneUri means no tone is chosen.
	 */
	String ringtoneUri, ringtoneName;
	/** Row id of the group picked as default, -1 while none is known. */
	long defaultGroupId = -1;

	// The names do not tell what they handle: see each class.
	Handler.Callback restoreCallback = new ServantMessageHandler(this);
	Handler.Callback timeoutCallback = new DeleteAfterHandler(this);
	Handler.Callback backupCallback = new NumOfWeeksHandler(this);
	Handler.Callback dialogCallback = new ReservationButtonTextHandler(this);
	Handler.Callback mainCallback = new ConfigMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_config_act);
		dbHelper = new DatabaseHelper(getApplicationContext());

		// Each mode button shows the current mode; a click switches to the other one.
		Button entireDay = new Button(this);
		entireDay.setText(R.string.cfg_mode_entire_day);
		entireDay.setOnClickListener(new HalfDayModeClickListener(this));
		entireDayModeButton = entireDay;
		Button halfDay = new Button(this);
		halfDay.setText(R.string.cfg_mode_half_day);
		halfDay.setOnClickListener(new EntireDayModeClickListener(this));
		halfDayModeButton = halfDay;

		// Both mode buttons must exist before this call, because loadSettings puts one of them
		// into the container.
		loadSettings();

		findViewById(R.id.cfg_view_days_btn).setOnClickListener(new MainViewDaysClickListener(this));
		findViewById(R.id.cfg_keep_days_btn).setOnClickListener(new KeepDaysClickListener(this));
		findViewById(R.id.cfg_label_mode_btn).setOnClickListener(new UseAsLabelClickListener(this));
		findViewById(R.id.cfg_default_group_btn).setOnClickListener(new BackupClickListener(this));
		findViewById(R.id.cfg_group_position_btn).setOnClickListener(new GroupPositionClickListener(this));
		findViewById(R.id.cfg_volume_btn).setOnClickListener(new RmdVolumeClickListener(this));
		findViewById(R.id.cfg_tone_btn).setOnClickListener(new RingtonePickClickListener(this));
		((CheckBox) findViewById(R.id.sms_oncreated_cb)).setOnCheckedChangeListener(new ReminderCheckListener(this));
		((CheckBox) findViewById(R.id.sms_oncancelled_cb)).setOnCheckedChangeListener(new ReminderCheckListener(this));
		findViewById(R.id.cfg_template0_btn).setOnClickListener(new OpenTemplate0ClickListener(this));
		findViewById(R.id.cfg_template1_btn).setOnClickListener(new OpenTemplate1ClickListener(this));
		findViewById(R.id.cfg_template2_btn).setOnClickListener(new OpenTemplate2ClickListener(this));
		findViewById(R.id.cfg_template3_btn).setOnClickListener(new OpenTemplate3ClickListener(this));
		findViewById(R.id.cfg_template4_btn).setOnClickListener(new OpenTemplate4ClickListener(this));
		findViewById(R.id.cfg_backup_btn).setOnClickListener(new ActivityClickDelegate(this));
		findViewById(R.id.cfg_restore_btn).setOnClickListener(new AppConfigClickListener(this));
		findViewById(R.id.cfg_backup_dir_btn).setOnClickListener(new AppConfigAltClickListener(this));
		findViewById(R.id.cfg_bt_sync_btn).setOnClickListener(new BluetoothPickClickListener(this));
		findViewById(R.id.cfg_sms_log_btn).setOnClickListener(new LogViewClickListener(this));
		findViewById(R.id.cfg_rate_btn).setOnClickListener(new RateAppClickListener(this));
		findViewById(R.id.cfg_developer_btn).setOnClickListener(new DeveloperPageClickListener(this));
		((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new ActivityClickDelegateOne(this));
		((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new ActivityClickDelegateTwo(this));
	}

	/**
	 * Reads the config and the default group into the fields and shows them.
	 */
	private void loadSettings() {
		settingsValues = ConfigStore.readAllConfig(this);
		// Only the entire-day resource value selects entire-day mode; any other stored value means
		// half day.
		if (settingsValues.getAsInteger(getString(R.string.app_cfg_param_reservMode)) == getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)) {
			reservMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
		} else {
			reservMode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
		}
		LinearLayout modeContainer = (LinearLayout) findViewById(R.id.reserv_mode_button_container);
		// Clearing first lets loadSettings run again after a sync without adding a second button.
		// It also detaches the button, since addView throws for a view that already has a parent.
		modeContainer.removeAllViews();
		modeContainer.addView(reservMode == TimeMode.RESERV_MODE_ENTIRE_DAY ? entireDayModeButton : halfDayModeButton);

		numDaysOnMainView = settingsValues.getAsInteger(getString(R.string.app_cfg_param_numDaysOnMainView));
		keepDays = settingsValues.getAsString(getString(R.string.app_cfg_param_keep_days));
		labelMode = settingsValues.getAsInteger(getString(R.string.app_cfg_param_use_as_label));
		backupPath = settingsValues.getAsString(getString(R.string.app_cfg_param_bcp_path));
		ringtoneUri = settingsValues.getAsString(getString(R.string.appCfg_rmdToneUriStr));
		ringtoneName = settingsValues.getAsString(getString(R.string.appCfg_rmdToneName));
		((CheckBox) findViewById(R.id.sms_oncreated_cb)).setChecked(
				"1".equals(settingsValues.getAsString(getString(R.string.appCfg_autoSmsOnRsvCreated))));
		((CheckBox) findViewById(R.id.sms_oncancelled_cb)).setChecked(
				"1".equals(settingsValues.getAsString(getString(R.string.appCfg_autoSmsOnRsvCancelled))));

		ContentValues defaultGroup = ServantTable.loadDefaultServant(this, dbHelper);
		// An empty result means no default group, so defaultGroupId stays -1 and the button keeps
		// its layout text. The label is the surname column followed directly by the name column.
		if (defaultGroup.size() > 0) {
			setGroupButton(defaultGroup.getAsLong("_id"),
					defaultGroup.getAsInteger(getString(R.string.tc_servant_const_id)),
					defaultGroup.getAsString(getString(R.string.tc_servant_surname))
							+ defaultGroup.getAsString(getString(R.string.tc_servant_name)));
		}
		// Each label is rebuilt from the fields just read.
		updateViewDaysButton();
		updateKeepDaysButton();
		updateLabelModeButton();
		updateVolumeButton();
		updateToneButton();
		((TextView) findViewById(R.id.cfg_backup_path_tv)).setText(backupPath);
	}

	void updateViewDaysButton() {
		((Button) findViewById(R.id.cfg_view_days_btn)).setText(
				getString(R.string.text_numDaysOnMainView) + ": " + numDaysOnMainView);
	}

	void updateKeepDaysButton() {
		// Week is the fallback text when keepDays matches none of the known words.
		int text = R.string.cfg_keep_week;
		if ("ALWAYS".equals(keepDays)) text = R.string.cfg_keep_always;
		else if ("DAY".equals(keepDays)) text = R.string.cfg_keep_day;
		else if ("MONTH".equals(keepDays)) text = R.string.cfg_keep_month;
		else if ("YEAR".equals(keepDays)) text = R.string.cfg_keep_year;
		((Button) findViewById(R.id.cfg_keep_days_btn)).setText(
				getString(R.string.text_keep_days) + ": " + getString(text));
	}

	void updateLabelModeButton() {
		int text = R.string.cfg_label_title;
		if (labelMode == getResources().getInteger(R.integer.OPT_LABEL_USE_NAME)) text = R.string.cfg_label_name;
		else if (labelMode == getResources().getInteger(R.integer.OPT_LABEL_USE_GROUP)) text = R.string.text_Group;
		((Button) findViewById(R.id.cfg_label_mode_btn)).setText(
				getString(R.string.text_use_as_btn_label) + ": " + getString(text));
	}

	private void updateVolumeButton() {
		((Button) findViewById(R.id.cfg_volume_btn)).setText(getString(R.string.cfg_rmd_volume) + ": "
				+ settingsValues.getAsString(getString(R.string.appCfg_rmdVolume)));
	}

	private void updateToneButton() {
		((Button) findViewById(R.id.cfg_tone_btn)).setText(getString(R.string.cfg_rmd_tone) + ": "
				+ (ringtoneUri == null || ringtoneUri.length() == 0 ? getString(R.string.cfg_tone_none) : ringtoneName));
	}

	/**
	 * Remembers the picked default group and shows it on its button.
	 */
	void setGroupButton(long rowId, int constId, String name) {
		// Kept only in memory; it reaches the database on OK, through
		// ServantTable.setDefaultServant.
		defaultGroupId = rowId;
		Button groupButton = (Button) findViewById(R.id.cfg_default_group_btn);
		groupButton.setText(name);
		groupButton.setBackgroundResource(ServantTable.getServantIconResource(this, constId));
	}

	/**
	 * Saved at once, not on OK: the volume dialog reports it when it closes.
	 */
	void saveRemindVolume(int volume) {
		// The snapshot is updated as well, because updateVolumeButton reads the volume from
		// settingsValues, not from the database.
		settingsValues.put(getString(R.string.appCfg_rmdVolume), "" + volume);
		new ConfigStore(this).updateConfig(getString(R.string.appCfg_rmdVolume), "" + volume);
		updateVolumeButton();
	}

	/**
	 * Backup now, restore from a picked file, or pick the backup folder.
	 */
	void handleBackupRestore(View v) {
		if (v.getId() == R.id.cfg_backup_btn) {
			new ConfigLoadTask(this, BACKUP_MODE, getString(R.string.text_Wait)).execute();
		} else if (v.getId() == R.id.cfg_restore_btn || v.getId() == R.id.cfg_backup_dir_btn) {
			Intent intent = new Intent(this, FileManagerActivity.class);
			// The current backup path is passed under the same key that onActivityResult reads the
			// picked path from.
			intent.putExtra(getString(R.string.app_cfg_param_bcp_path), backupPath);
			if (v.getId() == R.id.cfg_restore_btn) {
				// "md" selects the picker's mode and "sf" limits the listed files to the backup
				// suffix.
				intent.putExtra("md", FileManagerActivity.MODE_PICK_FILE);
				intent.putExtra("sf", BACKUP_SUFFIX);
				startActivityForResult(intent, REQUEST_RESTORE_FILE);
			} else {
				// Browse mode returns a folder; it becomes backupPath, which is saved only on OK.
				intent.putExtra("md", FileManagerActivity.MODE_BROWSE);
				startActivityForResult(intent, REQUEST_BACKUP_DIR);
			}
		}
	}

	/**
	 * OK writes the changed settings and the default group; Cancel drops them.
	 */
	void handleOkCancel(View v) {
		if (v.getId() == R.id.ok_btn) {
			ConfigStore store = new ConfigStore(this);
			// The mode is stored as the decimal text of its integer resource, the same form that
			// loadSettings compares when the screen opens.
			saveIfChanged(store, R.string.app_cfg_param_reservMode, "" + getResources().getInteger(
					reservMode == TimeMode.RESERV_MODE_ENTIRE_DAY ? R.integer.R_MODE_ENTIRE_DAY : R.integer.R_MODE_FROM_HALF_DAY));
			saveIfChanged(store, R.string.app_cfg_param_numDaysOnMainView, "" + numDaysOnMainView);
			saveIfChanged(store, R.string.app_cfg_param_keep_days, keepDays);
			saveIfChanged(store, R.string.app_cfg_param_use_as_label, "" + labelMode);
			saveIfChanged(store, R.string.app_cfg_param_bcp_path, backupPath);
			saveIfChanged(store, R.string.appCfg_rmdToneUriStr, ringtoneUri);
			saveIfChanged(store, R.string.appCfg_rmdToneName, ringtoneName);
			saveIfChanged(store, R.string.appCfg_autoSmsOnRsvCreated,
					((CheckBox) findViewById(R.id.sms_oncreated_cb)).isChecked() ? "1" : "0");
			saveIfChanged(store, R.string.appCfg_autoSmsOnRsvCancelled,
					((CheckBox) findViewById(R.id.sms_oncancelled_cb)).isChecked() ? "1" : "0");
			// -1 means no group was loaded or picked, so the stored default is left alone.
			if (defaultGroupId != -1)
				ServantTable.setDefaultServant(this, dbHelper, defaultGroupId);
			// Set before finish so the caller's onActivityResult receives it.
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void saveIfChanged(ConfigStore store, int key, String value) {
		// A null value is never written. An equal value is skipped: for example, numDaysOnMainView
		// loaded as 7 gives "7", which equals the snapshot's "7", so no write happens.
		if (value != null && !value.equals(settingsValues.getAsString(getString(key))))
			store.updateConfig(getString(key), value);
	}

	/**
	 * Shows where the backup went, or that it failed.
	 */
	void showAlert(String path) {
		// A null path comes from a failed backup and shows the failure text instead.
		new AlertDialog.Builder(this)
				.setMessage(path != null ? path : getString(R.string.text_failed))
				.setPositiveButton(getString(R.string.text_ok), new DismissDialogClickListener(this))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch runs before the result check, so the settings reload even when that screen
		// ends without RESULT_OK.
		if (requestCode == 119) {
			// a Bluetooth sync may have replaced the data
			loadSettings();
		} else if (resultCode != RESULT_OK || data == null) {
			// Every other request needs an OK result with data.
			return;
		} else if (requestCode == REQUEST_RESTORE_FILE) {
			restorePath = data.getStringExtra(getString(R.string.app_cfg_param_bcp_path));
			new ConfigLoadTask(this, RESTORE_MODE, getString(R.string.text_databaseUpdate)).execute();
		} else if (requestCode == REQUEST_BACKUP_DIR) {
			backupPath = data.getStringExtra(getString(R.string.app_cfg_param_bcp_path));
			((TextView) findViewById(R.id.cfg_backup_path_tv)).setText(backupPath);
		} else if (requestCode == REQUEST_TONE) {
			Uri tone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// No picked URI, meaning silence, stores an empty URI, which the tone button shows as
			// none.
			ringtoneUri = tone == null ? "" : tone.toString();
			// Reset first so the previous tone's name does not remain when the new pick has none.
			ringtoneName = "";
			if (tone != null) {
				Ringtone ringtone = RingtoneManager.getRingtone(this, tone);
				// The title comes from the Ringtone; when no Ringtone is found, the URI's last
				// path segment is used.
				ringtoneName = ringtone != null ? ringtone.getTitle(this) : tone.getLastPathSegment();
			}
			updateToneButton();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that onCreate opened; the listeners cannot use it after this.
		dbHelper.close();
	}
}
