/*
 * Edits the name and note of one group (servant) record identified by the "servant_id" extra.
 * onCreate binds the fields, removes the delete button, resolves the table name and attaches the
 * click listeners. onStart then reloads the record into the form each time the screen starts.
 * onButtonClick writes the trimmed fields back on OK, or cancels, and both paths return the id as
 * "servant_db_id".
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UpdateServantActivity extends Activity
{
	/**
	 * Stays -1 when no "servant_id" extra arrives; no row matches that id, so loading fills
	 * nothing and saving updates nothing.
	 */
	long servantId = -1;
	private EditText nameField = null, noteField = null;
	private Dialog dialog = null;
	/**
	 * Static, and assigned in onCreate, which Android runs before onStart's loadServant reads it.
	 */
	static String servantTable;
	
	/**
	 * Queries the single row with this _id and copies its name and note into the fields. The
	 * stored list position is shown one-based, so a stored 0 appears as "1". When there is no row,
	 * the fields keep their current text.
	 */
	private void loadServant(long id)
	{
		final DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
		final String[] projection = 
			{ 	"_id", 
				getApplicationContext().getResources().getString(R.string.tc_servant_name), 
				getApplicationContext().getResources().getString(R.string.tc_servant_surname),  
				getApplicationContext().getResources().getString(R.string.tc_servant_note),
				getApplicationContext().getResources().getString(R.string.tc_grp_list_position),
				getApplicationContext().getResources().getString(R.string.tc_servant_const_id)
			}; 
		final String selection = "_id = ?";
		final String[] selectionArgs = {"" + id};
		Cursor c = dbHelper.getReadableDatabase().query(servantTable, projection, selection, selectionArgs, null, null, null, null);
		if(c != null &&  c.moveToFirst())
		{
			nameField.setText(c.getString(c.getColumnIndex(getApplicationContext().getResources().getString(R.string.tc_servant_name))));
			noteField.setText(c.getString(c.getColumnIndex(getApplicationContext().getResources().getString(R.string.tc_servant_note))));		
			((Button)findViewById(R.id.dialog_position_btn)).setText(""+(c.getInt(c.getColumnIndex(getApplicationContext().getResources().getString(R.string.tc_grp_list_position))) + 1));
		}
		// The cursor and the helper are closed on every path, including when no row was found.
		if(c != null)
			c.close();
		if(dbHelper != null)
			dbHelper.close();	
	}
	
	/**
	 * The clicked view's id picks the action, and the method always returns true. OK and cancel
	 * both finish the screen and return "servant_db_id" so the caller knows which record was
	 * edited.
	 */
	public boolean onButtonClick(View id) 
	{
		Intent rdata = new Intent();
		if (id.getId() == R.id.ok_btn)
		{
			final DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
			final ContentValues values = new ContentValues();
			values.clear();
			values.put(getApplicationContext().getResources().getString(R.string.tc_servant_name), nameField.getText().toString().trim());
			values.put(getApplicationContext().getResources().getString(R.string.tc_servant_note), noteField.getText().toString().trim());
			final String selection = "_id = ?";
			final String[] selectionArgs = {"" + servantId};
			// Updates only the row whose _id matches, overwriting just the name and note columns.
			dbHelper.getWritableDatabase().update(servantTable, values, selection, selectionArgs);
			dbHelper.close();
			rdata.putExtra("servant_db_id", servantId);
			setResult(Activity.RESULT_OK, rdata);
			finish();
		}
		if (id.getId() == R.id.cancel_btn)
		{
			rdata.putExtra("servant_db_id", servantId);
			setResult(Activity.RESULT_CANCELED, rdata);
			finish();			
		}		
		if (id.getId() == R.id.delete_btn)
		{
			// delete button is removed from the layout in onCreate
		}		
		return true;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_cu_group);
		if(getIntent() != null && getIntent().hasExtra("servant_id"))
			servantId = getIntent().getLongExtra("servant_id", -1);
		nameField = (EditText)findViewById(R.id.cu_group_name);
		noteField = (EditText)findViewById(R.id.note);
		((LinearLayout)((ImageButton)findViewById(R.id.ok_btn)).getParent()).removeView(findViewById(R.id.delete_btn));
		servantTable = getApplicationContext().getResources().getString(R.string.db_tbl_servant); 
		((ImageView)findViewById(R.id.sort_groups_btn)).setOnClickListener(new UpdateServantPositionListener(this));
		((ImageButton)findViewById(R.id.ok_btn)).setOnClickListener(new UpdateServantSaveListener(this));
		((ImageButton)findViewById(R.id.cancel_btn)).setOnClickListener(new UpdateServantPickListener(this));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Intent rdata = new Intent();
		rdata.putExtra("servant_db_id", servantId);
		setResult(Activity.RESULT_CANCELED, rdata);
		if(dialog != null)
			dialog.dismiss();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Rereads the record on every start, so a position changed elsewhere shows when the screen
		// returns. The reload also replaces any unsaved text in the name and note fields.
		loadServant(servantId);
	}		
}
