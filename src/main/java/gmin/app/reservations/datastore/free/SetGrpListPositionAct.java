/*
 * Lets the user pick a new list position for one servant and then stores the resulting order of
 * all servants. onCreate takes the servant id from the "id" extra or from the default servant. It
 * loads every servant into itemsById and the ordered id array itemIds, wires the seek bar and
 * buttons, and moves the seek bar to the servant's stored position. rebuildList draws itemIds as
 * rows of buttons with the chosen servant marked by arrows, and moveItem shifts that servant
 * within itemIds and posts a redraw. saveOrder writes each array index back as the stored
 * position, and initPositions can reset the array to the order given by ServantTable.positionMap.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

// ==========================================================================
/**
 * <p>New servant list position assigning.</p>
 * 
 */  
public class SetGrpListPositionAct 
  extends Activity 
{
  Activity  activity   = this;
  /**
   * Created in onCreate and closed in onDestroy.
   */
  DatabaseHelper   dbHelper    = null;
  /**
   * Id of the servant being moved; -1 until read from the intent or taken from the default
   * servant.
   */
  long itemId = -1;
  /**
   * Seek bar indices of that servant: initialPosition is where it started and position is its
   * current index. Both stay -1 until initSelectedPosition or initPositions sets them.
   */
  int initialPosition = -1,
    position = -1;

  /**
   * Servant ids in display order; index i is list position i, and saveOrder stores exactly these
   * indices.
   */
  long[] itemIds; 
  /**
   * Maps each servant id to its ServantItem, which holds name, const id and stored position.
   */
  HashMap itemsById  = null;
  
  // ----------------------------------------------------------------------------------------------------
  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.set_grp_item_position_act );

    if( getIntent() != null )
      if( getIntent().hasExtra( "id" ) )
        itemId = getIntent().getLongExtra( "id", -1 );

    // Without an id extra, the default servant is the one moved; if there is no default record,
    // the screen closes.
    if( itemId == -1 )
    {
      ContentValues defaultRecord = ServantTable.loadDefaultServant( activity, dbHelper );
      if( defaultRecord == null || defaultRecord.size() == 0 )
      {
        finish();
        return;
      }
      itemId = defaultRecord.getAsLong( "_id" );
    }

    
    dbHelper = new DatabaseHelper( activity );

    ArrayList list = ServantTable.loadServantSummaries( activity, dbHelper );
    if( list == null )
    {
      finish();
      return;
    }
    if( list.size() == 0 )
      finish();
    
    itemsById = new HashMap();
    itemIds = new long[ list.size() ];
    
    // Process record list
    for( int i = 0; i < list.size(); i++ )
    {
      // itemIds starts in the order in which the summaries were loaded.
      itemIds[ i ] = ( ( RowValues ) list.get( i ) ).getId();
      int constId = ( ( RowValues ) list.get( i ) ).getValues().getAsInteger( activity.getString( R.string.tc_servant_const_id ) );
      int position = ( ( RowValues ) list.get( i ) ).getValues().getAsInteger( activity.getString( R.string.tc_grp_list_position ) );
  
      // The display name is the surname directly followed by the first name, with no separator.
      String itemName = ( ( RowValues ) list.get( i ) ).getValues().getAsString( activity.getString( R.string.tc_servant_surname ) )
          +  ( ( RowValues ) list.get( i ) ).getValues().getAsString( activity.getString( R.string.tc_servant_name ) );
      itemsById.put( ( ( RowValues ) list.get( i ) ).getId(), new ServantItem( this, itemName, constId, position ) );
    }

    ( ( SeekBar )activity.findViewById( R.id.item_position_sb ) ).setMax( itemsById.size() - 1 );
    ( ( SeekBar )activity.findViewById( R.id.item_position_sb ) ).setOnSeekBarChangeListener( new SetGrpSeekBarListener( this ) );
    
    // Cancel / Commit
    ( ( ImageButton )activity.findViewById( R.id.back_btn ) ).setOnClickListener( new SetGrpCancelListener(this) );
    ( ( ImageButton )activity.findViewById( R.id.reset_btn ) ).setOnClickListener( new SetGrpConfirmListener(this) );
    ( ( ImageButton )activity.findViewById( R.id.ok_btn ) ).setOnClickListener( new SetGrpRefreshListener(this) );

    // Moves the seek bar to the stored position without reordering itemIds.
    initSelectedPosition();
  }

  
  // ----------------------------------------------------------------------------------------------------
  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data )
  {
    super.onActivityResult( requestCode, resultCode, data );
  }

  // ----------------------------------------------------------------------------------------------------
  @Override
  public void onConfigurationChanged( Configuration newConfig )
  {
    super.onConfigurationChanged( newConfig );
  
    // Row widths are fractions of the screen width, so the list is redrawn when the screen
    // changes.
    rebuildList();
  }

  
  /**
   * Height of a drawn row: the measured button height plus twice the top margin. Each row
   * overwrites it, so the value left is the last row's.
   */
  private int rowHeight = -1;

  // ----------------------------------------------------------------------------------------------------
  final void rebuildList()
  {
    ( ( LinearLayout ) activity.findViewById( R.id.items_list_ll )  ).removeAllViews();
 
    LinearLayout.LayoutParams layoutParamsFW = new LinearLayout.LayoutParams
    ( 
        LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT 
    );
    layoutParamsFW.leftMargin = layoutParamsFW.rightMargin = activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_margin );
    layoutParamsFW.topMargin = layoutParamsFW.bottomMargin = activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_margin );
    
    Display display = ( ( WindowManager )activity.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
    Point size = new Point();
    display.getSize( size );

    int screenWidth = size.x;
    
    // The side columns take 15% and the button 50% of the screen width, e.g. 1080 px gives 162,
    // 540 and 162 px.
    LinearLayout.LayoutParams layoutParamsWW1 = new LinearLayout.LayoutParams
    ( 
        ( int )( screenWidth*0.15F ),
        LayoutParams.WRAP_CONTENT );
    layoutParamsWW1.gravity = Gravity.CENTER;

    LinearLayout.LayoutParams layoutParamsWW2 = new LinearLayout.LayoutParams
    ( 
        ( int )( screenWidth*0.15F ),
        LayoutParams.WRAP_CONTENT );
    layoutParamsWW2.gravity = Gravity.CENTER;

    

    LinearLayout.LayoutParams layoutParamsWW3 = new LinearLayout.LayoutParams
    ( 
        ( int )( screenWidth*0.5F ),
        LayoutParams.WRAP_CONTENT );
    layoutParamsWW3.gravity = Gravity.CENTER;

    
    for( int i = 0; i < itemIds.length; i++ )
    {
      long itemIndex = itemIds[ i ];
      
      // This variable holds the servant's const id, which also picks the button's icon resource.
      int position = ( ( ServantItem )itemsById.get( itemIndex ) ).getConstId();
      
      String text = ( ( ServantItem )itemsById.get( itemIndex ) ).getName();
      
      boolean optional = true;

      if( position == activity.getResources().getInteger( R.integer.SERVANT1_CONST_ID ) )
        optional = false;
      else if( position == activity.getResources().getInteger( R.integer.SERVANT2_CONST_ID ) )
        optional = false;
      else if( position == activity.getResources().getInteger( R.integer.SERVANT3_CONST_ID ) )
        optional = false;
      
      
      Button button = new Button( activity );
      button.setBackgroundResource( ServantTable.getServantIconResource( activity, position ) );
      button.setTextAppearance( activity, R.style.dataForm_labelStyle );
      button.setSingleLine();
      button.setEllipsize( TextUtils.TruncateAt.END );
      button.setTextColor( 0xffffffff );
      button.setText( text );
      button.setPadding
          ( 
              activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_paddingLeftRight  ),
              activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
              activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_paddingLeftRight  ),
              activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  )
          ); 
      button.setOnClickListener( new SetGrpSelectItemListener( this, itemIndex ) );
      
      LinearLayout row = new LinearLayout( activity );

      
      ImageView imageView1 = new ImageView( activity );
      imageView1.setPadding
      ( 
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  )
      );

      
      ImageView imageView2 = new ImageView( activity );
      imageView2.setPadding
      ( 
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  ),
          activity.getResources().getDimensionPixelSize( R.dimen.dialog_btn_padding  )
      );

      // Only the servant being moved gets the highlighted background and the arrows pointing at
      // its button.
      if( itemIndex == itemId )
      {
        row.setBackgroundResource( R.drawable.daily_periods_row_selector );
        imageView1.setImageResource( R.drawable.ptr_h_arrow_r );
        imageView2.setImageResource( R.drawable.ptr_h_arrow_l );
      }

      row.addView( imageView1, layoutParamsWW1 );
      row.addView( button, layoutParamsWW3 );
      row.addView( imageView2, layoutParamsWW2 );
            
      ( ( LinearLayout ) activity.findViewById( R.id.items_list_ll )  ).addView( row, layoutParamsFW );

      int w = 0, h = 0;
      // measure(0, 0) passes MeasureSpec value 0, which is UNSPECIFIED mode, so the button reports
      // its natural height.
      button.measure( w, h );
      h = button.getMeasuredHeight() + layoutParamsFW.topMargin * 2 ;
      this.rowHeight = h;
      
    }
  }
  
  
  /**
   * Moves the itemId entry from one index to another by shifting the entries between them one
   * step. The entry at the original fromPosition must be itemId, because it is overwritten, not
   * saved. Example: with [A,B,C,D] and itemId B, moving 1 to 3 gives [A,C,D,B]; with itemId D,
   * moving 3 to 1 gives [A,D,B,C]. Equal indices change nothing and post no redraw. Otherwise the
   * redraw is posted to the current thread's looper, so it runs after the current callback
   * returns.
   */
  final void moveItem( int fromPosition, int toPosition )
  {
    // afterwards fromPosition is the lower and toPosition the upper index
    boolean flag = false;
    if( fromPosition < toPosition )
    {
      flag = true;
    }
    else
    {
      int tmp = fromPosition;
      fromPosition = toPosition;
      toPosition = tmp;
    }

    if( fromPosition != toPosition )
    {
      if( flag )
      {
        // Move to a larger index: the entries after the old index shift one step toward the front,
        // freeing the target index.
        for( int i = fromPosition; i < toPosition ; i++ )
        {
          itemIds[ i ] = itemIds[ i + 1 ];
        }
        itemIds[ toPosition ] = itemId;
      }
      else
      {
        // Move to a smaller index: after the swap, toPosition is the old index, and the entries
        // shift one step toward the back down to the target.
        for( int i = toPosition; i > fromPosition; i-- )
        {
          itemIds[ i ] = itemIds[ i - 1 ];
        }
        itemIds[ fromPosition ] = itemId;
      }
      
      ( new android.os.Handler() ).post( new SetGrpRefreshRunnable( this ) );
    }
  }

  // ----------------------------------------------------------------------------------------------------
  final void saveOrder()
  {
    // One ContentValues is cleared and reused for every update, so each call carries only the
    // position key.
    ContentValues updates = new ContentValues();
    for( int i = 0; i < itemIds.length; i++ )
    {
      updates.clear();
      // Index i becomes the stored list position, so positions are rewritten as 0 to n-1 for every
      // servant, not only for the moved one.
      updates.put( activity.getString( R.string.tc_grp_list_position ), i );
      ServantTable.updateServant( itemIds[ i ], updates, activity, dbHelper );
    }
  
    // RESULT_OK tells the caller that the positions were rewritten.
    activity.setResult( Activity.RESULT_OK );
    activity.finish();
  }
  
  // ----------------------------------------------------------------------------------------------------
  final void initPositions()
  {
    // Places every servant at the index that ServantTable.positionMap gives for its const id, then
    // moves the seek bar there. Each const id must map to a distinct index below the servant
    // count; otherwise an entry is overwritten or the index falls outside itemIds.
    for( Long id: (Set<Long> )itemsById.keySet() )
    {
      long itemIndex = ( long )id;
      int shownPos = ServantTable.positionMap[ ( ( ServantItem )itemsById.get( itemIndex ) ).constId ];
      
      itemIds[ shownPos ] = itemIndex;

      if( itemIndex == itemId )
      {
        initialPosition = shownPos;
        position = initialPosition;
      }
      
    }

    ( ( SeekBar )activity.findViewById( R.id.item_position_sb ) ).setProgress( position );

    rebuildList();
  }
  
  
  /*
   * set seekbar to current item position
   */
  private void initSelectedPosition()
  {
    for( Long id: (Set<Long> )itemsById.keySet() )
    {
      long itemIndex = ( long )id;
      if( itemIndex == itemId )
      {
        int defPos = ( ( ServantItem )itemsById.get( itemIndex ) ).getPosition();
        
        // Only stored positions 0 to 15 are accepted; otherwise the seek bar and both position
        // fields are left unchanged.
        if( defPos >= 0 && defPos <= 15 )
        {
          initialPosition = defPos;
          position = initialPosition;
          ( ( SeekBar )activity.findViewById( R.id.item_position_sb ) ).setProgress( defPos );
        }
        break;  
      }
    }
  }

  // ===== SYS ============================================================================================================
  
  // ----------------------------------------------------------------------------------------------------
  @Override
  protected void onDestroy()
  {
    // Closes the helper created in onCreate.
    if ( dbHelper != null )
    {
      dbHelper.close();
    }
    super.onDestroy();
  }

  // ----------------------------------------------------------------------------------------------------
  @Override
  protected void onPause()
  {
    super.onPause();
  }

  // ----------------------------------------------------------------------------------------------------
  @Override
  protected void onResume()
  {
    super.onResume();
  }

  // ----------------------------------------------------------------------------------------------------
  @Override
  protected void onStart()
  {
    super.onStart();
    // The list is drawn on every start, after onCreate has filled itemIds.
    rebuildList();
  }
  
}
