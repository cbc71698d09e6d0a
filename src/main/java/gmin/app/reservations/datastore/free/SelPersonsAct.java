/*
 * Shows a checkbox list of persons loaded from the user table and hands the chosen ids back to the
 * caller. onCreate reads the ids that start out selected from the "idss" extra and wires the
 * filter field and buttons. onStart reloads the persons list and rebuilds the rows through
 * populateList. selectedIds is the shared state: it pre-checks matching rows, and on OK it is
 * joined into the "iss" result extra.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SelPersonsAct  extends Activity {
	
	Activity activity=this;
	ConfigStore personStore=null;
	/**
	 * Static, so one list is shared by every instance of this screen; onStart replaces it each
	 * time the screen starts.
	 */
	private static ArrayList persons = new ArrayList();
	DatabaseHelper dbHelper = null;
	ContentValues settings = null;
	
	// user ids parsed from the id string passed by the calling intent
	ArrayList selectedIds = new ArrayList();
	
	private void reloadPersons() {

		populateList();
		
	}
	
	/**
	 * Both branches finish the activity; any other view id leaves the screen open and sets no
	 * result.
	 */
	final void onClick(View v) {
	 
		Intent rv = new Intent();
	    if (v.getId() == R.id.cancel_btn) {
	    	
	    	setResult(Activity.RESULT_CANCELED, rv);
	    	this.finish();	    	
	    }
		
		
	    if (v.getId() == R.id.ok_btn) {
	    	
	    	// Joins selectedIds as they stand when OK is pressed into a comma list, so ids 3 and 7
	    	// give "3,7", and no ids give an empty string.
	    	StringBuilder condQBs = new StringBuilder();
			for (long idl:  (ArrayList<Long>) selectedIds) {
				if (condQBs.length() > 0) {
					condQBs.append(",");
				} 
				condQBs.append(idl);
			}
			
			rv.putExtra("iss", condQBs.toString());
			
			setResult(RESULT_OK, rv);
			this.finish();
	    } 
	}
	/**
	 * Clears the container and rebuilds it on every call, so rows never pile up across reloads.
	 */
	final void populateList() {
		
		
		((LinearLayout) findViewById(R.id.rsv_persons_ll)).removeAllViews();
		
		// The first row carries the tag -1 instead of a person id and gets a
		// SelectAllPersonsListener rather than a per-person listener.
		TaggedCheckBox scb = new TaggedCheckBox(activity, -1L);
		
		scb = new TaggedCheckBox(activity, -1L);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 0;
		layoutParams.bottomMargin = 0;
		
	    scb.setChecked(false); 
		scb.setSingleLine();
		scb.setText("");
		scb.setPadding(0, 8, 0, 10);
		scb.setOnCheckedChangeListener(new SelectAllPersonsListener(this));
		((LinearLayout) findViewById(R.id.rsv_persons_ll)).addView(scb, layoutParams);
		

		for (RowValues eachUser: (ArrayList<RowValues>) persons) {

			LinearLayout ll = new LinearLayout(activity);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setPadding(0, 0, 0, 0);
			
			if (((EditText)findViewById(R.id.filter_edit)).toString().trim().length()>0) {
				// The typed text is quoted and wrapped in ".*" and both sides are lowercased, so
				// this is a case-insensitive substring test: "an" keeps "Hannah".
				String searchStr = ".*" + Pattern.quote(((EditText)findViewById(R.id.filter_edit)).getText().toString().trim().toLowerCase())+ ".*";
				// A person is skipped only when neither the surname nor the first name matches.
				if (
							(! eachUser.getValues().getAsString(activity.getString(R.string.tc_user_surname)).toLowerCase().matches(searchStr))
						&&
							(! eachUser.getValues().getAsString(activity.getString(R.string.tc_user_name)).toLowerCase().matches(searchStr))
					) { 
					continue;
				}
			}
			
			// Each checkbox is tagged with its person id, and its listener gets the same id.
			TaggedCheckBox cb = new TaggedCheckBox(activity, eachUser.getId());
			final long prid = eachUser.getId();
			cb.setChecked(false); 
			cb.setSingleLine();
			cb.setText("");
			cb.setTextColor(Color.WHITE);
			cb.setPadding(0, 8, 0, 8);
			cb.setOnCheckedChangeListener(new PersonCheckedListener(this,prid));
			
			// Rows whose id is already in selectedIds start checked, so the earlier selection
			// survives a rebuild or a new filter.
			if (selectedIds.size() > 0) {
				if (selectedIds.contains(eachUser.getId())) {
					cb.setChecked(true);
				}
			}

			
			ll.addView(cb);

			TextView labelDropDown = new TextView(activity);
			// The label reads surname, then first name, with a space between them.
			String who = eachUser.getValues().getAsString(activity.getString(R.string.tc_user_surname)) + " " + eachUser.getValues().getAsString(activity.getString(R.string.tc_user_name));
			labelDropDown.setTextAppearance(activity, R.style.dataForm_labelStyle);
			labelDropDown.setSingleLine();
			labelDropDown.setText(" " + who);
			labelDropDown.setTextColor(Color.WHITE);
			
			ll.addView(labelDropDown);
			ll.setOnClickListener(new NoOpClickListener(this));
			
			((LinearLayout) findViewById(R.id.rsv_persons_ll)).addView(ll, layoutParams);
			
		}
	}
	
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
		setContentView(R.layout.sel_persons_act);
		
		personStore = new ConfigStore(getApplicationContext());
		settings = ConfigStore.readAllConfig(getApplicationContext());
	    dbHelper = new DatabaseHelper(getApplicationContext());
	    
	    // Whatever parseIdList returns replaces the empty default list.
	    selectedIds =  ReservationDao.parseIdList(getIntent().getStringExtra("idss"));

		((ImageView) findViewById(R.id.add_cu_iv)).setOnClickListener(new CreateUserClickListener(this));
		
	
		((EditText) findViewById(R.id.filter_edit)).setText("");
		((EditText) findViewById(R.id.filter_edit)).setHint(getApplicationContext().getResources().getString(R.string.text_enter_name_prompt));
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new FilterTextWatcher2(this));
		

		findViewById(R.id.ok_btn).setOnClickListener(new SelPersonsFirstClickListener(this));
		findViewById(R.id.cancel_btn).setOnClickListener(new SelPersonsSecondClickListener(this));
  
	}
	

	@Override
    protected void onDestroy() {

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
    	((LinearLayout) findViewById(R.id.rsv_persons_ll)).removeAllViews();
		// A null result is replaced with an empty list, so populateList still runs and shows only
		// the first checkbox.
		persons = FreeUserTable.loadUserList(activity, dbHelper);
		if (persons == null)
			persons = new ArrayList();
		reloadPersons();
    	
    	
    }
	
}
