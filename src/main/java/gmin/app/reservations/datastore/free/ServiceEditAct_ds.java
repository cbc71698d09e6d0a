/*
 * Edits one service record, or creates a new one when the intent carries no "id" extra and
 * serviceId stays -1. onCreate wires the buttons and hides delete for a new record, and onStart
 * fills the form from ServiceDao each time the screen starts. chargeType holds the chosen charge
 * code, and updateChargeTypeLabel shows its caption on the button. handleAction checks the form,
 * then inserts, updates or deletes, and closes with RESULT_OK.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

public class ServiceEditAct_ds extends Activity {
	
	Activity activity = this;
	DatabaseHelper dbHelper = null;
	/**
	 * -1 marks a new record that does not exist yet; it decides between insert and update and
	 * whether delete is shown.
	 */
	long serviceId = -1L;
	
	Handler.Callback loadCallback = new ChargeTypeMessageHandler(this);
	Handler.Callback saveCallback = new OkResultMessageHandler(this);
	
	/**
	 * Each of the four known charge codes maps to a caption resource; any other value, including
	 * -1, leaves the button text unchanged.
	 */
	final void updateChargeTypeLabel() {

		int caption = -1;
		switch (chargeType) {
		case -9996:
			caption = R.string.text_chargeNtimes;
			break;
			
		case -9998:
			caption = R.string.text_chargePerHour;
			break;
			
		case -9997:
			caption = R.string.text_chargePerDay;
			break;
			
		case -9999:
			caption = R.string.text_chargeOnce;
			break;
			
		}
		
		if (caption != -1){
			Button b = (Button) ((Activity) activity).findViewById(R.id.charge_type_btn); 
			b.setText(((Activity) activity).getString(caption));
		}
		
	}
	
	/**
	 * When the name is empty or no charge type is set, it returns early and the screen stays open.
	 * Otherwise it falls through to setResult and finish, whatever the button id.
	 */
	final void handleAction(int bid) {
		

		ContentValues cv = new ContentValues();
		
		if (bid == R.id.delete_btn) {
			ServiceDao.deleteById(serviceId, activity, dbHelper);
			
		} else if (bid == R.id.ok_btn) {

			if (((EditText)findViewById(R.id.item_name)).getText().toString() == null) {
				return;
			}
			
			if (((EditText)findViewById(R.id.item_name)).getText().toString().isEmpty()) {
				return;
			}
			
			if (chargeType == -1) {
				return;
			}
			
			cv.put(getResources().getString(R.string.tc_srvc_name), ((EditText)findViewById(R.id.item_name)).getText().toString().trim());
			cv.put(getResources().getString(R.string.tc_srvc_note), ((EditText)findViewById(R.id.item_descr)).getText().toString().trim());
			cv.put(getResources().getString(R.string.tc_srvc_charge_type), chargeType);
			cv.put(getResources().getString(R.string.tc_srvc_enabled), ((CheckBox)findViewById(R.id.isEnabled_cb)).isChecked() ? 1 : 0);
			
			// The price defaults to 0: it stays 0 when the field is empty or does not parse.
			double d = 0;
			if(((EditText)findViewById(R.id.price_et)).getText().toString() != null) {
				 if (! ((EditText)findViewById(R.id.price_et)).getText().toString().isEmpty()) {
					 try {
						 // Commas become dots first, so "3,5" parses as 3.5.
						 d = Double.parseDouble(((EditText)findViewById(R.id.price_et)).getText().toString().replace(",", "."));
					 } catch (Exception e){}
				 }
			}
			
			
			cv.put(getResources().getString(R.string.tc_srvc_price), d);
			
			
			if (serviceId == -1L) {
				ServiceDao.insert(cv, activity, dbHelper);
			} else {
				ServiceDao.update5(serviceId, cv, activity, dbHelper);
			}
			
		}
		
		
		
		// It reports OK after a delete, an insert or an update alike; the caller cannot tell which
		// one happened.
		setResult(Activity.RESULT_OK);
		finish();
		
		
	}

	private void loadService(){
		
		if (serviceId != -1L) {
			ContentValues theService= ServiceDao.loadValues(serviceId, activity, dbHelper);
			if (theService != null) {
				if (theService.size() != 0) {
					
					((EditText)findViewById(R.id.item_name)).setText(theService.getAsString(activity.getString(R.string.tc_srvc_name)));
					((EditText)findViewById(R.id.item_descr)).setText(theService.getAsString(activity.getString(R.string.tc_srvc_note)));
					
					double price = theService.getAsDouble(activity.getString(R.string.tc_srvc_price));
					// Whole prices show with no decimals and others with two, so 12.0 shows "12"
					// and 12.5 shows "12.50".
					String pattern = price % 1 != 0 ? "%.2f" : "%.0f";
					
					((EditText)findViewById(R.id.price_et)).setText(String.format(pattern, price));
					
					if (theService.getAsInteger(activity.getString(R.string.tc_srvc_enabled)) == 0) {
						((CheckBox)findViewById(R.id.isEnabled_cb)).setChecked(false);
					} else {
						((CheckBox)findViewById(R.id.isEnabled_cb)).setChecked(true);
					}
					
					// The stored code is used only while chargeType is still -1, so a charge type
					// already chosen on this screen is not overwritten when onStart reloads the
					// form.
					if (chargeType == -1) {
						chargeType = theService.getAsInteger(activity.getString(R.string.tc_srvc_charge_type));
					}
					updateChargeTypeLabel();
				}
			}
			
		} 
	}
	/**
	 * -1 means no charge type has been chosen yet, and handleAction refuses to save in that state.
	 */
	int chargeType = -1;
	
	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data ) {

		super.onActivityResult(requestCode, resultCode, data);
	
	 
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_edit_ds_act);

	    dbHelper = new DatabaseHelper(getApplicationContext());
	    serviceId = getIntent().getLongExtra("id", -1L);
	    
		((Button) findViewById(R.id.charge_type_btn)).setOnClickListener( new ReservDurationClickListener(this));
		
		((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new ButtonIdClickListener(this));
		// Delete is wired only for an existing record; for a new one the button is removed from
		// the layout.
		if (serviceId != -1L) {
			((ImageButton) findViewById(R.id.delete_btn)).setOnClickListener(new HelpClickListener(this));
		} else {
			((ImageButton) findViewById(R.id.delete_btn)).setVisibility(View.GONE);
		}
		((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new ServiceEditCancelListener(this));
	    
	}
	

	@Override
    protected void onDestroy() {

        // The helper is opened in onCreate and closed here, so the DAO calls rely on it only
        // between those two points.
        if (dbHelper != null) {
            dbHelper.close();
        }
		
		super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	loadService();
    }
	
}
