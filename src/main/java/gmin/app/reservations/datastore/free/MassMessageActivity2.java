/*
 * Lets the user choose SMS recipients by customer group, reservation group, reservation date range
 * or resource, and sends one message to all of them. Each list is shown as two parallel columns, a
 * column of ResourceCheckBox rows and a column of detail rows, and both are posted through the
 * handler after the old rows are cleared. When boxes are checked, updateCountFromCheckedRows or
 * updateCountFromReservations turns the checked ids into a distinct set of user ids with a usable
 * phone number in selectedPhones, and writes the count to msgsnum_tv. sendMessages reads that
 * counter and selectedPhones, joins the phone numbers with commas and passes them to sendTo. The
 * fields typeMode, fromMillis, toMillis, reservationMode and checkListenerEnabled are shared state
 * that these methods read.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.TimeMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Mass sms sender with selectable recipient modes.
 */
public class MassMessageActivity2 extends Activity {

	/**
	 * Alias for this. The methods use it for getString, findViewById and as the context for new
	 * views.
	 */
	Activity activity=this;
	
	/**
	 * Created in onCreate. Later, onCreate also reads the reservation mode, message template and
	 * signature from it.
	 */
	ConfigStore config=null;
	DatabaseHelper dbHelper=null;
	ContentValues settings=null;
	
	/**
	 * Created in onCreate on the UI thread. Every checkbox row, text row and all-row action is
	 * posted through it, in the order the lists are built.
	 */
	Handler handler=null;

	/**
	 * Holds user row ids (Long), not phone numbers. Both count methods clear and refill it, and a
	 * contains check keeps each id only once. sendMessages reads each id back to fetch that user's
	 * number.
	 */
	ArrayList selectedPhones=new ArrayList();
	
	/**
	 * Reservation time mode read from the configuration, used to compute reservation spans.
	 */
	TimeMode reservationMode;
	
	/**
	 * Start of the date range. onCreate sets it to today at 00:00:01, and onActivityResult sets it
	 * to 00:00 of the picked day.
	 */
	long fromMillis=-1;
	
	/**
	 * End of the date range. Both onCreate and onActivityResult set it to 23:56 of the day
	 * concerned.
	 */
	long toMillis=-1;
	
	/**
	 * Compared in onActivityResult. If it equals R.id.from_btn, the start date is updated; any
	 * other value, including -1, updates the end date.
	 */
	int pendingDateButtonId=-1;
	
	/**
	 * Send states checked by sendTo and sendMessages. Only STATE_SELECTED builds a recipient list
	 * and sends.
	 */
	final int STATE_SELECTED=1, STATE_ACTIVE=2;
	
	int sendMode=STATE_SELECTED;

	/**
	 * Recipient-selection modes. refreshModeButton maps each mode to a label and an icon, and
	 * onActivityResult uses the mode to choose which list to rebuild.
	 */
	final int MODE_CUSTOMER_GROUP=1,MODE_RESERVATION_GROUP=2, MODE_RESERVATION_DATE=3, MODE_RESOURCE=4; 	

	/**
	 * onCreate ends by calling showCustomerGroups, which changes this to MODE_CUSTOMER_GROUP.
	 * showReservationGroups reads this value but never assigns it.
	 */
	int typeMode=MODE_RESERVATION_GROUP;
	
	/**
	 * Resource passed to loadReservations in MODE_RESOURCE. onCreate sets it to the first resource
	 * that ResourceDao.listAll returns; it stays -9999 if that call returns null.
	 */
	long selectedServiceId=-9999; 
	
	/**
	 * Broadcast action that sentReceiver is registered for in onCreate.
	 */
	final String smsSentAction="SMS_SENT";
	
	Integer result=null;
	
	
	/**
	 * Synchronized so that the reset and the write of result cannot interleave. In STATE_SELECTED
	 * it sends the current msg_text content to number, which may be a comma-joined list, and
	 * returns 0. In any other state result stays null and it returns 1. The text argument is not
	 * read.
	 */
	private synchronized int sendTo(String number,String text) {
		
		long start=System.currentTimeMillis();
		
		result=null;
		
		if(sendMode==STATE_SELECTED) {
			sendSms(number);
			result=0;
		}
		else if(sendMode==STATE_ACTIVE){
		}

		return result!=null ? result : 1 ;
	}

	
	private LinearLayout.LayoutParams textLayoutParams=null;
	private LinearLayout.LayoutParams wideLayoutParams=null;
	LinearLayout.LayoutParams buttonLayoutParams=null;
	LinearLayout.LayoutParams headerLayoutParams=null;
	
	private LinearLayout.LayoutParams checkBoxLayoutParams=null;
	private LinearLayout.LayoutParams iconLayoutParams=null;
	
	/**
	 * Sets the label and left icon of to_mode_btn from typeMode. A value matching none of the four
	 * modes leaves the text empty and rid at -1.
	 */
	private void refreshModeButton(){
		String text="";
		int rid=-1;
		switch(typeMode) {
			case MODE_CUSTOMER_GROUP: {
					text=activity.getString(R.string.text_smsCuGroup);
					rid=R.drawable.ic_group;
				}
				break;
			case MODE_RESERVATION_GROUP: {
				text=activity.getString(R.string.text_smsRsvGroup);
				rid=R.drawable.ic_group2;
			}
			break;
			case MODE_RESERVATION_DATE: {
				text=activity.getString(R.string.text_smsRsvDate);
				rid=R.drawable.ic_go2cal;
			}
			break;
			case MODE_RESOURCE: {
				text=activity.getString(R.string.text_smsResource);
				rid=R.drawable.ic_resources;
			}
			break;
		}
		((Button) findViewById(R.id.to_mode_btn)).setText(text);
		((Button) findViewById(R.id.to_mode_btn)).setCompoundDrawablesWithIntrinsicBounds(rid,0,0,0);
	}
	
	
	/**
	 * Rebuilds the list as one pair of rows per reservation in state APPOINTMENT_STATE_OK for
	 * resourceId that overlaps the selected whole-day range. A reservation gets no rows if its
	 * resource (outside resource mode) or its group cannot be loaded. Each ResourceCheckBox
	 * carries the reservation row id.
	 */
	void loadReservations(long resourceId){
		
		refreshModeButton();
		
		((RelativeLayout) findViewById(R.id.allCboxRow_ll)).setVisibility(View.GONE);

		((LinearLayout) findViewById(R.id.cb_rows_ll)).removeAllViews();
		((LinearLayout) findViewById(R.id.text_rows_ll)).removeAllViews();
		
		((TextView) findViewById(R.id.msgsnum_tv)).setText("0");

		
		((LinearLayout) findViewById(R.id.set_dates_ll)).setVisibility(View.VISIBLE);
		// The resource picker row is shown only in resource mode; the date row is always shown
		// here.
		if(typeMode==MODE_RESOURCE){
			((LinearLayout) findViewById(R.id.srvc_ll)).setVisibility(View.VISIBLE);
		}
		else {
			((LinearLayout) findViewById(R.id.srvc_ll)).setVisibility(View.GONE);
		}
		
		ArrayList reservations= ReservationDao.queryReservations(-9999, resourceId, activity, dbHelper, activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
		
		if(reservations!=null) {
			
			// Widens the range to whole days: from 00:00:01 of the start day to 23:58:01 of the
			// end day. Milliseconds keep the current clock value.
			Calendar calendar=Calendar.getInstance();
			calendar.setTimeInMillis(fromMillis);
			calendar.set(Calendar.HOUR_OF_DAY,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,1);
			
			long workspaceFrom=calendar.getTimeInMillis();
			calendar.setTimeInMillis(toMillis);
			calendar.set(Calendar.HOUR_OF_DAY,23);
			calendar.set(Calendar.MINUTE,58);
			calendar.set(Calendar.SECOND,1);
			
			long workspaceTo=calendar.getTimeInMillis();
			
			for(RowValues rowValues:(ArrayList<RowValues>) reservations) {
				
				// The calendar is reused for each reservation. The stored month goes straight into
				// Calendar.MONTH, so it must be zero-based like Calendar's.
				calendar.set(Calendar.YEAR,rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_year)));
				calendar.set(Calendar.MONTH,rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_month)));
				calendar.set(Calendar.DAY_OF_MONTH,rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_day)));
				calendar.set(Calendar.HOUR_OF_DAY,0);
				calendar.set(Calendar.MINUTE,0);
				calendar.set(Calendar.SECOND,1);
				// In half-day mode a reservation starts at noon, so its start is 12:00:01 of the
				// stored day.
				if(reservationMode== TimeMode.RESERV_MODE_FROM_HALF_DAY)
					calendar.add(Calendar.HOUR_OF_DAY,12);

				long rsvtnFrom=calendar.getTimeInMillis();
				int duration=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration));

				// In entire-day mode, duration 3 starting on day D ends on day D+2 at 23:55.
				// Otherwise the end is start plus duration days; a half-day reservation from day D
				// at 12:00:01 with duration 3 ends on day D+3 at 12:00:01.
				if(reservationMode== TimeMode.RESERV_MODE_ENTIRE_DAY) {
					duration--;
					calendar.add(Calendar.DAY_OF_MONTH,duration);
					calendar.set(Calendar.HOUR_OF_DAY,23);
					calendar.set(Calendar.MINUTE,55);
				}
				else
					calendar.add(Calendar.DAY_OF_MONTH,duration);


				// Overlap test. A reservation is skipped only if it ends before the range starts
				// or starts after the range ends.
				if((calendar.getTimeInMillis()<workspaceFrom)||(rsvtnFrom>workspaceTo)){
					continue;
				}
				
				long lineId=rowValues.getId();
				int year=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_year));
				int month=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_month));
				int day=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_day));
				long rsvGroupId=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_rsv_group_dbId));
				String persons=rowValues.getValues().getAsString(activity.getString(R.string.tc_rsv_persons_list));
				
				
				// Resets only the date. The time fields left from the end calculation do not
				// matter, because only day, month and year are formatted.
				calendar.set(year,month,day);
				String dateStr=String.format(Locale.getDefault(),"%te-%tb-%tY", calendar,calendar,calendar);
				TextView tv1=new TextView(getApplicationContext());
				tv1.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, 0, 0);
				tv1.setTextAppearance(this,R.style.appointment_item_ok_style );
				tv1.setText(dateStr);
				tv1.setTextColor(0xffe0ffff);
				tv1.setSingleLine(true);
				tv1.setEllipsize(TextUtils.TruncateAt.END);
				tv1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				
				int durat=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration));
				// Duration text plus unit. Duration 1 uses text_dayUnit_day; any other value, for
				// example 3, becomes "3 " plus text_dayUnit_days.
				String timeStr=rowValues.getValues().getAsString(activity.getString(R.string.tc_reservation_duration))+" ";
				timeStr+=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration))==1 ? activity.getString(R.string.text_dayUnit_day) : activity.getString(R.string.text_dayUnit_days);
					
				
				ContentValues resourceValues=null;
				
				TextView tv2=null;
				
				// The resource-name column exists only outside resource mode. There, a reservation
				// whose resource cannot be loaded is dropped before any of its views are added.
				if(typeMode!=MODE_RESOURCE) {
					
					long servId=rowValues.getValues().getAsLong(activity.getString(R.string.tc_reservation_srvc_id));
					
					resourceValues=ResourceDao.loadValues(servId,activity,dbHelper);
					
					if(resourceValues==null) {
						continue;
					}
					tv2=new TextView(activity.getApplicationContext());
					tv2.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, 0, 0);
					tv2.setTextAppearance(activity.getApplicationContext(),R.style.appointment_item_ok_style );
					tv2.setText(resourceValues.getAsString(activity.getString(R.string.tc_res_shortName)));
					tv2.setTextColor(0xffffddf4);
					tv2.setSingleLine(true);
					tv2.setEllipsize(TextUtils.TruncateAt.END);
					tv2.setGravity(Gravity.CENTER_VERTICAL);
				}
				
				TextView tv3=new TextView(getApplicationContext());
				tv3.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, 0, 0);
				tv3.setTextAppearance(this,R.style.appointment_item_ok_style );
				tv3.setText(timeStr);
				tv3.setTextColor(0xfffcfcaa);
				tv3.setSingleLine(true);
				tv3.setEllipsize(TextUtils.TruncateAt.END);
				tv3.setGravity(Gravity.CENTER_VERTICAL);
					
				// The reservation's group is loaded by tc_rsv_group_dbId. If it is null, the
				// reservation gets no checkbox row and no text row.
				ContentValues servantValues=ServantTable.loadServant(rsvGroupId,activity,dbHelper);
				
				if(servantValues!=null){
					int servantCode=servantValues.getAsInteger(activity.getString(R.string.tc_servant_const_id));
					int iconId=ServantTable.getServantIconResource(getApplicationContext(),servantCode);
				
					View v1=new View(activity);
					v1.setClickable(false);
					v1.setBackgroundResource(iconId);

					ContentValues uservalues=null;
					String audienceStr="";
					// Builds "( surname name, surname name )" from the persons id list and skips
					// ids with no user. Once the text passes 100 characters it is cut to 100,
					// "..." is added, and the loop stops, so the closing " )" follows the dots.
					if(persons!=null && !persons.isEmpty()) {
						ArrayList ids=ReservationDao.parseIdList(persons);						
						
						String sname="";
						for(Object id : ids) {
							uservalues= FreeUserTable.readUser((Long) id,activity,dbHelper);
							if(uservalues==null) {
								continue;
							}
							sname=uservalues.getAsString(activity.getString(R.string.tc_user_surname));
							
							// Adds the separating space only when a surname exists, so a user with
							// no surname does not get a leading blank.
							if(!sname.isEmpty())
								sname+=" ";
								
							sname+=uservalues.getAsString(activity.getString(R.string.tc_user_name));
							
							if(!audienceStr.isEmpty())
								audienceStr+=", ";
							else
								audienceStr+= "( ";
							
							audienceStr+=sname;
							
							if(audienceStr.length()>100) {
								audienceStr=audienceStr.substring(0,100)+"...";
								break;
							}
						}
						
						if(!audienceStr.isEmpty()) {
							audienceStr+=" )";
						}
						
					}

					TextView tv4=new TextView(activity.getApplicationContext());
					// The audience column is styled here and added to the row only when the text
					// is non-empty.
					if(!audienceStr.isEmpty()) {
						tv4.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0);
						tv4.setGravity(Gravity.CENTER_VERTICAL);
						tv4.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
						tv4.setText(audienceStr);
						tv4.setTextColor(Color.WHITE);
						tv4.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
						tv4.setSingleLine(true);
						tv4.setEllipsize(TextUtils.TruncateAt.END);
					}

					// Newlines in the note become spaces so it fits the single-line view. Notes
					// longer than 100 characters are cut to 100 plus "...".
					String shortNote=rowValues.getValues().getAsString(activity.getString(R.string.tc_reservation_note)).toString().replace("\n"," ");
					if(shortNote.length()>100) {
						shortNote=shortNote.substring(0,100)+"...";
					}
					TextView tv5=new TextView(activity.getApplicationContext());
					tv5.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0);
					tv5.setGravity(Gravity.CENTER_VERTICAL);
					tv5.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
					tv5.setText(shortNote);
					tv5.setTextColor(0xffddffee);
					tv5.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					tv5.setSingleLine(true);
					tv5.setEllipsize(TextUtils.TruncateAt.END);

					// The checked state of this box, keyed by the reservation row id, is what the
					// count methods read from cb_rows_ll.
					ResourceCheckBox rowCheckBox = new ResourceCheckBox(activity, lineId);
					rowCheckBox.setOnCheckedChangeListener(new SelectAllRecipientsListener(this));
					// A 1-pixel-wide CheckBox (see checkBoxLayoutParams) placed first in the text
					// row. The count methods never read it; they only inspect ResourceCheckBox
					// instances in cb_rows_ll.
					CheckBox cb=new CheckBox(activity);
					cb.setWidth(1);
					// 0x112233 has alpha 00, so this background is fully transparent.
					cb.setBackgroundColor(0x112233);
					LinearLayout checkBoxRow=new LinearLayout(activity);
					checkBoxRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					checkBoxRow.setOrientation(LinearLayout.HORIZONTAL);
					checkBoxRow.addView(rowCheckBox);
					
					// The checkbox row is posted before its text row. The handler runs posts in
					// the order given, so both columns fill in the same order.
					handler.post(new AddCheckRowRunnable(this,checkBoxRow));
					
					LinearLayout textRow=new LinearLayout(activity);
					textRow.setOrientation(LinearLayout.HORIZONTAL);
					textRow.addView(cb,checkBoxLayoutParams);
					textRow.addView(v1,iconLayoutParams);

					if(typeMode!=MODE_RESOURCE) {
						textRow.addView(tv2,textLayoutParams);
					}

					textRow.addView(tv1,textLayoutParams);
					textRow.addView(tv3,textLayoutParams);
					
					if(!audienceStr.isEmpty())
						textRow.addView(tv4,textLayoutParams);

					textRow.addView(tv5,textLayoutParams);
					textRow.setPadding(0,0,0,0);
						
					handler.post(new AddTextRowRunnable(this,	textRow));
					
				}
				
			}
			// The all-select row is shown when the query returned any reservations at all, counted
			// before the date and lookup filters.
			if(reservations.size()>0)
				handler.post(new ShowAllRowRunnable(this));

			// While the flag is false, both count methods return at once. Clearing all_cb here
			// therefore cannot recompute the count in the middle of a rebuild.
			checkListenerEnabled=false;
			((CheckBox) activity.findViewById(R.id.all_cb)).setChecked(false);
			checkListenerEnabled=true;

		}
		
	}
	
	/**
	 * Sends nothing if the message field is empty. Otherwise it passes the trimmed text and the
	 * number string, which sendMessages builds as a comma-joined list, to
	 * CallStateReceiver.sendSms.
	 */
	private void sendSms(String number){
		if(((EditText) activity.findViewById(R.id.msg_text)).getText()==null || ((EditText) activity.findViewById(R.id.msg_text)).getText().toString().isEmpty())
			return;
		CallStateReceiver.sendSms(activity,number,((EditText) activity.findViewById(R.id.msg_text)).getText().toString().trim());

	}
	
	/**
	 * Switches to customer-group mode and hides the date and resource rows, since group membership
	 * does not depend on dates. It shows one row per group, using the group's icon as the
	 * background. Each ResourceCheckBox carries the group row id, and CuGroupCheckListener is
	 * attached to it.
	 */
	final void showCustomerGroups(){
		typeMode=MODE_CUSTOMER_GROUP;
		refreshModeButton();

		((RelativeLayout) findViewById(R.id.allCboxRow_ll)).setVisibility(View.GONE);

		((LinearLayout) findViewById(R.id.cb_rows_ll)).removeAllViews();
		((LinearLayout) findViewById(R.id.text_rows_ll)).removeAllViews();
		
		((LinearLayout) findViewById(R.id.srvc_ll)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.set_dates_ll)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.msgsnum_tv)).setText("0");

		ArrayList cuGroups= ServantTable.loadServantList(activity,dbHelper);
		
		if(cuGroups!=null) {
		
			for(RowValues rowValues:(ArrayList<RowValues>) cuGroups) {
				
				int iconCode=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_servant_const_id));

				// Surname and name are joined with no separator.
				String groupName=rowValues.getValues().getAsString(activity.getString(R.string.tc_servant_surname))+rowValues.getValues().getAsString(activity.getString(R.string.tc_servant_name));
				
				TextView tv1=new TextView(activity);
				tv1.setTextAppearance(activity,R.style.appointment_item_ok_style );
				tv1.setText(groupName);
				tv1.setMaxLines(1);
				tv1.setEllipsize(TextUtils. TruncateAt.END);
				tv1.setGravity(Gravity.CENTER);
				tv1.setBackgroundResource(ServantTable.getServantIconResource(activity,iconCode));
				tv1.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
							  activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
							   activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)	, activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding));

				ResourceCheckBox rowCheckBox = new ResourceCheckBox(activity, rowValues.getId());
				rowCheckBox.setOnCheckedChangeListener(new CuGroupCheckListener(this));
					
				CheckBox cb=new CheckBox(activity);
				cb.setWidth(1);
						
				cb.setBackgroundColor(0x112233);
					
				LinearLayout checkBoxRow=new LinearLayout(activity);
				checkBoxRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				checkBoxRow.setOrientation(LinearLayout.HORIZONTAL);
				checkBoxRow.addView(rowCheckBox);
					
				handler.post(new AddCheckRowRunnable(this,checkBoxRow));
					
				LinearLayout textRow=new LinearLayout(activity);
				textRow.setOrientation(LinearLayout.HORIZONTAL);
				textRow.addView(cb,checkBoxLayoutParams);
				textRow.addView(tv1,wideLayoutParams);
						
				textRow.setPadding(0,0,0,0);
					
				handler.post(new AddTextRowRunnable(this,textRow));
					
			}

			if(cuGroups.size()>0)
				handler.post(new ShowAllRowRunnable(this));

			checkListenerEnabled=false;
			((CheckBox) activity.findViewById(R.id.all_cb)).setChecked(false);
			checkListenerEnabled=true;
		}

	}
	
	/**
	 * Collects the distinct ids of checked ResourceCheckBoxes and treats them as user group ids.
	 * It then selects every user in those groups whose trimmed phone has at least 4 characters.
	 * For example, with two groups checked holding five users, one of whose phones is "12", the
	 * count is 4. If nothing is checked, it returns with the counter at "0" and selectedPhones
	 * empty.
	 */
	final void updateCountFromCheckedRows(){
		if(!checkListenerEnabled)
			return;
		 int count=0;

		 selectedPhones.clear();

		((TextView) findViewById(R.id.msgsnum_tv)).setText(""+count);

		ArrayList cuGroups=null;
		long id=-1;

		cuGroups=new ArrayList();

		 LinearLayout row=null;
		 for(int j=0;j<((LinearLayout) findViewById(R.id.cb_rows_ll)).getChildCount();j++){
			 row=(LinearLayout) ((LinearLayout) findViewById(R.id.cb_rows_ll)).getChildAt(j);
			 for(int i=0;i<row.getChildCount();i++){
					 if(row.getChildAt(i) instanceof ResourceCheckBox) {
							if(((ResourceCheckBox) row.getChildAt(i)).isChecked() ) {
								 id=((ResourceCheckBox) row.getChildAt(i)).getResourceId();
								 // id is autoboxed to Long, so contains compares values, not
								 // references.
								 if(!cuGroups.contains(id))
									 cuGroups.add(id);
							 }
					 }
			 }
		 }

		if(cuGroups.size()==0)
			return;

		ArrayList users= FreeUserTable.loadUsersSorted(-9999,activity,dbHelper);
		
		if(users!=null) {
			
			TableRow tableRow=null;
			count=0;
			for(RowValues rowValues:(ArrayList<RowValues>) users) {

				tableRow=new TableRow(getApplicationContext());
				
				tableRow.setPadding(0, 0, 0, 0);
				
				// getAsLong returns a Long, so this matches the boxed ids collected above by
				// value.
				if(cuGroups.contains(rowValues.getValues().getAsLong(activity.getString(R.string.tc_user_group_dbId)))) {
					if(rowValues.getValues().getAsString(activity.getString(R.string.tc_user_tel_no)).trim().length()<4)
						continue;
					
					if(!selectedPhones.contains(rowValues.getId())) {
						 selectedPhones.add(rowValues.getId());
						 count++;
					}
				}
			}
			((TextView) findViewById(R.id.msgsnum_tv)).setText(""+count);
		}
	}
	
	/**
	 * Shows the same group list as showCustomerGroups, but with RsvGroupCheckListener and the "2"
	 * runnables. The date row stays visible because the count depends on reservations in the date
	 * range.
	 */
	final void showReservationGroups(){
		refreshModeButton();

		((RelativeLayout) findViewById(R.id.allCboxRow_ll)).setVisibility(View.GONE);

		((LinearLayout) findViewById(R.id.cb_rows_ll)).removeAllViews();
		((LinearLayout) findViewById(R.id.text_rows_ll)).removeAllViews();
		
		((LinearLayout) findViewById(R.id.srvc_ll)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.set_dates_ll)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.msgsnum_tv)).setText("0");

		ArrayList rsvGroups= ServantTable.loadServantList(activity,dbHelper);
		
		if(rsvGroups!=null) {
		
			for(RowValues rowValues:(ArrayList<RowValues>) rsvGroups) {
				
				int iconCode=rowValues.getValues().getAsInteger(activity.getString(R.string.tc_servant_const_id));

				String groupName=rowValues.getValues().getAsString(activity.getString(R.string.tc_servant_surname))+rowValues.getValues().getAsString(activity.getString(R.string.tc_servant_name));
				
				TextView tv1=new TextView(activity);
				tv1.setTextAppearance(activity,R.style.appointment_item_ok_style );
				tv1.setText(groupName);
				tv1.setMaxLines(1);
				tv1.setEllipsize(TextUtils. TruncateAt.END);
				tv1.setGravity(Gravity.CENTER);
				tv1.setBackgroundResource(ServantTable.getServantIconResource(activity,iconCode));
				tv1.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
							  activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
							   activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)	, activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding));

				ResourceCheckBox rowCheckBox = new ResourceCheckBox(activity, rowValues.getId());
				rowCheckBox.setOnCheckedChangeListener(new RsvGroupCheckListener(this));
					
				CheckBox cb=new CheckBox(activity);
				cb.setWidth(1);
						
				cb.setBackgroundColor(0x112233);
					
				LinearLayout checkBoxRow=new LinearLayout(activity);
				checkBoxRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				checkBoxRow.setOrientation(LinearLayout.HORIZONTAL);
				checkBoxRow.addView(rowCheckBox);
					
				handler.post(new AddCheckRowRunnable2(this,checkBoxRow));
					
				LinearLayout textRow=new LinearLayout(activity);
				textRow.setOrientation(LinearLayout.HORIZONTAL);
				textRow.addView(cb,checkBoxLayoutParams);
				textRow.addView(tv1,wideLayoutParams);
						
				textRow.setPadding(0,0,0,0);
					
				handler.post(new AddTextRowRunnable2(this,textRow));
					
			}

			if(rsvGroups.size()>0)
				handler.post(new ShowAllRowRunnable2(this));


			checkListenerEnabled=false;
			((CheckBox) activity.findViewById(R.id.all_cb)).setChecked(false);
			checkListenerEnabled=true;
		}

	}

	
	 /**
	  * Reads the checked group ids, then scans every OK reservation and keeps those whose group is
	  * checked and that overlap fromMillis to toMillis. It gathers the persons of each kept
	  * reservation whose trimmed phone has at least 4 characters, each counted once even if they
	  * appear in several reservations.
	  */
	 final void updateCountFromReservations(){
		 if(!checkListenerEnabled)
			 return;
		 ArrayList ids=null;
		 ContentValues uservalues=null;
		 int count=0;

		 selectedPhones.clear();


		 ((TextView) findViewById(R.id.msgsnum_tv)).setText(""+count);


		 LinearLayout row=null;
		 long id=-1;

		 ArrayList cuGroups=new ArrayList();

		 for(int j=0;j<((LinearLayout) findViewById(R.id.cb_rows_ll)).getChildCount();j++){
			 row=(LinearLayout) ((LinearLayout) findViewById(R.id.cb_rows_ll)).getChildAt(j);
			 for(int i=0;i<row.getChildCount();i++){
					 if(row.getChildAt(i) instanceof ResourceCheckBox) {
							if(((ResourceCheckBox) row.getChildAt(i)).isChecked() ) {
								 id=((ResourceCheckBox) row.getChildAt(i)).getResourceId();
								 if(!cuGroups.contains(id))
									 cuGroups.add(id);
							 }
					 }
			 }
		 }

		 if(cuGroups.size()==0)
			 return;


		 // Both filters are -9999 here; reservations are narrowed afterwards by group and date.
		 ArrayList reservations= ReservationDao.queryReservations(-9999, -9999, activity, dbHelper, getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
		 if(reservations==null)
			 return;


		 Calendar calendar=Calendar.getInstance();
		 int year,month,day;
		 long rsvStart,rsvEnd;
		 for(RowValues rowValue:(ArrayList<RowValues>) reservations) {
			 if(!cuGroups.contains(rowValue.getValues().getAsLong(activity.getString(R.string.tc_rsv_group_dbId))))
				 continue;
			 year=rowValue.getValues().getAsInteger(activity.getString(R.string.tc_reservation_year));
			 month=rowValue.getValues().getAsInteger(activity.getString(R.string.tc_reservation_month));
			 day=rowValue.getValues().getAsInteger(activity.getString(R.string.tc_reservation_day));
			 // The month goes straight into Calendar.MONTH, as in loadReservations.
			 calendar.set(year,month,day);
			 calendar.set(Calendar.HOUR_OF_DAY,0);
			 calendar.set(Calendar.MINUTE,0);
			 calendar.set(Calendar.SECOND,1);
			 rsvStart=calendar.getTimeInMillis();

			 // End of the reservation. In entire-day mode it is the last day at 23:55; otherwise
			 // it is start plus duration days. Unlike loadReservations, the start is never shifted
			 // to noon here.
			 if(reservationMode== TimeMode.RESERV_MODE_ENTIRE_DAY) {
				 calendar.add(Calendar.DAY_OF_MONTH,rowValue.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration))-1);
				 calendar.set(Calendar.HOUR_OF_DAY,23);
				 calendar.set(Calendar.MINUTE,55);
			 }
			 else
				 calendar.add(Calendar.DAY_OF_MONTH,rowValue.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration)));
			 rsvEnd=calendar.getTimeInMillis();

			 // Compares against the raw range rather than widened days. With toMillis at 23:56, a
			 // reservation starting at 00:00:01 on the end day still counts.
			 if(rsvEnd<fromMillis || rsvStart>toMillis)
				continue;


			 // The persons field is parsed into ids, and each id is used as a Long user id.
			 ids=ReservationDao.parseIdList(rowValue.getValues().getAsString(activity.getString(R.string.tc_rsv_persons_list)));

			 for(Long personId:(ArrayList<Long>) ids) {

				 uservalues= FreeUserTable.readUser(personId,activity,dbHelper);
				 if(uservalues==null)
					 continue;
				 if(uservalues.getAsString(activity.getString(R.string.tc_user_tel_no)).trim().length()<4)
					 continue;

				 if(!selectedPhones.contains( personId)){
					 selectedPhones.add( personId);

					 count++;

				 }
			 }

		 }
		 ((TextView) findViewById(R.id.msgsnum_tv)).setText(""+count);
		 
	 }

	 
	/**
	 * Returns 1 without sending when the counter reads 0 or the message is blank. Otherwise it
	 * joins the phone numbers of every readable user in selectedPhones with commas, sends once,
	 * and returns 0 whether or not a send happened. parseInt relies on msgsnum_tv always holding
	 * an integer, as every writer sets it.
	 */
	final int sendMessages(){
		 
		 if(Integer.parseInt(((TextView) findViewById(R.id.msgsnum_tv)).getText().toString())==0 || ((EditText) activity.findViewById(R.id.msg_text)).getText().toString().trim().length()==0)
			 return 1;

		 // The loop stops at the first recipient read while sendEnabled is false.
		 sendEnabled=true;
		 
		 ContentValues rowValues=null;
		 
		 int i=0;
		 String rcpnts="";
		 for(Object idObj:selectedPhones) {

			 rowValues= FreeUserTable.readUser(((Long) idObj).longValue(),activity,dbHelper);
			 if(rowValues==null)
				 continue;
			 if(!sendEnabled)
				 break;
			 // Only STATE_SELECTED adds numbers; the first number is added without a leading
			 // comma.
			 if(sendMode==STATE_SELECTED){
				 if(rcpnts.trim().length()==0)
					 rcpnts=rcpnts+rowValues.getAsString(activity.getString(R.string.tc_user_tel_no));
				 else
					 rcpnts=rcpnts+","+rowValues.getAsString(activity.getString(R.string.tc_user_tel_no));
			 }

			 i++;
		 }
		 // Sends only when the joined text is longer than 5 characters, so a single number "12345"
		 // is not sent.
		 if((rcpnts.trim().length()>5))
			 sendTo(rcpnts,null);

		 return 0;
	 }
	 
	 boolean sendEnabled=true;
	 
	 
		/**
		 * Handles the picked date in extras "y", "m" and "d". data is dereferenced after the
		 * RESULT_OK check, so an OK result must carry an Intent. The start becomes 00:00:00 and
		 * the end 23:56:00 of the picked day. The list for the current mode is then rebuilt;
		 * customer-group mode is not rebuilt because it ignores dates.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        if(resultCode== Activity.RESULT_OK && data.hasExtra("y") && data.hasExtra("m") && data.hasExtra("d")){
	        	
	        	Calendar calendar=Calendar.getInstance();
	        	calendar.set(Calendar.SECOND,0);
	        	if(pendingDateButtonId==R.id.from_btn) {
	        		calendar.set(Calendar.YEAR,data.getExtras().getInt("y"));
	   	        	calendar.set(Calendar.MONTH,data.getExtras().getInt("m"));
	   	        	calendar.set(Calendar.DAY_OF_MONTH,data.getExtras().getInt("d"));
	   	        	calendar.set(Calendar.HOUR_OF_DAY,0);
	   	        	calendar.set(Calendar.MINUTE,0);
	   	        	fromMillis=calendar.getTimeInMillis();
	   	        
	   	        	((Button) findViewById(R.id.from_btn)).setText(String.format(Locale.getDefault(),"%te-%tb-%tY", calendar,calendar,calendar));
	        	}
	        	else {
	        		calendar.set(Calendar.YEAR,data.getExtras().getInt("y"));
	   	        	calendar.set(Calendar.MONTH,data.getExtras().getInt("m"));
	   	        	calendar.set(Calendar.DAY_OF_MONTH,data.getExtras().getInt("d"));
	   	        	calendar.set(Calendar.HOUR_OF_DAY,23);
	   	        	calendar.set(Calendar.MINUTE,56);
	   	        	toMillis=calendar.getTimeInMillis();
	   	        	((Button) findViewById(R.id.to_btn)).setText(String.format(Locale.getDefault(),"%te-%tb-%tY", calendar,calendar,calendar));

	        	}
	        	
	        	if(typeMode==MODE_RESERVATION_GROUP) {
					showReservationGroups();
				}
	        	else if(typeMode==MODE_RESERVATION_DATE) {
	        		loadReservations(-9999);
	        	}
	        	else if(typeMode==MODE_RESOURCE) {
	        		loadReservations(selectedServiceId);
	        	}

	        } 

		}
	 
		/**
		 * The order matters. The layout, config, database and handler must exist before any list
		 * is built. The layout params must be created before showCustomerGroups runs last, because
		 * every row builder adds views with them.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.mass_msg_act);
						
			config=new ConfigStore(getApplicationContext());
			settings=config.readAllConfig(getApplicationContext());
			dbHelper=new DatabaseHelper(getApplicationContext());
			handler=new Handler();
			reservationMode= TimeMode.RESERV_MODE_ENTIRE_DAY;
			// The stored reservation mode is parsed as an int. Only R_MODE_ENTIRE_DAY selects
			// entire-day mode; any other number selects half-day mode.
			if(Integer.parseInt(config.getConfig(activity.getString(R.string.app_cfg_param_reservMode)))==activity.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY))
				reservationMode= TimeMode.RESERV_MODE_ENTIRE_DAY;
			else
				reservationMode= TimeMode.RESERV_MODE_FROM_HALF_DAY;
			
			
			// The default text is the simple template with the signature filled in and both name
			// placeholders removed, because the same text goes to every recipient.
			String text=config.getConfig(activity.getString(R.string.appCfg_msgSimpleTemplate)).replace(activity.getString(R.string.smsPattern_signature), config.getConfig(activity.getString(R.string.app_cfg_param_sms_sign))).replace(activity.getString(R.string.smsPattern_fname), "").replace(activity.getString(R.string.smsPattern_name), "");
			((EditText) findViewById(R.id.msg_text)).setText(text);

			
			// Today's range is from 00:00:01 to 23:56. The same calendar instance is passed to
			// both picker listeners.
			Calendar calendar=Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,1);
			fromMillis=calendar.getTimeInMillis();
			((Button) findViewById(R.id.from_btn)).setText(String.format(Locale.getDefault(),"%te-%tb-%tY", calendar,calendar,calendar));

			((Button) findViewById(R.id.from_btn)).setOnClickListener(new StartDatePickerListener(this,calendar));

			calendar.set(Calendar.HOUR_OF_DAY,23);
			calendar.set(Calendar.MINUTE,56);
			toMillis=calendar.getTimeInMillis();
			((Button) findViewById(R.id.to_btn)).setText(String.format(Locale.getDefault(),"%te-%tb-%tY", calendar,calendar,calendar));

			((Button) findViewById(R.id.to_btn)).setOnClickListener(new EndDatePickerListener(this,calendar));
			
			((Button) findViewById(R.id.to_mode_btn)).setOnClickListener(new OptionsClickListener(this));

			// The first resource returned becomes the default for resource mode, and its short
			// name is shown on srvc_btn.
			ArrayList services= ResourceDao.listAll(activity,dbHelper);
			if(services!=null) {
				selectedServiceId=((RowValues) services.get(0)).getId();
				((Button) findViewById(R.id.srvc_btn)).setText(""+((RowValues) services.get(0)).getValues().getAsString(getApplicationContext().getResources().getString(R.string.tc_res_shortName)));

			}
			((Button) findViewById(R.id.srvc_btn)).setOnClickListener(new ActionClickListener(this));

			((TextView) findViewById(R.id.msgsnum_tv)).setText("0");
			
			
			((Button) findViewById(R.id.send_btn)).setOnClickListener(new SendMessageClickListener(this));
			
			
			
			((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new CancelActivityClickListener(this));
			
			((LinearLayout) findViewById(R.id.srvc_ll)).setVisibility(View.GONE);
			
			// The receiver is registered here and unregistered in onDestroy; the two calls must
			// stay paired.
			sentReceiver=new SmsResultReceiver(this);
			registerReceiver(sentReceiver, new IntentFilter(smsSentAction));

			// Fills the row for group names.
			wideLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			wideLayoutParams.topMargin=0;
			wideLayoutParams.bottomMargin=0;
			wideLayoutParams.leftMargin=0;
			wideLayoutParams.rightMargin=0;
			wideLayoutParams.gravity=Gravity.CENTER_VERTICAL;
	    		
			// Sizes text columns to their content and fills the height.
			textLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
			textLayoutParams.topMargin=0;
			textLayoutParams.bottomMargin=0;
			textLayoutParams.leftMargin=0;
			textLayoutParams.rightMargin=0;
			textLayoutParams.gravity=Gravity.CENTER_VERTICAL;
			
			buttonLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
			buttonLayoutParams.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));
			buttonLayoutParams.gravity=Gravity.CENTER_VERTICAL;
			
			
			headerLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
			headerLayoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV), activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),0,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));
			
			
			
			
			// Width 1 pixel, matching the hidden checkbox in each text row.
			checkBoxLayoutParams=new LinearLayout.LayoutParams(1,LinearLayout.LayoutParams.WRAP_CONTENT);
			checkBoxLayoutParams.topMargin=0;
			checkBoxLayoutParams.bottomMargin=0;
			checkBoxLayoutParams.leftMargin=0;
			checkBoxLayoutParams.rightMargin=0;
			checkBoxLayoutParams.gravity=Gravity.CENTER_VERTICAL;
			
			// Icon size is 0.6 by 0.8 of appointment_item_btn_minHeight. For example, a 50 px
			// minimum height gives a 30 by 40 px icon.
			iconLayoutParams=new LinearLayout.LayoutParams((int) (0.6f*activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight)),(int) (0.8f*activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight)));
			iconLayoutParams.gravity=Gravity.CENTER_VERTICAL;
			iconLayoutParams.leftMargin=activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV);

			((CheckBox) activity.findViewById(R.id.all_cb)).setOnCheckedChangeListener(new SelectAllRowsListener(this));

			// Customer groups are the first list shown, and this call also sets typeMode to
			// MODE_CUSTOMER_GROUP.
			showCustomerGroups();
			
		}
		
		BroadcastReceiver sentReceiver;
		
		
		/**
		 * Closes the database helper and unregisters the receiver registered in onCreate.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(dbHelper!=null)
				dbHelper.close();
			unregisterReceiver(sentReceiver);
		}



		@Override
		protected void onStart() {
			super.onStart();
		}

		Handler.Callback handlerCallback=new MassModeCallback(this);
		
		Handler.Callback secondaryCallback=new ServiceSelectCallback(this);
		
		/**
		 * Gate read by both count methods. The list builders clear it while resetting all_cb and
		 * set it again right after.
		 */
		boolean checkListenerEnabled=true;
		
	}
