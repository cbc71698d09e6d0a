/*
 * Shows a time picker made of two scrollable columns of item buttons, one for hours and one for
 * minutes, each padded by blank items. onCreate reads the starting hour and minute, the minute
 * step, the hour and minute bounds and a selected index from intent extras. onStart writes the
 * header time and rebuilds both columns from those values, and onResume scrolls the columns after
 * a short delay once they exist. setTimeField updates the chosen hour or minute and the header
 * together.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class TimePickerDlgAct extends Activity 
{
	Activity activity = this;
	/**
	 * Each of these stays -1 until it is supplied by an extra or set through setTimeField.
	 */
	int selectedHour = -1, selectedMinute = -1, selectedIndex = -1;
	/**
	 * Defaults give hours 0 to 23 and minutes 0 to 59 in steps of 5; the extras "dh", "uh", "dm",
	 * "um" and "mg" override them.
	 */
	private int minuteStep = 5,  minHour = 0, maxHour = 23, minMinute = 0, maxMinute = 59;
	/**
	 * Static, so these values are shared by every instance of this screen in the process.
	 */
	static Calendar startCalendar = null, endCalendar = null; 
	static long startMillis = -1, endMillis = -1, lastMillis = -1;
	static Dialog pickerDialog = null;
	
	/**
	 * fieldId 0 sets the hour and 1 sets the minute; any other value changes neither but still
	 * redraws the header. The header is built from today's date with seconds zeroed, so hour 9 and
	 * minute 30 show formatClock's rendering of 09:30.
	 */
	void setTimeField(int intValue, int fieldId) 
	{
		if(fieldId == 0)
			selectedHour = intValue;
		else if(fieldId == 1)
			selectedMinute = intValue;
		
		Calendar tmpCal = Calendar.getInstance();
		tmpCal.set(Calendar.SECOND, 0);
		tmpCal.set(Calendar.HOUR_OF_DAY, selectedHour);
		tmpCal.set(Calendar.MINUTE, selectedMinute);
		((TextView)activity.findViewById(R.id.hdr_time_tv)).setText(AppointmentListHelper.formatClock(activity, tmpCal));
	}
	
	/**
	 * Both columns are cleared first, so calling this again on each start rebuilds them instead of
	 * appending duplicates.
	 */
	private void populatePickers(String refDay, String refString) 
	{
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin = llp.bottomMargin =  activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
		llp.leftMargin = llp.rightMargin =  activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);

		// empty items (-1 and 61) pad both ends of each list
		((LinearLayout)activity.findViewById(R.id.hr_ll)).removeAllViews();
		TimePickerItemButton button1 = new TimePickerItemButton(this, activity, -1);
		AppointmentListHelper.applyTextViewStyle(activity, button1, R.style.dataForm_labelStyle);
		button1.setSingleLine();
		button1.setText("");
		button1.setBackgroundResource(R.drawable.timepicker_item_off_selector);
		button1.setEms(6);
		((LinearLayout)activity.findViewById(R.id.hr_ll)).addView(button1, llp);
		// Bounds are inclusive: dh 8 and uh 17 give ten hour items, 8 through 17.
		for (int i = minHour; i <= maxHour; i++)
		{
			final TimePickerItemButton tb = new TimePickerItemButton(this, activity, i);
			AppointmentListHelper.applyTextViewStyle(activity, tb, R.style.dataForm_labelStyle);
			tb.setSingleLine();
			tb.setTextColor(Color.WHITE);
			tb.setBackgroundResource(R.drawable.timepicker_item_off_selector);
			tb.setEms(6);
			// In 12-hour mode, 0 shows "0  am", 11 shows "11  am", 12 shows "12  pm" and 13 shows
			// "1  pm".
			if(AppointmentListHelper.is24HourFormat(activity))
				tb.setText(""+i);
			else
				tb.setText((i <= 11) ? i + "  am" : (i == 12) ? i + "  pm" : i - 12 + "  pm" );
			tb.setOnClickListener(new HourItemClickListener(this));
			((LinearLayout)activity.findViewById(R.id.hr_ll)).addView(tb, llp);
		}			
		button1 = new TimePickerItemButton(this, activity, 61);
		AppointmentListHelper.applyTextViewStyle(activity, button1, R.style.dataForm_labelStyle);
		button1.setSingleLine();
		button1.setText("");
		button1.setBackgroundResource(R.drawable.timepicker_item_off_selector);
		button1.setEms(6);
		((LinearLayout)activity.findViewById(R.id.hr_ll)).addView(button1, llp);

		((LinearLayout)activity.findViewById(R.id.mins_ll)).removeAllViews();
		TimePickerItemButton button2 = new TimePickerItemButton(this, activity, -1);
		AppointmentListHelper.applyTextViewStyle(activity, button2, R.style.dataForm_labelStyle);
		button2.setSingleLine();
		button2.setText("");
		button2.setBackgroundResource(R.drawable.timepicker_item_off_selector);
		button2.setEms(6);
		((LinearLayout)activity.findViewById(R.id.mins_ll)).addView(button2, llp);
		// With the defaults, the column holds 0, 5, …, 55, twelve items; a step of 15 gives 0, 15,
		// 30, 45.
		for (int i = minMinute; i <= maxMinute ; i += minuteStep)
		{
			final TimePickerItemButton tb = new TimePickerItemButton(this, activity, i);
			AppointmentListHelper.applyTextViewStyle(activity, tb, R.style.dataForm_labelStyle);
			tb.setSingleLine();
			tb.setTextColor(Color.WHITE);
			tb.setBackgroundResource(R.drawable.timepicker_item_off_selector);
			tb.setEms(6);
			tb.setText(""+i);
			tb.setOnClickListener(new MinuteItemClickListener(this));
			((LinearLayout)activity.findViewById(R.id.mins_ll)).addView(tb, llp);
		}		
		button2 = new TimePickerItemButton(this, activity, 61);
		AppointmentListHelper.applyTextViewStyle(activity, button2, R.style.dataForm_labelStyle);
		button2.setSingleLine();
		button2.setText("");
		button2.setBackgroundResource(R.drawable.timepicker_item_off_selector);
		button2.setEms(6);
		((LinearLayout)activity.findViewById(R.id.mins_ll)).addView(button2, llp);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_picker_dlg);
		// Each extra replaces its default only when present, so a caller can override just the
		// values it needs.
		if(getIntent().hasExtra("h"))
			selectedHour = getIntent().getIntExtra("h", -1);
		if(getIntent().hasExtra("m"))
			selectedMinute = getIntent().getIntExtra("m", -1);
		if(getIntent().hasExtra("mg"))
			minuteStep = getIntent().getIntExtra("mg", 5);
		if(getIntent().hasExtra("dh"))
			minHour = getIntent().getIntExtra("dh", 0);
		if(getIntent().hasExtra("uh"))
			maxHour = getIntent().getIntExtra("uh", 23);
		if(getIntent().hasExtra("dm"))
			minMinute = getIntent().getIntExtra("dm", 0);
		if(getIntent().hasExtra("um"))
			maxMinute = getIntent().getIntExtra("um", 59);
		if(getIntent().hasExtra("svi"))
			selectedIndex = getIntent().getIntExtra("svi", -1);
		
		// The OK and cancel listeners and the header text are set only when a starting hour,
		// minute and index all arrived; otherwise those buttons have no click handling.
		if(selectedHour != -1 && selectedMinute != -1 && selectedIndex != -1)
		{
			if(getIntent().hasExtra("tt"))
				((TextView)activity.findViewById(R.id.hdr_text_tv)).setText(getIntent().getStringExtra("tt"));
			else
				((TextView)activity.findViewById(R.id.hdr_text_tv)).setText("");
			
			((ImageButton)activity.findViewById(R.id.dlg_ok_btn)).setOnClickListener(new TimePickerOkListener(this));
			((ImageButton)activity.findViewById(R.id.dlg_cancel_btn)).setOnClickListener(new TimePickerCancelListener(this));
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The 300 ms delay gives the columns built in onStart time to be laid out before they are
		// scrolled to the current values.
		new Handler().postDelayed(new HourScrollRunnable(this), 300);
		new Handler().postDelayed(new MinuteScrollRunnable(this), 300);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Refreshes the header from the current hour and minute before the columns are rebuilt.
		setTimeField(selectedHour, 0);
		populatePickers("Sat", "from_to_text");
	}
}
