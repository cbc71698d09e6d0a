/*
 * Shows a filtered, colour-coded list of to-do items that mixes standalone tasks with tasks tied
 * to reservations, and keeps the list's filter choices in shared preferences. Each onStart calls
 * reload, which first computes dueLimitMillis and saves and redraws the header, then posts a
 * progress indicator and starts a RefreshTask. populateTaskList reads all tasks, filters them by
 * due limit, kind, done state and day window, and builds one row per task. Views are added only
 * through runnables posted to handler, so they reach the screen in posting order.
 * syncTasksWithReservations creates or updates a task for each reservation in the OK state. The
 * static helpers read reservation data for labels, notes and day starts.
 */
package gmin.app.reservations.ds.free.todo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.ServantTable;
import gmin.app.reservations.datastore.free.FreeUserTable;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.ResourceDao;
import gmin.app.reservations.datastore.free.TodoTaskTable;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.RowValues;
import gmin.app.reservations.datastore.free.AppointmentListHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The options showFilter, listLimit and showDone are shared by the header refresh, the due-limit
 * computation and the list filter, so all three must be set before reload is called.
 */
public class ToDoTasksActivity extends Activity {
	private final boolean debugFlag = false;
	//---------------------------
	// references
	Activity activity = this;
	ConfigStore appConfig = null;
	DatabaseHelper dbHelper = null;
	/**
	 * Created in onCreate; every view change made while building the list is posted through it
	 * rather than applied directly.
	 */
	Handler handler = null;
	//---------------------------
	// options
	int showFilter = 3; // 1 == view reservations only, 2 == view tasks only, 3 == view reservations AND tasks, 0 == view nothing
	/**
	 * Used twice: computeDueLimit turns it into an absolute cutoff, and populateTaskList turns it
	 * into a window of day offsets around today.
	 */
	int listLimit = 3; // 1 == 1 day, 2 == 2 days, 3 == 7 days, 4 == 30 days, 5 == all (10 years)
	int showDone = 0; // 0 == not done only, 1 == both done and undone
	//---------------------------
	// preferences
	String prefsName = "tdp";
	/**
	 * These three keys store the option ints in the "tdp" preferences file; onCreate reads them
	 * and saveAndRefreshHeader writes them.
	 */
	String keyShowFilter = "vm"; // view mode, default==3, view reservations AND tasks
	String keyListLimit = "lm"; // limit mode, default==3, show tasks of 7 days
	String keyShowDone = "vc"; // view completed (done) tasks mode, default==0, view NOT done
	long lastId = -1;
	// dialog handlers
	Handler.Callback messageCallback = new TaskReloadHandler(this);
	// on-options-click
    final Handler.Callback optionsCallback = new ToDoMessageHandler(this);
	/**
	 * Latest due timestamp a task may have and still be listed; written only by computeDueLimit
	 * and zero until the first computation.
	 */
	long dueLimitMillis;
	//
	TableLayout.LayoutParams tableParams; 
	TableRow.LayoutParams rowParams, indentedRowParams;
	/**
	 * Loaded in onCreate and started on the day-offset label of each task due today.
	 */
	Animation blinkAnimation;	
	//
	// static helper methods 
	//
	/**
	 * get date millis of reservation day start
	 * @param reservationIdIn
	 * @param activityIn
	 * @param dbHelperIn
	 * @return date millis of reservation day start, -1 if reservation not found
	 */
	public static long getReservationDateMillis(
			long reservationIdIn
			,Activity activityIn
			,DatabaseHelper dbHelperIn){
		final ContentValues reservation = 
			ReservationDao.loadReservation(reservationIdIn, activityIn, dbHelperIn);
		if( reservation!=null ){
			// Builds the day start on the current clock: seconds are 1 and hour and minute are 0,
			// but milliseconds keep the current clock's value. The stored month goes straight into
			// Calendar.MONTH, which counts January as 0.
			final Calendar now = Calendar.getInstance();
			now.set(Calendar.SECOND, 1);
			now.set(Calendar.MINUTE, 0);
			now.set(Calendar.HOUR_OF_DAY, 0);
			now.set(Calendar.YEAR, reservation.
					getAsInteger( activityIn.getString(R.string.tc_reservation_year)));
			now.set(Calendar.MONTH, reservation.
					getAsInteger( activityIn.getString(R.string.tc_reservation_month)));
			now.set(Calendar.DAY_OF_MONTH, reservation.
					getAsInteger( activityIn.getString(R.string.tc_reservation_day)));
			return now.getTimeInMillis();
		}else{
			// A caller that puts this -1 into a Calendar gets a moment decades in the past; in
			// populateTaskList such an item runs past the 5370-day count and is dropped.
			return -1;
		}
	}
	/**
	 * build filter label
	 * @param showFilterIn
	 * @param listLimitIn
	 * @param showDoneIn
	 * @param activityIn
	 * @return
	 */
	public static String buildFilterLabel(
			int showFilterIn
			,int listLimitIn
			,int showDoneIn
			,Activity activityIn){
		// The label is the range text, then a space, then the kind text; for example listLimit 3
		// with showFilter 3 gives the 7-day text, a space, then the calendar-items text, " + " and
		// the tasks text.
		String label = "";
		if( listLimitIn == 1 ){ // 1 == 1 day
			label += activityIn.getString(R.string.text_Today) ;
		}else if( listLimitIn == 2 ){ // 2 == 2 days
			label += activityIn.getString(R.string.text_in2days) ;
		}else if( listLimitIn == 3 ){ // 3 == 7 days
			label += activityIn.getString(R.string.text_in7days) ;
		}else if( listLimitIn == 4 ){ // 4 == 30 days
			label += activityIn.getString(R.string.text_inMonth) ;
		}else if( listLimitIn == 5 ){ // 5 == all (10 years)
			label += activityIn.getString(R.string.text_All) ;
		}else{
			// An unknown range yields an empty label whatever the kind filter is.
			return "";
		}
		label += " ";
		// With showFilter 0 or any value other than 1 to 3, the label ends with only the range
		// text and a trailing space.
		if( showFilterIn == 1 ){ // 1 == view reservations only,
			label += activityIn.getString(R.string.text_CalendarItems) ;
		}else if( showFilterIn == 2 ){ // , 2 == view tasks only
			label += activityIn.getString(R.string.text_TasksOnly) ;
		}else if( showFilterIn == 3 ){ // , 3 == view reservations AND tasks, 0 == view nothing
			label += activityIn.getString(R.string.text_CalendarItems) 
					     + " + " + activityIn.getString(R.string.text_TasksOnly) ;
		}
		return label;
	}
	/**
	 * build reservation label
	 * @param activityIn
	 * @param dbHelperIn
	 * @param reservationIdIn
	 * @return
	 */
	public static String getReservationLabel( Activity activityIn
			,DatabaseHelper dbHelperIn
			,long reservationIdIn ){
		// The label needs both the reservation and its servant; if either lookup returns null the
		// result is an empty string.
		final ContentValues reservation = 
			ReservationDao.loadReservation(reservationIdIn, activityIn, dbHelperIn);
		
		if( reservation==null )
			return ""; // invalid params operation, throw exception if needed

		// The configured label mode decides below whether the title, the servant name or the
		// person list is shown.
		final int use_as_label = 
				ConfigStore.readAllConfig(activityIn).
				getAsInteger( activityIn.getString(R.string.app_cfg_param_use_as_label) );
		String listUsersNumbers = "";
		final ContentValues servant =
				ServantTable.loadServant(
	    				reservation.getAsLong(activityIn.getString(R.string.tc_rsv_group_dbId)),
	    				activityIn, dbHelperIn);
	    if( servant == null )
	    	return ""; // invalid params operation, throw exception if needed
	    final String usersList = reservation.getAsString(activityIn.getString(R.string.tc_rsv_persons_list));
	    // Builds "( Surname Name, Surname2 Name2 )" from the reservation's person id list. Ids
	    // with no stored user are skipped, and an empty surname is left out together with its
	    // separating space.
	    if( (usersList != null) && (!usersList.isEmpty()) ){
	    	String listUsers = "";
	    	// insert usernames into final display
	    	final ArrayList<Long> listUserIds = ReservationDao.parseIdList( usersList );
	    	for ( Long bId : listUserIds ) {
	    		ContentValues cvUser = FreeUserTable.readUser(bId, activityIn, dbHelperIn );
	    		if( cvUser == null )
	    			continue;
	    		String userNumber = cvUser.getAsString(activityIn.getString(R.string.tc_user_surname));
	    		if( !userNumber.isEmpty() )
	    			userNumber += " ";
	    		userNumber += 
	    				cvUser.getAsString(activityIn.getString(R.string.tc_user_name)) ;
	    		// proper concatenation
	    		if( ! listUsers.isEmpty() )
	    			listUsers += ", ";
	    		else
	    			listUsers += "( ";
				listUsers += userNumber ;
				// Once the text passes 100 characters it is cut to 100, "..." is added and no
				// further users are read; the closing " )" is still appended afterwards.
				if( listUsers.length() > 100 ){ // trim longer labels
					listUsers = listUsers.substring(0, 100) + "...";
					break;
				}
			}
	    	if( ! listUsers.isEmpty() )
	    	listUsers += " )";
	    	listUsersNumbers = listUsers;
		}
		
		String aLabel = listUsersNumbers ;
	    // With the title mode, a non-empty title replaces the person list, and an empty title
	    // falls back to the list. With the name mode the person list is kept. Any other mode uses
	    // the servant's surname joined directly to the name with no space.
	    if( use_as_label == activityIn.getResources().
	    		getInteger(R.integer.OPT_LABEL_USE_TITLE) ){
	    	String title = reservation.getAsString(activityIn.getString(R.string.tc_reservation_title) );
	    	if( (title.length()!=0) )
	    		aLabel = title ; // prefer
	    }else if( use_as_label != activityIn.getResources().
	    		getInteger(R.integer.OPT_LABEL_USE_NAME) ){
	    	// servant surname + name as label
	    	aLabel = servant.getAsString(activityIn.getString(R.string.tc_servant_surname)) +
	    			servant.getAsString(activityIn.getString(R.string.tc_servant_name));
		}
	    return aLabel ;
	}
	/**
	 * refresh dialog contents
	 */
	final void reload() {
		// The due limit and the saved options must be current before the list is rebuilt, because
		// populateTaskList reads dueLimitMillis and the option fields.
		computeDueLimit();
		saveAndRefreshHeader();
		
		// The progress runnable is posted before the refresh task starts, so the indicator is
		// queued ahead of any row the refresh posts.
		handler.post(new ToDoShowProgressRunnable(this));
		
		RefreshTask updateTask = new RefreshTask(this);
		updateTask.execute();
	}

	//--------------------------------------------------------------------
	// helpers
	/**
	 * get reservation note
	 * @param activityIn
	 * @param dbHelperIn
	 * @param reservationIdIn
	 * @return
	 */
	public static String getReservationNote( Activity activityIn
			,DatabaseHelper dbHelperIn
			,long reservationIdIn ){
		ContentValues reservation = 
				ReservationDao.loadReservation(reservationIdIn, activityIn, dbHelperIn);
		if( reservation==null )
			return "";
		return reservation.getAsString(activityIn.getString(R.string.tc_reservation_note));
	}
	/**
	 * sync todo tasks with reservations by adding or updating todo tasks
	 */
	final void syncTasksWithReservations(){
		ContentValues cvTask = null;
		// Only reservations in the OK state are requested, and the loop checks the state again for
		// each row before touching its task.
		final long now_ = System.currentTimeMillis();
		cvTask = new ContentValues();
		// read all reservations
		final ArrayList<RowValues> listReservations =
				ReservationDao.queryReservations(
						-9999,-9999
						,activity, dbHelper
						,activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK) );
		if( listReservations != null ){
			// The loop sets the time-of-day fields again for each reservation, so only year, month
			// and day differ between iterations; milliseconds stay at the value read from the
			// clock here.
			Calendar cl = Calendar.getInstance();
			cl.set(Calendar.SECOND, 0);// move to start of day to check if item is in or out due
			cl.set(Calendar.SECOND, 1);
			cl.set(Calendar.MINUTE, 0);
			cl.set(Calendar.HOUR_OF_DAY, 0);
			// clearRdbId runs before the loop and deleteExpired runs after it, so every update
			// and insert happens between the two calls. Keep this order.
			TodoTaskTable.clearRdbId(activity, dbHelper);
			// for every reservation in list add or update the matching todo task
			for ( RowValues reservationRV : listReservations ) {
				// Cleared each pass so that a done flag set for one reservation cannot carry over
				// into the next update.
				cvTask.clear();
				final ContentValues cvReservation =
						reservationRV.getValues() ;
				if( cvReservation.getAsInteger(activity.getString(R.string.tc_reservation_state))
						==
						activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK) ){
					cl.set(Calendar.SECOND, 1);
					cl.set(Calendar.MINUTE, 0);
					cl.set(Calendar.HOUR_OF_DAY, 0);
					cl.set(Calendar.YEAR, reservationRV.getValues()
							.getAsInteger( activity.getString(R.string.tc_reservation_year)));
					cl.set(Calendar.MONTH, reservationRV.getValues()
							.getAsInteger( activity.getString(R.string.tc_reservation_month)));
					cl.set(Calendar.DAY_OF_MONTH, reservationRV.getValues()
							.getAsInteger( activity.getString(R.string.tc_reservation_day)));
					// check if there is a task already in db:
					//  task due != reservation due then set task status undone
					final long[] rowId = TodoTaskTable.findIds(reservationRV.getId(), -1, cl.getTimeInMillis()
							, activity, dbHelper);
					// findIds returns {taskId, taskDue}; a null result or any other length skips
					// the reservation. A taskId of -1 means no task exists yet and one is
					// inserted.
					if( rowId != null && rowId.length==2 ){
						final long taskId_ = rowId[0];
						final long taskDueDate_ = rowId[1];
						if( taskId_ != -1 ){
							final long taskDue_ = taskDueDate_;
							final long resvDue_ = cl.getTimeInMillis();
							// Compares whole minutes so that differences in seconds and
							// milliseconds are ignored: 00:00:01.250 and 00:00:01.900 on the same
							// day both give the same quotient. Only a changed day marks the task
							// undone again.
							if( taskDue_/60000L != resvDue_/60000L ) {
								cvTask.put(activity.getString(R.string.tc_todotask_done), 0); // set task undone since reservation due has changed
							}
							// update existing reservation todo task
							cvTask.put(activity.getString(R.string.tc_rdb_id), 9);
							// Update and insert both write rdb_id 9, so each reservation task
							// handled in this pass ends up with that value before deleteExpired
							// runs.
							cvTask.put(activity.getString(R.string.tc_todotask_due_ts), cl.getTimeInMillis());
							TodoTaskTable.update(taskId_, cvTask, activity, dbHelper);
						}if( taskId_ == -1 ){
							// insert new reservation todo task if not existant
							cvTask.clear();
							// New reservation tasks start with done_ts -1 and take their due time
							// from the reservation's day start.
							cvTask.put(activity.getString(R.string.tc_todotask_due_ts), cl.getTimeInMillis());
							cvTask.put(activity.getString(R.string.tc_todotask_done_ts), -1); // not done yet
							cvTask.put(activity.getString(R.string.tc_todotask_rsv_id), reservationRV.getId());
							cvTask.put(activity.getString(R.string.tc_rdb_id), 9);
							TodoTaskTable.insert(cvTask, activity, dbHelper);
						}
					}
				}
			}
			TodoTaskTable.deleteExpired(activity, dbHelper);
		}
	}
	/**
	 * populate the scrolling list of todo tasks
	 */
	final void populateTaskList(){
		// lp lets each cell wrap its content while filling the row height, and the other parameter
		// sets below size the checkbox row, the full text row, the spacer and the servant colour
		// view.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.WRAP_CONTENT,
	    		LinearLayout.LayoutParams.MATCH_PARENT);
	    lp.topMargin=0;
	    lp.bottomMargin=0;
	    lp.leftMargin=0;
	    lp.rightMargin=0;
	    lp.gravity = Gravity.CENTER_VERTICAL;

	    // Shared height of both posted rows: lpds for the checkbox layout and lp2 for the text
	    // row.
	    final int layoutHeight_ = (int) 
	    		activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight);
	    final LinearLayout.LayoutParams lpds = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.WRAP_CONTENT,
	    		layoutHeight_
	    		);
	    lpds.setMargins(0
	    		, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    		, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    		, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    		);
	    lpds.gravity = Gravity.CENTER_VERTICAL;
	    // full width task row
	    final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.MATCH_PARENT,
	    		layoutHeight_
	    		);
	    lp2.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    		, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    		, 0
	    		, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    		);
	    
	    // The colour view is 60% wide and 80% high of the button minimum height; with a 50 px
	    // minimum that is 30 by 40 px.
	    int servantbutton_width = (int) (0.6F * 
	    		activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
	    
	    // one pixel wide spacer checkbox
	    final LinearLayout.LayoutParams lpdt2 = new LinearLayout.LayoutParams(
	    		1,
	    		LinearLayout.LayoutParams.WRAP_CONTENT);
	    lpdt2.topMargin=0;
	    lpdt2.bottomMargin=0;
	    lpdt2.leftMargin=0;
	    lpdt2.rightMargin=0;
	    lpdt2.gravity = Gravity.CENTER_VERTICAL;
	    
	    int servantbutton_height = (int) (0.8F * 
	    		activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
	    
	    final LinearLayout.LayoutParams lpid2 = new LinearLayout.LayoutParams(
	    		servantbutton_width,
	    		servantbutton_height
	    		);
	    
	    lpid2.gravity = Gravity.CENTER_VERTICAL;
	    lpid2.leftMargin=activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV);
	    //---------------------
	    handler.post(new ToDoClearRowsRunnable(this));
	    // Rows are cleared through the handler first, so old rows disappear before any new row
	    // posted below is added.
	    ArrayList<RowValues> listTasks = TodoTaskTable.getAllTasks( activity, dbHelper);
	    // With no task list the progress indicator is hidden and nothing else is posted.
	    if( listTasks == null ){
	    	handler.post(new ToDoHideProgressRunnable(this));
	    }else{
	    	// cl is reused for each task: it is set to the task time, shifted day by day to count
	    	// the offset, and then changed again in the reservation branch.
	    	Calendar cl = Calendar.getInstance();
	    	final Calendar now = Calendar.getInstance();
	    	now.set(Calendar.SECOND, 1);
	    	now.set(Calendar.MINUTE, 0);
	    	now.set(Calendar.HOUR_OF_DAY, 0);
	    	now.set(Calendar.MILLISECOND, 0);
	    	
	    	// Today runs from 00:00:01 to 23:58:01 local time. Both bounds keep the seconds value
	    	// of 1 set above, with no milliseconds, so a reservation day start read later in the
	    	// loop never falls before today's.
	    	final long remindAlarmInFutureMillis = now.getTimeInMillis();
	    	now.set(Calendar.MINUTE, 58);
	    	now.set(Calendar.HOUR_OF_DAY, 23);
	    	final long remindAlarmInFutureMillisEnd = now.getTimeInMillis();
	    	// A task must pass every filter in turn: due time at or before dueLimitMillis, kind
	    	// (showFilter 2 drops reservation tasks, 1 drops standalone ones, other values keep
	    	// both), and done state (done tasks only when showDone is non-zero).
	    	for ( final RowValues rowD : listTasks ) {
	    		// filter out items by due date
	    		if( rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_due_ts))
	    				> dueLimitMillis )
	    			continue;
	    		// filter out items by showFilter
	    		if(ToDoTasksActivity.this.showFilter == 2){
	    			if( rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id))
	    					!= -1 )
	    				continue;
	    		}if(ToDoTasksActivity.this.showFilter == 1){
	    			if( rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id))
	    					== -1 )
	    				continue;
	    		}
	    		
	    		// filter out items by done mode
	    		if( rowD.getValues().getAsInteger(activity.getString(R.string.tc_todotask_done)) != 0 &&
	    				ToDoTasksActivity.this.showDone == 0 )
	    			continue;
	    		
	    		// A reservation task with no sub-item takes its time from the reservation's day
	    		// start, shown as midnight. All other tasks use their own due timestamp.
	    		if( rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) != -1 &&
	    				rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_subitem_id)) == -1
	    				){ // reservation todo at midnight
		    		cl.setTimeInMillis(
		    				getReservationDateMillis(
		    						rowD.getValues().
		    							getAsLong(activity.getString(R.string.tc_todotask_rsv_id))
		    						,activity, dbHelper) );
	    		}else{
	    			cl.setTimeInMillis(
	    					rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_due_ts))
	    					);
	    		}
	    		// The hour text is taken before cl is shifted by the day count below.
	    		final String hourStr = AppointmentListHelper.formatTime(
								activity, cl.get(Calendar.HOUR_OF_DAY), cl.get(Calendar.MINUTE));
	    		// count days between today and the task due day
	    		int deltaDays = 0;
	    		String deltaDaysStr = "";
	    		// Counts whole days by moving cl one day at a time until it falls inside today's
	    		// bounds. A task due tomorrow at 10:00 gives 1, and one due yesterday at 09:00
	    		// gives -1. A time of 23:59 today lies past 23:58:01, so it steps back once and
	    		// counts as +1.
	    		if( cl.getTimeInMillis() > remindAlarmInFutureMillisEnd ){
	    			while( cl.getTimeInMillis() > remindAlarmInFutureMillisEnd ){
	    				cl.add(Calendar.DAY_OF_MONTH, -1);
		    			deltaDays++;
		    			// Stops the stepping after 5370 days in either direction, and such items
		    			// are not listed.
		    			if( deltaDays > 5370 )
		    				break;
	    			}
	    			if( deltaDays > 5370 )
	    				continue;
	    		}else if( cl.getTimeInMillis() < remindAlarmInFutureMillis ){
	    			while( cl.getTimeInMillis() < remindAlarmInFutureMillis ){
		    			cl.add(Calendar.DAY_OF_MONTH, 1);
		    			deltaDays--;
		    			if( deltaDays < -5370 )
		    				break;
	    			}
	    			if( deltaDays < -5370 )
	    				continue;
	    		}// else item is today
	    		// filter out items not in range of limit filter
	    		if( listLimit == 1 ){ // 1 == 1 day
	    			// Day windows per listLimit: 1 keeps only 0, 2 keeps -1 to 1, 3 keeps -7 to 7,
	    			// 4 keeps -31 to 31, and 5 or any other value applies no window.
	    			if( deltaDays != 0 ){
	    				continue;
	    			}
	    		}else if( listLimit == 2 ){ // 2 == 2 days
	    			if( deltaDays <= -2 || deltaDays > 1 ){
	    				continue;
	    			}
	    		}else if( listLimit == 3 ){ // 3 == 7 days
	    			if( deltaDays <= -8 || deltaDays > 7 ){
	    				continue;
	    			}
	    		}else if( listLimit == 4 ){ // 4 == 30 days
	    			if( deltaDays <= -32 || deltaDays > 31 ){
	    				continue;
	    			}
	    		}else  ; // listLimit == 5 // 5 == all (10 years)
	    		
	    		// Positive offsets get a leading "+", giving for example "+3", "0" or "-2".
	    		if( deltaDays > 0 )
	    			deltaDaysStr += "+";
	    		deltaDaysStr = deltaDaysStr + deltaDays; 
	    		
	    		String title_ ;
	    		String note_ ;
	    		// Reservation tasks show the reservation label and note; standalone tasks show
	    		// their own title and description.
	    		if( rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) != -1 ){
	    			title_ = ToDoTasksActivity.getReservationLabel(activity, dbHelper
	    					,rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)));
	    			note_ = ToDoTasksActivity.getReservationNote(activity, dbHelper
	    					, rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) );
	    		}else{
	    			title_ = rowD.getValues().getAsString(activity.getString(R.string.tc_todotask_title));
	    			note_ = rowD.getValues().getAsString(activity.getString(R.string.tc_todotask_desc));
	    		}
	    		// The length check uses the trimmed text but the cut is taken from the untrimmed
	    		// text; 40 title characters or 55 note characters are kept, followed by " ...".
	    		if( title_.trim().length() > 40 ){
					title_ = title_.substring(0, 40) + " ...";
	    		}
	    		if( note_.trim().length() > 55 ){
					note_ = note_.substring(0, 55) + " ...";
	    		}
	    		final TextView tv_w_label = new TextView(activity) ;
	    		tv_w_label.setTextAppearance(activity, R.style.appointment_item_ok_style);
	    		tv_w_label.setText(deltaDaysStr);
	    		tv_w_label.setEms(3);
				tv_w_label.setMaxLines(1);
				tv_w_label.setEllipsize(TruncateAt.END);
				if( deltaDays == 0 )
					tv_w_label.setTypeface(null, Typeface.BOLD); // make today stand out
				tv_w_label.setGravity(Gravity.CENTER);
				tv_w_label.setPadding(
						0
	    				,0
	    				, (int)activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)
	    				,0);
				
				// Colour follows the offset: today is orange, bold and blinking, overdue is red,
				// +1 is yellow and +2 or more is green.
				if( deltaDays == 0 ){
					tv_w_label.setTextColor(0xFFFF9944); 
					tv_w_label.startAnimation(blinkAnimation);
				}else if( deltaDays < 0 ){
					tv_w_label.setTextColor(0xFFFF4444); // red
				}else if( deltaDays < 2 ){
					tv_w_label.setTextColor(0xFFFFEE00); 
				}else
					tv_w_label.setTextColor(0xFF55FF55); // green
					
				// time of day
				final TextView tv_w_begin = new TextView(activity) ;
				tv_w_begin.setTextAppearance(activity, R.style.appointment_item_ok_style);
				tv_w_begin.setText(hourStr);
				// A 12-hour time format gets a wider field, 6 ems against 5.
				if( AppointmentListHelper.is24HourFormat(activity) )
					tv_w_begin.setEms(5);
				else
					tv_w_begin.setEms(6);
				tv_w_begin.setMaxLines(1);
				tv_w_begin.setEllipsize(TruncateAt.END);
				tv_w_begin.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_w_begin.setTextColor(0xFFE0FFFF);
				tv_w_begin.setPadding(
						activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    				,1
	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));
				
	    		final TextView tv_w_title = new TextView(activity) ;
	    		tv_w_title.setTextAppearance(activity, R.style.appointment_item_ok_style);
				tv_w_title.setText( title_ );
				tv_w_title.setMaxLines(1);
				tv_w_title.setEllipsize(TruncateAt.END);
				tv_w_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_w_title.setPadding(
						activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));
				final TextView tv_w_note = new TextView(activity) ;
	    		tv_w_note.setTextAppearance(activity, R.style.appointment_item_ok_style);
				tv_w_note.setText( note_ );
				tv_w_note.setSingleLine();
				tv_w_note.setMaxLines(1);
				tv_w_note.setTextColor(0xFFDDFFEE);
				tv_w_note.setEllipsize(TruncateAt.END);
				tv_w_note.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_w_note.setPadding(
						activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)
	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));

	    		// add colored servant id label
	    		final TextView serviceIconBtn ;
				final View servantColorView;
	    		
	    		// The colour view and the service text stay empty for standalone tasks; only the
	    		// reservation branch below fills them.
	    		servantColorView = new View(activity);
				servantColorView.setClickable(false);

	    		serviceIconBtn = new TextView(getApplicationContext());
	    		// A reservation task is dropped here if its reservation is missing, is not in the
	    		// OK state, or has no service. No row has been posted for it yet at that point.
	    		if( rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) != -1 ){
	    			ContentValues cvReserv = ReservationDao.loadReservation(
							rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)),
							activity, dbHelper);
	    			if( cvReserv==null )
		    			continue;
	    			// skip reservations not in OK state
    				if( ! (cvReserv.getAsInteger( activity.getString(R.string.tc_reservation_state)) == 
		    				activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK)) )
		    			continue;
				
    				cl.set(Calendar.SECOND, 1);
		    		cl.set(Calendar.MINUTE, 0);
		    		cl.set(Calendar.HOUR_OF_DAY, 0);
		    		cl.set(Calendar.YEAR, cvReserv
		    				.getAsInteger( activity.getString(R.string.tc_reservation_year)));
		    		cl.set(Calendar.MONTH, cvReserv
		    				.getAsInteger( activity.getString(R.string.tc_reservation_month)));
		    		cl.set(Calendar.DAY_OF_MONTH, cvReserv
		    				.getAsInteger( activity.getString(R.string.tc_reservation_day)));
				
		    		// bg color
		    		long servantRowId = cvReserv.getAsLong(activity.getString(R.string.tc_rsv_group_dbId));

		    		ContentValues cvS = ServantTable.loadServant(servantRowId, activity, dbHelper);
		    		// If the servant is missing, the icon for servant const id 1 is used.
		    		int stId = 1;
		    		if( cvS != null )
		    			stId = cvS.getAsInteger(
	    				activity.getString(R.string.tc_servant_const_id));
		    		servantColorView.setBackgroundResource(ServantTable.getServantIconResource(activity, stId));
		    		ContentValues cvService = 
		    				ResourceDao.loadValues(
		    						cvReserv.getAsLong(activity.getString(R.string.tc_reservation_srvc_id)),
		    						(Context) activity, dbHelper);
		    		if( cvService == null )
		    			continue;
					serviceIconBtn.setPadding(
							activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)
	 	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
	 	    				,activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight)
	 	    				,activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));
					
		    		serviceIconBtn.setTextAppearance(getApplicationContext(), R.style.appointment_item_ok_style);
		    		serviceIconBtn.setText(
		    				cvService.getAsString(activity.getString(R.string.tc_res_shortName)));
		    		serviceIconBtn.setTextColor(0xFFFFDDF4);
		    		serviceIconBtn.setSingleLine(true);
		    		serviceIconBtn.setEllipsize(TruncateAt.END);
		    		serviceIconBtn.setGravity(Gravity.CENTER_VERTICAL);
	    		}
    		
	    		// Carries the task, reservation and sub-item ids so that a check change can be
	    		// tied back to its task.
	    		final TaskCheckBox tCheckB = new TaskCheckBox(
	    				this
	    				,activity
	    				, rowD.getId()
	    				, rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id))
	    				, rowD.getValues().getAsLong(activity.getString(R.string.tc_todotask_subitem_id))
	    				);
	    		
	    		// The one-pixel spacer checkbox is added to the text row, separate from the task
	    		// checkbox posted in its own layout.
	    		final CheckBox cb = new CheckBox(activity);
	    		cb.setWidth(1);
	    		
	    		tCheckB.setBackgroundColor(0x112233);
	    		
	    		LinearLayout itemLayout = new LinearLayout(activity);
	    		final LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(
	    				LinearLayout.LayoutParams.WRAP_CONTENT,
	    				LinearLayout.LayoutParams.WRAP_CONTENT);
	    		itemLayout.setLayoutParams(itemLP);
	    		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
           		itemLayout.addView(tCheckB);
               	// The checkbox layout uses lpds and the text row uses lp2; both take layoutHeight_
               	// as their height.
               	handler.post(new AddCheckRowRunnable(this, itemLayout, lpds));
           		// The initial state is set before the listener is attached, so setting it here
           		// does not trigger the listener.
           		if( rowD.getValues().getAsInteger(activity.getString(R.string.tc_todotask_done)) == 0 )
           			tCheckB.setChecked(false);
           		else if( ToDoTasksActivity.this.showDone != 0 )
           			tCheckB.setChecked(true);
           		else
           			continue; // skip done items not requested to show
           		// The listener receives every view of the row together with the checkbox.
           		TaskCheckedListener taskCheckedListener = new TaskCheckedListener(
           				this
           				,tv_w_label, servantColorView, serviceIconBtn
	    				,tv_w_title
	    				,tv_w_note
	    				,tCheckB);
           		tCheckB.setOnCheckedChangeListener(taskCheckedListener);

           		// build the task row
    			final LinearLayout ltr = new LinearLayout(activity);
				ltr.setOrientation(LinearLayout.HORIZONTAL);
				// Row order: spacer, day offset, servant colour, service name, title, note.
				ltr.addView(cb, lpdt2);
				ltr.addView(tv_w_label, lp);
				ltr.addView(servantColorView, lpid2);
				ltr.addView(serviceIconBtn, lp);
				ltr.addView(tv_w_title, lp);
				ltr.addView(tv_w_note, lp);
				
				// Done tasks are drawn at 0.76 alpha; undone ones are reset to full opacity.
				if(rowD.getValues().getAsInteger(activity.getString(R.string.tc_todotask_done)) != 0 ){
					tv_w_label.setAlpha(0.76f);
					servantColorView.setAlpha(0.76f);
					serviceIconBtn.setAlpha(0.76f);
					tv_w_title.setAlpha(0.76f);
					tv_w_note.setAlpha(0.76f);
				}else{
					tv_w_label.setAlpha(1.0f);
					servantColorView.setAlpha(1.0f);
					serviceIconBtn.setAlpha(1.0f);
					tv_w_title.setAlpha(1.0f);
					tv_w_note.setAlpha(1.0f);
				}
				ltr.setBackgroundResource(R.drawable.td_row_selector); 
				ltr.setPadding(0, 0, 0, 0);
				
	    		// Each row's click listener gets that row's task values.
	    		ltr.setOnClickListener(new TaskRowClickListener(this, rowD));
				handler.post(new AddTextRowRunnable(this, ltr, lp2));
        	}
	    	// Posted after every row runnable, so the progress indicator is hidden only once all
	    	// rows have been added in posting order.
	    	HideProgressRunnable selfhidepr = new HideProgressRunnable(this);
			handler.post( selfhidepr );
	    }
	}

	
	/**
	 * Update filtering limit due date millis here
	 */
	private void computeDueLimit() {
		// Starts from today at 23:58:00, keeping the current milliseconds, and moves forward by
		// the chosen range.
		final Calendar dueLimit_ = Calendar.getInstance();
		// compute due date BEFORE which todo tasks must be shown
		// SEC=0,MIN=58,HOUR_OF_DAY=23 
		dueLimit_.set(Calendar.SECOND, 0);
		dueLimit_.set(Calendar.MINUTE, 58);
		dueLimit_.set(Calendar.HOUR_OF_DAY, 23);
		// For example on 10 March, listLimit 3 gives 17 March 23:58:00, listLimit 4 gives 10 April
		// and listLimit 5 adds ten years. An unknown value returns early and leaves dueLimitMillis
		// unchanged.
		if( listLimit == 1 ){ // 1 == 1 day
			;
		}else if( listLimit == 2 ){ // 2 == 2 days
			dueLimit_.add(Calendar.DAY_OF_MONTH, 1);
		}else if( listLimit == 3 ){ // 3 == 7 days
			dueLimit_.add(Calendar.DAY_OF_MONTH, 7);
		}else if( listLimit == 4 ){ // 4 == 30 days
			dueLimit_.add(Calendar.MONTH, 1);
		}else if( listLimit == 5 ){ // 5 == all (10 years)
			dueLimit_.add(Calendar.YEAR, 10);
		}else
			return; // no change
		
		dueLimitMillis = dueLimit_.getTimeInMillis();
	}
	/**
	 * Save options to preferences and refresh header.
	 */
	private void saveAndRefreshHeader() {
		// save header preferences
		try{
			// commit writes synchronously; any failure while saving is ignored, and the header is
			// still refreshed.
			final SharedPreferences pref_s_ = ToDoTasksActivity.this.getSharedPreferences(prefsName, 0);
	        final SharedPreferences.Editor pref_sed_ = pref_s_.edit();
	        pref_sed_.putInt(keyShowFilter, ToDoTasksActivity.this.showFilter);
	        pref_sed_.putInt(keyListLimit, ToDoTasksActivity.this.listLimit);
	        pref_sed_.putInt(keyShowDone, ToDoTasksActivity.this.showDone);
	        pref_sed_.commit();
		}catch (final Exception e) {
			;
		}
		// The done icon shows the showDone mode. The calendar and task icons are shown or hidden
		// by showFilter, with both hidden for 0 or unknown values. A listLimit outside 1 to 5
		// leaves the limit icon as it was.
		if( ToDoTasksActivity.this.showDone == 0 )
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_viewdone)).
    	setImageResource(R.drawable.ic_tdl_notdoneonly);
		else
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_viewdone)).
			setImageResource(R.drawable.ic_tdl_withdone);
		// hide/show calendarItems and taskItems buttons
		if( ToDoTasksActivity.this.showFilter == 2 ){ // 2 == view tasks only,
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_calitems).setVisibility(View.GONE);
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_taskitems).setVisibility(View.VISIBLE);
		}else if( ToDoTasksActivity.this.showFilter == 1 ){ // 1 == view reservations only,
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_calitems).setVisibility(View.VISIBLE);
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_taskitems).setVisibility(View.GONE);
		}else if( ToDoTasksActivity.this.showFilter == 3 ){ // 3 == view reservations AND tasks,
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_calitems).setVisibility(View.VISIBLE);
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_taskitems).setVisibility(View.VISIBLE);
		}else{
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_calitems).setVisibility(View.GONE);
			ToDoTasksActivity.this.findViewById(R.id.hdr_ico_taskitems).setVisibility(View.GONE);
		}
		if( ToDoTasksActivity.this.listLimit == 1 ){ // 1 == 1 day
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_limit)).
			setImageResource(R.drawable.ic_listlen_0d);
		}else if( ToDoTasksActivity.this.listLimit == 2 ){ // 2 == 2 days
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_limit)).
			setImageResource(R.drawable.ic_listlen_2d);
		}else if( ToDoTasksActivity.this.listLimit == 3 ){ // 3 == 7 days
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_limit)).
    		setImageResource(R.drawable.ic_listlen_7d);
		}else if( ToDoTasksActivity.this.listLimit == 4 ){ // 4 == 30 days
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_limit)).
    		setImageResource(R.drawable.ic_listlen_30d);
		}else if( ToDoTasksActivity.this.listLimit == 5 ){ // 5 == all (10 years)
			((ImageView)ToDoTasksActivity.this.findViewById(R.id.hdr_ico_limit)).
    		setImageResource(R.drawable.ic_listlen_all);
		}
	}
	//-------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	//---------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be turned off before setContentView, because requestWindowFeature has
		// to be called before content is added.
		super.onCreate(savedInstanceState);
		//------------------
		requestWindowFeature(Window.FEATURE_NO_TITLE); // No Title bar
		setContentView(R.layout.todo_tasks_act); // set the content view as per the layout
		// --------------------
		handler = new Handler();
		// The handler created just above is made in onCreate, so its posts run on the main thread.
		appConfig = new ConfigStore( getApplicationContext() );
		dbHelper = new DatabaseHelper(getApplicationContext());
		blinkAnimation = 
				AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink_text);
		
		// read preferences
		try{
			// The current field values serve as defaults, so a missing preference keeps 3, 3 and
			// 0; a read failure leaves all three unchanged.
			final SharedPreferences sp = getSharedPreferences(prefsName, 0);
			showFilter = sp.getInt(keyShowFilter, showFilter);
			listLimit = sp.getInt(keyListLimit, listLimit);
			showDone = sp.getInt(keyShowDone, showDone);
		}catch (final Exception e) {
			;
		}
		
		((ImageButton)findViewById(R.id.refresh_btn)).
		setOnClickListener( new ToDoRefreshClickListener(this) );
		// register back button listener
		((ImageButton)findViewById(R.id.back_btn)).
			setOnClickListener( new ToDoCancelClickListener(this) );
		// create button listener
		((ImageButton)findViewById(R.id.create_btn)).
			setOnClickListener( new ToDoNewTaskClickListener(this) );
		// register options button listener
		((Button)findViewById(R.id.menu_btn)).
			setOnClickListener( new ToDoOptionsClickListener(this) );

		// These parameter objects are built once here and kept in fields.
		tableParams = new TableLayout.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		tableParams.setMargins(
				activity.getResources().getDimensionPixelSize(R.dimen.formInputEntries_marginH)
				, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
				, activity.getResources().getDimensionPixelSize(R.dimen.formInputEntries_marginH)
				, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV)
				);
		
		rowParams = new TableRow.LayoutParams(
	    		TableRow.LayoutParams.WRAP_CONTENT,
	    		TableRow.LayoutParams.WRAP_CONTENT); 
	    rowParams.setMargins(0,0,0,0);
	    rowParams.gravity = Gravity.CENTER_VERTICAL;
		
	    
	    indentedRowParams = new TableRow.LayoutParams(
	    		TableRow.LayoutParams.WRAP_CONTENT,
	    		TableRow.LayoutParams.WRAP_CONTENT); 
	    // Indented rows get a left margin of twice the entry margin.
	    indentedRowParams.setMargins(2 * activity.getResources().getDimensionPixelSize(R.dimen.formInputEntries_marginH)
				,0,0,0);
	    indentedRowParams.gravity = Gravity.CENTER_VERTICAL;
		
	}
	//---------------------------------------------------------------
	/**
	 * Shows the options dialog instead of the standard options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// build `options` dialog
		DialogHelper.showDialog(this, optionsCallback, 
				  			 R.layout.todo_act_opts_dlg, 
 				             new int[]{ R.id.act_opt_showDone,R.id.act_opt_what2show,R.id.act_opt_listLength,R.id.act_opt_save2file }, 
				             "", Gravity.BOTTOM);
		
		// Returning false keeps the system options menu from appearing, so only the custom dialog
		// is shown.
		return false; // show no options menu
	}
	//
	//---------------------------------------------------------------
	@Override
	protected void onDestroy() {
		// The database helper is closed only if onCreate got far enough to create it.
		if( dbHelper != null )
			dbHelper.close();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	//---------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
	}
	//---------------------------------------------------------------

	// overriden methods - activity lifecycle
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the list and its reservation tasks are rebuilt each time the
		// screen becomes visible again.
		reload(); // add, update and delete reservation related todotasks
	}
}
