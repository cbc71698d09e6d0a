/*
 * Edits one resource's short name, note and list position, together with its price rows, and
 * writes them to the database. The id comes from the "sid" intent extra, where -1 marks a new
 * resource. onCreate wires the buttons and builds the shared layout params, onStart fills the form
 * through ResourceDao and rebuilds the price rows through ResourcePriceDao, and onButtonClick
 * saves, deletes or cancels, then finishes with a result code. Each price row is a TableRow of
 * name field, price field, unit label, per-day toggle and trash icon. Saving reads the rows back
 * by child type, so that child layout and the PriceEditText positions bind building and saving
 * together.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class ResourceEditAct extends Activity {
	
	  /**
	   * Opened in onCreate and closed in onDestroy, and also closed before each finish in
	   * onButtonClick.
	   */
	  DatabaseHelper db;
      EditText shortNameEdit, descriptionEdit;
      TextView  headerLabel;
      /**
       * Stays -1 while the resource is new. After a successful insert in onButtonClick it holds
       * the new row id, which the price rows then reference.
       */
      long resourceId;
      Activity self=this;
      /**
       * Unit label shown after every price field. It is set once in onCreate and carries a leading
       * space.
       */
      private String unitSuffix = "";
      long pendingId = -1;

      /**
       * One instance is reused for several cells in every row, so any change to it affects every
       * view added with it.
       */
      TableRow.LayoutParams nameLayoutParams = null;
      TableRow.LayoutParams priceLayoutParams = null;

     @Override
       protected void onCreate(Bundle savedInstanceState) {    	
             super.onCreate(savedInstanceState);
             requestWindowFeature(Window.FEATURE_NO_TITLE);  // TitleBar OFF   
             setContentView(R.layout.resource_edit_act);     
                          
             // A missing extra defaults to -1, which selects the new-resource path here, in
             // onStart and in onButtonClick.
             this.resourceId = this.getIntent().getLongExtra("sid", -1);
             this.headerLabel =(TextView)this.findViewById(R.id.hdr_label);
             this.shortNameEdit = (EditText)this.findViewById(R.id.srvc_shortName_editText);
             this.descriptionEdit = (EditText)this.findViewById(R.id.srvc_description_editText);
              
             ((ImageView)self.findViewById(R.id.add_price_iv)).setOnClickListener(new ResourceEditSaveClickListener(this));
             
             ((ImageButton)this.findViewById(R.id.ok_btn)).setOnClickListener(new ResourceEditViewClickListener(this));    
             // A new resource has nothing to delete, so its delete button is hidden rather than
             // wired.
             if(this.resourceId==-1) {
            	 ((ImageButton)this.findViewById(R.id.delete_btn)).setVisibility(View.GONE);                 
             } else {
                 ((ImageButton)this.findViewById(R.id.delete_btn)).setOnClickListener(new ResourcePickerClickListener(this));
             } 
             ((ImageButton)this.findViewById(R.id.cancel_btn)).setOnClickListener(new ResourceEditOtherClickListener(this));
           
             this.db = new DatabaseHelper(this.getApplicationContext());              	    
	    	
             InputFilter[] shortNameFilters = new InputFilter[1];
             shortNameFilters[0] = new InputFilter.LengthFilter(25);// Resource name length limited to 25 	
             this.shortNameEdit.setFilters(shortNameFilters);
             	    
             String superCfg =  new ConfigStore(getApplicationContext()).getConfig(self.getString(R.string.appCfg_paymentUnits)).trim();	
             // Only the first token of the payment-units setting is used, split on commas or
             // spaces. For "EUR, USD" the split gives "EUR", "" and "USD", so the suffix becomes "
             // EUR".
             unitSuffix =" " +superCfg.split("[,\\ ]")[0];

             this.nameLayoutParams = 
             		new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
             		TableRow.LayoutParams.WRAP_CONTENT);
             // Half the dialog button padding on every side, so two neighbouring cells sit one
             // full padding apart.
             this.nameLayoutParams.setMargins(
                  self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
                  self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
                  self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
                  self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2);
             this.nameLayoutParams.gravity=Gravity.CENTER_VERTICAL;
             
             // The height is the plus-icon dimension rather than wrap-content, so the toggle and
             // trash cells share one fixed height.
             this.priceLayoutParams = 
            	 new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                 self.getResources().getDimensionPixelSize(R.dimen.plusIcon_size));
           
             this.priceLayoutParams.setMargins(
                   self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
                   self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
                   self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
                   self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2);
             this.priceLayoutParams.gravity=Gravity.CENTER_VERTICAL;
     } 

     @Override
     protected void onDestroy() {
            super.onDestroy();
            this.db.close();
     }
	  
     /**
      * Runs each time the activity becomes visible again, so an existing resource's form and price
      * rows are reloaded from the database every time, not only on creation. For a new resource
      * only the header and position are set, and the typed text stays.
      */
     @Override protected void onStart() {
          	super.onStart();	

          	Resources res= (Resources)getApplicationContext().getResources();
          	if(this.resourceId==-1) {
          		this.headerLabel.setText(res.getString(R.string.text_new_service_data_text));
          	    ((EditText)this.findViewById(R.id.listposition_value_et)).setText("1");		    
          	} else {
          	   // Values are looked up by column names held in string resources.
          	   ContentValues srvcData =
          	     ResourceDao.loadValues(this.resourceId,(Context)self,db);

          	   String shrNm = srvcData.getAsString(res.getString(R.string.tc_res_shortName));
          	   String descr= srvcData.getAsString(res.getString(R.string.tc_res_note));
         	   this.shortNameEdit.setText(shrNm);
         	   this.descriptionEdit.setText(descr);		

         	   ((EditText)this.findViewById(R.id.listposition_value_et)).setText("" +
         	   srvcData.getAsInteger(res.getString(R.string.tc_res_list_position)));		    
  	
          	}
          	// Also runs for a new resource, in which case the lookup uses id -1.
          	loadPriceRows(); 
        } 
     
 private final int ROW_MARGIN_ID = 1;  
 private final int ROW_HEIGHT_ID = 2; 
 
    /**
     * Rebuilds the price table from the rows stored for resourceId. The table is cleared only when
     * at least one price exists, so with none it keeps whatever it already holds.
     */
    private void loadPriceRows() {    	
  	    ArrayList<RowValues> values = 	ResourcePriceDao.listForResource(resourceId,(Context)self,db);
  	    if(values!=null && values.size()!=0) {
  		  ((TableLayout)(self.findViewById(R.id.pricelistrows_ll))).removeAllViews();
  	      for(int i=0;i<values.size();i++) {    		  
              // position 1: name field, 2: price field
              PriceEditText nameField = 
                    new PriceEditText(this,self,values.get(i).getId(),1);
                
              nameField.setTextAppearance(self, R.style.textInput_style);                   
              nameField.setTextColor(Color.WHITE);
              nameField.setSingleLine();
              nameField.setBackgroundResource(R.drawable.edit_text_selector); 
              nameField.setMinEms(7);
              nameField.setGravity(Gravity.CENTER);
              nameField.setText(values.get(i).getValues().getAsString(self.getString(R.string.tc_rp_name)));
              
              PriceEditText priceField = 
                     new PriceEditText(this,self,values.get(i).getId(),2);
                    
              priceField.setTextAppearance(self, R.style.textInput_style);                   
              priceField.setTextColor(0xffddffff);
              priceField.setSingleLine();
              priceField.setBackgroundResource(R.drawable.edit_text_selector); 
              priceField.setMinEms(3);
              priceField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
              priceField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
              
              double priceD = values.get(i).getValues().getAsDouble(self.getString(R.string.tc_rp_price));
              // Whole amounts show no decimals and others show two: 12.0 gives "12" and 12.5 gives
              // "12.50". String.format follows the default locale, which may print a comma, and
              // saving turns commas back into dots.
              String format = priceD%1.0>0.0 ? "%.2f" : "%.0f";
              priceField.setText(String.format(format, priceD));
               
              TextView unitField =new TextView(self);
              unitField.setTextAppearance(self, R.style.textInput_style);
              unitField.setText(this.unitSuffix);
              unitField.setTextColor(0xffbbffff);
              unitField.setPadding(self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),1,
                           self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),1);
              unitField.setGravity(Gravity.CENTER);                 
         
              ToggleableButton chargePerDayCheck =
                      new ToggleableButton(this,self, values.get(i).getId(),false);
              chargePerDayCheck.setTextAppearance(self, R.style.textInput_style);
              chargePerDayCheck.setBackgroundResource(R.drawable.daily_periods_row_selector);
              chargePerDayCheck.setText(self.getString(R.string.text_chargePerDay));
              chargePerDayCheck.setPadding(self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),0,
              self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),0);
              
                ResourceIconView trashIcon =
              		   new ResourceIconView(this,self,values.get(i).getId()); 
              trashIcon.setImageResource(R.drawable.trash_ico);
              trashIcon.setBackgroundResource(R.drawable.btn_ok_cancel_selector);
              trashIcon.setClickable(true); 
              trashIcon.setPadding(self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
              		self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
              		self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
              		self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2);
              
              // The icon is bound to this price row's id and is handed to its own listener.
              trashIcon.setOnClickListener(new ResourceSelectClickListener(this,trashIcon));
                  // The child order name, price, unit, toggle, trash is what onButtonClick walks
                  // when saving, and it matches addEmptyPriceRow.
                  TableRow row = new TableRow(self);
              row.addView(nameField,this.nameLayoutParams);                    
              row.addView(priceField,this.nameLayoutParams);
              row.addView(unitField,this.nameLayoutParams);
              row.addView(chargePerDayCheck, this.priceLayoutParams);
              row.addView(trashIcon,this.priceLayoutParams);
              ((TableLayout)(self.findViewById(R.id.pricelistrows_ll))).addView(row,this.nameLayoutParams);
  	      };
  	    }; 		
     }	

    /**
     * Dispatches on the clicked view's id: ok saves, delete removes, cancel leaves. Any other id
     * does nothing.
     */
    final void onButtonClick(View vC) {
    	
       if(vC.getId()==R.id.ok_btn) { 
          ContentValues values = new ContentValues();
          values.put(this.getApplicationContext()
        	 .getResources().getString(R.string.tc_res_shortName), this.shortNameEdit.getText().toString().trim());
          values.put(this.getApplicationContext()
           	 .getResources().getString(R.string.tc_res_note), this.descriptionEdit.getText().toString().trim());
          // An empty or non-numeric position leaves the column out of the values, so an update
          // keeps the stored position.
          if(((EditText)(this.findViewById(R.id.listposition_value_et))).getText().toString()!=null && 
            !((EditText)(this.findViewById(R.id.listposition_value_et))).getText().toString().isEmpty()) {
            try {         		  
             values.put(this.getApplicationContext()
             	 .getResources().getString(R.string.tc_res_list_position),
             	 Integer.parseInt(((EditText)(this.findViewById(R.id.listposition_value_et))).getText().toString()));
            } catch(Exception numE) {}    
          }
          
          
          // An existing resource is updated in place. A new one is marked available and inserted,
          // and the returned id replaces -1.
          if(resourceId!=-1) {   				 
   			 ResourceDao.update(resourceId, values, this.self, this.db); 			 
          } else {  
        	 values.put(this.getApplicationContext()
               	.getResources().getString(R.string.tc_res_available),1);

        	 this.resourceId = ResourceDao.insert(values, this.self, this.db);
          } 

   		  // nm and priceD live across rows, but every saved row sets both, because both fields
   		  // must be non-empty and the price must parse.
   		  String nm =null;
          // If the insert gave -1, no price rows are saved and the activity does not finish.
          if(resourceId!=-1) {
            double priceD = 0;
            int rwIdx=0;  
            long priceRowId;
            View rwChild;	
            PriceEditText elt;
            boolean isGood;

            // Walks every TableRow in the price table. Each row is checked in full before anything
            // is written for it.
            for(int i=0;i<((TableLayout)(this.self.findViewById(R.id.pricelistrows_ll))).getChildCount();i++) {
            	if(((TableLayout)(this.self.findViewById(R.id.pricelistrows_ll))).getChildAt(i) instanceof TableRow) {
            	   TableRow row = (TableRow)((TableLayout)(this.self.findViewById(R.id.pricelistrows_ll))).getChildAt(i);
            	   isGood=true;
            	   // -9999 marks a row without any PriceEditText, and such a row is skipped. -1
            	   // cannot serve here because it already means an unsaved price row.
            	   priceRowId = -9999;
            	   for(rwIdx=0;rwIdx<row.getChildCount();rwIdx++) {
            		  rwChild = (View)row.getChildAt(rwIdx);	
            		  if(rwChild instanceof PriceEditText) {

            	    	 elt =  (PriceEditText)rwChild;
            	    	 priceRowId = elt.getPriceId();
            	    	 // An empty name or price drops the whole row from the save, so a stored
            	    	 // row keeps its old values.
            	    	 if(elt.getText().toString()==null || 
 		            			      elt.getText().toString().isEmpty()) {
 		           		   isGood=false;
		            		   break;
		            	  }		    	      		            		
            	    	 if(elt.getPosition()==1) {	            	    		 
            			          nm = elt.getText().toString();
            			} else {
                     	       try {               		      
                                  // Commas become dots, so "12,5" parses as 12.5. Text that still
                                  // fails to parse drops the row.
                                  priceD =  Double.parseDouble(elt.getText().toString().replace(",", "."));
                               } catch(Exception nfE) {
                            	   isGood=false;
                         		   break;
                               }
            			}
            		}

					if (rwChild instanceof ToggleableButton) {
						if (((ToggleableButton) rwChild).isToggled()) {
						}
					}
            		if(!isGood) {
	           		   break;
	            	}		            		
            	 }
            		
            	// Worked case: a new row with name "Hour" and price "12,5" has id -1, so it is
            	// inserted with price 12.5 and this resourceId. A loaded row keeps its id and is
            	// updated through update4.
            	if(isGood && priceRowId!=-9999) {	
             		    ContentValues chargeInfo = new ContentValues();
            	        chargeInfo.put(self.getString(R.string.tc_rp_resource_id), resourceId);
            	        chargeInfo.put(self.getString(R.string.tc_rp_name), nm);
            	        chargeInfo.put(self.getString(R.string.tc_rp_price), priceD);
            	        if(priceRowId==-1) {
            		       ResourcePriceDao.insert(chargeInfo, this.self, this.db);
                     	} else { 
            		       ResourcePriceDao.update4(priceRowId, chargeInfo, this.self, this.db);
            	    	}	
            	} 
            	
            	} // if row	            		 
 
            } // for rows
            
            
            // Closed before finishing, and onDestroy calls close again.
            this.db.close();
            // Result OK
            Intent returnIntent = new Intent();
            this.setResult(Activity.RESULT_OK,returnIntent);     	
            this.finish();
 
          }

        
       } else if(vC.getId()==R.id.delete_btn) {
    	    
           // Same condition that hid the delete button in onCreate. Links are removed through
           // ResourceDao before finishing with RESULT_OK.
           if(this.resourceId!=-1) {                 
              ResourceDao.deleteResourceLinks(this.getApplicationContext(),this.db,this.resourceId); 
              this.db.close();		   					        			 
              Intent returnIntent = new Intent();
     	      this.setResult(Activity.RESULT_OK,returnIntent);
              this.finish();		
           } 
       } else if(vC.getId()==R.id.cancel_btn) {
    	   // Nothing is written, and the caller receives RESULT_CANCELED.
    	   this.db.close();
           Intent returnIntent = new Intent();
    	   this.setResult(Activity.RESULT_CANCELED,returnIntent);
    	   this.finish();
       }
    }	
   
    /**
     * Appends a blank row whose fields both carry price id -1, so the next save inserts it once
     * both fields are filled. Its per-day toggle is disabled and its trash icon is a plain
     * ImageView with no listener. The row itself is added without the shared layout params.
     */
    final void addEmptyPriceRow() {
          PriceEditText nameField = 
               new PriceEditText(this,self,-1,1);
              
          nameField.setTextAppearance(self, R.style.textInput_style);                   
          nameField.setTextColor(Color.WHITE);
          nameField.setSingleLine();
          nameField.setBackgroundResource(R.drawable.edit_text_selector); 
          nameField.setMinEms(7);
          nameField.setGravity(Gravity.CENTER);
          
          PriceEditText priceField = 
                 new PriceEditText(this,self,-1,2);
                
          priceField.setTextAppearance(self, R.style.textInput_style);                   
          priceField.setTextColor(0xffddffff);
          priceField.setSingleLine();
          priceField.setBackgroundResource(R.drawable.edit_text_selector); 
          priceField.setMinEms(3);
          priceField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
          priceField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
          
          TextView unitField =new TextView(self);
          unitField.setTextAppearance(self, R.style.textInput_style);
          unitField.setText(this.unitSuffix);
          unitField.setTextColor(0xffbbffff);
          unitField.setPadding(self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),1,
                       self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),1);
          unitField.setGravity(Gravity.CENTER);                 
     
          ToggleableButton chargePerDayCheck =
                  new ToggleableButton(this,self, -1,false);
          chargePerDayCheck.setTextAppearance(self, R.style.textInput_style);
          chargePerDayCheck.setBackgroundResource(R.drawable.daily_periods_row_selector);
          chargePerDayCheck.setText(self.getString(R.string.text_chargePerDay));
          chargePerDayCheck.setPadding(self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),0,
          self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),0);
          chargePerDayCheck.setEnabled(false);
          
          ImageView trashIcon =new ImageView(this);
          trashIcon.setImageResource(R.drawable.trash_ico);
          trashIcon.setBackgroundResource(R.drawable.btn_ok_cancel_selector);
          trashIcon.setClickable(true); 
          trashIcon.setPadding(self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
          		self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2,
          		self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
          		self.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)/2);
          
              TableRow row = new TableRow(self);
          row.addView(nameField,this.nameLayoutParams);                    
          row.addView(priceField,this.nameLayoutParams);
          row.addView(unitField,this.nameLayoutParams);
          row.addView(chargePerDayCheck, this.priceLayoutParams);
          row.addView(trashIcon,this.priceLayoutParams);

          ((TableLayout)(self.findViewById(R.id.pricelistrows_ll))).addView(row);
     }	
   
  
   /**
    * Field initializers run at construction, before onCreate, so these callbacks receive the
    * activity before its views and database exist.
    */
   Handler.Callback firstCallback = new ResourceSaveHandlerCallback(this);
   Handler.Callback secondCallback =  new PriceRowHandlerCallback(this);

}
