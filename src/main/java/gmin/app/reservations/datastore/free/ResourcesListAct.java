/*
 * Shows every stored resource as a row with an availability checkbox, a button bearing the short
 * name and a one-line note, rebuilt from the database on each onStart. The checkbox listener gets
 * the resource's _id, and the name button is an IdButton that holds the same id. The add and ok
 * buttons are also wired in onStart. One DatabaseHelper lives from onCreate to onDestroy.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.IdButton;

public class ResourcesListAct extends Activity {
	  
	  TableLayout rowsLayout;
      DatabaseHelper db;

     @Override
       protected void onCreate(Bundle savedInstanceState) {    	
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);  // TitleBar OFF
            setContentView(R.layout.resources_list_act);         
            this.rowsLayout = (TableLayout)this.findViewById(R.id.srvcRows_layout);
            this.db = new DatabaseHelper(getApplicationContext());
    } 
     
     @Override
     protected void onDestroy() {
         super.onDestroy();
         this.db.close();
    }

     /**
      * Runs each time the activity becomes visible again, so the table is cleared and refilled
      * from getAllResources every time.
      */
     @Override protected void onStart() {
          	super.onStart(); 
          	
          	Context appContext = getApplicationContext();
         
          	Resources res = (Resources)appContext.getResources();
          
            ((ImageButton)this.findViewById(R.id.add_new_btn)).setOnClickListener(new AddResourceClickListener(this));
          	((ImageButton)this.findViewById(R.id.ok_btn)).setOnClickListener(new FinishClickListener2(this));           
              
          	rowsLayout.removeAllViews(); 

	        TableLayout.LayoutParams lineParams = new TableLayout.LayoutParams (
                     ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lineParams.setMargins(0, 0, 0,0);
                
            // One params object serves all three cells of every row: a 12px left and 8px top
            // margin, a fixed item height and full width.
            TableRow.LayoutParams checkBoxLayoutParams = new TableRow.LayoutParams(
            		  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxLayoutParams.setMargins(12,8, 0,0);               
            checkBoxLayoutParams.height=res.getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight);
            checkBoxLayoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;

            ResourceDao resourceInstance = new ResourceDao(appContext,this.db);
            
            ContentValues[] resources = resourceInstance.getAllResources();
            
            // A null result leaves the cleared table empty.
            if(resources!=null) {
              TableRow row;                
              TextView nameField;
              IdButton srvcBtn;
              CheckBox checkBox;
              // View ids count up from a separate base for each kind. For three resources, the
              // checkboxes get 1000 to 1002, the notes 3000 to 3002 and the name buttons 4000 to
              // 4002.
              int radioId = 1000;
              int nameBtnId = 4000;
              int nameId =3000;
              for(int i=0;i<resources.length;i++) {
            	 row = new TableRow(this.getApplicationContext());        	                      
                 // Any value above 0 counts as available and shows as checked.
                 int availability = resources[i].getAsInteger(res.getString(R.string.tc_res_available));
                 String shortName = resources[i].getAsString(res.getString(R.string.tc_res_shortName));
                 String note= resources[i].getAsString(res.getString(R.string.tc_res_note));
                 checkBox = new CheckBox(appContext);
            	 checkBox.setId(radioId++);
            	 checkBox.setGravity(Gravity.CENTER);
                 if(availability>0) {
                	checkBox.setChecked(true); 
                 } else {
                    checkBox.setChecked(false);  
                 }
                 long id = resources[i].getAsLong("_id"); 
                 // The listener is bound to this row's _id, so toggling the box updates only that
                 // resource.
                 checkBox.setOnCheckedChangeListener(new ResourceAvailabilityListener(this,id));
                 
                 // The button carries the resource _id. Its click listener is built with only the
                 // activity, so the id travels on the button itself.
                 srvcBtn = new IdButton(appContext,resources[i].getAsLong("_id")); 
                 srvcBtn.setTextAppearance(appContext, R.style.appointment_item_ok_style);
                 srvcBtn.setBackgroundResource(R.drawable.resource_btn_slctr_ds);
                 srvcBtn.setText(shortName);
                 srvcBtn.setTypeface(null, Typeface.BOLD);
                 srvcBtn.setPadding(this.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0,
                                    this.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0);
                 srvcBtn.setId(nameBtnId++);
                 srvcBtn.setGravity(Gravity.CENTER);
                 // A 1-based tag by row position, so the first row is "res_1".
                 srvcBtn.setContentDescription("res_" + (i + 1));    
                                            
                 nameField = new TextView(appContext);
                 nameField.setTextAppearance(appContext, R.style.appointment_item_ok_style);
                 nameField.setText(note);
                 nameField.setGravity(Gravity.CENTER_VERTICAL);
                 nameField.setId(nameId++);
                 nameField.setSingleLine(true);
                 // A long note is cut to one line that ends in an ellipsis.
                 nameField.setEllipsize(TextUtils.TruncateAt.END);
                             
                                 
                 row.addView(checkBox,checkBoxLayoutParams); 
                 row.addView(srvcBtn,checkBoxLayoutParams); 
                 row.addView(nameField,checkBoxLayoutParams);
                
                 this.rowsLayout.addView(row);
                 srvcBtn.setOnClickListener(new EditResourceClickListener(this));
              }
              this.rowsLayout.refreshDrawableState();
            }
    }         
}
