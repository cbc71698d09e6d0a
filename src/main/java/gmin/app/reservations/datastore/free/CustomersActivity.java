/*
 * Lists customers as a column of name rows, filtered by name text, and offers a popup per customer
 * for editing, email, SMS or a call. populateList rebuilds every row from UserQueries.getUserNames
 * and reruns on start, on resume and after any returned activity. showCustomerItemMenuPopup builds
 * the popup, and handleDialogClick carries out its actions on selectedItem, whose itemId is used
 * as the customer's database id. Config is read two ways: a static snapshot in contentValues taken
 * in onCreate, which decides the GSM buttons, and live lookups through configStore for the message
 * template and signature.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.TaggedTextView;

import java.util.regex.Pattern;

public class CustomersActivity extends Activity {
// FIELDS BEGIN //////////////////////
	static ContentValues contentValues=null;
	private DatabaseHelper dbHelper=null;
	private ConfigStore configStore=null;
	
	Handler handler=null;
	// UI
	LinearLayout rowsLayout=null;
	TextView footerNote=null;
	AutoCompleteTextView filterInput=null;   
	String customers[] = null;  

	Activity activity = this;
	
///////////////////////////////////////////
	TaggedTextView selectedItem=null; // for the popup
	final Runnable refreshTask = new ClearNoteRunnable(this);	

	// handles the buttons of the customer item popup
	public boolean handleDialogClick(final Dialog dialog, final View v) {
		switch (v.getId()) {
		case R.id.edit_btn:{
			final Intent editUserIntent= new Intent(getApplicationContext(), CreateUserActivity.class);
			// selectedItem must be set before the popup buttons are used; its itemId is passed on
			// as the customer's database id.
			editUserIntent.putExtra("user_db_id", selectedItem.itemId);
			// The request code is ADD_USER_ACTIVITY_ID, but onActivityResult reloads the list for
			// any code.
			startActivityForResult( editUserIntent, 
					getApplicationContext().getResources().getInteger( R.integer.ADD_USER_ACTIVITY_ID));
			break;
			}
		case R.id.email_btn:
		case R.id.sms_btn:
		case R.id.call_btn:{
			// If getUser returns null, all three actions are skipped, but the popup is still
			// dismissed below.
			ContentValues userValues = UserQueries.getUser(getApplicationContext(), selectedItem.itemId);
			if(userValues != null){
				String phone = userValues.getAsString(getApplicationContext().getResources()
						.getString(R.string.tc_user_tel_no)).trim();
				// The first-name, name and signature placeholders in the simple template are
				// replaced. getDisplayName is called with 0 and with 1 to fill the two name
				// patterns.
				String message = configStore.getConfig(activity.getString(R.string.appCfg_msgSimpleTemplate))
						.replace(activity.getString(R.string.smsPattern_fname), FreeUserTable.getDisplayName(activity, dbHelper, selectedItem.itemId, 0))
						.replace(activity.getString(R.string.smsPattern_name), FreeUserTable.getDisplayName(activity, dbHelper, selectedItem.itemId, 1))
						.replace(activity.getString(R.string.smsPattern_signature),
								configStore.getConfig(activity.getString(R.string.app_cfg_param_sms_sign)));
				if(v.getId() == R.id.email_btn){
					String email = userValues.getAsString(activity.getString(R.string.tc_user_email)).trim();
					// An address or number shorter than 4 characters after trimming counts as
					// absent, and the action then does nothing.
					if(email.length() >= 4){
						// ACTION_SEND with type message/rfc822 offers the email apps in a chooser.
						// The subject is a fixed string and the body is the filled template.
						final Intent emailIntent = new Intent("android.intent.action.SEND");
						emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{email});
						emailIntent.putExtra("android.intent.extra.SUBJECT", " ... ?");
						emailIntent.putExtra("android.intent.extra.TEXT", message);
						emailIntent.setType("message/rfc822");
						startActivity(Intent.createChooser(emailIntent,
								getResources().getString(R.string.text_email)));
						}
					}
				else if(v.getId() == R.id.sms_btn){
					if(phone.length() >= 4) CallStateReceiver.sendSms(this, phone, message);
					}
				else {
					if(phone.length() >= 4) CallStateReceiver.dialNumber(this, phone);
					}
				}
			break;
			}
		default:
			break;
			} // end of switch
		// Every branch, including unknown ids and failed lookups, ends by closing the popup.
		dialog.dismiss();
		return true;
		}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returned activity, whatever its request or result code, triggers a reload with an empty
    // filter. A new or edited customer shows at once, but text typed in filterInput is not
    // reapplied.
    FreeUserTable.reserved(activity, dbHelper);
    populateList("");
}


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // no title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.customers_list);
    // to open the databases
    dbHelper = new DatabaseHelper(getApplicationContext());
    configStore = new ConfigStore( getApplicationContext());
    // showCustomerItemMenuPopup reads useGsm from this one-time snapshot.
    contentValues = ConfigStore.readAllConfig(getApplicationContext());
    // i18n 
    setTitle(getApplicationContext().getResources().getString(R.string.app_name));

    handler=new Handler();
    rowsLayout = (LinearLayout)findViewById(R.id.customerRows_layout);
    // footer
    footerNote = (TextView)findViewById(R.id.footer_cu_note);
    final ScrollView scrollView = (ScrollView)findViewById(R.id.cu_note_scroll);
    scrollView.setOnTouchListener(new CustomersTouchListener(this));
    
    filterInput=(AutoCompleteTextView)findViewById(R.id.cu_filter_input);
	filterInput.setHint(getApplicationContext().getResources().getString(R.string.text_enter_name_prompt));
	filterInput.addTextChangedListener(new FilterTextWatcher(this));
	
    // cancel button handlers
    ImageButton cancelButton=(ImageButton) findViewById(R.id.cancel_btn);
    cancelButton.setOnClickListener(new FinishActivityClickListener(this));
    
    // add new
    ImageButton addButton=(ImageButton) findViewById(R.id.add_new_btn);
    addButton.setOnClickListener(new AddUserClickListener2(this));
    // import button
    ImageButton importButton=(ImageButton) findViewById(R.id.import_btn);
    importButton.setOnClickListener(new PhoneContactsClickListener(this));
    }//  END OF onCreate


@Override
protected void onDestroy() {
    super.onDestroy();
    dbHelper.close();
	}

@Override
protected void onResume() {
	super.onResume();
	FreeUserTable.reserved(activity, dbHelper);
	populateList("");
	}

@Override
protected void onStart() {
	super.onStart();
	// onResume follows onStart, so a fresh start fills the list twice.
	FreeUserTable.reserved(activity, dbHelper);
	populateList("");
	}

@Override
protected void onStop() {
	super.onStop();
	}

// fills the list with the customers whose first or last name contains the filter text
final void populateList(final String namePrefix){
	// Each entry is a '|'-separated record read as id|first name|last name|..., and at least four
	// fields are required. The list is fetched from the database again on every call.
	customers = UserQueries.getUserNames(getApplicationContext(), dbHelper );
	String matchPattern=".*";
	// Rows are cleared first, so each call replaces the list rather than appending to it. If no
	// names are returned, the list stays empty.
	rowsLayout.removeAllViews();
	if(customers!= null){
		// Matching ignores case and looks for a substring, e.g. filter "Ab" matches any first or
		// last name containing "ab". The text is quoted, so "(" or "." match only themselves.
		if(namePrefix != "") matchPattern=".*"+Pattern.quote(namePrefix.toLowerCase())+".*";	
		for(final String userStr : customers){
			String[] userStrArray=userStr.split("[|]");
			if(userStrArray.length >=4){
				long unitId=-1;
				// An id that does not parse leaves unitId at -1, so a record like "abc|Ann|Lee|x"
				// is skipped just like one with a negative id.
				try {unitId = Long.parseLong(userStrArray[0]);}catch (Exception nfe) {}
				if(unitId >=0){	
					if(userStrArray[1].toLowerCase().matches(matchPattern)
							|| userStrArray[2].toLowerCase().matches(matchPattern)
							){	
						// Each row is a TaggedTextView built with the parsed id. For the record
						// 7|Ann|Lee|..., the row shows "Ann Lee" and gets the content description
						// "cu_7".
						TaggedTextView navItem = new TaggedTextView(getApplicationContext(), unitId);
		    			AppointmentListHelper.applyTextViewStyle(activity, navItem, R.style.dataForm_labelStyle);
		    			navItem.setTextColor(Color.WHITE);
						navItem.setSingleLine(true);

						navItem.setText(userStrArray[1]+" "+userStrArray[2]);
						navItem.setContentDescription("cu_"+userStrArray[0]);
						navItem.setBackgroundResource(R.drawable.cu_list_item_selector);	
						// PADDING
						navItem.setPadding(
								activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
								activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin),
								activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
								activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin)				
								); 
						navItem.setOnClickListener(new CustomerItemClickListener(this));
						rowsLayout.addView(navItem);	
				}// if matching
					} // if good tagged id
				} // if not too short
			} // for list
		}
	// This requests a redraw after the rows were replaced.
	rowsLayout.invalidate();
	}

/**
 * Builds a cancelable popup titled with the tapped row's text. The view passed in must be a
 * TextView or the cast fails.
 */
public void showCustomerItemMenuPopup(final View clickedView){
	final TextView clickedTextView =(TextView) clickedView;
	final Dialog dialog = new Dialog(this, R.style.custom_dialog_style);

	dialog.setContentView(R.layout.cu_list_item_dialog);
		dialog.setTitle(clickedTextView.getText().toString());
		AppointmentListHelper.applyDialogTitleStyle(dialog);
		dialog.setCancelable(true);
		
		Button actionButton = null;

	actionButton = (Button)dialog.findViewById(R.id.edit_btn);
	// Every popup listener is given this activity and the dialog.
	actionButton.setOnClickListener(new CustomerCallClickListener(this, dialog));

	actionButton = (Button)dialog.findViewById(R.id.email_btn);
	actionButton.setOnClickListener(new CustomerSmsClickListener(this, dialog));

// Only a trimmed value of exactly "Y" keeps the SMS and call buttons. Any other value hides them,
// so those two actions cannot be reached from the popup.
final boolean useGsm= contentValues.getAsString(getResources().getString(R.string.app_cfg_param_useGsm)).trim().equals("Y");
if(useGsm){
    actionButton = (Button)dialog.findViewById(R.id.sms_btn);
    actionButton.setOnClickListener(new CustomerActionClickListener(this, dialog));

    actionButton = (Button)dialog.findViewById(R.id.call_btn);
    actionButton.setOnClickListener(new CustomerDeleteClickListener(this, dialog));
    } // endif gsm
else { // no gsm - hide sms and call
    actionButton = (Button)dialog.findViewById(R.id.sms_btn);
    actionButton.setVisibility(View.GONE);
    actionButton = (Button)dialog.findViewById(R.id.call_btn);
    actionButton.setVisibility(View.GONE);
    }
	
	final ImageButton cancelButton = (ImageButton)dialog.findViewById(R.id.cancel_btn);
	cancelButton.setOnClickListener(new CustomerEditClickListener(this, dialog)); 	
	
	dialog.show();
	} // end of showCustomerItemMenuPopup
	
} // end of CustomersActivity
