/*
 * Shows every stored service as a selectable row, prices the selection for a stay and hands the
 * selection back to the caller as a string. onCreate reads the prior selection ("svi") and the day
 * count ("dr"), and parses the selection into selectedServices. onStart then calls buildRows,
 * which reloads the services from the database and fills two parallel columns: qty_rows_ll with a
 * checkbox and a quantity field, and text_rows_ll with name, price and charge type, one row per
 * service at the same index in each. recalcTotal walks the checked quantity rows and multiplies
 * each price by a quantity chosen from its charge type; when asked, it also rebuilds
 * selectedServices. saveAndFinish encodes the checked rows with buildSelectionString and returns
 * them as the "svi" extra with RESULT_OK.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import gmin.app.reservations.ds.free.reservmode.IdCountPair;

// ==========================================================================
/**
<p>Service selection dialog. 
*/
public class ServiceSelectAct_ds 
  extends Activity 
{

  /**
   * Opened in onCreate from the application context and closed in onDestroy.
   */
  private DatabaseHelper           dbHelper;
  /**
   * Used only to read the payment units setting that supplies priceUnit.
   */
  private ConfigStore            prefs;
  Activity  activity   = this;

  /**
   * Holds IdCountPair entries (service id and stored count) for the checked services. It is filled
   * from the "svi" extra in onCreate and rebuilt by recalcTotal(true). buildRows reads it to
   * pre-check boxes and to restore the count of services charged N times.
   */
  ArrayList selectedServices   = new ArrayList();
  /**
   * One ServiceRecord per service listed by the last buildRows call, in row order. Its count field
   * is read as the charge type code, amount as the price, and status as the stored quantity of a
   * service charged N times.
   */
  ArrayList serviceRows        = new ArrayList();
  /**
   * Set in onCreate to a space followed by the first configured unit, and appended to every price
   * shown.
   */
  String priceUnit        = " ";
  
  private String servicesSpec    = "?";
  /**
   * Number of days of the reservation, from the "dr" extra (0 when absent). A value of 0 or less
   * gives every service a quantity of 0 in buildRows and an encoded value of 0 in
   * buildSelectionString.
   */
  private int dayCount        = -1;
  private int defaultValue    = 48;

  /**
   * Linear search of serviceRows by id, returning the record's count field, which the other
   * methods treat as the charge type code. It returns -1 when the id is not listed, and that
   * leaves updateRowValues with an empty quantity.
   */
  private int findChargeType( long id )
  {
    for( ServiceRecord cr: ( ArrayList<ServiceRecord> )serviceRows )
    {
      if( cr.id == id )
        return cr.count;
    }

    return -1;
  }
  
  // Read quantity of a row with charge type = ChargeNtimes
  private int readQuantity( LinearLayout __row )
  {
    // Stays 0 when no edit text has text or when the text is not a whole number, e.g. "2.5"; text
    // "3" gives 3.
    int count = 0;
    for( int i = 0; i < __row.getChildCount(); i ++ )
      if( __row.getChildAt( i ) instanceof ServiceEditText )
        if( ( ( EditText )__row.getChildAt( i ) ).getText().toString() != null 
            && !( ( EditText )__row.getChildAt( i ) ).getText().toString().isEmpty() )
        {
          try
          {
            count = Integer.parseInt( ( ( EditText )__row.getChildAt( i ) ).getText().toString() );
          }
          catch( Exception e ){}
          // Stops at the first ServiceEditText that has text, even when parsing it failed, so
          // later edit texts in the row are never read.
          break;
        }
    return count;
  }
    
  /**
   * Maps the four charge type codes to their localized labels; any other code yields "?".
   */
  private String chargeTypeLabel( int chargeType )
  {
    String cTypeLabel = "?";
    switch( chargeType )
    {
      case( -9999 ):  // charge once
        cTypeLabel =  activity.getString( R.string.text_chargeOnce );
        break;
        
      case( -9996 ):  // charge N times
        cTypeLabel =  activity.getString( R.string.text_chargeNtimes );
        break;
        
      case( -9998 ):  // charge per hour
        cTypeLabel =  activity.getString( R.string.text_chargePerHour );
        break;
        
      case( -9997 ):  // charge per day
        cTypeLabel =  activity.getString( R.string.text_chargePerDay );
        break;
        
      default:
        break;
    }
    return cTypeLabel;
  }
  //============================================================================================================
  private void buildRows()
  {
    // Quantity and entry rows fill the column width and take their content's height.
    LinearLayout.LayoutParams layoutParamsFF = new LinearLayout.LayoutParams
        ( 
            LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT 
        );
    layoutParamsFF.setMargins( 0, 0, 0, 0 );
    layoutParamsFF.gravity = Gravity.CENTER_VERTICAL;
    
    LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams
        ( 
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT 
        );
    // The right margin keeps the controls within a row apart by the dialog button padding.
    layoutParamsWW.setMargins( 0, 0, activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding ), 0 );
    layoutParamsWW.gravity = Gravity.CENTER_VERTICAL;
    
    // A width of one pixel, used for the two filler controls appended to each entry row.
    LinearLayout.LayoutParams layoutParams1001 = new LinearLayout.LayoutParams( 1, LayoutParams.WRAP_CONTENT );
    layoutParams1001.setMargins( 0, 0, 0, 0 );
    layoutParams1001.gravity = Gravity.CENTER_VERTICAL;
    
    // -------------------------------------------------------------
    ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).removeAllViews();
    ( ( LinearLayout )findViewById( R.id.text_rows_ll ) ).removeAllViews();
    
    // Cleared together with both columns, so the records stay index-aligned with the rows rebuilt
    // below. updateRowValues, recalcTotal and buildSelectionString look up prices and charge types
    // here.
    serviceRows.clear();
    
    for( RowValues service: ( ArrayList<RowValues> )ServiceDao.listAll( activity, dbHelper ) )
    {
      int chargeType = service.getValues().getAsInteger( activity.getString( R.string.tc_srvc_charge_type ) );
      ServiceRecord cr = new ServiceRecord
      ( 
          this,
          service.getId(), 
          service.getValues().getAsInteger( activity.getString( R.string.tc_srvc_charge_type ) ),
          service.getValues().getAsDouble( activity.getString( R.string.tc_srvc_price ) )
      );

      // Only services charged N times take a stored count: the matching selection's count becomes
      // the record's status, which later seeds the editable quantity. Other types derive their
      // quantity from dayCount.
      if( chargeType == -9996 )
        for( IdCountPair sv: ( ArrayList<IdCountPair> )selectedServices )
          if( sv.getId() == service.getId() )
          {
            cr.status = sv.getCount();
            break;
          }
      
      serviceRows.add( cr );
      
      //-----------------------------------------------------------------------------------------------------------------------------------------------------
      ServiceCheckBox checkBox = new ServiceCheckBox( this, activity, service.getId() );
      checkBox.setPadding( 0, 0, 0, 0 );
      
      for( IdCountPair sv: ( ArrayList<IdCountPair> )selectedServices )
        if( sv.getId() == service.getId() ) { checkBox.setChecked( true ); break; }
      // A disabled service is forced unchecked and cannot be checked, even when the incoming
      // selection listed it.
      if( service.getValues().getAsInteger( activity.getString( R.string.tc_srvc_enabled ) ) == 0 )
      {
        checkBox.setChecked( false );
        checkBox.setEnabled( false );
      }
      checkBox.setOnCheckedChangeListener( new ServiceSelectCheckListener( this, checkBox ) );
      
      
      // This one-pixel checkbox and the invisible edit text below go into the entry row. Because
      // that row wraps its content, they make it at least as tall as a checkbox and an edit text,
      // the controls of the quantity row beside it.
      CheckBox dummyRes = new CheckBox( activity );
      dummyRes.setMaxWidth( 1 );
      dummyRes.setPadding( 0, 0, 0, 0 );
      
      // Quantity shown when the box is checked. With dayCount 3, a once service gives 1, per day
      // and per hour give 3, and N times gives the restored status. With dayCount 0 or less, every
      // type shows 0.
      int quantity = 0;
      if( dayCount > 0 )
        if( chargeType == -9999 )
          quantity = 1;
        else if( chargeType == -9997 )
          quantity = dayCount;
        else if( chargeType == -9998 )
          quantity = dayCount;
        else if( chargeType == -9996 )
          quantity = cr.status;

      
      // Read-only quantity display, used for every charge type except N times.
      ServiceTextView tv = new ServiceTextView( this, activity, service.getId() );
      tv.setTextAppearance( activity, R.style.textInput_style );
      tv.setTextColor( 0xffffffff );
      tv.setSingleLine();
      tv.setBackgroundResource( R.drawable.daily_periods_row_selector );
      tv.setEms( 2 );
      tv.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
      tv.setGravity( Gravity.CENTER );
      tv.setPadding
        ( 
            activity.getResources().getDimensionPixelSize( R.dimen.formTextInput_paddingH ),
            activity.getResources().getDimensionPixelSize( R.dimen.formTextInput_paddingV ),
            activity.getResources().getDimensionPixelSize( R.dimen.formTextInput_paddingH ),
            activity.getResources().getDimensionPixelSize( R.dimen.formTextInput_paddingV )
        );
      // Unchecked rows show an empty quantity; updateRowValues can later fill or clear it.
      if( checkBox.isChecked() )
        tv.setText( "" + quantity );
      else
        tv.setText( "" );

      
      // Editable whole-number quantity, used only for services charged N times. Setting or typing
      // its text fires the attached ServiceTextWatcher.
      ServiceEditText et = new ServiceEditText( this, activity, service.getId() );
      et.setTextAppearance( activity, R.style.textInput_style );
      et.setTextColor( 0xffffffff );
      et.setSingleLine();
      et.setBackgroundResource( R.drawable.edit_text_selector );
      et.setEms( 2 );
      et.setInputType( InputType.TYPE_CLASS_NUMBER );
      et.setGravity( Gravity.CENTER );
      if( checkBox.isChecked() )
        et.setText( "" + quantity );
      else
        et.setText( "" );
      et.addTextChangedListener( new ServiceTextWatcher( this, et ) );
      
      
      
      EditText dummyRes2 = new EditText( activity );
      dummyRes2.setTextAppearance( activity, R.style.textInput_style );
      dummyRes2.setTextColor( 0xffffffff );
      dummyRes2.setSingleLine();
      dummyRes2.setBackgroundResource( R.drawable.edit_text_selector );
      dummyRes2.setText( "" );
      dummyRes2.setVisibility( View.INVISIBLE );

      
      TextView textView1 = new TextView( activity );
      textView1.setTextAppearance( activity, R.style.textInput_style );
      textView1.setTextColor( 0xffffffff );
      // Disabled services are drawn with a grey name.
      if( service.getValues().getAsInteger( activity.getString( R.string.tc_srvc_enabled ) ) == 0 )
        textView1.setTextColor( 0xffcccccc );

      textView1.setSingleLine();
      textView1.setText( service.getValues().getAsString( activity.getString( R.string.tc_srvc_name ) ) );
 
      
      TextView textView2 = new TextView( activity );
      textView2.setTextAppearance( activity, R.style.textInput_style );
      textView2.setTextColor( 0xfff0f0bb );
      textView2.setSingleLine();
      // Price with one decimal plus the unit, e.g. 12.5 with unit " EUR" shows "  12.5 EUR". The
      // %.1f format follows the default locale, so the decimal mark can be a comma.
      textView2.setText( "  " + String.format( "%.1f", service.getValues().getAsDouble( activity.getString( R.string.tc_srvc_price ) ) ) 
          + priceUnit );
      
      
      TextView textView3 = new TextView( activity );
      textView3.setTextAppearance( activity, R.style.textInput_style );
      textView3.setTextColor( 0xffccf0f0 );
      textView3.setSingleLine();
      textView3.setText( "  " + chargeTypeLabel( chargeType ) );  
      
      
      
      //-------------------------------------------------------------------------------------------------------------------------------------------------
      ServiceLinearLayout serviceQtyRow = new ServiceLinearLayout( this, activity, service.getId() );
      serviceQtyRow.setOrientation( LinearLayout.HORIZONTAL );
      serviceQtyRow.setLayoutParams( new LinearLayout.LayoutParams
            (
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT
            ) );
      serviceQtyRow.setPadding( 0, 0, 0, 0 );
      
      ServiceLinearLayout serviceEntryRow = new ServiceLinearLayout( this, activity, service.getId() );
      serviceEntryRow.setOrientation( LinearLayout.HORIZONTAL );
      serviceEntryRow.setLayoutParams( new LinearLayout.LayoutParams
          (
              LayoutParams.FILL_PARENT,
              LayoutParams.WRAP_CONTENT
          ) );
      serviceEntryRow.setPadding
        (
            activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding ),
            0,
            activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding ),
            0
        );
      serviceEntryRow.setBackgroundResource( R.drawable.cu_list_item_selector );

      
      
      
      // The quantity row holds the checkbox followed by exactly one quantity control, chosen by
      // charge type. readQuantity and updateRowValues find that control by its class.
      serviceQtyRow.addView( checkBox, layoutParamsWW );
      
      if( chargeType == -9996 )
      {
        serviceQtyRow.addView( et, layoutParamsWW );
      }
      else
      {
        serviceQtyRow.addView( tv, layoutParamsWW );
      }
      
      serviceEntryRow.addView( textView1, layoutParamsWW );
      serviceEntryRow.addView( textView2, layoutParamsWW );
      serviceEntryRow.addView( textView3, layoutParamsWW );
      serviceEntryRow.addView( dummyRes, layoutParams1001 );
      serviceEntryRow.addView( dummyRes2, layoutParams1001 );
      
      
      ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).addView( serviceQtyRow, layoutParamsFF ); 
      ( ( LinearLayout )findViewById( R.id.text_rows_ll ) ).addView( serviceEntryRow, layoutParamsFF ); 
      // Clicks on the entry row go to a listener that is handed the whole service record.
      serviceEntryRow.setOnClickListener( new ServiceSelectEditListener( this, service ) );

    }

    // Totals the restored selection without clearing selectedServices, which onCreate or an
    // earlier recalcTotal(true) has filled.
    recalcTotal( false );
  }
  //============================================================================================================
  
  /** 
   * Sets the quantity field of the given service's row and recalculates the total. 
   * @param id  service id
   * @param changeQty fill in the default quantity, otherwise clear the field 
   */
  final void updateRowValues( long id, boolean changeQty )
  {
    // Stays empty when changeQty is false or the charge type is unknown, which clears the field.
    String quantity = "";
    if( changeQty )
      switch( findChargeType( id ) )
      {
        case( -9999 ):
          quantity = "1";
          break;
          
        // N times restores the record's stored status rather than reading the field, e.g. status 2
        // writes "2".
        case( -9996 ):
          for( int i = 0; i < serviceRows.size(); i ++ )
            if( ( ( ServiceRecord )serviceRows.get( i ) ).id == id )
            {
              quantity = "" + ( ( ( ServiceRecord )serviceRows.get( i ) ).status );
              break;
            }
          break;
          
        // Per hour and per day both take dayCount as the quantity, even when it is 0.
        case( -9998 ):
        case( -9997 ):
          quantity = "" + dayCount;
          break;
          
          default:
    }
    
    // find the quantity row of the service and set its quantity field
    for( int r = 0; r < ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildCount(); r ++ )
    {
      if( ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildAt( r ) instanceof ServiceLinearLayout )
      {
        ServiceLinearLayout svcRowView =  ( ServiceLinearLayout )( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildAt( r );
        if( svcRowView.getServiceId() == id )
        {
          // Only one of ServiceTextView or ServiceEditText is in the row, so whichever one
          // buildRows added receives the text.
          for( int rr = 0; rr < svcRowView.getChildCount(); rr ++ )
            if( svcRowView.getChildAt( rr ) instanceof ServiceTextView )
              ( ( ServiceTextView )( svcRowView.getChildAt( rr ) ) ).setText( quantity );
            else if( svcRowView.getChildAt( rr ) instanceof ServiceEditText )
              ( ( ServiceEditText )( svcRowView.getChildAt( rr ) ) ).setText( quantity );
        }
      }  
    }

    // Retotals and rebuilds selectedServices, so the change survives the next buildRows run from
    // onStart.
    recalcTotal( true );  
  }
  
  
  /**
   * Sums price times quantity over the checked rows and writes the total and its label. With
   * stripSelected true, it also replaces selectedServices with the checked services, each paired
   * with its record's stored status rather than the typed quantity. Example: a per-day service at
   * 12.5 with dayCount 3 gives 37.5; adding a once service at 4.0 gives 41.5, shown as "41.5" plus
   * priceUnit.
   */
  void recalcTotal( boolean stripSelected )
  {
    int serviceQty = 0;
    if( stripSelected )
      selectedServices.clear();

    double sum = 0D;
    double price = 0D;
    for( int row = 0; row < ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildCount(); row ++ )
    {
      if( ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildAt( row ) instanceof LinearLayout )
      {
        LinearLayout rowView =  ( LinearLayout )( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildAt( row );
        for( int r = 0; r < rowView.getChildCount(); r ++ )
          if( rowView.getChildAt( r ) instanceof ServiceCheckBox )
            if( ( ( ServiceCheckBox )rowView.getChildAt( r ) ).isChecked() )
            {

              int chargeType = -1, status = 0;
              for( int i = 0; i < serviceRows.size(); i ++ )
                if( ( ( ServiceRecord )serviceRows.get( i ) ).id == ( ( ( ServiceCheckBox )rowView.getChildAt( r ) ).getServiceId() ) )
                {
                  price = ( ( ServiceRecord )serviceRows.get( i ) ).amount;  // get service price
                  chargeType = ( ( ServiceRecord )serviceRows.get( i ) ).count;
                  status = ( ( ServiceRecord )serviceRows.get( i ) ).status;  
                  break;  
                }
              switch( chargeType )
              {
                case( -9999 ):
                  serviceQty = 1;
                  break;
                  
                // N times reads the typed field, so a blank or non-numeric entry adds nothing to
                // the sum.
                case( -9996 ):
                  serviceQty = readQuantity( rowView );
                  break;
                  
                // Per hour is priced by days too, exactly like per day.
                case( -9998 ):
                case( -9997 ):
                  serviceQty = dayCount;
                  break;
                  
                  default:
                    break;
              }

//--------------------------------------------------------------------------------------------------              
              sum += serviceQty * price;
              if( stripSelected )
                selectedServices.add
                  ( 
                      new IdCountPair
                        ( 
                            ( ( ServiceCheckBox )rowView.getChildAt( r ) ).getServiceId(),
                            status
                        )  
                  );
            }
      }  
    }
    
    ( ( TextView )findViewById( R.id.sum_time_tv ) ).setText( "" + activity.getString( R.string.text_PriceC ) );
    ( ( TextView )findViewById( R.id.sum_price_tv ) ).setText( String.format( "%.1f", sum ) + priceUnit );
  }
  
  
  /**
   * Returns the encoded selection under "svi", the same key onCreate reads it from, then closes
   * with RESULT_OK.
   */
  final void saveAndFinish()
  {
    new ContentValues().put( activity.getString( R.string.tc_rsv_srvcs ), buildSelectionString() );
    Intent resultIntent = new Intent();
    resultIntent.putExtra( "svi", buildSelectionString() );
    setResult( Activity.RESULT_OK, resultIntent );
    finish();
  }
  
  
  /**
   * Encodes the checked rows in quantity-row order as comma-separated "id:value" pairs. With
   * dayCount above 0, a service charged N times stores its typed quantity and the other types
   * store their charge type code; with dayCount 0 or less, every value is 0. Example with dayCount
   * 3: per-day service 7 and N-times service 5 with "2" typed give "7:-9997,5:2".
   */
  private String buildSelectionString()
  {
    String onStr;
    onStr = "";
    
    long svcId = 0;
    int chargeType = 0, serviceQty = 0;
    for( int row = 0; row < ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildCount(); row ++ )
    {
      if( ( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildAt( row ) instanceof LinearLayout )
      {
        LinearLayout rowView =  ( LinearLayout )( ( LinearLayout )findViewById( R.id.qty_rows_ll ) ).getChildAt( row );
        for( int r = 0; r < rowView.getChildCount(); r ++ )
          if( rowView.getChildAt( r ) instanceof ServiceCheckBox )
            if( ( ( ServiceCheckBox )rowView.getChildAt( r ) ).isChecked() )
            {
              if( !onStr.isEmpty() )
                onStr += ",";

              svcId = ((ServiceCheckBox)rowView.getChildAt( r)).getServiceId();
              chargeType = -1;
              for( ServiceRecord cr: ( ArrayList<ServiceRecord> )serviceRows )
                if( cr.id == svcId ) { chargeType = cr.count; break; }
              
              if( chargeType != -1 )
              {
                // the charge type code is stored unless the service is charged N times
                serviceQty = chargeType;
                
                if( dayCount > 0 )
                { 
                  if( chargeType == -9996 )
                    serviceQty = readQuantity( rowView );
                }
                else
                  serviceQty = 0;

                onStr += svcId + ":" + serviceQty;  // service:quantity or charge type
              }
            }
      }
    }
    
    return onStr;
  }
  //------------------------------------------------------------------------------------------------
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  //-------
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.service_select_ds_act);
    
    dbHelper = new DatabaseHelper( getApplicationContext() );
    prefs = new ConfigStore( getApplicationContext() );

    // Both values come from the caller's intent; a missing "dr" gives 0 days.
    servicesSpec = getIntent().getStringExtra( "svi" );
    dayCount = getIntent().getIntExtra( "dr", 0 );
    
    // Load header string
    String headerStr = activity.getString( R.string.text_ServicesC ).replace( ":", "" );
    headerStr += " / ";
    headerStr += dayCount;
    headerStr += " ";
    if( dayCount == 1 )
      headerStr += activity.getString( R.string.text_dayUnit_day );
    if( dayCount > 1 )
      headerStr += activity.getString( R.string.text_dayUnit_days );
    ( ( TextView )findViewById( R.id.hdr_label ) ).setText( headerStr );
    ( ( TextView )findViewById( R.id.hdr_label ) ).setSingleLine();
    
    // A non-empty selection string replaces the initial empty list with the parsed pairs.
    if( !servicesSpec.isEmpty() )
      selectedServices = ReservationDao.parseServiceList( servicesSpec );  
    
    // Keeps only the first unit when the setting lists several, separated by commas or spaces,
    // e.g. "EUR, USD" gives " EUR".
    priceUnit = " " + prefs.getConfig( activity.getString( R.string.appCfg_paymentUnits ) ).trim().split( "[,\\ ]" )[ 0 ]; 
    
    
    ( ( ImageButton )findViewById( R.id.add_btn ) ).setOnClickListener( new ServiceSelectAddListener( this ) );
    ( ( ImageButton )findViewById( R.id.ok_btn ) ).setOnClickListener( new ServiceSelectRefreshListener( this ) );
    
    
  }
  
  //-------
  @Override
  protected void onDestroy()
  {
    // Closes the helper opened in onCreate.
    if( dbHelper != null )
      dbHelper.close();
    super.onDestroy();
  }
  //-------------------
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  //-------
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  //-------
  @Override
  protected void onStart()
  {
    super.onStart();
    // Rows are rebuilt from the database each time the activity starts or returns to view,
    // reapplying selectedServices.
    this.buildRows();
  }
  
}
