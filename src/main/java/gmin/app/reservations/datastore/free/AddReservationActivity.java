/*
 * Screen for creating a new reservation or editing a stored one, keeping its date, duration,
 * service list, participants, group, reminders and payment amounts in fields and form views until
 * it is saved. onCreate reads the intent extras and wires the listeners. onStart runs on every
 * return to the screen: it rebuilds the user autocomplete, then either loads the stored row or
 * applies defaults for a new one, and redraws services and the price calculation. Sentinels (-2
 * for durationDays and the reminder modes, -1 for priceId and groupDbId, "?" for serviceList, "-1"
 * for personsList) mark values not chosen yet. Values picked in child activities therefore survive
 * the reload in onStart. onButtonClick writes the form to the reservation table on OK.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import gmin.app.reservations.ds.free.reservmode.TaggedTextView;
import gmin.app.reservations.ds.free.reservmode.IdCountPair;
import gmin.app.reservations.ds.free.reservmode.TimeMode;
import gmin.app.reservations.ds.free.rmd.ReminderService;
import gmin.app.reservations.ds.free.rmd.RsvSmsNotifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

/**
 * Many fields below are static, so they are shared by every instance of this activity in the
 * process and keep their values across instances until onCreate or onStart resets them.
 */
public  class AddReservationActivity extends Activity {
	/**
	 * Alias of this, used wherever an Activity or Context is passed to helpers or used for
	 * findViewById.
	 */
	Activity context=this;
	
	/**
	 * Resets the instance sentinels and creates the Handler and the five Handler callbacks; the
	 * callbacks are built here because each one takes this activity.
	 */
	public AddReservationActivity() {
		super();
		spinnerAdapter=null;
		headerDate="";
		personsList="-1";
		serviceList="?";
		priceId=-1;
		handler=new Handler();
		totalCallback=new ReservationIdHandler(this);
		advanceCallback=new AddReservationHandlerCallback(this);
		depositCallback=new RemindMinsHandler(this);
		unitsCallback=new ContactActionHandler(this);
		durationCallback=new SaveReservationHandler( this );
	}

	/**
	 * Request code that onActivityResult matches to read the "svi" string extra as the new service
	 * list.
	 */
	private final int selectServiceRequestCode = 43612;
	private final int modeEntireDay = 1;
	private final int modeFromHalfDay = 2;

	AutoCompleteTextView userFilterEdit;

	EditText noteEdit;


	/**
	 * Static so that it outlives a single instance; onDestroy clears it only when this activity
	 * created it.
	 */
	static ArrayAdapter userAdapter;
	private static String[] userNames;
	private static int appointmentState;

	/**
	 * Reservation date as passed to Calendar.set, so the month is 0-based; onCreate fills these
	 * from the intent and loadReservation overwrites them from the stored row.
	 */
	static int reservationYear;
	static int reservationMonth;
	static int reservationDay;
	private int defaultDuration = 1;
	static long serviceId;
	/**
	 * -1 means a new reservation: the delete button is hidden, onStart skips loadReservation and
	 * OK inserts instead of updating.
	 */
	static long appointmentDbId;
	
	
	static long pendingGroupId;
	static long selectedUserId;
	private long pendingUserId;
	

	/**
	 * -2 means not chosen yet; loadReservation takes the stored value only then, and onStart falls
	 * back to 1 day and to -1 (reminder off) for both reminder modes.
	 */
	int durationDays = -2;
	int reminderMode = -2;
	int smsReminderMode = -2;
	/**
	 * Group (servant) row id; -1 until loadReservation reads it or onStart falls back to the
	 * default servant id.
	 */
	static long groupDbId = -1;
	private static ParamMap groupNames = new ParamMap();
	static long defaultGroupId;
	private ArrayAdapter spinnerAdapter;
	static ParamMap userMap = new ParamMap();
	static long defaultUserId = -1;

	/**
	 * Sentinels for values not chosen yet: personsList "-1", serviceList "?" and priceId -1.
	 * loadReservation reads the stored column only while a field still holds its sentinel.
	 */
	String headerDate="";
	String personsList="-1";
	String serviceList="?";
	long priceId=-1;
	Handler handler;
	Handler.Callback totalCallback;
	Handler.Callback advanceCallback;
	Handler.Callback depositCallback;
	Handler.Callback unitsCallback;
	Handler.Callback durationCallback;


	/**
	 * Snapshot of all config values, read in onCreate and read again in each onStart.
	 */
	static ContentValues appConfigValues = null;
	static String reservationTable;
	DatabaseHelper dbHelper;
	ConfigStore appConfig;

	/**
	 * Fills each of the three payment fields with the given amount only when the field is empty,
	 * so text the user typed is kept. It then recomputes the rest amount from total and advance.
	 */
	private void fillDefaultPrices(double total, double advance, double deposit) {
		if (((EditText) this.findViewById(R.id.pricetotal_value_et))
				.getText().toString() == null
				|| ((EditText) this.findViewById(R.id.pricetotal_value_et))
						.getText().toString().isEmpty()) {
			// Whole amounts are shown without decimals and others with two: 150.0 becomes "150",
			// 12.5 becomes "12.50".
			String fmt = "%.0f";
			if( total % 1 != 0)
				fmt = "%.2f";
			((EditText) this.findViewById(R.id.pricetotal_value_et))
					.setText(String.format(fmt, total));
		}
		if (((EditText) this.findViewById(R.id.payadvance_value_et)).getText()
				.toString() == null
				|| ((EditText) this.findViewById(R.id.payadvance_value_et))
						.getText().toString().isEmpty())
		{
			String fmt = "%.0f";
			if( advance % 1 != 0)
				fmt = "%.2f";
			((EditText) this.findViewById(R.id.payadvance_value_et))
					.setText(String.format(fmt, advance));
		}
			if (((EditText) this.findViewById(R.id.paydeposit_value_et))
					.getText().toString() == null
					|| ((EditText) this.findViewById(R.id.paydeposit_value_et))
							.getText().toString().isEmpty()){
				String fmt = "%.0f";
				if( deposit % 1 != 0)
					fmt = "%.2f";
				((EditText) this.findViewById(R.id.paydeposit_value_et))
						.setText(String
								.format(fmt, deposit));
			}
		this.computeRestPrice();
	}

	/**
	 * Reads one reservation row by _id and pushes it into the fields and views. Each field is
	 * overwritten only while it still holds its sentinel, and each text box only while it is
	 * empty. Choices made before this reload therefore win over the stored values.
	 */
	private void loadReservation(long id) {
		
		
		Resources r = getApplicationContext().getResources();

		String[] columns = new String[] {
				r.getString(R.string.tc_reservation_year),
				r.getString(R.string.tc_reservation_month),
				r.getString(R.string.tc_reservation_day),
				r.getString(R.string.tc_reservation_duration),
				r.getString(R.string.tc_reservation_user_id),
				r.getString(R.string.tc_reservation_note),
				r.getString(R.string.tc_reservation_state),
				r.getString(R.string.tc_reservation_srvc_id),
				getResources().getString(R.string.tc_reminder_period_type),
				getResources().getString(R.string.tc_reminder_mode),
				getResources().getString(R.string.tc_sms_reminder_mode),
				getResources().getString(R.string.tc_rsv_progress_note),
				getResources().getString(R.string.tc_reservation_title),
				getResources().getString(R.string.tc_rsv_persons_list),
				getResources().getString(R.string.tc_rsv_group_dbId),
				getResources().getString(R.string.tc_rsv_paymentUnit),
				getResources().getString(R.string.tc_rsv_paymentTotal),
				getResources().getString(R.string.tc_rsv_paymentAdvance),
				getResources().getString(R.string.tc_rsv_paymentDeposit),
				getResources().getString(R.string.tc_rsv_srvcs),
				getResources().getString(R.string.tc_rsv_res_price_id) };
		String[] whereCond = new String[] { "" + id };
		Cursor cur = dbHelper.getReadableDatabase().query(reservationTable,
				columns, "_id = ?", whereCond, null, null, null, null);
		// When no row matches, nothing is loaded and only the rest amount is recomputed below.
		if (cur != null && cur.moveToFirst()) {
			reservationYear = cur.getInt(cur
					.getColumnIndex(r.getString(R.string.tc_reservation_year)));
			reservationMonth = cur
					.getInt(cur.getColumnIndex(r
							.getString(R.string.tc_reservation_month)));
			reservationDay = cur.getInt(cur.getColumnIndex(r
					.getString(R.string.tc_reservation_day)));
			if (groupDbId == -1)
				groupDbId = cur
						.getLong(cur.getColumnIndex(r
								.getString(R.string.tc_rsv_group_dbId)));
			// setGroupButton changes the button and groupDbId only when the servant row can be
			// loaded.
			setGroupButton(groupDbId);

			if (durationDays == -2)
				durationDays = cur
						.getInt(cur.getColumnIndex(getResources().getString(
								R.string.tc_reservation_duration)));
			
			if(serviceList.equals("?"))
				serviceList= cur
					.getString(cur.getColumnIndex(getResources().getString(
							R.string.tc_rsv_srvcs)));
			
			if(priceId==-1)
				priceId=cur.getLong(cur.getColumnIndex(getResources().getString(
						R.string.tc_rsv_res_price_id)));
			
			if (((EditText) this.findViewById(R.id.title_edit)).getText()
					.toString().trim().length() == 0)
				((EditText) this.findViewById(R.id.title_edit)).setText(cur
						.getString(cur.getColumnIndex(r
								.getString(R.string.tc_reservation_title))));
			if (reminderMode == -2)
				reminderMode = cur
					.getInt(cur.getColumnIndex(getResources().getString(
							R.string.tc_reminder_mode)));
			((Button) this.findViewById(R.id.rsv_rmdmins_btn))
					.setText(ReminderDialogs.getReminderText(context,
							reminderMode));
			updateReminderButton();
			
			if (smsReminderMode == -2)
				smsReminderMode = cur
					.getInt(cur.getColumnIndex(getResources().getString(
							R.string.tc_sms_reminder_mode)));
			((Button) this.findViewById(R.id.rsv_sms_rmdmins_btn))
					.setText(ReminderDialogs.getReminderText(context,
							smsReminderMode));
			updateSmsReminderButton();
			
			String note = cur.getString(cur.getColumnIndex(r
					.getString(R.string.tc_reservation_note)));
			appointmentState = cur.getInt(cur.getColumnIndex(r
					.getString(R.string.tc_reservation_state)));
			// A service id passed in the intent takes precedence over the stored one.
			if(serviceId==-1 )
				serviceId = cur.getLong(cur.getColumnIndex(r
					.getString(R.string.tc_reservation_srvc_id)));
			if (noteEdit.getText().toString().trim().length() == 0)
				noteEdit.setText(note);

			// The time is fixed at 00:01 so that only the date part feeds the header text.
			Calendar date = Calendar.getInstance();
			date.set(reservationYear, reservationMonth, reservationDay, 0, 1);
			headerDate = AppointmentListHelper.formatDate(context, date);

			// The header shows "service short name / date" when the service row loads, and only
			// the date otherwise.
			ContentValues serviceValues = ResourceDao.loadValues(serviceId,
					context, dbHelper);
			if (serviceValues != null)
				((TextView) this.findViewById(R.id.hdr_label))
						.setText(serviceValues.getAsString(context
								.getString(R.string.tc_res_shortName)) + " / "
								+ headerDate);
			else
				((TextView) this.findViewById(R.id.hdr_label))
						.setText(headerDate);
			// Setting this text also notifies the DurationDaysWatcher that onCreate attached to
			// the field.
			String durationDaysText = durationDays + "";
			((EditText) context.findViewById(R.id.duration_days_et))
					.setText(durationDaysText);

			if (((EditText) this.findViewById(R.id.progress_edit)).getText()
					.toString().trim().length() == 0)
				((EditText) this.findViewById(R.id.progress_edit)).setText(cur
						.getString(cur.getColumnIndex(getResources().getString(
								R.string.tc_rsv_progress_note))));

			if(personsList.equals("-1"))
				personsList = cur
					.getString(cur.getColumnIndex(getResources().getString(
							R.string.tc_rsv_persons_list)));
			
			loadPersons(personsList);
			// An empty stored unit falls back to the first unit in the payment-units config.
			if(cur
					.getString(cur.getColumnIndex(getResources().getString(R.string.tc_rsv_paymentUnit))).isEmpty())
				setPriceUnits(defaultPayUnit());
			else
				setPriceUnits(cur
						.getString(cur.getColumnIndex(getResources().getString(
								R.string.tc_rsv_paymentUnit))));
			// Stored amounts are filled only into empty fields, so amounts already in the form
			// stay.
			fillDefaultPrices(
					cur.getDouble(cur.getColumnIndex(getResources().getString(
							R.string.tc_rsv_paymentTotal))),
					cur.getDouble(cur.getColumnIndex(getResources().getString(
							R.string.tc_rsv_paymentAdvance))),
					cur.getDouble(cur.getColumnIndex(getResources().getString(
							R.string.tc_rsv_paymentDeposit))));
		}
		// Runs whether or not a row was found, so the rest field always matches the current total
		// and advance text.
		computeRestPrice();
		if (cur != null)
			cur.close();
	}


	
	/**
	 * Rebuilds the participant rows from a comma-separated id list. It loads all users and keeps
	 * those whose id is in the list. Each kept row shows the user's group icon and "surname name",
	 * and a click opens an SmsClickListener for that user.
	 */
	void loadPersons( String personsList )
	{
		TextView tv0 = new TextView(context);

		LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParam.topMargin = 0;
			layoutParam.bottomMargin = 0;
		
		((LinearLayout) this.findViewById(R.id.rsv_persons_ll)).removeAllViews();
		
		// Loads every user and then filters by id; the order of the rows follows the user list,
		// not the id list.
		ArrayList<RowValues> users=FreeUserTable.loadUserList(context, dbHelper);
		ArrayList<Long> ids=ReservationDao.parseIdList(personsList);
		if( users != null ){
			for( RowValues user: users){
			if (ids.contains(user.getId())) {
				LinearLayout l = new LinearLayout(context);
				LayoutParams personLayout = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Indents each row by four units of the shared margin dimension on the left and
				// two on the right.
				personLayout.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin)*4;
				
					personLayout.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin)*2;
				
				l.setLayoutParams(personLayout);
				l.setOrientation(LinearLayout.HORIZONTAL);
				View v = new View(context);
				// The icon comes from the servant row named in the user's group id column.
				ContentValues servantValues=ServantTable.loadServant(user.getValues().getAsLong(context.getString(R.string.tc_user_group_dbId)),context,dbHelper);
				int servantConstId = -1;
				if( servantValues != null ){
					servantConstId=servantValues.getAsInteger(context.getString(R.string.tc_servant_const_id)); 
				}
				// A user whose servant row cannot be loaded keeps servantConstId -1 and gets no
				// row at all.
				if (servantConstId != -1) {
					v.setBackgroundResource(ServantTable.getServantIconResource(context, servantConstId));
					LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
							context.getResources().getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin)*7, LayoutParams.MATCH_PARENT);
					layoutParam1.topMargin = context.getResources()
							.getDimensionPixelSize(
									R.dimen.main_view_srvc_btn_topMargin);
					layoutParam1.bottomMargin = context.getResources()
							.getDimensionPixelSize(
									R.dimen.main_view_srvc_btn_topMargin);
					v.setLayoutParams(layoutParam1);

					TextView tv = new TaggedTextView(context, user.getId());
					tv.setSingleLine();
					tv.setText("  "+user.getValues().getAsString(context.getString(R.string.tc_user_surname))+" "+user.getValues().getAsString(context.getString(R.string.tc_user_name)));
					tv.setTextAppearance(context, R.style.dataForm_labelStyle);
					tv.setTextColor(Color.WHITE);
					tv.setPadding(0, 
							context.getResources().getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin),
							0, 
							context.getResources().getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin));
					
					tv.setOnClickListener(new SmsClickListener(this, user));
					
					l.addView(v);
					l.addView(tv);
					
					((LinearLayout) this.findViewById(R.id.rsv_persons_ll))
					.addView(l, personLayout);
				}
			}


			}
			ArrayList<Long> lst=ReservationDao.parseIdList(personsList);
			
			for( int iUser=0;iUser < lst.size(); iUser++ ){
				if( lst.get( iUser ) == -1 )
					lst.remove( iUser );
			}
		}
		
	}

	/**
	 * Shows the given servant's icon and "surname" + "name" (joined without a space) on the group
	 * button. groupDbId is adopted only when the servant row exists; otherwise both stay
	 * unchanged.
	 */
	void setGroupButton(long groupValuesId) {
		ContentValues servantValues = ServantTable.loadServant(
				groupValuesId, context, dbHelper);
		if (servantValues != null) {
			((Button) context.findViewById(R.id.event_group_btn))
					.setBackgroundResource(ServantTable
							.getServantIconResource(
									context,
									servantValues.getAsInteger(context
											.getString(R.string.tc_servant_const_id))));
			((Button) context.findViewById(R.id.event_group_btn))
					.setTextColor(Color.WHITE);
			((Button) context.findViewById(R.id.event_group_btn))
					.setText(servantValues.getAsString(context
							.getString(R.string.tc_servant_surname))
							+ servantValues.getAsString(context
									.getString(R.string.tc_servant_name)));
			groupDbId = groupValuesId;
		}
	}
	
	/**
	 * Shows the same unit text next to total, advance, rest and deposit; only the total unit is a
	 * button.
	 */
	void setPriceUnits(String text){
		((Button) this.findViewById(R.id.pricetotal_units_btn))
		.setText(text);
		((TextView) this.findViewById(R.id.payadvance_units_tv))
		.setText(text);
		((TextView) this.findViewById(R.id.payrest_units_tv))
		.setText(text);
		((TextView) this.findViewById(R.id.paydeposit_units_tv))
		.setText(text);
	}
	
	/**
	 * Shows "days * unit price = total unit ( price name )" for the chosen price row, e.g. 3 days
	 * at 12.5 gives "3 * 12.5 = 37.5" followed by the unit and the name. The result line is hidden
	 * when the row cannot be loaded.
	 */
	final void updatePriceCalc(long resourcePriceDbId){
		
		// The id is stored before the lookup, so a failed lookup still leaves it set and it is
		// saved on OK.
		this.priceId=resourcePriceDbId;
		ContentValues priceValues=ResourcePriceDao.loadValues(resourcePriceDbId, context, dbHelper);
		if(priceValues==null || priceValues.size()==0)
			
		{
			((TextView) context.findViewById(R.id.res_price_calc_result_tv)).setVisibility(View.GONE);
			return;
		}
		String priceName=priceValues.getAsString(context.getString(R.string.tc_rp_name));
		double priceValue=priceValues.getAsDouble(context.getString(R.string.tc_rp_price));
		double totalValue=durationDays*priceValue;
		// durationDays is an int, so the quantity always takes the "%.0f" branch; the price and
		// total use one decimal only when they have a fraction.
		String qty=String.format(durationDays%1>0?"%.1f" : "%.0f",(double) durationDays );
		String s=qty+" * "+String.format(priceValue%1>0?"%.1f" : "%.0f",priceValue);
		qty=String.format(totalValue%1>0?"%.1f" : "%.0f",totalValue);
		s+=" = "+qty;
		s+=" "+defaultPayUnit();
		s+=" ( "+priceName+" )";
		((TextView) context.findViewById(R.id.res_price_calc_result_tv)).setText(s);
		((TextView) context.findViewById(R.id.res_price_calc_result_tv)).setVisibility(View.VISIBLE);
	}

	/**
	 * The price row picked in the resource's price dialog (CacheResultHandler).
	 */
	void handlePickedId(Long id) {
		updatePriceCalc(id);
	}

	/**
	 * Sets rest = total - advance from the two text fields, reading a comma as a decimal point
	 * ("10,5" becomes 10.5). Total 100 with advance 30 gives "70", and with advance 33.5 it gives
	 * "66.50".
	 */
	final void computeRestPrice(){

		if (((EditText) this.findViewById(R.id.pricetotal_value_et)).getText()
				.toString() == null
				|| ((EditText) this.findViewById(R.id.payadvance_value_et))
						.getText().toString() == null)
			return;
		try {
			double total = Double.parseDouble(((EditText) this
					.findViewById(R.id.pricetotal_value_et)).getText()
					.toString().replace(",", "."));
			double advance = Double.parseDouble(((EditText) this
					.findViewById(R.id.payadvance_value_et)).getText()
					.toString().replace(",", "."));
			String fmt = "%.0f";
			if( (total - advance) % 1 != 0)
				fmt = "%.2f";

			((TextView) this.findViewById(R.id.payrest_value_et))
					.setText(String.format(fmt, total - advance));
		} catch (Exception ex) {
			// An empty or non-numeric field makes parsing throw, and the rest field then keeps its
			// previous text.
			return;
		}
	}

	/**
	 * Redraws the service lines from serviceList, adding "multiplier  *  name" for each service
	 * that loads. A sum line follows when at least one was shown.
	 */
	final void fillServices()

	{
		((LinearLayout) findViewById(R.id.rsv_srvcs_ll)).removeAllViews();

		// Parses serviceList into id/count pairs; services whose row cannot be loaded are skipped
		// and add nothing to the sum.
		ArrayList<IdCountPair> servicesList = ReservationDao.parseServiceList(serviceList);
		double price=0;
		boolean servicePrinted=false;
		for (IdCountPair pair : servicesList) {
			ContentValues serviceValues = ServiceDao.loadValues(pair.getId(), context, dbHelper);
			if (serviceValues != null && serviceValues.size() > 0) {
				// Types -9997 (multiply by durationDays), -9999 (once) and -9996 (by the pair's
				// count) are handled; any other charge type keeps 1. For example, a 20.0 service
				// of type -9997 over 3 days adds 60.0, and a 5.0 service of type -9996 with count
				// 2 adds 10.0.
				int mul=1;
				double priceToAdd=serviceValues.getAsDouble(context
						.getString(R.string.tc_srvc_price));
				// multiplier depends on the service charge type
				switch(serviceValues.getAsInteger(context
						.getString(R.string.tc_srvc_charge_type))){
				case -9997:
					mul=durationDays;
					break;
				case -9999:
					mul=1;
					break;
				case -9996:
					mul=pair.getCount();
					break;
				}
				price+=priceToAdd*mul;
				TextView tv = new TextView(context);
				tv.setTextAppearance(context, R.style.dataForm_labelStyle);
				tv.setTextColor(0xFFECFFFF);
				tv.setSingleLine();
				tv.setPadding(
						context.getResources().getDimensionPixelSize(
								R.dimen.dialog_btn_paddingLeftRight) * 2,
						context.getResources().getDimensionPixelSize(
								R.dimen.dialog_btn_padding) / 2,
						context.getResources().getDimensionPixelSize(
								R.dimen.dialog_btn_padding),
						context.getResources().getDimensionPixelSize(
								R.dimen.dialog_btn_padding) / 2);
				tv.setText(""+mul+"  *  "+serviceValues
						.getAsString(context
								.getString(R.string.tc_srvc_name)));
				((LinearLayout) findViewById(R.id.rsv_srvcs_ll))
						.addView(tv);
				servicePrinted=true;

			}


		}
		// The sum line reads like "    ( 70.0 unit )" with one decimal; its unit is the first
		// token of the payment-units config split on commas and spaces.
		if(servicePrinted==true){
			String priceStr="    ( ";
			ConfigStore setupTable = new ConfigStore(
					context);
			if(setupTable!=null){
				priceStr="    ( "+String.format("%.1f", price);
				priceStr+=" "+setupTable
						.getConfig(context
								.getString(R.string.appCfg_paymentUnits)).trim().split("[,\\ ]")[0];
			}
			priceStr+=" )";
			
			
			
			TextView tv = new TextView(context);
			tv.setTextAppearance(context, R.style.dataForm_labelStyle);
			tv.setTextColor(0xFFE9FFE9);
			tv.setSingleLine();
			tv.setPadding(
					context.getResources().getDimensionPixelSize(
							R.dimen.dialog_btn_paddingLeftRight) * 2,
					context.getResources().getDimensionPixelSize(
							R.dimen.dialog_btn_padding) / 2,
					context.getResources().getDimensionPixelSize(
							R.dimen.dialog_btn_padding),
					context.getResources().getDimensionPixelSize(
							R.dimen.dialog_btn_padding) / 2);
			tv.setText(priceStr);
			((LinearLayout) findViewById(R.id.rsv_srvcs_ll))
					.addView(tv);
		}
		
	}

	/**
	 * Maps reminderMode to the reminder button's right-hand icon and its background. -1 shows the
	 * off icon and background. 1 to 3 use the "_td" icons with background b, and 4 to 7 use
	 * background c. Any other value, including the -2 sentinel, leaves the button as it is.
	 */
	final void updateReminderButton() {
		int imageId = -1;
		int bkgId = R.drawable.common_items_dlg_btn_c;
		switch (reminderMode) {
		case -1:
			imageId = R.drawable.ic_clock2_off;
			bkgId = R.drawable.common_items_dlg_btn_off;
			break;
		case 1:
			imageId = R.drawable.ic_clock2_11am_td;
			bkgId = R.drawable.common_items_dlg_btn_b;
			break;
		case 2:
			imageId = R.drawable.ic_clock2_8am_td;
			bkgId = R.drawable.common_items_dlg_btn_b;
			break;
		case 3:
			imageId = R.drawable.ic_clock2_7am_td;
			bkgId = R.drawable.common_items_dlg_btn_b;
			break;
		case 4:
			imageId = R.drawable.ic_clock2_7pm;
			break;
		case 5:
			imageId = R.drawable.ic_clock2_4pm;
			break;
		case 6:
			imageId = R.drawable.ic_clock2_11am;
			break;
		case 7:
			imageId = R.drawable.ic_clock2_8am;
			break;
		}

		if (imageId != -1) {
			((Button) this.findViewById(R.id.rsv_rmdmins_btn))
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
			if (bkgId != -1)
				((Button) this.findViewById(R.id.rsv_rmdmins_btn))
						.setBackgroundResource(bkgId);
		}
	}
	
	/**
	 * Same mapping as updateReminderButton, applied to smsReminderMode and the SMS reminder
	 * button.
	 */
	final void updateSmsReminderButton() {
		int imageId = -1;
		int bkgId = R.drawable.common_items_dlg_btn_c;
		switch (smsReminderMode) {
		case -1:
			imageId = R.drawable.ic_clock2_off;
			bkgId = R.drawable.common_items_dlg_btn_off;
			break;
		case 1:
			imageId = R.drawable.ic_clock2_11am_td;
			bkgId = R.drawable.common_items_dlg_btn_b;
			break;
		case 2:
			imageId = R.drawable.ic_clock2_8am_td;
			bkgId = R.drawable.common_items_dlg_btn_b;
			break;
		case 3:
			imageId = R.drawable.ic_clock2_7am_td;
			bkgId = R.drawable.common_items_dlg_btn_b;
			break;
		case 4:
			imageId = R.drawable.ic_clock2_7pm;
			break;
		case 5:
			imageId = R.drawable.ic_clock2_4pm;
			break;
		case 6:
			imageId = R.drawable.ic_clock2_11am;
			break;
		case 7:
			imageId = R.drawable.ic_clock2_8am;
			break;
		}

		if (imageId != -1) {
			((Button) this.findViewById(R.id.rsv_sms_rmdmins_btn))
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
			if (bkgId != -1)
				((Button) this.findViewById(R.id.rsv_sms_rmdmins_btn))
						.setBackgroundResource(bkgId);
		}
	}

	/**
	 * On OK, builds a ContentValues row from the fields and the form and writes it, then finishes
	 * with RESULT_OK. On cancel, finishes with RESULT_CANCELED and -1 ids. Returns true for every
	 * view.
	 */
	public boolean onButtonClick(View v)

	{
		Intent intent = new Intent();
		if (v.getId() == R.id.ok_btn) {
			// A duration of zero or below (including the -2 sentinel) is stored as 1 day.
			if (durationDays <= 0)
				durationDays = 1;
			String tableName = getApplicationContext().getResources()
					.getString(R.string.db_tbl_reservation);
			ContentValues values = new ContentValues();
			Calendar cal = Calendar.getInstance();
			values.clear();
			values.put(getResources().getString(R.string.tc_reservation_year),
					reservationYear);
			values.put(getResources().getString(R.string.tc_reservation_month),
					reservationMonth);
			values.put(getResources().getString(R.string.tc_reservation_day),
					reservationDay);
			values.put(getResources()
					.getString(R.string.tc_reservation_srvc_id), serviceId);

			values.put(
					getResources().getString(R.string.tc_reservation_duration),
					durationDays);

			values.put(getResources()
					.getString(R.string.tc_reservation_title),
					((EditText) this.findViewById(R.id.title_edit)).getText()
							.toString().trim());

			values.put(getResources().getString(R.string.tc_reservation_note),
					noteEdit.getText().toString().trim());

			values.put(getResources().getString(R.string.tc_reminder_mode),
					reminderMode);
			
			values.put(getResources().getString(R.string.tc_sms_reminder_mode),
					smsReminderMode);
			
			values.put(getResources()
					.getString(R.string.tc_rsv_progress_note),
					((EditText) this.findViewById(R.id.progress_edit)).getText()
							.toString().trim());
			
			values.put(getResources().getString(
					R.string.tc_rsv_persons_list),
					personsList);
			
			values.put(getResources().getString(
					R.string.tc_rsv_group_dbId),
					groupDbId);

			// The payment columns are put in order: unit, total, advance, deposit. A field that
			// fails to parse leaves only its own column out.
			try{
				values.put(getResources().getString(
						R.string.tc_rsv_paymentUnit),
						((Button) this.findViewById(R.id.pricetotal_units_btn))
								.getText().toString());

				values.put(getResources().getString(
						R.string.tc_rsv_paymentTotal),

				Double.parseDouble(((EditText) this
						.findViewById(R.id.pricetotal_value_et)).getText()
						.toString().replace(",", ".")));
			}
			catch(Exception ex){
			}
			try{
				values.put(
						getResources().getString(
								R.string.tc_rsv_paymentAdvance), Double
								.parseDouble(((EditText) this
										.findViewById(R.id.payadvance_value_et))
										.getText().toString().replace(",", ".")));
			}
			catch(Exception ex){
			}
			try{
				values.put(
						getResources().getString(
								R.string.tc_rsv_paymentDeposit), Double
								.parseDouble(((EditText) this
										.findViewById(R.id.paydeposit_value_et))
										.getText().toString().replace(",", ".")));
			}
			catch(Exception ex){
				
			}

			// The services column is written only when a list was loaded or chosen, so an update
			// with "?" leaves the stored column untouched.
			if(!serviceList.equals("?"))
				values.put(getResources().getString(
						R.string.tc_rsv_srvcs),
						serviceList);
			
			// Likewise, the price row id is written only once one was loaded or picked.
			if(priceId!=-1)
			values.put(getResources().getString(
					R.string.tc_rsv_res_price_id),
					priceId);
			
			// The reminder service gets one action before the database write and another after it,
			// so the write happens between the two.
			ReminderService.dispatchAction(context, "RM","");
			
			// Editing updates the row by _id. A new reservation is inserted with state
			// APPOINTMENT_STATE_OK and an automatic confirmation is sent for the new row id.
			// insertOrThrow throws on failure, so the activity does not finish then.
			if (appointmentDbId != -1) {
				String whereStr = "_id = ?";
				String[] whereArgs = new String[] { appointmentDbId + "" };
				long u = dbHelper.getWritableDatabase().update(tableName,
						values, whereStr, whereArgs);
			} else {
				values.put(getResources().getString(R.string.tc_reservation_state), getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));

				long id=dbHelper.getWritableDatabase().insertOrThrow(tableName, null,
						values);

				
				RsvSmsNotifier.sendAutoConfirmation(id, 1,  context, dbHelper, appConfig);
			}
			ReminderService.dispatchAction(context, "ST","");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		if (v.getId() == R.id.cancel_btn) {
			// The cancel result carries -1 for both ids, so the caller can tell that nothing was
			// chosen.
			intent.putExtra("appointment_db_id", -1L);
			intent.putExtra("user_id", -1L);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
		return true;
	}

	/**
	 * Refills the static userMap with id to "surname name" for every user row, and sets its id to
	 * -1 first. It returns true in every case, so onStart relies on whether the map is empty.
	 */
	private boolean loadUsers() {
		ParamMap ids2Names = new ParamMap();
		String tableName = getApplicationContext().getResources().getString(
				R.string.db_tbl_user);

		String[] columns = new String[] {
				"_id",
				getApplicationContext().getResources().getString(
						R.string.tc_user_name),
				getApplicationContext().getResources().getString(
						R.string.tc_user_surname) };
		String[] whereArgs = new String[] { "*" };
		Cursor users = dbHelper.getReadableDatabase().query(tableName, columns,
				null, null,
				null, null, null, null);
		userMap.clear();
		userMap.setId(-1);

		if (users != null && users.moveToFirst()) {
			Long id = new Long(0);
			do {
				userMap.put(
						users.getLong(users.getColumnIndex("_id")),
						users.getString(users.getColumnIndex(getApplicationContext()
								.getResources().getString(
										R.string.tc_user_surname)))
								+ " "
								+ users.getString(users
										.getColumnIndex(getApplicationContext()
												.getResources().getString(
														R.string.tc_user_name))));
			} while (users.moveToNext());
		}

		if (users != null)
			users.close();

		return true;
	}

	/**
	 * Returns the first non-empty token of the payment-units config split on commas and spaces,
	 * e.g. " ,A B" gives "A". It falls back to the text_defaultPayUnit string when the config is
	 * empty or holds only separators.
	 */
	final private String defaultPayUnit() {
		String s = context.getString(R.string.text_defaultPayUnit);

		String s1 = appConfig.getConfig(context
				.getString(R.string.appCfg_paymentUnits));
		if (s1 != null && !s1.isEmpty()) {
			String arr[] = s1.split("[,\\ ]");
			for (String ss : arr) {
				if (!ss.isEmpty()) {
					s = ss;
					break;
				}
			}
		}
		return s;
	}

	/**
	 * Only RESULT_OK results are handled. Each request code updates the fields it owns, and
	 * onStart, which runs after this result when the screen is shown again, keeps these values
	 * because they are no longer at their sentinels.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			int addUserRequest = getApplicationContext().getResources()
					.getInteger(R.integer.ADD_USER_ACTIVITY_ID);
			int addServantRequest = getApplicationContext().getResources()
					.getInteger(R.integer.EDIT_SERVANT_ACTIVITY_ID);

			if (requestCode == addUserRequest) {

				// A missing user id closes this screen. Otherwise the id is appended to the comma
				// list unless it is already present, e.g. "" becomes "5" and "3" becomes "3,5".
				selectedUserId = data.getLongExtra("user_db_id", -1);
				if (selectedUserId == -1) {
					finish();
				} else {
					ArrayList<Long> lst=ReservationDao.parseIdList(personsList);
					if(!lst.contains(selectedUserId)){
						if(personsList.length()==0)
							personsList += selectedUserId;
						else
							personsList += ","+selectedUserId;
					}

					// Posted to the handler so the reset runs after this callback returns.
					handler.post(new ResetSearchRunnable(this));
				}
			}

			int selectedParticipantsRequestCode = context
					.getResources()
					.getInteger(R.integer.SELEVENTPARTICIPANTS_ACT_ID);
			// Results without an "iss" extra are ignored; otherwise the returned list replaces
			// personsList entirely and the rows are redrawn.
			if(requestCode == selectedParticipantsRequestCode ){
				if( !data.hasExtra("iss") )
					return;
				else{
					if( !data.getStringExtra("iss").isEmpty() ){
						 ArrayList<Long> lst=ReservationDao.parseIdList(data.getStringExtra("iss")); 
						 for( int iUser=0;iUser < lst.size(); iUser++ ){
							if( lst.get( iUser ) == -1 )
								lst.remove( iUser );
						}
					}
					personsList = data.getStringExtra("iss");
					loadPersons(personsList);
					
				}
			}
			
			int myRequestCode = 13926;
			// The date picker result: when the "svi" tag names the end-date button, the new
			// duration is the number of days from the reservation date to the picked date.
			if( requestCode == myRequestCode ) {
				int tag = data.getIntExtra("svi", -1);
				if( tag == R.id.rsv_to_btn ) {
					Calendar cal2 = Calendar.getInstance();
					cal2.set(Calendar.SECOND, 1);
					cal2.set(Calendar.MINUTE, 0);
					cal2.set(Calendar.HOUR_OF_DAY, 0);
					cal2.set(Calendar.YEAR, data.getExtras().getInt("y"));
					cal2.set(Calendar.MONTH, data.getExtras().getInt("m"));
					cal2.set(Calendar.DAY_OF_MONTH, data.getExtras().getInt(
							"d"));
					long dv2 = cal2.getTimeInMillis();

					Calendar cal1 = Calendar.getInstance();
					cal1.set(Calendar.SECOND, 1);
					cal1.set(Calendar.MINUTE, 0);
					cal1.set(Calendar.HOUR_OF_DAY, 0);
					cal1.set(Calendar.YEAR, reservationYear);
					cal1.set(Calendar.MONTH, reservationMonth);
					cal1.set(Calendar.DAY_OF_MONTH,
							reservationDay);
					// dv1 is taken before cal1 is stepped below, so it still holds the start date.
					// An end date before the start leaves everything unchanged.
					long dv1= cal1.getTimeInMillis();
					if(dv1>dv2)
						return;
					// Counts by stepping the start forward one day at a time until year, month and
					// day match the end. For example, 30 Jan to 2 Feb gives 3, and the same day
					// gives 0.
					int counter = 0;

					while (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)
							|| cal1.get(Calendar.MONTH) != cal2
									.get(Calendar.MONTH)
							|| cal1.get(Calendar.DAY_OF_MONTH) != cal2
									.get(Calendar.DAY_OF_MONTH)) {
						counter++;
						cal1.add(Calendar.DAY_OF_MONTH, 1);
					}
					durationDays = counter;

					// On a conflict for this service over the chosen range, the duration and
					// end-date texts turn red and OK is disabled. Otherwise both turn white and OK
					// is enabled again.
					if (ReservationDao.hasConflict(
							context, dbHelper, appointmentDbId,
							dv1,
							dv2, serviceId)) {
						((EditText) context
								.findViewById(R.id.duration_days_et))
								.setTextColor(0xFFFFBBBB);

						((Button) context.findViewById(R.id.rsv_to_btn))
								.setTextColor(0xFFFFBBBB);

						((ImageButton) context.findViewById(R.id.ok_btn))
								.setEnabled(false);

					} else {
						((EditText) context
								.findViewById(R.id.duration_days_et))
								.setTextColor(0xFFFFFFFF);

						((Button) context.findViewById(R.id.rsv_to_btn))
								.setTextColor(0xFFFFFFFF);

						((ImageButton) context.findViewById(R.id.ok_btn))
								.setEnabled(true);

					}
					((EditText) context.findViewById(R.id.duration_days_et))
							.setText(counter + "");

					// Both the service sum and the price calculation depend on durationDays, so
					// they are redrawn after it changes.
					fillServices();
					this.updatePriceCalc( this.priceId );
				}
		
			}
			
			// The new service list is rendered at once (onStart may have run before this result).
			if( requestCode == selectServiceRequestCode ){
				 // A missing extra leaves the service list as it was.
				 if( data != null && data.hasExtra("svi") ) {
					 serviceList = data.getStringExtra("svi");
					 fillServices();
				 }
			}
		}

	}

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_appointment_layout);

		 // Loads the banner ad, with the emulator and two fixed device IDs registered as test
		 // devices.
		 adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("47554357e1a630d224faa473c1a1223a".toUpperCase())
	    .addTestDevice("7dac2e8357d84c68f0c5abd826f8f3aa".toUpperCase())
	    .build());
		
		// The helper is opened here and closed in onDestroy; every query in this activity goes
		// through it.
		dbHelper = new DatabaseHelper(
				getApplicationContext());
		reservationTable = getApplicationContext().getResources().getString(
				R.string.db_tbl_reservation);
		
		// These ids are static, so they are reset here rather than left over from an earlier
		// instance.
		defaultGroupId = -1;
		selectedUserId = -1;
		pendingUserId = -1;
		pendingGroupId = -1;
			

		Intent intent = getIntent();
		// Missing extras default to -1, which for appointmentDbId means a new reservation.
		appointmentDbId = getIntent().getLongExtra("appointment_db_id", -1);

		reservationYear = intent.getIntExtra("year", -1);
		reservationMonth = intent.getIntExtra("month", -1);
		reservationDay = intent.getIntExtra("day", -1);
		serviceId = intent.getLongExtra("srvc_id", -1);
		String serviceName = intent.getStringExtra("srvc_sname");
		groupDbId = -1;

		appConfig = new ConfigStore(getApplicationContext());
		appConfigValues = ConfigStore.readAllConfig(getApplicationContext());

		// Visibility 8 is View.GONE: a new reservation has nothing to delete.
		if (appointmentDbId == -1)
			((ImageButton) this.findViewById(R.id.delete_btn)).setVisibility( 8 );
		else
		((ImageButton) this.findViewById(R.id.delete_btn))
				.setOnClickListener(new InfoClickListener(this));

		Calendar date = Calendar.getInstance();
		date.set(reservationYear, reservationMonth, reservationDay);

		// Temporary header from the intent's service name; loadReservation replaces it when
		// editing.
		headerDate = AppointmentListHelper.formatDate(context, date);
		((TextView) this.findViewById(R.id.hdr_label)).setText(serviceName
				+ " / " + headerDate);

		noteEdit = (EditText) findViewById(R.id.appt_note);

		userFilterEdit = (AutoCompleteTextView) findViewById(R.id.cu_filter_edit);
		userFilterEdit.setHint(getApplicationContext().getResources()
				.getString(R.string.text_enter_name_prompt));
		((ImageView) this.findViewById(R.id.add_cu_iv))
				.setOnClickListener(new AddUserClickListener(this));
		((ImageView) this.findViewById(R.id.sel_persons_iv))
				.setOnClickListener(new SelPersonsClickListener(this));

		((Button) this.findViewById(R.id.event_group_btn))
				.setOnClickListener(new ShowDetailsClickListener(this));
		((ImageButton) this.findViewById(R.id.edit_event_group_btn))
				.setOnClickListener(new EditServantClickListener(this));

		int reservMode;
		reservMode = Integer.parseInt(appConfig.getConfig(this
				.getString(R.string.app_cfg_param_reservMode)));
		if (reservMode == this.getResources().getInteger(
				R.integer.R_MODE_ENTIRE_DAY)) {
			TimeMode timeMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
		} else {
			TimeMode timeMode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
		}
		((EditText) context.findViewById(R.id.duration_days_et))
				.addTextChangedListener(new DurationDaysWatcher(this));
		((Button) context.findViewById(R.id.rsv_to_btn))
				.setOnClickListener(new AddReservationDateClickListener(this));

		((Button) this.findViewById(R.id.rsv_rmdmins_btn))
				.setOnClickListener(new ReminderPickerClickListener(this));
		
		((Button) this.findViewById(R.id.rsv_sms_rmdmins_btn))
		.setOnClickListener(new AddReservationClickListener(this));
		// The SMS reminder label and button are hidden on devices that are not phones or when the
		// useGsm config is "N".
		if(!(CallStateReceiver.isPhoneDevice(context)) || appConfigValues.getAsString(context.getString(R.string.app_cfg_param_useGsm)).trim().equals("N") ){
			((TextView) this.findViewById(R.id.rsv_sms_rmd_lbl))
			.setVisibility(View.GONE);
			((Button) this.findViewById(R.id.rsv_sms_rmdmins_btn))
			.setVisibility(View.GONE);
		}
		
		((ImageView) this.findViewById(R.id.ico_hrsep))
				.setOnClickListener(new AppendNoteClickListener(this));
		((ImageView) this.findViewById(R.id.ico_dt))
				.setOnClickListener(new TimestampNoteClickListener(this));
		((ImageView) this.findViewById(R.id.ico_hrsep2))
				.setOnClickListener(new AppendSeparatorListener(this));
		((ImageView) this.findViewById(R.id.ico_dt2))
				.setOnClickListener(new InsertTimestampClickListener(this));
		
		((ImageView) this.findViewById(R.id.res_price_iv))
		.setOnClickListener(new AddReservationClickListener2(this));
		
		 
		// With fewer than two unit tokens (e.g. "A"), the unit button gets a colour with zero
		// alpha and no click listener, so the unit cannot be switched. With "A,B" it gets a
		// listener.
		String[] vals=appConfig.getConfig(context.getString(R.string.appCfg_paymentUnits)).split("[,\\ ]");
		if( vals.length <2 ){
			((Button) this.findViewById(R.id.pricetotal_units_btn))
			.setBackgroundColor(0x112233);
		}
		else{
			((Button) this.findViewById(R.id.pricetotal_units_btn))
			.setOnClickListener(new AddReservationClickListener3(this));
		}
			((EditText) this.findViewById(R.id.pricetotal_value_et))
					.addTextChangedListener(new PriceTotalWatcher(this));
			((EditText) this.findViewById(R.id.payadvance_value_et))
					.addTextChangedListener(new PayAdvanceWatcher(this));

		((ImageView) this.findViewById(R.id.add_srvc_iv))
				.setOnClickListener(new ServiceSelectListener(this));
		((RelativeLayout)this.findViewById(R.id.running_circle_progress_rl)).setVisibility( View.GONE );
		((ImageButton) this.findViewById(R.id.ok_btn)).setOnClickListener(new ProgressClickListener(this));
		
		((ImageButton) this.findViewById(R.id.cancel_btn))
		.setOnClickListener(new ActivityClickForwarder(this));
		
	

	}

	@Override
	protected void onDestroy()

	{
	
		if (adView != null) {
			adView.destroy();
		}
		
		// Cleared only when the adapter was created by this instance, so an adapter belonging to
		// another instance is left alone.
		if (userAdapter != null && userAdapter.getContext() == this)
			userAdapter = null;
		
		if (dbHelper != null)
			dbHelper.close();
		
		

		super.onDestroy();

	}

	@Override
	protected void onPause() {
        // The ad is paused and resumed along with the activity lifecycle.
        if( adView != null )
            adView.pause();
        super.onPause();
	}

	@Override
	protected void onResume() {
        super.onResume();
        if( adView != null )
            adView.resume();


	}

	/**
	 * Runs each time the screen becomes visible, including after child activities return. The
	 * sentinel checks below stop it from overwriting choices already made.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		
		appConfigValues = ConfigStore.readAllConfig(getApplicationContext());
		// Clears the participant rows before they are redrawn from personsList further down.
		loadPersons("");
		// The autocomplete is set up only when at least one user exists.
		if (loadUsers() && !userMap.isEmpty()) {
			userNames = new String[userMap.size()];
			int i=0;
			for( String s : (Collection<String>) userMap.values()){
				userNames[ i ] = s.trim();
				++i;
			}

			userAdapter = new FilterableStringAdapter(this,
					android.R.layout.simple_dropdown_item_1line, userNames,userMap );
			userFilterEdit = (AutoCompleteTextView) findViewById(R.id.cu_filter_edit);

			userAdapter = new FilterableStringAdapter(this,
					android.R.layout.simple_dropdown_item_1line, userNames,
					userMap);

			userFilterEdit.setAdapter(userAdapter);

			userFilterEdit.setOnItemClickListener(new ItemClickListener(this));

			userFilterEdit.addTextChangedListener(new UserFilterWatcher(this));
		}

		if (appointmentDbId != -1) {
			loadReservation(appointmentDbId);

			// For a reservation held in the cache state, the header date is replaced by a
			// placeholder.
			if (appointmentState == this.getResources().getInteger(
					R.integer.APPOINTMENT_STATE_IN_CACHE)) {
				headerDate = "-- -- ----";
				((TextView) this.findViewById(R.id.hdr_label))
						.setText("-- -- ----");
			}


		}
		else{
			// A new reservation shows participants only once a list has replaced the "-1"
			// sentinel.
			if( !personsList.equals("-1")){
				loadPersons(personsList);
			}
				
		setPriceUnits(defaultPayUnit());
		// Puts "0" into each payment field that is still empty.
		fillDefaultPrices(0, 0, 0);
		
		// Turns the "?" sentinel into an empty list, so a new reservation saves an empty services
		// column.
		if(serviceList.equals("?"))
			serviceList="";
		}
		
		// With no group from the row or an earlier choice, the default servant is used.
		if (groupDbId == -1)
			groupDbId=ServantDao.getDefaultServantId(context);
		setGroupButton(groupDbId);
		if(this.durationDays==-2){
			durationDays = 1;
			((EditText) context.findViewById(R.id.duration_days_et))
			.setText(durationDays + "");
		}
		this.fillServices();
		this.updatePriceCalc(priceId);
		
		// An unset reminder becomes -1, which updateReminderButton shows as off; the SMS reminder
		// is handled the same way below.
		if(reminderMode==-2){
			this.reminderMode = -1;

			((Button) this.findViewById(R.id.rsv_rmdmins_btn))
					.setText(ReminderDialogs.getReminderText(context,
							reminderMode));
			updateReminderButton();
		}
		
		if(smsReminderMode==-2){
			this.smsReminderMode = -1;

			((Button) this.findViewById(R.id.rsv_sms_rmdmins_btn))
					.setText(ReminderDialogs.getReminderText(context,
							smsReminderMode));
			updateSmsReminderButton();
		}

		// Shows the pending user's name in the filter once and then clears it; any failure here is
		// ignored.
		if (pendingUserId != -1) {
			try {
				userFilterEdit.setText((CharSequence) userMap.get(
						pendingUserId));
			} catch (Exception ex) {
			}
			pendingUserId = -1;
		}
		
		
		// Reloads all servant names for the spinner adapter, and the default servant id into
		// defaultUserId.
		groupNames = ServantDao.getAllServants(getApplicationContext());
		defaultUserId = ServantDao.getDefaultServantId(getApplicationContext());

		String[] groupNamesArray = new String[groupNames.size()];
		groupNames.values().toArray(groupNamesArray);

		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, groupNamesArray);

		
		// A pending group takes precedence over the default group when editing, and its servant
		// row is then loaded. Otherwise the default group becomes the default servant id.
		if( ( appointmentDbId != -1 && defaultGroupId != -1 ) || pendingGroupId != -1 ){
			int iDefault = 0;
			if(pendingGroupId!=-1)
				defaultGroupId=pendingGroupId;
			ContentValues valuesGroup=ServantDao.getServantValues(getApplicationContext(), defaultGroupId);
			int constUserId = valuesGroup.getAsInteger(getApplicationContext().getResources().getString(R.string.tc_servant_const_id));
			iDefault = constUserId;
			}
		else
			if( pendingGroupId==-1)
				defaultGroupId=defaultUserId;

		
	}
}
