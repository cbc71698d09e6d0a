/*
 * Shows a month grid for picking a date, starting at the y/m/d extras or at today, with arrows
 * that step one month at a time. The calendar field holds the month on view and is the state
 * shared between navigation and drawing. buildMonthView clears and rebuilds the whole table on
 * every onStart and after each arrow step. It uses countWeeks to decide whether padding rows go
 * above and below the weeks. Days are styled by isDayEnabled against enabledDays and by whether
 * they are today, and every day of the month gets a click listener, enabled or not.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerAct extends Activity{
	Activity activity = this;
	/**
	 * Only its year and month matter to the grid. onCreate sets it from the extras, and
	 * onArrowClick moves it.
	 */
	Calendar calendar=Calendar.getInstance();
	/**
	 * Comma-separated day numbers, 1 = Monday to 7 = Sunday, read by isDayEnabled. The default
	 * enables every day.
	 */
	String enabledDays = "1,2,3,4,5,6,7";

////// PRIVATE METHODS
private void buildMonthView(){
	final int buttonMargin = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthView_panel_btn_margins);
	TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT
			);
	rowLayoutParams.setMargins(0, 0, 0, 0);

	final TableRow.LayoutParams dayViewLayout = new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	dayViewLayout.setMargins(buttonMargin, 0,buttonMargin, 0);
	dayViewLayout.height = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthView_panel_btn_height);
	dayViewLayout.width = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthView_panel_btn_width);

	final TableRow.LayoutParams dimmedLayout = new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	dimmedLayout.setMargins(buttonMargin, 0,buttonMargin, 0);
	// Half the normal cell height, used by padding rows in months that span five weeks.
	dimmedLayout.height = (int)(0.5f*getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthView_panel_btn_height));
	dimmedLayout.width = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.monthView_panel_btn_width);
		
	TableLayout monthLayout = (TableLayout)findViewById(R.id.month_days_table);
	int dimension2=2;
	monthLayout.setPadding(dimension2,dimension2,
			dimension2,dimension2);
	monthLayout.removeAllViews();
	// current date
	final Calendar currDate = Calendar.getInstance();
	int currentYear = currDate.get(Calendar.YEAR);
	int currentMonth = currDate.get(Calendar.MONTH);
	// Today's date is saved before currDate is reused for the month on view, so today can be
	// marked in the grid.
	int currentDay = currDate.get(Calendar.DAY_OF_MONTH);		
	// viewing month
	currDate.set(Calendar.YEAR , calendar.get(Calendar.YEAR));
	currDate.set(Calendar.MONTH , calendar.get(Calendar.MONTH));		
	currDate.set(Calendar.DAY_OF_MONTH, 1);					
	currDate.set(Calendar.HOUR_OF_DAY, 1);					
	// Weekday of the 1st, where 1 is Sunday. The grid loop uses it to find the first real day
	// cell.
	final int firstDayOfWeek = currDate.get(Calendar.DAY_OF_WEEK);
	// row of day names
	TableRow dayRowView = new TableRow(getApplicationContext());	
	// Moving to a Sunday makes the header start on Sunday, as the day grid below does. Each pass
	// of the loop then steps one day forward.
	currDate.set(Calendar.DAY_OF_WEEK , 1);
	TextView weekDayTitleView;
	for(int i = 0; i<7; i++){
		weekDayTitleView = new TextView(getApplicationContext());
		AppointmentListHelper.applyTextViewStyle(activity, weekDayTitleView, R.style.dataForm_labelStyle);
		weekDayTitleView.setContentDescription("dy"+i);		
		weekDayTitleView.setPadding(
				0,0,0,0
				);
		// Sunday titles are red; the other days are light grey.
		if( currDate.get(Calendar.DAY_OF_WEEK) == 1 ) weekDayTitleView.setTextColor(Color.RED);
		else weekDayTitleView.setTextColor(0xFFDDDDDD);
		weekDayTitleView.setGravity(Gravity.CENTER);
		switch (currDate.get(Calendar.DAY_OF_WEEK)) {
			case 1: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Sun)); break;
			case 2: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Mon)); break;
			case 3: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Tue)); break;
			case 4: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Wed)); break;
			case 5: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Thu)); break;
			case 6: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Fri)); break;
			case 7: weekDayTitleView.setText(activity.getString(R.string.text_weekday_Sat)); break;				
			}
		currDate.add(Calendar.DAY_OF_MONTH,1);
		dayRowView.addView(weekDayTitleView, dayViewLayout);	
		} // end of dayXX names row
	monthLayout.addView(dayRowView, rowLayoutParams);
	

	// For example, a 28-day month whose 1st is a Sunday has 4 weeks and gets full-height padding.
	// A 31-day month whose 1st is a Saturday has 6 weeks and gets none.
	final int weekCount = countWeeks(); // months with fewer than 6 week rows get padding rows
	if(weekCount < 6)
		addPaddingRow(weekCount, monthLayout, rowLayoutParams, dayViewLayout, dimmedLayout, buttonMargin );
	// end of day names
	
	// start from the sunday on or before the first day of the month
	currDate.set(Calendar.YEAR , calendar.get(Calendar.YEAR));
	currDate.set(Calendar.MONTH , calendar.get(Calendar.MONTH));		
	currDate.set(Calendar.DAY_OF_MONTH, 1);					
	currDate.set(Calendar.HOUR_OF_DAY, 1);
		
	while(currDate.get(Calendar.DAY_OF_WEEK) != 1) {
		currDate.add(Calendar.DAY_OF_MONTH, -1);}

	boolean blankDays =true;
	// 52 is only an upper bound. A month needs at most 37 cells (six leading blanks plus 31 days),
	// and the break below ends the loop after the last day.
	for (int day=0;day<52; day++){
		// Cells before the weekday of the 1st stay blank. If the 1st is a Wednesday (4), the
		// Sunday to Tuesday cells are blank and the Wednesday cell is the 1st.
		if(  currDate.get(Calendar.DAY_OF_WEEK) == firstDayOfWeek)
			blankDays=false;
		if ((day % 7) == 0 ){
			// At day 0, dayRowView is still the header row, which is already added. So a row is
			// added here only when a later one begins.
			if(day > 0) monthLayout.addView(dayRowView, rowLayoutParams);
			dayRowView = new TableRow(getApplicationContext()); 
			dayRowView.setPadding(buttonMargin,buttonMargin,buttonMargin,buttonMargin);
			}

		DayCell dayView =  new DayCell(getApplicationContext(), currDate.get(Calendar.YEAR), currDate.get(Calendar.MONTH), currDate.get(Calendar.DAY_OF_MONTH));
		AppointmentListHelper.applyTextViewStyle(activity, dayView, R.style.dataForm_labelStyle);					
		dayView.setTextColor(Color.WHITE);
		dayView.setPadding(					
				0,0,0,0
				);		    				    			
		if(blankDays ==  false){
			dayView.setTextColor(Color.WHITE);
			// TODAY? 
			boolean isTodaySelected=false;
			if(currDate.get(Calendar.YEAR) == currentYear
					&& currDate.get(Calendar.MONTH) == currentMonth
					&& currDate.get(Calendar.DAY_OF_MONTH) == currentDay){
				isTodaySelected=true;
				} // endif it is today
			// Enabled and disabled days differ only in background. Today gets a cyan, bold text in
			// both cases.
			if(isDayEnabled(currDate.get(Calendar.DAY_OF_WEEK))){
				if(  isTodaySelected == false){
					dayView.setBackgroundResource(R.drawable.month_view_day_selector);  
				} else {
					dayView.setBackgroundResource(R.drawable.month_view_today_selector);
					dayView.setTextColor(0xFF33EEFF);			 
					dayView.setTypeface(null, Typeface.BOLD);
					} 
				} // endif enabled
			else {// disabled
				if( isTodaySelected == false) 
					dayView.setBackgroundResource(R.drawable.month_view_disabled_day_selector);
				else {
					dayView.setBackgroundResource(R.drawable.month_view_disabled_today_selector);			 
					dayView.setTextColor(0xFF33EEFF);		
					dayView.setTypeface(null, Typeface.BOLD);
			 }
			}// end of disabled
			// Only days of the month get a listener, so blank cells cannot be picked.
			dayView.setOnClickListener(new DatePickerDayListener(this)) ;
		} // endif day within month
		else {// not within display month
		// Alpha is 0, so blank cells are fully transparent.
		dayView.setBackgroundColor(0x00112233);
		}

		dayView.setGravity(Gravity.CENTER);				
		if(blankDays == false){
			dayView.setText(""+currDate.get(Calendar.DAY_OF_MONTH));
				} // if non-empty field

		dayRowView.addView(dayView, dayViewLayout);
		final int oldMonth = currDate.get(Calendar.MONTH);
		currDate.add(Calendar.DAY_OF_MONTH,1);
		// Once the date rolls into the next month, the loop ends and leaves the last row partly
		// filled. That row is added after the loop.
		if(blankDays == false && currDate.get(Calendar.MONTH) != oldMonth) break;
		} // end of month array

	 monthLayout.addView(dayRowView, rowLayoutParams);
	 // A second padding row below matches the one added above the weeks.
	 if(weekCount < 6)
		 addPaddingRow(weekCount, monthLayout, rowLayoutParams, dayViewLayout, dimmedLayout, buttonMargin );
	 monthLayout.refreshDrawableState();
	} // end of buildMonthView

// adds an empty row: full height for 4-week months, half height otherwise
private void addPaddingRow(int weekCount,  TableLayout monthLayout, TableLayout.LayoutParams rowLayoutParams, TableRow.LayoutParams dayViewLayout, TableRow.LayoutParams dimmedLayout, int buttonMargin) {
	if(weekCount < 6){
		TableRow dayRowView = new TableRow(getApplicationContext());
		dayRowView.setPadding(buttonMargin,buttonMargin,buttonMargin,buttonMargin);
		// A text-less placeholder cell whose date is never shown.
		DayCell dayView =  new DayCell(getApplicationContext(), 1, 1, 1);
		dayView.setTextAppearance(this,R.style.dataForm_labelStyle);
		dayView.setBackgroundColor(0x00112233);
		dayView.setPadding(0,0,0,0 );

		// A 4-week month gets a full-height row on each side and a 5-week month gets two
		// half-height ones, so either grid spans about six rows of cells.
		if(weekCount == 4){ // set normal height
			dayRowView.addView(dayView, dayViewLayout);
		} else { // shorten
			dayRowView.addView(dayView, dimmedLayout);
		} // end of else - NOT 4 weeks
		monthLayout.addView(dayRowView, rowLayoutParams);		
		}
	} // end of addPaddingRow

// enabledDays holds 1 = Monday ... 7 = Sunday
private boolean isDayEnabled(final int weekDayNo) {
	// Calendar numbers Sunday as 1 and Saturday as 7, so Sunday maps to 7 and every other day to
	// its number minus one. Monday (2) is matched against "1", and with enabledDays "1,2,3,4,5",
	// Saturday (7 → 6) is disabled. Each item must parse as an integer, or parseInt throws
	// NumberFormatException.
	if(
			enabledDays.length() != 0  )
		{
			final String dayItems[] = enabledDays.split(",");			
			for (String dayItm : dayItems){
				if(weekDayNo == 1){
					if(Integer.parseInt(dayItm) ==  weekDayNo+7-1) return true;
					}
				else {
					if(Integer.parseInt(dayItm) ==  weekDayNo-1) return true;
					}
				} // end of enabled days array
			return false; // disabled
			} // endif days are restricted
		else return false; // no enabled days
	} // weekly day-of-week buttons vs enabledDays

boolean onArrowClick(final View clickedView){
	// Any view other than the left arrow moves forward.
	final int direction = clickedView.getId() == R.id.date_arr_left ? -1 : 1;
	// The step is tried on a copy first, so calendar stays unchanged if the result would fall
	// outside the years 1970 to 2100.
	final Calendar tempDate = Calendar.getInstance();
	tempDate.setTimeInMillis(calendar.getTimeInMillis());
	tempDate.add(Calendar.MONTH,direction);
	if( tempDate.get(Calendar.YEAR) < 1970
		|| tempDate.get(Calendar.YEAR) > 2100 )
			return false;
	// else	
	calendar.add(Calendar.MONTH,direction);	
	TextView navText = (TextView)findViewById(R.id.top_center_tv);
	navText.setText(AppointmentListHelper.formatMonthAbbrev(calendar)+" "+calendar.get(Calendar.YEAR));				
	buildMonthView();
	// Returns false whether or not the month changed.
	return false;
	} // end of onArrowClick

private int countWeeks(){
	final Calendar currDate = Calendar.getInstance();
	// viewing month
	currDate.set(Calendar.YEAR , calendar.get(Calendar.YEAR));
	currDate.set(Calendar.MONTH , calendar.get(Calendar.MONTH));		
	currDate.set(Calendar.DAY_OF_MONTH, 1);					
	currDate.set(Calendar.HOUR_OF_DAY, 1);					

	final int firstDayOfWeek = currDate.get(Calendar.DAY_OF_WEEK);
	while(currDate.get(Calendar.DAY_OF_WEEK) != 1) currDate.add(Calendar.DAY_OF_MONTH,-1);
	boolean blankDays =true;

	// weekCount starts at 1 for the first row and grows each time a seventh cell begins a new row.
	// A 30-day month starting on Sunday uses cells 0 to 29 and counts up at 7, 14, 21 and 28,
	// ending at 5.
	int weekCount=1, day=0;
	do{
		if(  currDate.get(Calendar.DAY_OF_WEEK) == firstDayOfWeek) 
			blankDays=false;
		if( (day % 7) == 0 && day > 0) weekCount++;			
		final int oldMonth = currDate.get(Calendar.MONTH);
		currDate.add(Calendar.DAY_OF_MONTH,1);					
		day++;
		// The stop rule is the same as in buildMonthView, so the count equals the number of week
		// rows it draws.
		if(blankDays == false && currDate.get(Calendar.MONTH) != oldMonth) break;
		}while(day <52);
	return weekCount;
	} // end of countWeeks



/////////////////////

final void close() {
			// Finishing returns control to the activity that opened the picker.
			activity.finish();
	} // end of close
//////////////////////

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);    
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.date_picker_act);
	Intent intent = getIntent();
	// date start
	int intentYear= intent.getIntExtra("y", -1);
	int intentMonth=intent.getIntExtra("m", -1);
	int intentDay=intent.getIntExtra("d", -1);

	// All three extras must be present, or the picker opens at the current month. "m" goes
	// straight into Calendar.MONTH, so it is zero-based.
	if(intentYear != -1 && intentMonth != -1 && intentDay != -1){
		// zero out 
		calendar.set(Calendar.SECOND, 00);
		calendar.set(Calendar.MINUTE, 00);		 
		calendar.set(Calendar.HOUR_OF_DAY, 1);
		calendar.set(Calendar.YEAR,intentYear);				
		calendar.set(Calendar.MONTH,intentMonth);				
		calendar.set(Calendar.DAY_OF_MONTH, intentDay);
		}
	TextView navText = (TextView)findViewById(R.id.top_center_tv);
	navText.setText(AppointmentListHelper.formatMonthAbbrev(calendar)+" "+calendar.get(Calendar.YEAR));				
	ImageButton navButton = (ImageButton) findViewById(R.id.date_arr_left);
	navButton.setOnClickListener(new DatePickerPrimaryClickListener(this));
	navButton = (ImageButton) findViewById(R.id.date_arr_right);
	navButton.setOnClickListener(new DatePickerSecondaryClickListener(this));
	Button okButton=(Button)findViewById(R.id.go_today_btn);
	okButton.setOnClickListener(new DatePickOkListener(this));
	} // end of onCreate

@Override
protected void onDestroy() {		
	super.onDestroy();
	} // end of onDestroy

@Override
protected void onPause() {
	super.onPause();
	} // end of onPause


@Override
protected void onResume() {
	super.onResume();
} // end of onResume
@Override
protected void onStart() {
	super.onStart();

	// Rebuilding on every start recomputes today's mark and the grid for the month in calendar.
	buildMonthView();
	}

} // end of DatePickerAct
