package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class implements long description/title for selected items in a list
 */
public class EditDescrTextAct extends Activity {
    /**
     * Window Activity
     */
    Activity activity = this;
    /**
     * db handler
     */
    private DatabaseHelper dbHelper;
    /**
     * identifier of a record
     */
    private long recordId;
    /**
     * database table name
     */
    private String tableName;
    /**
     * table column names
     */
    private String titleColumn;
    /**
     * Column names arrive in the "dcn1" and "dcn2" extras and are used as keys both when loading
     * the texts and when saving them.
     */
    private String descrColumn;

    /**
     * Save a description in database and exit/close the active interface
     *
     * @param v GUI view
     */
    final void saveDescription(View v) {
        ContentValues contentValues;
        Intent result = new Intent();
        // "rid" defaults to -1, so only an intent that carries a record id ever writes to the
        // database.
        if (recordId > -1) {
            contentValues = new ContentValues();
            // Both texts are trimmed before storage, so leading and trailing whitespace is never
            // saved.
            contentValues.put(titleColumn, ((EditText) findViewById(R.id.title_etv)).getText().toString().trim());
            contentValues.put(descrColumn, ((EditText) findViewById(R.id.descr_etv)).getText().toString().trim());
            // Only the customer photo table is handled. For any other table name nothing is
            // written, but the activity still closes.
            if (tableName.equals(getResources().getString(R.string.db_tbl_cuphoto))) {
                CustomerPhotoDao.update2(recordId, contentValues, activity, dbHelper);
            }
        } else {
            // Only this branch sets a result explicitly. The save branch finishes without calling
            // setResult.
            setResult(RESULT_CANCELED, result);
        }
        // Runs in both branches, so the screen always closes on save.
        finish();
    }

    /**
     * Called when activity is started. Create and set the GUI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_desc_act);
        // setting the header of a screen
        ((TextView) findViewById(R.id.hdr_label)).setText(getIntent().getStringExtra("tl"));
        // creating the database handle
        dbHelper = new DatabaseHelper(getApplicationContext());
        // extracting selected item identification data from incoming intent
        recordId = getIntent().getLongExtra("rid", -1);
        tableName = getIntent().getStringExtra("tn");
        titleColumn = getIntent().getStringExtra("dcn1");
        descrColumn = getIntent().getStringExtra("dcn2");
        // attaching action listeners to the screen
        ((ImageView) findViewById(R.id.ico_hrsep)).setOnClickListener(new DescrSeparatorListener(this));
        ((ImageView) findViewById(R.id.ico_dt_title)).setOnClickListener(new TitleStampListener(this));
        ((ImageView) findViewById(R.id.ico_dt)).setOnClickListener(new DescrStampListener(this));
        ((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new EditDescrClickListener(this));
        ((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Called when activity is destroyed. Release used objects
     */
    @Override
    protected void onDestroy() {
        // The helper is created in onCreate, so it is null only if onCreate did not get that far.
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when activity is started. Populate the active GUI elements
     */
    @Override
    protected void onStart() {
        super.onStart();
        // With no record id, the text fields keep whatever the layout defines.
        if (recordId > -1) {
            // This stays null for tables other than the photo table, which leaves the fields
            // untouched.
            ContentValues contentValues = null;
            if (tableName.equals(getResources().getString(R.string.db_tbl_cuphoto))) {
                // active window is started to edit picture descriptions
                // get data about a picture
                contentValues = CustomerPhotoDao.loadValues(recordId, activity, dbHelper);
            }
            // populate GUI texts
            if (contentValues != null) {
                ((EditText) findViewById(R.id.title_etv)).setText(contentValues.getAsString(titleColumn));
                ((EditText) findViewById(R.id.descr_etv)).setText(contentValues.getAsString(descrColumn));
            }
        }
    }
}
