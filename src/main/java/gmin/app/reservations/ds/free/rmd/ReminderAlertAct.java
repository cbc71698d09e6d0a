/*
 * Shows a reminder alert window that lists label and text pairs from the starting intent, and
 * reports the alert's state to ReminderService. onCreate reads the reminded date and the two text
 * lists, wires the OK and open-app buttons, and sends a "BT" request with bst 1. onStart builds
 * one clickable row per pair, and each row opens the reminded day. Back sends bst 0 and then
 * finishes the activity. The database opened in onCreate is closed in onDestroy.
 */
package gmin.app.reservations.ds.free.rmd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.DatabaseHelper;

import java.util.ArrayList;

/**
 * This activity shows the reminder alert with the texts passed in the starting intent.
 */

public class ReminderAlertAct extends Activity {

	/**
	 * Date of the reminded day, taken from extras fy, fm and fd, or -1 when an extra is absent;
	 * every row's click listener gets these same three values.
	 */
	int year, month, day;

	private Activity activity = this;
	/**
	 * Parallel lists from extras dta and ita, where entry i of each forms row i. onStart therefore
	 * draws nothing unless both lists are present, equally long and non-empty.
	 */
	ArrayList leftTexts, rightTexts; // data to fill activity
	DatabaseHelper db = null;

	Handler handler = new Handler();

	/**
	 * Builds a "BT" request for ReminderService. The new intent carries no "st" extra, so
	 * getIntExtra returns its default: true sends bst 1 and false sends bst 0. The service starts
	 * a ReminderRunnable thread on 1 and stops the alert on 0.
	 */
	final void sendStateToService(boolean muteToggle) {

		Intent cntIntent = new Intent(getApplicationContext(), ReminderService.class);

		if (muteToggle) {

			cntIntent.putExtra("bst", cntIntent.getIntExtra("st", 1));

		} else {

			cntIntent.putExtra("bst", cntIntent.getIntExtra("st", 0));
		}

		cntIntent.setAction("BT");
		getApplicationContext().startService(cntIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rmd_alert);

		// Lets touches outside the alert window reach the windows behind it instead of being
		// consumed by this activity.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		year = this.getIntent().getIntExtra("fy", -1);
		month = this.getIntent().getIntExtra("fm", -1);
		day = this.getIntent().getIntExtra("fd", -1);

		leftTexts = this.getIntent().getStringArrayListExtra("dta");
		rightTexts = this.getIntent().getStringArrayListExtra("ita");

		// Held for the activity's lifetime and closed in onDestroy.
		db = new DatabaseHelper(getApplicationContext()); // open db connection

		ImageButton btn = (ImageButton) findViewById(R.id.ok_btn);
		btn.setOnClickListener(new AlertDismissListener(this));

		ImageButton btn2 = (ImageButton) findViewById(R.id.start_app_btn);
		btn2.setOnClickListener(new OpenCalendarListener(this));

		// Reports the alert as shown (bst 1) as soon as the views and listeners are set up.
		sendStateToService(true);

	}

	@Override
	protected void onDestroy() {

		if (db != null) {

			db.close();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;

		switch (keyCode) {
		// Back stops the alert (bst 0) before finishing; returning true keeps the default Back
		// handling from also running.
		case KeyEvent.KEYCODE_BACK:

			sendStateToService(false); // switch alarm OFF
			activity.finish();

			processed = true;

			break;
		default:

			processed = super.onKeyDown(keyCode, event);

			break;
		}

		return processed;
	}

	@Override
	protected void onStart() {
		super.onStart();

		/*
		 * Fill views with the data received in the extras dta and ita: on each line a label and
		 * the matching text
		 */
		if (leftTexts == null || rightTexts == null || leftTexts.size() != rightTexts.size()
				|| leftTexts.size() == 0) {

		} else {

			// layoutTxp sizes each row in the container. layoutLp is shared by both text views of
			// every row and adds the dialog_btn_padding dimension as left and right margins.
			LinearLayout.LayoutParams layoutTxp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			layoutLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding);
			layoutLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding);

			((LinearLayout) findViewById(R.id.items_ll)).removeAllViews();
			((LinearLayout) findViewById(R.id.items_ll)).invalidate();

			// One horizontal row per index: the label from leftTexts and the text from rightTexts,
			// in different colours, with the whole row clickable to open the stored day.
			for (int i = 0; i < leftTexts.size(); i++) {

				TextView labelTv = new TextView(getApplicationContext());
				labelTv.setTextAppearance(getApplicationContext(), R.style.dataForm_labelStyle);

				labelTv.setGravity(Gravity.LEFT);
				labelTv.setTextColor(0xFFFFFF44);

				labelTv.setText((CharSequence) leftTexts.get(i));

				TextView textTv = new TextView(getApplicationContext());
				textTv.setTextAppearance(getApplicationContext(), R.style.dataForm_labelStyle);

				textTv.setGravity(Gravity.LEFT);
				textTv.setTextColor(0xFFFFFFFF);

				textTv.setText((CharSequence) rightTexts.get(i));

				LinearLayout ll = new LinearLayout(this);

				ll.setClickable(true);
				ll.setOnClickListener(new OpenDayListener(this, year, month, day));

				ll.setLayoutParams(layoutTxp);

				ll.setOrientation(LinearLayout.HORIZONTAL);

				ll.addView(labelTv, layoutLp);
				ll.addView(textTv, layoutLp);

				((LinearLayout) findViewById(R.id.items_ll)).addView(ll, layoutTxp);
			}

			if (((LinearLayout) findViewById(R.id.items_ll)).getChildCount() == 0) {

				activity.finish();
			}
		}

	}
}
