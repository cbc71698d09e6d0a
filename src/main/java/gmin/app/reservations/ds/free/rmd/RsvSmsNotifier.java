package gmin.app.reservations.ds.free.rmd;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.ResourceDao;
import gmin.app.reservations.datastore.free.CallStateReceiver;
import gmin.app.reservations.datastore.free.FreeUserTable;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds SMS texts for the persons of one reservation and hands them to the external SMS service.
 * It returns quietly as soon as any precondition fails.
 */
public class RsvSmsNotifier {

	/**
	 * notify appropriate users about added/deleted appointment;
	 * @param dbId reservation id
	 * @param state 1 -> create; 2 -> delete
	 * @param ctx context
	 * @param dbh database helper
	 * @param cfg app configuration
	 */
	
	public static void sendAutoConfirmation(long dbId, int state, Context ctx, DatabaseHelper dbh, ConfigStore cfg) {
		/////// check if phone supports running GSM modem
		if	(!CallStateReceiver.isPhoneDevice(ctx))
			return;
		/////// check if SMS feature is turned on in preferences
		String minGsmLib = cfg.getConfig(ctx.getString(R.string.app_cfg_param_useGsm));
		// Only the exact value "Y" (surrounding spaces ignored) turns SMS on. Any other value ends
		// here.
		if(!minGsmLib.trim().equals("Y"))
			return;
		/////// check if sms lib is installed
		if	(!ReminderService.isSmsLibInstalled(ctx))
			return;
		/////// check if particular type of sms autoconfirm is turned on in preferences 
		if(	state == 1	&&
			!cfg.getConfig(ctx.getString(R.string.appCfg_autoSmsOnRsvCreated)).trim().equals("1")
		)
			return;
		// State 2 needs its own switch set to "1". Any other state value passes these checks but
		// stops in the person loop.
		if(	state == 2	&&
			!cfg.getConfig(ctx.getString(R.string.appCfg_autoSmsOnRsvCancelled)).trim().equals("1")
		)
			return;
		/////// retrieve reservation details 
		ContentValues v = ReservationDao.loadReservation(dbId, ctx, dbh);
		// A missing or empty reservation sends nothing.
		if(	v == null	||
			v.size() == 0
		)
			return;
		///////
		ArrayList<String> cNames = new ArrayList<String>();
		ArrayList<String> cTels = new ArrayList<String>();
		ArrayList<String> cTexts = new ArrayList<String>();
		cNames.clear();
		cTels.clear();
		cTexts.clear();
		///////
		Calendar c = Calendar.getInstance();
		// The end of the reservation's day, so that only reservations of past days are skipped.
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(
				v.getAsInteger(ctx.getString(R.string.tc_reservation_year)), 
				v.getAsInteger(ctx.getString(R.string.tc_reservation_month)), 
				v.getAsInteger(ctx.getString(R.string.tc_reservation_day))
			);
		// A reservation of a past day gets no SMS.
		if(c.getTimeInMillis() < System.currentTimeMillis())	/// no sms for older reservations
			return;
		//// formatting sms template
		c.getTimeInMillis();
		////// find persons 
		int ci=-1;
		ArrayList<Long> aColl = ReservationDao.parseIdList(v.getAsString(ctx.getString(R.string.tc_rsv_persons_list)));
		if(aColl.size()==0)
			return;
		for (long cId : aColl) {
			ContentValues cd = FreeUserTable.readUser(cId, ctx, dbh);
			if(cd == null)
				continue;
			// Mode 2 name goes to the recipient list; modes 0 and 1 fill template fields below.
			String cn = FreeUserTable.getDisplayName(ctx, dbh, cId, 2);
			// Numbers shorter than 4 characters after trimming are skipped.
			String cm = cd.getAsString(ctx.getString(R.string.tc_user_tel_no));
			/// 
			if(cm.trim().length() < 4)
				continue;
			String template;
			if(state == 1){
				template = "";
				template += cfg.getConfig(ctx.getString(R.string.appCfg_msgAutoConfirmOnRsvCreatedTemplate));
			}
			else{
				// Any state other than 1 or 2 ends the whole call here, before any text has been
				// added, so nothing is sent.
				if(state != 2)
					return;
				template = "";
				template += cfg.getConfig(ctx.getString(R.string.appCfg_msgAutoConfirmOnRsvCancelTemplate));
			}
			String msg = template;
			// translate template
			msg = msg.replace(ctx.getString(R.string.smsPattern_date), AppointmentListHelper.formatDate(ctx, c));
			msg = msg.replace(
					ctx.getString(R.string.smsPattern_duration), 
					AppointmentListHelper.formatDayCount(
						ctx, 
						v.getAsInteger(ctx.getString(R.string.tc_reservation_duration))
					)
				);
			//// add resource data 
			ContentValues d = ResourceDao.loadValues(v.getAsLong(ctx.getString(R.string.tc_reservation_srvc_id)), ctx, dbh);
			// The resource placeholder is replaced only when the service record loads with values;
			// otherwise it stays in the text.
			if(d != null){
				if(d.size() > 0)
					msg = msg.replace(ctx.getString(R.string.smsPattern_resource), d.getAsString(ctx.getString(R.string.tc_res_note)));
			}
			//// -fname-, -name-, -signature-
			msg = msg.replace(ctx.getString(R.string.smsPattern_fname), FreeUserTable.getDisplayName(ctx, dbh, cId, 0));
			msg = msg.replace(ctx.getString(R.string.smsPattern_name), FreeUserTable.getDisplayName(ctx, dbh, cId, 1));
			msg = msg.replace(ctx.getString(R.string.smsPattern_signature), cfg.getConfig(ctx.getString(R.string.app_cfg_param_sms_sign)));
			// ci is the last filled index. Entry k of the three lists always belongs to the same
			// person.
			ci++;
			cNames.add(ci, cn);
			cTels.add(ci, cm);
			cTexts.add(ci, msg);
			// next person
		}
		
		/////// prepare to send
		if(ci > -1		&&
				ReminderService.isSmsLibInstalled(ctx)){
			// Names, numbers and texts travel as parallel lists under cn, tn and ts, with the app
			// name under an. Nothing is sent while ci is -1.
			Intent i = new Intent();
			i.setClassName("gmin.app.libsms", "gmin.app.libsms.CsLibSmsSrvc");
			i.putExtra("an", ctx.getString(R.string.app_name));
			i.putExtra("cn", cNames);
			i.putExtra("tn", cTels);
			i.putExtra("ts", cTexts);
			i.setAction("RUN");
			ctx.startService(i);
		}
	}
}
