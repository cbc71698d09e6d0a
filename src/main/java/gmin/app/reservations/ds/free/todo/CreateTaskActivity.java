package gmin.app.reservations.ds.free.todo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.TodoTaskTable;

import java.util.Calendar;
import java.util.Locale;

public class CreateTaskActivity extends Activity {

	/**
	 * Alias of this activity, passed where helpers take a plain Activity or Context.
	 */
	Activity activity = this;
	ConfigStore reservationDb = null;
	DatabaseHelper taskDb = null;
	Handler handler = null;
	/**
	 * Id of the task being edited, or -1 when a new task is being created; read from the "td"
	 * extra.
	 */
	long taskId;
	/**
	 * Linked reservation id from the "rd" extra, -1 if none. A linked task never saves its title
	 * or description, and without a subitem it saves no due time either.
	 */
	long reservationId;
	long subitemId;
	/**
	 * Due time in epoch milliseconds. It stays -1 until loadTask sets it, and onStart relies on
	 * that to load only once.
	 */
	long dueTime = -1;
	
	/**
	 * Receives the delete-confirmation dialog's button message and turns OK into onActionClicked
	 * with the delete id.
	 */
	Handler.Callback callback = new ActivityOkHandler(this);

	private AdView adView;

	/**
	 * Fills the form from the stored task when editing, or picks a default due time when creating,
	 * then relabels the date and time buttons. If the stored task cannot be read, it returns early
	 * and leaves dueTime at -1.
	 */
	private void loadTask() {
		if (taskId != -1) {
			ContentValues taskValues = TodoTaskTable.getTaskValues(taskId,
					(Context) activity, taskDb);
			if (taskValues == null)
				return;

			// The stored due time must be present, because getAsLong's Long is unboxed into the
			// long field.
			dueTime = taskValues.getAsLong(activity
					.getString(R.string.tc_todotask_due_ts));
			EditText v1 = (EditText) findViewById(R.id.title_et);
			String title = taskValues.getAsString(activity
					.getString(R.string.tc_todotask_title));
			v1.setText(title);
			
			v1 = (EditText) findViewById(R.id.desc_text);
			v1.setText(taskValues.getAsString(activity
					.getString(R.string.tc_todotask_desc))); 
			
			v1 = (EditText) findViewById(R.id.progress_note);
			String progress = taskValues.getAsString(activity
					.getString(R.string.tc_todotask_progress));
			v1.setText(progress); 
			
		} else {
			// Rounds now down to a 5-minute boundary and adds 5 minutes. At 10:07:30 the integer
			// division gives 10:05:00, so the default is 10:10:00; the result is always more than
			// 0 and at most 5 minutes ahead.
			dueTime = System.currentTimeMillis() / (1000 * 60 * 5) * (1000 * 60 * 5)
					+ 1000 * 60 * 5;
		}
		if (reservationId != -1) {
		}

		// Runs in both branches, so the buttons show whichever dueTime was chosen.
		updateDateTimeButtons();
	}

	/**
	 * Handles the screen's closing actions by button id: the delete id removes the task, the OK id
	 * validates and saves, and any other id saves nothing. Each path that no validation message
	 * stops ends by finishing the screen.
	 */
	final void onActionClicked(int which) {
		if (which == R.id.delete_btn) {
			TodoTaskTable.delete(taskId, activity, taskDb);
		} else {
			if (R.id.ok_btn != which) {
				// cancel
			} else {
				ContentValues taskValues = new ContentValues();
				taskValues.clear();

				// Compose values:
				String title = ((EditText) findViewById(R.id.title_et))
						.getText().toString();
				// An empty title stops the save and shows a short message built from the title
				// label with its colon removed; the screen stays open.
				if (title == null || title.isEmpty()) {
					AppointmentListHelper.showTimedMessage(activity, "!",
							getString(R.string.text_Title).replace(":", ""));
					return;
				}
				// Title and description are stored only for tasks with no linked reservation; for
				// a linked task, text typed in those fields is not written.
				if (reservationId == -1) {
					taskValues.put(activity.getString(R.string.tc_todotask_desc),
							((EditText) findViewById(R.id.desc_text)).getText()
									.toString().trim());
					taskValues
							.put(activity.getString(R.string.tc_todotask_title),
									((EditText) findViewById(R.id.title_et))
											.getText().toString().trim());
				}

				// The due time is checked and stored for unlinked tasks and for linked tasks that
				// have a subitem. For example, reservationId 42 with subitemId -1 skips this step,
				// so only the progress note is saved; with subitemId 7, the due time must be at
				// least one second ahead or the save stops with a message.
				if (reservationId == -1 || subitemId != -1) {
					// and dueDate
					if (dueTime >= System.currentTimeMillis() + 1000) {
						; // all happy
					} else {
						AppointmentListHelper.showTimedMessage(activity, "!",
								getString(R.string.text_date).replace(":", ""));
						return;
					}
					taskValues.put(activity.getString(R.string.tc_todotask_due_ts),
							dueTime);
				}
				// The progress note is written in every save.
				taskValues.put(activity.getString(R.string.tc_todotask_progress),
						((EditText) findViewById(R.id.progress_note)).getText()
								.toString().trim());

				// Updates an existing row. For a new task, it also sets done to 0, the done time
				// to -1 and the creation time to now before inserting.
				if (taskId != -1) { // update
					TodoTaskTable.update(taskId, taskValues, activity, taskDb);
				} else if (taskId == -1) { // insert
					taskValues.put(
							activity.getString(R.string.tc_todotask_done), 0);
					taskValues.put(activity
							.getString(R.string.tc_todotask_done_ts), -1);
					taskValues.put(activity.getString(R.string.tc_create_ts),
							System.currentTimeMillis());
					TodoTaskTable.insert(taskValues, activity, taskDb);
				}
			}
		}

		// Every completed path reports RESULT_CANCELED with an empty intent, so a caller cannot
		// tell a save from a cancel by the result code.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Shows dueTime on the two buttons: the date as day, abbreviated month and year in the default
	 * locale through the %te, %tb and %tY conversions, and the time through
	 * AppointmentListHelper.formatTime from the hour and minute.
	 */
	private void updateDateTimeButtons() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dueTime);

		Button b = (Button) findViewById(R.id.date_btn);
		b.setText(String.format(Locale.getDefault(), "%te-%tb-%tY", c, c, c));

		b = (Button) findViewById(R.id.time_btn);
		b.setText(AppointmentListHelper.formatTime(activity,
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
	}

	/**
	 * Applies picker results. Only RESULT_OK results that carry an "svi" extra are used, and the
	 * request code picks the date or time branch; the codes match the ones DatePickClickListener
	 * and TimePickClickListener start with.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) { // we have a result
			if (data.hasExtra("svi")) { // ...intended for this control...
				if (13926 == requestCode) {
					// The date is accepted only if year, month and day are all set and the year
					// lies in 1971..2100; other values leave dueTime unchanged.
					if (data.getIntExtra("y", -1) != -1
							&& data.getIntExtra("m", -1) != -1
							&& data.getIntExtra("d", -1) != -1
							&& data.getIntExtra("y", -1) >= 1971
							&& data.getIntExtra("y", -1) <= 2100) {
						// Only year, month and day are replaced, so the time of day chosen earlier
						// is kept. The month is set as returned, in Calendar's zero-based form (0
						// = January), the same form the picker was sent.
						if (data.getIntExtra("svi", -1) == R.id.date_btn) {
							Calendar c = Calendar.getInstance();
							c.setTimeInMillis(dueTime);
							c.set(Calendar.YEAR, data.getIntExtra("y", -1));
							c.set(Calendar.MONTH, data.getIntExtra("m", -1));
							c.set(Calendar.DAY_OF_MONTH,
									data.getIntExtra("d", -1));
							dueTime = c.getTimeInMillis();

							Button b = (Button) findViewById(R.id.date_btn);
							b.setText(String.format(Locale.getDefault(),
									"%te-%tb-%tY", c, c, c));
						}
					}
				}

				// Replaces the hour and minute and zeroes the seconds, keeping the date; a missing
				// hour or minute leaves dueTime as it was.
				if (12763 == requestCode) {
					if (data.getIntExtra("h", -1) != -1
							&& data.getIntExtra("m", -1) != -1) {
						if (data.getIntExtra("svi", -1) == R.id.time_btn) {
							Calendar c = Calendar.getInstance();
							c.setTimeInMillis(dueTime);
							c.set(Calendar.SECOND, 0);
							c.set(Calendar.HOUR_OF_DAY, data.getIntExtra("h", -1));
							c.set(Calendar.MINUTE, data.getIntExtra("m", -1));
							dueTime = c.getTimeInMillis();
							((Button) findViewById(R.id.time_btn))
									.setText(AppointmentListHelper.formatClock(
											activity, c));
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_task_act);

		
        // Loads a banner ad request into the ad view; the devices listed with addTestDevice
        // receive test ads.
        this.adView = (AdView)this.findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().
        		addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
        		addTestDevice( "47554357e1a630d224faa473c1a1223a".toUpperCase() ).
        		addTestDevice( "7dac2e8357d84c68f0c5abd826f8f3aa".toUpperCase() ).
        		build());
		taskId = getIntent().getLongExtra("td", -1); // -1 = create, other =
														// edit
		reservationId = getIntent().getLongExtra("rd", -1);
		subitemId = getIntent().getLongExtra("sd", -1);

		// Both stores are built on the application context. Task reads and writes go through
		// taskDb, which onDestroy closes.
		reservationDb = new ConfigStore(getApplicationContext());
		taskDb = new DatabaseHelper(getApplicationContext());

		handler = new Handler();

		((ImageButton) findViewById(R.id.cancel_btn))
				.setOnClickListener(new CancelClickListener(this));
		// Hides the delete button when creating a task or when the task is linked to a
		// reservation, so delete is offered only for an existing unlinked task.
		if (taskId == -1 || reservationId != -1) {
			((ImageButton) findViewById(R.id.delete_btn)).setVisibility(View.GONE);
		};

		((Button) findViewById(R.id.date_btn))
				.setOnClickListener(new DatePickClickListener(this));
		((Button) findViewById(R.id.time_btn))
				.setOnClickListener(new TimePickClickListener(this));
		
		((ImageView) findViewById(R.id.ico_hrsep))
				.setOnClickListener(new AppendSeparatorClickListener(this));
		((ImageView) findViewById(R.id.ico_dt))
				.setOnClickListener(new AppendTimestampClickListener(this));

		((ImageView) findViewById(R.id.ico_hrsep2))
				.setOnClickListener(new AppendProgressSeparatorClickListener(this));
		((ImageView) findViewById(R.id.ico_dt2))
				.setOnClickListener(new AppendProgressTimestampClickListener(this));
		
		
		((ImageButton) findViewById(R.id.delete_btn))
				.setOnClickListener(new HelpClickListener(this));

		((ImageButton) findViewById(R.id.ok_btn))
				.setOnClickListener(new OkClickListener(this));
	}

	/**
	 * Releases the ad view and closes the task database before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (this.adView != null)
			this.adView.destroy();
		if (taskDb != null) {
			taskDb.close();
		}
		super.onDestroy();
	}

	/**
	 * Pauses the ad view while the screen is not in the foreground; onResume resumes it after the
	 * superclass call.
	 */
	@Override
	protected void onPause() {
		if (this.adView != null)
			this.adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.adView != null)
			this.adView.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on the first start only (dueTime is still -1), so a picked date, time or typed text
		// is not overwritten when the screen returns from a picker.
		if (dueTime == -1)
			loadTask();
	}

}
