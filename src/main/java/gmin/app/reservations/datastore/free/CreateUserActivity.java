package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Creates or edits one customer (user row). The row id arrives as the "user_db_id" extra (int -1
 * for a new customer, or a long id) and goes back as the long "user_db_id" on save. As everywhere
 * in this program, the "surname" column holds the first name and the "name" column the last name.
 */
public class CreateUserActivity extends Activity
{
	static final long noId = -1;
	Activity activity = this;
	DatabaseHelper dbHelper;
	ConfigStore settings;
	ContentValues settingValues;
	/** Receives the group picked in GroupSelectDialog (msg.obj = Long row id). */
	Handler.Callback saveHandlerCallback = new UserGroupHandler(this);
	long groupId = -1;
	long userId = noId;
	int phonebookId = -1;
	String userTable;
	PhotoManager photoManager;
	/** Shown by PhotoClickListener while the photo viewer opens; dismissed on resume. */
	ProgressDialog progressDialog;

	/** True on a phone device whose GSM setting is "Y": SMS, call and phone-book actions. */
	private boolean useGsm()
	{
		return CallStateReceiver.isPhoneDevice(getApplicationContext())
				&& settingValues.getAsString(getString(R.string.app_cfg_param_useGsm)).trim().equals("Y");
	}

	private String fieldText(int id)
	{
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/** Shows the name and icon of the group groupId on the group button. */
	final void setGroupButton()
	{
		Button groupButton = (Button) findViewById(R.id.cu_group_btn);
		ContentValues group = ServantTable.loadServant(groupId, getApplicationContext(), dbHelper);
		if (group == null) {
			groupButton.setText(getString(R.string.text_Group));
			return;
		}
		groupButton.setText(group.getAsString(getString(R.string.tc_servant_surname)) + " "
				+ group.getAsString(getString(R.string.tc_servant_name)));
		groupButton.setBackgroundResource(ServantTable.getServantIconResource(getApplicationContext(),
				group.getAsInteger(getString(R.string.tc_servant_const_id))));
	}

	/** Fills the form from the user row id (sent by UserIdHandler) and loads its photos. */
	void loadUser(long id)
	{
		ContentValues user = FreeUserTable.readUser(id, getApplicationContext(), dbHelper);
		if (user == null)
			return;
		userId = id;
		((EditText) findViewById(R.id.cu_first_name)).setText(user.getAsString(getString(R.string.tc_user_surname)));
		((EditText) findViewById(R.id.cu_last_name)).setText(user.getAsString(getString(R.string.tc_user_name)));
		((EditText) findViewById(R.id.cu_tel)).setText(user.getAsString(getString(R.string.tc_user_tel_no)));
		((EditText) findViewById(R.id.email)).setText(user.getAsString(getString(R.string.tc_user_email)));
		((EditText) findViewById(R.id.cu_address)).setText(user.getAsString(getString(R.string.tc_user_address)));
		((EditText) findViewById(R.id.note)).setText(user.getAsString(getString(R.string.tc_user_note)));
		groupId = user.getAsLong(getString(R.string.tc_user_group_dbId));
		phonebookId = user.getAsInteger(getString(R.string.tc_user_phonebook_id));
		setGroupButton();
		findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
		loadPhotos();
	}

	final void loadPhotos()
	{
		photoManager.loadPhotos(progressDialog, (LinearLayout) findViewById(R.id.photo_list), userId,
				fieldText(R.id.cu_first_name) + " " + fieldText(R.id.cu_last_name));
	}

	/** Save (ok_btn), cancel (cancel_btn) and delete (delete_btn). */
	void onButtonClick(View v)
	{
		switch (v.getId()) {
		case R.id.ok_btn: {
			// Every column gets a string, "" when blank, so readers may trim without null checks.
			ContentValues values = new ContentValues();
			values.put(getString(R.string.tc_user_group_dbId), groupId);
			values.put(getString(R.string.tc_user_surname), fieldText(R.id.cu_first_name));
			values.put(getString(R.string.tc_user_name), fieldText(R.id.cu_last_name));
			values.put(getString(R.string.tc_user_tel_no), fieldText(R.id.cu_tel));
			values.put(getString(R.string.tc_user_email), fieldText(R.id.email));
			values.put(getString(R.string.tc_user_address), fieldText(R.id.cu_address));
			values.put(getString(R.string.tc_user_note), fieldText(R.id.note));
			long id = userId;
			if (userId == noId) {
				values.put(getString(R.string.tc_user_phonebook_id), phonebookId);
				id = FreeUserTable.insert(values, activity, dbHelper);
				// photos taken before the first save carry the customer id -1
				CustomerPhotoDao.assignCustomer(id, activity, dbHelper);
			} else {
				dbHelper.getWritableDatabase().update(userTable, values, "_id = ?", new String[] {"" + userId});
				if (phonebookId > 0 && useGsm())
					ContactUtils.updateContact(activity, phonebookId, fieldText(R.id.cu_first_name), fieldText(R.id.cu_last_name),
							fieldText(R.id.cu_tel), fieldText(R.id.email), fieldText(R.id.cu_address));
			}
			setResult(RESULT_OK, new Intent().putExtra("user_db_id", (long) id));
			finish();
			break;
		}
		case R.id.cancel_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.delete_btn:
			if (userId != noId)
				ConfirmDeleteDialogs.show(v, fieldText(R.id.cu_first_name) + " " + fieldText(R.id.cu_last_name),
						new UserDeleteHandler(this), phonebookId > 0 && useGsm());
			break;
		}
	}

	void onCallClick(View v)
	{
		String tel = fieldText(R.id.cu_tel);
		if (tel.length() >= 4)
			CallStateReceiver.dialNumber(activity, tel);
	}

	/** Opens the SMS app with the simple template filled as for the e-mail; nothing for a customer not saved yet. */
	void onSmsClick(View v)
	{
		String tel = fieldText(R.id.cu_tel);
		if (userId == noId || tel.length() < 4)
			return;
		String message = settings.getConfig(getString(R.string.appCfg_msgSimpleTemplate))
				.replace(getString(R.string.smsPattern_fname), FreeUserTable.getDisplayName(activity, dbHelper, userId, 0))
				.replace(getString(R.string.smsPattern_name), FreeUserTable.getDisplayName(activity, dbHelper, userId, 1))
				.replace(getString(R.string.smsPattern_signature), settings.getConfig(getString(R.string.app_cfg_param_sms_sign)));
		CallStateReceiver.sendSms(activity, tel, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_user_act);
		dbHelper = new DatabaseHelper(getApplicationContext());
		settings = new ConfigStore(getApplicationContext());
		settingValues = ConfigStore.readAllConfig(getApplicationContext());
		userTable = getString(R.string.db_tbl_user);
		photoManager = new PhotoManager(this, dbHelper);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.text_Wait));

		((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new CreateUserPickClickListener(this));
		((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new CreateUserContactClickListener(this));
		((ImageButton) findViewById(R.id.delete_btn)).setOnClickListener(new CreateUserPhotoClickListener(this));
		((Button) findViewById(R.id.cu_group_btn)).setOnClickListener(new CreateUserDeleteClickListener(this));
		((ImageView) findViewById(R.id.cu_group_edit_btn)).setOnClickListener(new EditServantClickListener2(this));
		((Button) findViewById(R.id.email_btn)).setOnClickListener(new EmailShareClickListener(this));
		((Button) findViewById(R.id.sms_btn)).setOnClickListener(new CreateUserSaveClickListener(this));
		((Button) findViewById(R.id.call_btn)).setOnClickListener(new CreateUserEditClickListener(this));
		((ImageView) findViewById(R.id.cu_note_sep_btn)).setOnClickListener(new NoteSeparatorClickListener(this));
		((ImageView) findViewById(R.id.cu_note_dt_btn)).setOnClickListener(new NoteTimestampClickListener(this));
		((ImageView) findViewById(R.id.cu_note_search_btn)).setOnClickListener(new SearchNoteClickListener(this));
		((Button) findViewById(R.id.cu_take_photo_btn)).setOnClickListener(new PhotoCaptureClickListener(this));
		if (!useGsm()) {
			findViewById(R.id.sms_btn).setVisibility(View.GONE);
			findViewById(R.id.call_btn).setVisibility(View.GONE);
		}

		// int -1 (new customer) reads as the default noId; a long is an existing customer
		long id = getIntent().getLongExtra("user_db_id", noId);
		if (id != noId) {
			Message msg = new Message();
			msg.obj = Long.valueOf(id);
			new Handler(new UserIdHandler(this)).sendMessage(msg);
		} else {
			ContentValues group = ServantTable.loadDefaultServant(getApplicationContext(), dbHelper);
			if (group != null && group.size() > 0)
				groupId = group.getAsLong(ServantTable.idColumn);
			String name = getIntent().getStringExtra(getString(R.string.tc_user_name));
			if (name != null)
				((EditText) findViewById(R.id.cu_last_name)).setText(name);
			setGroupButton();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == getResources().getInteger(R.integer.CAMERA_REQUEST_ACTIVITY_ID) && resultCode == RESULT_OK) {
			photoManager.importLastPhoto(userId);
			loadPhotos();
		} else if (requestCode == getResources().getInteger(R.integer.EDIT_SERVANT_ACTIVITY_ID)) {
			setGroupButton();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// back from the photo viewer: a photo may have been deleted there
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
			loadPhotos();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (dbHelper != null)
			dbHelper.close();
		super.onDestroy();
	}
}
