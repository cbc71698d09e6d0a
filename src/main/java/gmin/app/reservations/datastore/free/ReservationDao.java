/*
 * Reads and writes reservation rows in an SQLite table through a DatabaseHelper. Table and column
 * names come from string resources, which is why every method needs a Context or Activity. Read
 * methods copy cursor rows into ContentValues, pair them with their row id in RowValues, and
 * return null rather than an empty list when no row matches. Higher-level methods build on these:
 * hasConflict scans queryReservations, getDueReminders and exportReservations reload each row
 * through loadReservation, and buildPriceText combines loadReservation with parseServiceList and
 * ServiceDao. exportReservations and saveReservationFromTags share the field numbers 0 to 20, so
 * the two must change together.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Calendar;

import gmin.app.reservations.ds.free.reservmode.IdCountPair;

/**
 * Has no instance state: every member is static, and each method gets its database handle from the
 * DatabaseHelper passed in.
 */
public class ReservationDao {

	/**
	 * Holds a resource id, not the name itself; each method turns it into the table name through
	 * the Context or Activity it receives.
	 */
	static int tableName = R.string.db_tbl_reservation;
	/**
	 * Key column used for single-row lookups and read back as the id stored in each RowValues.
	 */
	static String idColumn = BaseColumns._ID;

	/**
	 * Resource id of the text placed between the two markers of the preamble at the start of the
	 * first exported row; only exportReservations reads it.
	 */
	static int separator = R.string.a15f;


	/**
	 * Inserts cv as a new row and returns its row id. insertOrThrow raises an SQLException on
	 * failure instead of returning -1, so a failed insert reaches the caller as an exception.
	 */
	public static long insertReservation(ContentValues cv, Activity act, DatabaseHelper myDbHelper) {

		String T_NAME = "" +  act.getResources().getString(tableName);

		SQLiteDatabase db = myDbHelper.getWritableDatabase();

		return db.insertOrThrow(T_NAME, null, cv);
	}



	
	/**
	 * Reads one row by its id and returns its columns keyed by their resource column names, or
	 * null when no row has that id. Each of the columns copied below is looked up by name, so a
	 * column added to the table must also be added here before callers can see it.
	 */
	public static ContentValues loadReservation(long rowIx, Context ctx, DatabaseHelper myDbHelper) {
		
		ContentValues ret = new ContentValues();
		
		String T_NAME = "" +  ctx.getResources().getString(tableName);

		// Fetches every column, although only the ones copied below reach the result.
		String[] COLUMNS = {"*"};

		String sel = "" + idColumn + " = ?" ;

		// The id is bound to the ? placeholder as text instead of being written into the SQL
		// string.
		String[] args = {rowIx + ""};

		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		Cursor rows = db.query(T_NAME, COLUMNS,           // what columns to return (null = all)
							   sel, args, 	   			  // columns for the WHERE clause and their values
		                       null, null, null, null);   // group by, having, order by
		
		// moveToFirst is false on an empty cursor, which is the not-found case; only the first row
		// is read.
		if ( (rows != null) && rows.moveToFirst() ) {
				
				ret.put( ctx.getResources().getString(R.string.tc_reservation_year), 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_year))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_reservation_month), 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_month))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_reservation_day), 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_day))) );

				ret.put( ctx.getResources().getString(R.string.tc_reservation_duration) , 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_duration))) );

				// Id columns are read with getLong and the payment amounts with getDouble, so
				// getAsLong and getAsDouble on the result return these values without conversion.
				ret.put( ctx.getResources().getString(R.string.tc_reservation_user_id) , 
						 rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_user_id))) );

				ret.put( ctx.getResources().getString(R.string.tc_reservation_srvc_id) , 
						 rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_srvc_id))) );

				ret.put( ctx.getResources().getString(R.string.tc_reservation_state) , 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_state))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_reservation_note) , 
						 rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_note))) );


				ret.put( ctx.getResources().getString(R.string.tc_reminder_period_type) ,
						rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reminder_period_type))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_reminder_mode) , 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reminder_mode))) );

				
				ret.put( ctx.getResources().getString(R.string.tc_sms_reminder_mode) , 
						 rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_sms_reminder_mode))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_progress_note) , 
						 rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_progress_note))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_reservation_title) , 
						 rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_title))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_persons_list) , 
						 rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_persons_list))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_group_dbId) , 
						 rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_group_dbId))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_paymentUnit) , 
						 rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_paymentUnit))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_paymentTotal) , 
						 rows.getDouble(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_paymentTotal))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_paymentAdvance) , 
						 rows.getDouble(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_paymentAdvance))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_paymentDeposit) , 
						 rows.getDouble(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_paymentDeposit))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_srvcs) , 
						 rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_srvcs))) );
				
				ret.put( ctx.getResources().getString(R.string.tc_rsv_res_price_id) ,
						 rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_res_price_id))) );
				
		} else {
			// Callers such as buildPriceText tell a missing row apart by null, not by an empty
			// ContentValues.
			ret = null;
		}

		// The cursor is closed on both paths before returning; the copied ContentValues stay
		// usable afterwards.
		if (rows != null) {
			rows.close();
		}

		return ret;
		
	}
	
	
	
	/**
	 * Builds a text with one line per service in srvcList, as multiplier, two spaces, an asterisk,
	 * two spaces and the service name, then a final line with the total and unit in parentheses.
	 * resId only supplies the duration; the services come from srvcList, not from the stored
	 * reservation. Returns an empty string when the reservation is missing or no listed service
	 * loads.
	 */
	public static String buildPriceText(long resId, String srvcList, Context ctx, DatabaseHelper myDbHelper) {

		String ret = "";
		ContentValues rsvVal = null;
		ContentValues srvcVal = null;
		// Replaced by the stored duration once the reservation loads; it is the multiplier for
		// charge type -9997.
		int durata = 1;
		// Guards the total line, so when no service loads the result is an empty string rather
		// than a lone total of zero.
		boolean insertedAtLeastOneService = false;
		double priceTotal = 0.0;
		ArrayList<IdCountPair> srvcs = null;
		
		
		
		rsvVal = ReservationDao.loadReservation(resId, ctx, myDbHelper);
		
		// Also rejects an empty result, though loadReservation returns either null or a filled
		// ContentValues.
		if ( (rsvVal != null) && (rsvVal.size() != 0) ) {
			
			durata = rsvVal.getAsInteger( ctx.getString(R.string.tc_reservation_duration) );
			
			
			// Each entry carries a service id and a count; entries that do not parse are already
			// dropped by parseServiceList.
			srvcs = parseServiceList(srvcList);
			
			for (int i = 0; i < srvcs.size(); i++) {
				
				// A service that does not load is skipped and adds nothing to the total or the
				// text.
				srvcVal = ServiceDao.loadValues(srvcs.get(i).getId(), ctx, myDbHelper);
				
				if ( (srvcVal != null) && ( srvcVal.size() != 0) ) {
					
					double currentCost = srvcVal.getAsDouble( ctx.getString(R.string.tc_srvc_price) );
					int mult = 1;
					
					switch ( srvcVal.getAsInteger( ctx.getString(R.string.tc_srvc_charge_type) ) ) {
						case -9999:
							mult = 1;
							break;
						
						case -9998:
							mult = 1;
							break;
						
						case -9997:
							mult = durata;
							break;
						
						case -9996:
							mult = srvcs.get(i).getCount();
							break;
							
						default:
							mult = 1;
							break;
					}
					
					// The total is kept as a double across all loaded services and is only
					// formatted at the end.
					priceTotal = priceTotal + currentCost * mult;
					
					// A newline goes before every line but the first, so the list has no leading
					// line break.
					if ( ret.isEmpty() == false ) {

						ret = ret + "\n";
					}
					
					ret = ret  + mult  + "  *  " +  srvcVal.getAsString( ctx.getString(R.string.tc_srvc_name) );
							
					insertedAtLeastOneService = true;
				}
				
			}
			
			if (insertedAtLeastOneService == true) {
			
				// The config store is opened only when there is a total to show.
				ConfigStore dbSetup = new ConfigStore(ctx);
				
				ret = ret + "\n    ( ";
				
				if (dbSetup != null) {
					
					String tmpGroups[];
					
					// The payment-units setting is trimmed and split on commas and spaces, and
					// only the first token is shown. For A, B the tokens are A, an empty string
					// and B, so A is used.
					tmpGroups = dbSetup.getConfig( ctx.getString(R.string.appCfg_paymentUnits) ).trim().split("[,\\ ]");
					
					// Formats with one decimal in the default locale, so 50.0 prints as 50.0 or
					// 50,0 depending on the device. A full result might read: a service line, a
					// newline, then four spaces and ( 50.0 A ).
					ret = ret + String.format("%.1f",priceTotal);
					
					ret = ret + " " + tmpGroups[0];
				}
				
				ret = ret + " )";
			}
			
		}
		
		return ret;
	}
	

	
	/**
	 * Returns reservations in state resState, optionally narrowed to one user and one service,
	 * ordered by year, month and day, each as a RowValues with its row id. A userId or serviceId
	 * of -1 or -9999 turns that filter off. Returns null, not an empty list, when nothing matches.
	 */
	public static ArrayList queryReservations(long userId, long serviceId, Context ctx, DatabaseHelper myDbHelper, int resState) {
		
		Cursor rows = null;
		ArrayList ret = new ArrayList();

		String T_NAME = "" +  ctx.getResources().getString(tableName);

		String[] COLUMNS = {"*"};

		String sel;

		long myId;
		ContentValues cv;
		RowValues currentRow;

	
		// The WHERE clause joins up to three conditions with AND; the state condition is present
		// in every case and always comes last.
		sel = "";
		
		if ( (userId != -1) &&  (userId != -9999) ) {
			
			sel = ctx.getResources().getString(R.string.tc_reservation_user_id) + " = ?";
		}
		
		if ( (serviceId != -1) &&  (serviceId != -9999) ) {
			
			if (sel.length() > 0) {
				
				sel = sel + " AND ";
			}
			
			sel = sel + ctx.getResources().getString(R.string.tc_reservation_srvc_id) + " = ?";
		}
		
		// AND is added only when a user or service condition came first, so a lone state test has
		// no dangling AND.
		if (sel.length() > 0) {
			
			sel = sel + " AND ";
		}
		
		sel = sel + ctx.getResources().getString(R.string.tc_reservation_state) + " = ?";

		// The arguments must match the placeholders in order: user, service, state. Example:
		// userId -9999, serviceId 7 and resState 2 give the service test AND the state test, with
		// args 7 and 2.
		String[] args = null;
		
		if ( (userId != -1) &&  (userId != -9999) &&  (serviceId != -1) &&  (serviceId != -9999) ) {

			args = new String[]{userId + "" , serviceId + "" , resState + "" };
			
		} else if ( (userId != -1) &&  (userId != -9999) &&  ( ( serviceId == -1 ) ||  ( serviceId == -9999 ) ) ) {

			args = new String[]{userId + "" , resState + "" };
			
		} else if ( ( ( userId == -1 ) ||  ( userId == -9999 ) ) && ( ( serviceId != -1 ) &&  ( serviceId != -9999 ) ) ) {

			args = new String[]{serviceId + "" , resState + "" };
			
		} else {

			args = new String[]{ resState + "" };
		}
			
		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		// SELECT query
		String orderBy = ctx.getResources().getString(R.string.tc_reservation_year) + "," + 
						 ctx.getResources().getString(R.string.tc_reservation_month) + "," + 
						 ctx.getResources().getString(R.string.tc_reservation_day) ;

		// Sorting is by the stored year, month and day numbers only, so rows on the same day come
		// in no set order.
		rows = db.query(T_NAME, COLUMNS,                        // what columns to return (null = all)
		                sel, args,							    // columns for the WHERE clause and their values
		                null, null, orderBy, null);             // no grouping, no having, order by


		if ( (rows != null) && rows.moveToFirst() ) {

				// k is the next index, so add(k++, ...) appends rows in cursor order.
				int k = 0;

				do {

					//
					// This one iterates on tables' rows
					//

					myId = rows.getLong(rows.getColumnIndex(idColumn));

					// Copies every stored field except the four payment fields (unit, total,
					// advance, deposit); callers that need those must use loadReservation.
					cv = new ContentValues();							


					cv.put( ctx.getResources().getString(R.string.tc_reservation_year), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_year))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_month), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_month))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_day), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_day))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_duration), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_duration))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_user_id), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_user_id))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_srvc_id), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_srvc_id))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_state), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_state))) );
					
					cv.put( ctx.getResources().getString(R.string.tc_reservation_note), 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_note))) );
					
					

					cv.put( ctx.getResources().getString(R.string.tc_reminder_period_type) ,
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reminder_period_type))) );

					cv.put( ctx.getResources().getString(R.string.tc_reminder_mode), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reminder_mode))) );


					cv.put( ctx.getResources().getString(R.string.tc_sms_reminder_mode), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_sms_reminder_mode))) );
					
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_progress_note), 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_progress_note))) );
					
					

					cv.put( ctx.getResources().getString(R.string.tc_reservation_title) , 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_title))) );
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_persons_list), 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_persons_list))) );
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_group_dbId), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_group_dbId))) );
					
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_srvcs), 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_srvcs))) );
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_res_price_id), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_res_price_id))) );
					

					// hasConflict reads these back through getId and getValues.
					currentRow = new RowValues(myId, cv);

					ret.add(k++, currentRow);

				} while (rows.moveToNext());
		} else {
			// An empty cursor yields null, which hasConflict treats as no conflict.
			ret = null;
		}

		if (rows != null) {
			rows.close();
		}

		return ret;
	}
	
	
	
	// Builds the list of confirmed reservations whose reminders are still due
	public static ArrayList getDueReminders(Context ctx, DatabaseHelper myDbHelper) {
		
		// now serves as the reference time and, through tmips, as the Calendar reused for each
		// reservation date. nowMsec is read before any change, so the comparisons below use the
		// time of the call.
		Calendar now;
		long nowMsec;
		
		Calendar tmips;
		long tmipsMsec;
		
		long reminderMsec;
		long smsReminderMsec;
		
		
		Cursor rows = null;
		ArrayList ret = new ArrayList();

		String T_NAME = "" +  ctx.getResources().getString(tableName);

		// Only the id, reminder and state columns are fetched, because each matching row is then
		// reloaded in full through loadReservation.
		String[] COLUMNS = {idColumn, 
						    ctx.getResources().getString(R.string.tc_reminder_period_type),
						    ctx.getResources().getString(R.string.tc_reminder_mode),
						    ctx.getResources().getString(R.string.tc_sms_reminder_mode),
						    ctx.getResources().getString(R.string.tc_reservation_state)
						 };

		
		
		now = Calendar.getInstance();
		nowMsec = now.getTimeInMillis();
		
		
		//
		// This cond. select the reservations that shall be processed by this method
		//
		
		String sel= ctx.getResources().getString(R.string.tc_reservation_state) + " = ?";

		// Only reservations in the APPOINTMENT_STATE_OK state are examined; rows in any other
		// state never produce reminders.
		String[] args = {"" + ctx.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK)};

		
		// reservations are processed in date order
		String orderBy = ctx.getResources().getString(R.string.tc_reservation_year) + "," + 
						 ctx.getResources().getString(R.string.tc_reservation_month) + "," +
						 ctx.getResources().getString(R.string.tc_reservation_day) ;

		
		long myId;
		ContentValues cv;
		RowValues currentRow;


		SQLiteDatabase db = myDbHelper.getReadableDatabase();



		rows = db.query(T_NAME, COLUMNS,                        // what columns to return (null = all)
		                sel, args,							    // columns for the WHERE clause and their values
		                null, null, orderBy, null);                         // no grouping, no having, order by


		
		if ( (rows != null) && rows.moveToFirst() ) {

				int k = 0;

				do {

					//
					// This one iterates on the cursor rows
					//

					myId = rows.getLong(rows.getColumnIndex(idColumn));


					// A second query per row fetches every field, including the date needed below.
					cv = ReservationDao.loadReservation(myId, ctx, myDbHelper);
					
					
					// A reservation with both reminder modes at -1 has no reminder of either kind
					// and is left out.
					if ( (cv.getAsLong( ctx.getString(R.string.tc_reminder_mode) ) == -1) &&  (cv.getAsLong( ctx.getString(R.string.tc_sms_reminder_mode) ) == -1)   ) {
						
						// skip this reservation
						
					} else {
						
						//
						// Build reminder  RowValues
						//
						
						tmips = now;
						// tmips is the same object as now, so these calls move now to the
						// reservation date, with the time set to 12:00:00 just below.
						tmips.set(Calendar.YEAR,  cv.getAsInteger( ctx.getString(R.string.tc_reservation_year)  ) );
						tmips.set(Calendar.MONTH, cv.getAsInteger( ctx.getString(R.string.tc_reservation_month) ) );
						tmips.set(Calendar.DATE,  cv.getAsInteger( ctx.getString(R.string.tc_reservation_day)   ) );
						
						tmips.set(Calendar.HOUR_OF_DAY, 12 );
						tmips.set(Calendar.MINUTE, 0 );
						
						tmips.set(Calendar.SECOND,0);
						tmipsMsec = tmips.getTimeInMillis();
						
						
						String D = "DATE=" + tmips.getTime();
						
						// Each mode is passed with the noon base time to
						// ReminderDialogs.getReminderTime, and the two results are tested
						// separately below.
						reminderMsec = ReminderDialogs.getReminderTime( cv.getAsInteger( ctx.getString(R.string.tc_reminder_mode) ) , tmipsMsec);
						smsReminderMsec = ReminderDialogs.getReminderTime( cv.getAsInteger( ctx.getString(R.string.tc_sms_reminder_mode) ) , tmipsMsec);
						
						D = D + " RMD=" + tmips.getTime();
						
						// A reservation is kept when at least one mode above -1 has a reminder
						// time later than 55 seconds before now. Example: a reminder at 09:00:00
						// checked at 09:00:40 is kept, since it is after 08:59:45; checked at
						// 09:01:00 it is dropped, since the limit is then 09:00:05.
						if ( 
							  (
							    (cv.getAsLong( ctx.getString(R.string.tc_reminder_mode)) > -1 ) && (reminderMsec > (nowMsec-55000l) )
							  )
							  ||
							  (
								(cv.getAsLong( ctx.getString(R.string.tc_sms_reminder_mode) ) > -1 ) && (smsReminderMsec > (nowMsec-55000l) )
							  )
						) {
							
							currentRow = new RowValues(myId, cv);

							ret.add(k++, currentRow);
						}
					}
					
				} while (rows.moveToNext());
		} else {
			// With no OK reservations the result is null, but OK reservations with no due reminder
			// give an empty list.
			ret = null;
		}

		if (rows != null) {
			
			rows.close();
		}

		return ret;
	}


	/*
	 * Parses a comma separated list of ids, skipping -1 and entries that are not numbers
	 */
	public static ArrayList<Long> parseIdList(String list) {
		
		ArrayList<Long> ret = new ArrayList<Long>();
		
		ret.clear();
		
		// A null or blank list returns an empty list.
		if ( (list != null) && (list.trim().length() > 0) ) {
			
			
			
			// Only the whole string is trimmed, so an entry with spaces such as ' 7' fails
			// Long.parseLong and is dropped along with other non-numbers. Example: 4,-1,x,7 gives
			// [4, 7].
			String[] parts = list.trim().split(",");
			
			
			
			
			for (String s : parts) {
				
				try {
					
					// Each kept entry is parsed twice, once for the -1 test and once to add it;
					// duplicates are kept.
					if ( Long.parseLong(s) != -1 ) {
						
						ret.add( (Long) Long.parseLong(s));
						
					}
				} catch (Exception e) {}
			}
			
		}
		
		return ret;
	}
	
	
	
	/*
	 * Operations defined over a single reservation
	 */
	
	public static void saveReservationFromTags(Activity parent, DatabaseHelper myDbHelper, long rowId, String[] tags, boolean force) {


		// Each tag is lt, a field number and gt, followed by the encoded value, using the numbers
		// exportReservations writes: 0 year, 1 month, 2 day, 3 duration, 4 user id, 5 service id,
		// 6 state, 7 note, 8 reminder period type, 9 reminder mode, 10 progress note, 11 SMS mode,
		// 12 title, 13 persons list, 14 group id, 15 payment unit, 16 to 18 payment total, advance
		// and deposit, 19 services, 20 price id.
		ContentValues cv = new ContentValues();

		String cur;
		
		String lt = parent.getResources().getString( R.string.lt);
		String gt= parent.getResources().getString( R.string.gt);



		try {
			
			// The caller's row id goes into the id column, so the row is inserted under that id
			// rather than a new one.
			cv.put(ReservationDao.idColumn, new Long(rowId));
			
			// Tags with other numbers are ignored, and a field missing from tags is not set in the
			// insert.
			for (int k = 0; k < tags.length; k++) {

				cur = tags[k];

				if (cur.startsWith(lt + "0" + gt)) {

					// The value is everything after the first '>' in the tag, decoded and then
					// converted to the column's type, so the tag must end with the value and carry
					// no closing marker.
					cv.put(parent.getResources().getString(R.string.tc_reservation_year), 
						   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );
					
				} else if (cur.startsWith(lt + "1" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_month), 
						   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );
					
				} else if (cur.startsWith(lt + "2" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_day), 
						   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );

				} else if (cur.startsWith(lt + "3" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_duration), 
						   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );

				} else if (cur.startsWith(lt + "4" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_user_id), 
						   new Long( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );

				} else if (cur.startsWith(lt + "5" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_srvc_id), 
						   new Long( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );

				} else if (cur.startsWith(lt + "6" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_state), 
							   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );
					
				} else if (cur.startsWith(lt + "7" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_note), 
							BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) ) );						

	
				} else if (cur.startsWith(lt + "8" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reminder_period_type), 
							new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						

				} else if (cur.startsWith(lt + "9" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reminder_mode), 
						   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						

				} else if (cur.startsWith(lt + "10" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_progress_note), 
	       					 BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) ) );						

				} else if (cur.startsWith(lt + "11" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_sms_reminder_mode), 
							   new Integer( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );


					
				} else if (cur.startsWith(lt + "12" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_reservation_title), 
							BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) ) );						
	
				} else if (cur.startsWith(lt + "13" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_persons_list), 
							 BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) ) );						

				} else if (cur.startsWith(lt + "14" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_group_dbId), 
	       					new Long( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						

				} else if (cur.startsWith(lt + "15" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_paymentUnit), 
							BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) ));

				} else if (cur.startsWith(lt + "16" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_paymentTotal), 
							  new Double( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						

				} else if (cur.startsWith(lt + "17" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_paymentAdvance), 
							  new Double( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						

				} else if (cur.startsWith(lt + "18" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_paymentDeposit), 
							  new Double( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						

				} else if (cur.startsWith(lt + "19" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_srvcs), 
							 BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) ) );						
					
				} else if (cur.startsWith(lt + "20" + gt)) {

					cv.put(parent.getResources().getString(R.string.tc_rsv_res_price_id), 
	       					new Long( BackupStore.decodeBase64( cur.substring( cur.indexOf(">")+1, cur.length() ) )) );						
				}				
			}

		} catch (Exception e) {

			cv = null;
		}

		if (cv != null) {

			// The insert runs outside the try, so an SQLException from insertOrThrow reaches the
			// caller.
			insertReservation(cv, parent, myDbHelper);
		}
	}

	
	
	/**
	 * Deletes each reservation not in the APPOINTMENT_STATE_IN_CACHE state whose end lies before a
	 * cutoff that is days days back from today; days of zero or less deletes nothing.
	 */
	public static void deleteOldReservations(Context ctx, DatabaseHelper myDbHelper, int days) {

		Cursor c = null;
		
		int checkDays = 0;
		Calendar when = null;
		long whenMillisecs = 0;
		long nowMillisecs = 0;
		long myId = 0;
		
		
		if (days > 0) {

				// The cutoff is today at 00:00:01 moved back by days days; with days 30 it is
				// 00:00:01 thirty days ago.
				when = Calendar.getInstance();
				when.set(Calendar.SECOND,1);
				when.set(Calendar.MINUTE,0);
				when.set(Calendar.HOUR_OF_DAY,0);
				
				
				when.add(Calendar.DATE, days * -1);
				whenMillisecs = when.getTimeInMillis();
				
				
				String T_NAME = ctx.getResources().getString(R.string.db_tbl_reservation);
				
				String[] COLUMNS = {BaseColumns._ID,
				                    ctx.getString(R.string.tc_reservation_year),
				                    ctx.getString(R.string.tc_reservation_month),
				                    ctx.getString(R.string.tc_reservation_day),
				                    ctx.getString(R.string.tc_reservation_duration)
				                 };
				
				// Rows in the cache state are excluded in SQL, so they are never considered for
				// deletion.
				String sel = ctx.getString(R.string.tc_reservation_state) + " <> ? ";

				// Reservations in cache are not deleted
				String[] args = new String[] { "" + ctx.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE)  };

				
				// A readable handle serves the scan, while each delete gets a writable handle
				// through deleteReservation as this cursor stays open.
				SQLiteDatabase db = myDbHelper.getReadableDatabase();
				
				c = db.query(T_NAME,  // The table to query
						     COLUMNS, // The columns to return
						     sel,  	  // The columns for the WHERE clause
						     args,    // The values for the WHERE clause
						     null,    // don't group the rows
						     null,    // don't filter by row groups
						     null,    // The sort order
						     null
						    );
				
				if (c != null) {

					checkDays = 0;

					if ( c.moveToFirst() ) {

						do {
							
							myId = c.getLong( c.getColumnIndex(BaseColumns._ID));
							
							// End of the reservation period
							when.set(Calendar.SECOND,1);
							// A reservation ends on its date at 23:50:01 plus its duration in
							// days, computed on the same Calendar as the cutoff. whenMillisecs was
							// read first, so reusing the Calendar does not move the cutoff.
							// Example: a reservation dated ten days before the cutoff day with
							// duration 3 ends seven days before it and is deleted.
							when.set(Calendar.MINUTE,50);
							when.set(Calendar.HOUR_OF_DAY,23);
							
							
							when.set(Calendar.YEAR, c.getInt( c.getColumnIndex(ctx.getString(R.string.tc_reservation_year))) );
							when.set(Calendar.MONTH, c.getInt( c.getColumnIndex(ctx.getString(R.string.tc_reservation_month))) );
							when.set(Calendar.DATE, c.getInt( c.getColumnIndex(ctx.getString(R.string.tc_reservation_day))) );
							
							checkDays = c.getInt( c.getColumnIndex(ctx.getString(R.string.tc_reservation_duration)));
							
							
							when.add(Calendar.DATE, checkDays);
							nowMillisecs = when.getTimeInMillis();

							
							// The test is strict, so a reservation ending exactly at the cutoff is
							// kept.
							if ( nowMillisecs  < whenMillisecs ) {

								deleteReservation(myId, ctx, myDbHelper);
							}
							
						} while (c.moveToNext());
					}
				}
			
			// Closed only inside the days check, as no cursor exists otherwise.
			if (c != null) {
				c.close();
			}
		}		
	}



	/**
	 * Writes the columns in cv over the row with the given id; columns not in cv keep their
	 * values, and an id with no row changes nothing.
	 */
	public static boolean updateReservation(long rowIx, ContentValues cv, Context ctx, DatabaseHelper myDbHelper) {

		String T_NAME =  ctx.getResources().getString(tableName);

		SQLiteDatabase db = myDbHelper.getWritableDatabase();

		// UPDATE query

		String where = "_id = ?";
		String[] args = {rowIx + ""};

		int count = db.update(T_NAME, cv, where, args);
		if (count != 1) {
		}

		return true;
	}






	/**
	 * Removes the row with the given id; an id with no row removes nothing and raises no error.
	 */
	public static boolean deleteReservation(long id, Context ctx, DatabaseHelper myDbHelper) {

		String T_NAME =  ctx.getResources().getString(tableName);

		SQLiteDatabase db = myDbHelper.getWritableDatabase();

		String where = "_id = ?";

		String[] args = {"" + id};

		int count = db.delete(T_NAME, where, args);

		if (count != 1) {
		}

		return true;
	}
	
	/**
	 * A null where clause makes SQLiteDatabase.delete remove every row and return the number
	 * removed, and that count alone decides the result.
	 */
	public static boolean deleteAllReservations(Activity parent, DatabaseHelper myDbHelper) {

		String T_NAME =  parent.getResources().getString(tableName);

		SQLiteDatabase db = myDbHelper.getWritableDatabase();

		int done = db.delete(T_NAME, null, null);

		if (done >= 0) {
			return true;
		} else {
			return false;
		}
	}


	
	/**
	 * Reports whether the span from fromMsec to toMsec overlaps any APPOINTMENT_STATE_OK
	 * reservation of serviceId for any user. The reservation whose id is excludeOid is skipped, so
	 * an edited reservation does not clash with itself. The search stops at the first overlap
	 * found.
	 */
	public static boolean hasConflict(Activity parent, DatabaseHelper myDbHelper, long excludeOid, long fromMsec, long toMsec, long serviceId) {
		
		boolean conflict = false;
		
		ArrayList rsvSum = null;
		
		long thisFrom = 0;
		long thisTo = 0;
		
		Calendar now = null;
		
		RowValues currentRow;
		
		
		// -9999 turns off the user filter in queryReservations; a serviceId of -1 or -9999 would
		// turn off the service filter too and test against every OK reservation.
		rsvSum = queryReservations(-9999, serviceId, parent, myDbHelper, parent.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK) );
		
		now = Calendar.getInstance();
		
		
		if (rsvSum != null) {
			
			for (int k = 0; k < rsvSum.size(); k++) {
				
				currentRow = (RowValues) rsvSum.get(k);
				
				// An id that matches no row leaves every reservation in the test.
				if (currentRow.getId() == excludeOid) {
					
					// the reservation being checked is skipped
					
				} else {
				
				
					// Existing reservation extremes
					
					now.set(Calendar.YEAR, currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_year)) );
					now.set(Calendar.MONTH, currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_month) ) );
					now.set(Calendar.DATE, currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_day) ));

					
					
					// Each existing reservation spans from its date at 00:00:01 to the same time
					// duration days later; a 2-day reservation on day D runs to day D+2 at
					// 00:00:01. A duration of 0 gives an empty span that only the middle test
					// below can hit.
					now.set(Calendar.HOUR_OF_DAY, 0);
					now.set(Calendar.MINUTE, 0);
					now.set(Calendar.SECOND, 1);
					thisFrom = now.getTimeInMillis();
					
					
					now.add(Calendar.DATE, currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_duration)));
					thisTo = now.getTimeInMillis();
					
					
					// checking extremes
					if ( 
						 (
						       ( (toMsec - (3*60*1000)) > thisFrom )
						    && 
						       ( (toMsec - (3*60*1000)) < thisTo   )
						  )
						||
						  (
						         ( fromMsec < thisFrom )
							  &&
							     ( toMsec > thisTo   )
						  )
						||
						  (
						       ( (fromMsec + (3*60*1000)) > thisFrom )
						    && 
						       ( (fromMsec + (3*60*1000)) < thisTo   )
						  )
					) {

						
						// Three tests flag a clash. The first is when the new end, moved 3 minutes
						// (180000 ms) earlier, falls strictly inside the existing span: on a 1-day
						// reservation, a new end at 10:00 gives 09:57, which is inside. The second
						// is when the new booking starts before and ends after the whole existing
						// span. The third is when the new start, moved 3 minutes later, falls
						// strictly inside the existing span, so a booking may start where another
						// ends.
						conflict = true;
						
						break; // exiting the loop
					}
				}
				
			}
			
		} else {
			
			// A null result means no OK reservation exists for this service, so nothing can clash.
			conflict = false;
		}
		
		return conflict;
		
	}

	
	/**
	 * Uses the same filters, sentinel values, ordering and null-on-empty result as
	 * queryReservations, but fetches only the listed columns. The note, progress note, services,
	 * price id and payment fields are therefore absent from each RowValues.
	 */
	public static ArrayList queryReservationRows(long userId, long serviceId, Context ctx, DatabaseHelper myDbHelper, int resState) {
		
		Cursor rows = null;
		ArrayList ret = new ArrayList();

		String T_NAME = "" +  ctx.getResources().getString(tableName);

		// Every column read in the loop below must be in this list, otherwise getColumnIndex
		// returns -1.
		String[] COLUMNS = {idColumn, 
						    ctx.getResources().getString(R.string.tc_reservation_year),
						    ctx.getResources().getString(R.string.tc_reservation_month),
						    ctx.getResources().getString(R.string.tc_reservation_day),
						    ctx.getResources().getString(R.string.tc_reservation_duration),
						    ctx.getResources().getString(R.string.tc_reservation_user_id),
						    ctx.getResources().getString(R.string.tc_reservation_srvc_id),
						    ctx.getResources().getString(R.string.tc_reservation_state),
						    ctx.getResources().getString(R.string.tc_reminder_period_type),
						    ctx.getResources().getString(R.string.tc_reminder_mode),
						    ctx.getResources().getString(R.string.tc_sms_reminder_mode),
						    ctx.getResources().getString(R.string.tc_reservation_title),
						    ctx.getResources().getString(R.string.tc_rsv_persons_list),
						    ctx.getResources().getString(R.string.tc_rsv_group_dbId)
						  };

		String sel;

		long myId;
		ContentValues cv;
		RowValues currentRow;

	
		sel = "";
		
		if ( (userId != -1) &&  (userId != -9999) ) {
			
			sel = ctx.getResources().getString(R.string.tc_reservation_user_id) + " = ?";
		}
		
		if ( (serviceId != -1) &&  (serviceId != -9999) ) {
			
			if (sel.length() > 0) {
				
				sel = sel + " AND ";
			}
			
			sel = sel + ctx.getResources().getString(R.string.tc_reservation_srvc_id) + " = ?";
		}
		
		if (sel.length() > 0) {
			
			sel = sel + " AND ";
		}
		
		sel = sel + ctx.getResources().getString(R.string.tc_reservation_state) + " = ?";

		String[] args = null;
		
		// The arguments follow the placeholder order of sel: user, service, state.
		if ( (userId != -1) &&  (userId != -9999) &&  (serviceId != -1) &&  (serviceId != -9999) ) {

			args = new String[]{userId + "" , serviceId + "" , resState + "" };
			
		} else if ( (userId != -1) &&  (userId != -9999) &&  ( ( serviceId == -1 ) ||  ( serviceId == -9999 ) ) ) {

			args = new String[]{userId + "" , resState + "" };
			
		} else if ( ( ( userId == -1 ) ||  ( userId == -9999 ) ) && ( ( serviceId != -1 ) &&  ( serviceId != -9999 ) ) ) {

			args = new String[]{serviceId + "" , resState + "" };
			
		} else {

			args = new String[]{ resState + "" };
		}
			
		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		// SELECT query
		String orderBy = ctx.getResources().getString(R.string.tc_reservation_year) + "," + 
						 ctx.getResources().getString(R.string.tc_reservation_month) + "," + 
						 ctx.getResources().getString(R.string.tc_reservation_day) ;

		rows = db.query(T_NAME, COLUMNS,                        // what columns to return (null = all)
		                sel, args,							    // columns for the WHERE clause and their values
		                null, null, orderBy, null);                         // no grouping, no having, order by


		if ( (rows != null) && rows.moveToFirst() ) {

				int k = 0;

				do {

					//
					// This one iterates on tables rows
					//

					myId = rows.getLong(rows.getColumnIndex(idColumn));

					cv = new ContentValues();							


					cv.put( ctx.getResources().getString(R.string.tc_reservation_year), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_year))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_month), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_month))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_day), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_day))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_duration), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_duration))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_user_id), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_user_id))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_srvc_id), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_srvc_id))) );

					cv.put( ctx.getResources().getString(R.string.tc_reservation_state), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_state))) );


					cv.put( ctx.getResources().getString(R.string.tc_reminder_period_type) ,
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reminder_period_type))) );

					cv.put( ctx.getResources().getString(R.string.tc_reminder_mode), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reminder_mode))) );


					cv.put( ctx.getResources().getString(R.string.tc_sms_reminder_mode), 
							rows.getInt(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_sms_reminder_mode))) );
					
					cv.put( ctx.getResources().getString(R.string.tc_reservation_title) , 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_reservation_title))) );
					
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_persons_list), 
							rows.getString(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_persons_list))) );
					
					cv.put( ctx.getResources().getString(R.string.tc_rsv_group_dbId), 
							rows.getLong(rows.getColumnIndex(ctx.getResources().getString(R.string.tc_rsv_group_dbId))) );


					currentRow = new RowValues(myId, cv);

					ret.add(k++, currentRow);

				} while (rows.moveToNext());
		} else {
			ret = null;
		}

		if (rows != null) {
			rows.close();
		}

		return ret;
	}


	
	
	/**
	 * Returns one string per reservation, with each field written as a numbered tag holding its
	 * value passed through BackupStore.encodeBase64; saveReservationFromTags reads the same
	 * numbers back. Returns null when the table is empty.
	 */
	public static ArrayList exportReservations(Activity parent, DatabaseHelper myDbHelper) {

		Cursor rows = null;
		ArrayList ret = new ArrayList();

		String ConfigStr = "";

		String T_NAME = "" +  parent.getResources().getString(tableName);
		
		String t = "" +  parent.getResources().getString(separator);


		// Only ids are queried; the fields come from loadReservation, one extra query per row.
		String[] COLUMNS = { idColumn
						 };

		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		rows = db.query(T_NAME,        		// table
				COLUMNS,            		// null: all columns
				null,             			// selections
				null,						// selection args
				null,						// groupBy
				null,						// having
				null,						// order by
				null );        				// limit


		long myId;
		ContentValues cv;
		RowValues currentRow;
		

		// Markers come from resources: lt and gt open a field tag, dl and gt close it, col opens a
		// row and ncol ends it, and srt, t and nsrt form the preamble.
		String lt = parent.getResources().getString( R.string.lt);
		String dl = parent.getResources().getString( R.string.nlt);
		String gt= parent.getResources().getString( R.string.gt);
		String col = parent.getResources().getString( R.string.dr);
		String ncol = parent.getResources().getString( R.string.ndr);
		String srt = parent.getResources().getString( R.string.ltt);
		String nsrt = parent.getResources().getString( R.string.nltt);

		// the table preamble precedes only the first row
		ConfigStr = srt + t + nsrt;


		if ( (rows != null) && rows.moveToFirst() ) {

				int k = 0;

				do {

					// consider a row
					myId = rows.getLong(rows.getColumnIndex(idColumn));

					// set row preamble
					ConfigStr = ConfigStr + col + myId + gt;

					cv = ReservationDao.loadReservation(myId, parent, myDbHelper);

					// A row is laid out as col, the row id and gt, then fields 0 to 20, each as
					// lt, number, gt, value, dl, number, gt, and finally ncol.
					currentRow = new RowValues(myId,cv);						

					// set row data
					ConfigStr = ConfigStr + lt + "0" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_year)) + ""  ) + dl + "0" + gt;
					
					// Each value is turned into text with + "" before encoding, so a null field is
					// written as the text null.
					ConfigStr = ConfigStr + lt + "1" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_month)) + ""  ) + dl + "1" + gt;
					
					ConfigStr = ConfigStr + lt + "2" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_day)) + ""  ) + dl + "2" + gt;
					
					ConfigStr = ConfigStr + lt + "3" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_duration)) + ""  ) + dl + "3" + gt;

					ConfigStr = ConfigStr + lt + "4" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsLong( parent.getResources().getString(R.string.tc_reservation_user_id)) + ""  ) + dl + "4" + gt;
					
					ConfigStr = ConfigStr + lt + "5" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsLong( parent.getResources().getString(R.string.tc_reservation_srvc_id)) + ""  ) + dl + "5" + gt;

					ConfigStr = ConfigStr + lt + "6" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reservation_state)) + ""  ) + dl + "6" + gt;

					ConfigStr = ConfigStr + lt + "7" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_reservation_note)) + ""  ) + dl + "7" + gt;

					
					ConfigStr = ConfigStr + lt + "8" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reminder_period_type)) + ""  ) + dl + "8" + gt;
					
					ConfigStr = ConfigStr + lt + "9" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_reminder_mode)) + ""  ) + dl + "9" + gt;

					
					ConfigStr = ConfigStr + lt + "10" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_rsv_progress_note)) + ""  ) + dl + "10" + gt;
					
					ConfigStr = ConfigStr + lt + "11" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsInteger( parent.getResources().getString(R.string.tc_sms_reminder_mode)) + ""  ) + dl + "11" + gt;
					

					ConfigStr = ConfigStr + lt + "12" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_reservation_title)) + ""  ) + dl + "12" + gt;
					
					ConfigStr = ConfigStr + lt + "13" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_rsv_persons_list)) + ""  ) + dl + "13" + gt;
					
					ConfigStr = ConfigStr + lt + "14" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsLong( parent.getResources().getString(R.string.tc_rsv_group_dbId)) + ""  ) + dl + "14" + gt;

					
					ConfigStr = ConfigStr + lt + "15" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_rsv_paymentUnit)) + ""  ) + dl + "15" + gt;
					
					ConfigStr = ConfigStr + lt + "16" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsDouble( parent.getResources().getString(R.string.tc_rsv_paymentTotal)) + ""  ) + dl + "16" + gt;
					
					ConfigStr = ConfigStr + lt + "17" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsDouble( parent.getResources().getString(R.string.tc_rsv_paymentAdvance)) + ""  ) + dl + "17" + gt;
					
					ConfigStr = ConfigStr + lt + "18" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsDouble( parent.getResources().getString(R.string.tc_rsv_paymentDeposit)) + ""  ) + dl + "18" + gt;
					
					
					ConfigStr = ConfigStr + lt + "19" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_rsv_srvcs)) + ""  ) + dl + "19" + gt;

					// getAsString turns the stored long price id into its decimal text.
					ConfigStr = ConfigStr + lt + "20" + gt + BackupStore.encodeBase64(  
							currentRow.getValues().getAsString( parent.getResources().getString(R.string.tc_rsv_res_price_id)) + ""  ) + dl + "20" + gt;

					
					ConfigStr = ConfigStr + ncol;


					// Rows are appended in cursor order. The string is then cleared, so only the
					// first element carries the preamble.
					ret.add(k++, ConfigStr);

					ConfigStr = "";

				} while (rows.moveToNext());
		} else {
			ret = null;

		}


		if (rows != null) {
			rows.close();
		}



		return ret;
	}
	
	
	
	/**
	 * Parses id:count pairs separated by commas into IdCountPair objects, keeping only entries
	 * whose id parses to a value above 0. raw must not be null, and entries are not trimmed.
	 */
	public static ArrayList parseServiceList(String raw) {
		
		ArrayList ret = new ArrayList();

		String[] couple;
	
		String[] srvcs = raw.split(",");
		
		int k = 0;

		for (String s : srvcs) {
			
			couple = s.split(":");
			
			// Entries without exactly one colon are dropped, and a count that does not parse stays
			// -1 while the pair is still kept. Example: 3:2,x:1,5:abc,7 gives (3,2) and (5,-1).
			if (couple.length == 2) {
				
				long tmpId = -1;
				int tmpCount = -1;
				
				try {
					
					tmpId = Long.parseLong(couple[0]);
					
				} catch (Exception e) {}

				try {
					
					tmpCount = Integer.parseInt(couple[1]);
					
				} catch (Exception e) {}
				
				
				if (tmpId > 0) {

					ret.add(k++, new IdCountPair(tmpId, tmpCount) );
				}
				
			}
		}
	
		
		return ret;
		
	}
    
    
    
	/**
	 * Deletes every row whose tc_rdb_id column holds -1.
	 */
	public static void deleteTemporaryReservations(Activity parent, DatabaseHelper myDbHelper) {
		
		String T_NAME = "" +  parent.getResources().getString(tableName);

		String sel = parent.getString(R.string.tc_rdb_id) + " = ?";
		
		String[] args = new String[] {"-1"};
		
		SQLiteDatabase db = myDbHelper.getWritableDatabase();
		
        db.delete(T_NAME, sel, args);

	}



	/**
	 * Sets tc_rdb_id to -1 on every row, as the where clause is null. Since
	 * deleteTemporaryReservations removes rows holding that value, calling it after this method
	 * empties the table.
	 */
	public static void resetTemporaryIds(Activity parent, DatabaseHelper myDbHelper) {

		String T_NAME =  parent.getResources().getString(tableName);

		String where = null;

		String[] args = null;

		ContentValues cv = new ContentValues();

		cv.put(parent.getString(R.string.tc_rdb_id), (Integer) (-1) );

		SQLiteDatabase db = myDbHelper.getWritableDatabase();

		int done = db.update(T_NAME, cv, where, args);
		if (done != 1) {
		}
	}
	
}
