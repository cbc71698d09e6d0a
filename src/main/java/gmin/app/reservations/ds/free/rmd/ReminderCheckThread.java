package gmin.app.reservations.ds.free.rmd;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ReminderDialogs;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.RowValues;
import gmin.app.reservations.datastore.free.ResourceDao;
import gmin.app.reservations.datastore.free.FreeUserTable;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * For the exact minute given by y/m/dy/hr/mn, collects SMS reminders for the SMS library and
 * screen alert items for ReminderAlertAct.
 */
class ReminderCheckThread extends Thread {
	int year;
	int month;
	int day;
	int hour;
	int minute;
	
	DatabaseHelper dbHelper = null;
	Context context = null;
	
	final ReminderService service;
	
	Handler handler = null;
	
	/**
	 * month uses Calendar's zero-based MONTH, since it is compared with crt.get(Calendar.MONTH).
	 */
	public ReminderCheckThread(ReminderService ser, Context ctx, int y, int m, int dy, int hr, int mn){
		super();
		service = ser;
		context = ctx;
		dbHelper = new DatabaseHelper(context);
		year = y;
		month = m;
		day = dy;
		hour = hr;
		minute = mn;
	}
	
	@Override
	public void run(){
		super.run();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		ConfigStore cfg = new ConfigStore(context);
		///////// AL RMD - normal reminder
		ArrayList<String> itemAtList = new ArrayList<String>();
		ArrayList<String> itemClList = new ArrayList<String>();
		// ii is the last filled screen-item index. iy/im/id hold the date of the first matched
		// item and stay -1 until one matches.
		int ii=-1, iy=-1, im=-1, id=-1;
		itemAtList.clear();
		itemClList.clear();
		///////////


		///////// AL RMD - sms reminder
		ArrayList<String> cNames = new ArrayList<String>();
		ArrayList<String> cTels = new ArrayList<String>();
		ArrayList<String> cTexts = new ArrayList<String>();
		// ci is the last filled index of the three parallel SMS lists.
		int ci=-1; 
		cNames.clear();
		cTels.clear();
		cTexts.clear();
		///////////


		//// get list of reservations with reminder set
		ArrayList<RowValues> pcol = ReservationDao.getDueReminders(context, dbHelper);
		///// no reservations - end
		if(pcol == null || pcol.size() == 0){
			dbHelper.close();
			return;
		}

		// crt is reused for every reservation; its date is set again for each one below.
		Calendar crt = Calendar.getInstance();
		crt.set(Calendar.HOUR_OF_DAY, 0);
		crt.set(Calendar.MINUTE, 0);
		crt.set(Calendar.SECOND, 0);
		
		LinearLayout.LayoutParams lp1a = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp1b = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1b.leftMargin = 5;
		
		for (RowValues rr : pcol) {
			// Reservations in the cache state are temporary and never remind.
			if(rr.getValues().getAsInteger(
					context.getString(R.string.tc_reservation_state)	
				).intValue()	==
				context.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE)			///// skip temporary
			)
			continue;

			// Mode -1 turns a channel off; with both channels off the reservation is skipped.
			if(
					rr.getValues().getAsInteger(
							context.getString(R.string.tc_reminder_mode)	
						).intValue()	==
					-1							&&		///// screen alert
					rr.getValues().getAsInteger(
							context.getString(R.string.tc_sms_reminder_mode)	
						).intValue()	==
					-1										///// sms
					
			)
				continue;						///////// simply - no alerts or sms at all - skip to next reservation

			/// get proper date
			crt.set(
				rr.getValues().getAsInteger(
						context.getString(R.string.tc_reservation_year)	
					),
				rr.getValues().getAsInteger(
						context.getString(R.string.tc_reservation_month)	
					),
				rr.getValues().getAsInteger(
						context.getString(R.string.tc_reservation_day)	
					),
				12, 0, 0
			);
			// crtMls is noon on the reservation day. Both reminder modes compute their times from
			// this same base.
			long crtMls = crt.getTimeInMillis();
			
			/// sms processing
			if(
					rr.getValues().getAsInteger(
							context.getString(R.string.tc_sms_reminder_mode)	
						).intValue()	>
					-1	
				){

				// crt now holds the SMS reminder time. It must match this run's date, hour and
				// minute; seconds are ignored.
				crt.setTimeInMillis(
					ReminderDialogs.getReminderTime(
						rr.getValues().getAsInteger(
								context.getString(R.string.tc_sms_reminder_mode)	
							).intValue(), 
						crtMls)
				);
				//// test if date (not time!) in crt set to <act cal>
				if(
					this.year	!= crt.get(Calendar.YEAR)			||
					this.month	!= crt.get(Calendar.MONTH)			||
					this.day	!= crt.get(Calendar.DATE)
				){
					/// crt is not same as selected date
				}
				
				else{
					/// don't process if time is not exactly 
					/// the one given in call parameters
					if(
							this.hour	!= crt.get(Calendar.HOUR_OF_DAY)	||
							this.minute	!= crt.get(Calendar.MINUTE)			
					){
						/// invalid time
					}
					else{
						//////
						/// put name and number in proper arrays
						ArrayList<Long> aColl = ReservationDao.parseIdList(rr.getValues().getAsString(context.getString(R.string.tc_rsv_persons_list)));
						// With no persons nothing is sent; the screen alert below is still
						// processed.
						for (long cId : aColl) {
							// The continues inside this loop skip only the current person.
							ContentValues cd = FreeUserTable.readUser(cId, context, dbHelper);
							if(cd == null)
								continue;										//// no user data - end here - skip to next person in <aColl>
							////
							String cn = FreeUserTable.getDisplayName(context, dbHelper, cId, 2);
							// Numbers shorter than 4 characters after trimming are skipped.
							String cm = cd.getAsString(context.getString(R.string.tc_user_tel_no));
							//// no number - end here - skip to next person in <aColl>
							if(cm.trim().length() < 4)
									continue;
							// Resets crt to the noon base, so the date placeholder shows the
							// reservation day rather than the reminder time.
							crt.setTimeInMillis(crtMls);
							////// build template (in a cfg, simple, readable)
							String msg = cfg.getConfig(context.getString(R.string.appCfg_msgRmdTemplate));
							// translate template
							msg = msg.replace(context.getString(R.string.smsPattern_date), AppointmentListHelper.formatDate(context, crt));
							msg = msg.replace(
								context.getString(R.string.smsPattern_duration), 
								AppointmentListHelper.formatDayCount(
										context, 
										rr.getValues().getAsInteger(context.getString(R.string.tc_reservation_duration))
									)
								);
							//// add resource data 
							ContentValues d = ResourceDao.loadValues(rr.getValues().getAsLong(context.getString(R.string.tc_reservation_srvc_id)), context, dbHelper);
							if(d != null){
								if(d.size() > 0)
									msg = msg.replace(service.getApplicationContext().getString(R.string.smsPattern_resource), d.getAsString(service.getApplicationContext().getString(R.string.tc_res_note)));
							}
							//// -fname-, -name-, -signature-
							msg = msg.replace(context.getString(R.string.smsPattern_fname), FreeUserTable.getDisplayName(context, dbHelper, cId, 0));
							msg = msg.replace(context.getString(R.string.smsPattern_name), FreeUserTable.getDisplayName(context, dbHelper, cId, 1));
							msg = msg.replace(context.getString(R.string.smsPattern_signature), cfg.getConfig(context.getString(R.string.app_cfg_param_sms_sign)));	
							////// translate end
							///// add name, number, content to the send lists
							++ci;
							// Index ci keeps name, number and text of one person aligned across
							// the three lists.
							cNames.add(ci, cn);
							cTels.add(ci, cm);
							cTexts.add(ci, msg);
						}
					}
				}
			}
			/// end of sms processing
			
			
			
			/// screen alert processing 
			if(			/// if sms prep is already processed gets here
					rr.getValues().getAsInteger(
							context.getString(R.string.tc_reminder_mode)	
						).intValue()	>
					-1	
				){
				// Computed again from crtMls, so the changes the SMS block made to crt have no
				// effect here.
				crt.setTimeInMillis(
					ReminderDialogs.getReminderTime(
						rr.getValues().getAsInteger(
								context.getString(R.string.tc_reminder_mode)	
							).intValue(), 
						crtMls)
				);
				//// test if date (not time!) in crt set to <act cal>
				if(
					this.year	!= crt.get(Calendar.YEAR)			||
					this.month	!= crt.get(Calendar.MONTH)			||
					this.day	!= crt.get(Calendar.DATE)
				){
					/// crt is not same as selected date
				}
				else{
					/// don't process if time is not exactly 
					/// the one given in call parameters
					if(
							this.hour	!= crt.get(Calendar.HOUR_OF_DAY)	||
							this.minute	!= crt.get(Calendar.MINUTE)			
					){

					}
					else{
						/// skipping seconds - isn't real important

						/// move date in first item to initiate notification/activity
						if(iy == -1){
							// Only the first matched item sets the date passed as fy/fm/fd; later
							// items leave it unchanged.
							iy = crt.get(Calendar.YEAR);
							im = crt.get(Calendar.MONTH);
							id = crt.get(Calendar.DATE);
						}
						///////////////////////////////////
						
						//// prepare next item
						String ct = service.buildLabel(rr.getId(), context, dbHelper, cfg);
						// An empty label becomes "..." so every list entry shows some text.
						if(ct.trim().length()==0)
							ct = "..."; // build label if there is no notes -- must be something

						// Back to the noon base, so the item date shows the reservation day.
						crt.setTimeInMillis(crtMls);
						crt.setTimeInMillis(crtMls);
						ii++;

						/////// add first or next item
						itemAtList.add(ii, AppointmentListHelper.formatDate(context, crt));
						itemClList.add(ii, ct);
						////
					}
				}
			}
			
				
		}
		////////////////////////////////////////////
		
		/// modem call - if anything is to be sent...
		if(
			ci > -1		&&
			ReminderService.isSmsLibInstalled(context)
		){
			// Sent only when at least one text was collected and the library is present. The extra
			// keys match those in RsvSmsNotifier.
			Intent i = new Intent();
			i.setClassName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc");
			i.putExtra("an", context.getString(R.string.app_name));
			i.putExtra("cn", cNames);
			i.putExtra("tn", cTels);
			i.putExtra("ts", cTexts);
			i.setAction("RUN");
			
			context.startService(i);
		}
		/// OK so that's all - end of checking reminders process
		
		///////// now start alert activity
		if(
			ii > -1
		){
			Intent intent =	new Intent(context, ReminderAlertAct.class);
							// NEW_TASK is needed when context is not an Activity, as when it is
							// the service.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("fy",
								iy
							); 
							intent.putExtra("fm",
								im
							); 
							intent.putExtra("fd",
								id
							); 
							// Dates go under dta and labels under ita, kept in the same order.
							intent.putExtra("dta",	itemAtList);
							intent.putExtra("ita",	itemClList);
			context.startActivity(intent);
		}
		
		if(dbHelper != null)
			dbHelper.close();
	}
}
