/*
 * Shows the phone's contacts as a list of checkbox rows and saves the checked ones as users in the
 * app database. onCreate builds the screen and opens dbHelper, and onStart calls loadContacts to
 * start ContactsLoadTask. addContactRow puts a select-all row at the top of the list.
 * saveSelectedContacts walks every row, reads each checked contact by its checkbox index and
 * inserts it through FreeUserTable. onDestroy closes dbHelper and dismisses the progress dialog.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This class implements the interface where phone contacts are displayed
 * and where the contacts for importing are selected.
 */
public class PhoneContactsListAct extends Activity {
    /**
     * The task main activity definition
     */
    Activity activity = this;
    /**
     * progress indicator
     */
    ProgressDialog progressDialog;
    /**
     * reference to the Dialog if created
     */
    @SuppressWarnings("unused")
    private static Dialog dialog;
    /**
     * local variables
     */
    String []contactNames;
    /**
     * Created in onCreate and shared by saveSelectedContacts and the DAO calls; closed in
     * onDestroy.
     */
    DatabaseHelper dbHelper = null;

    /**
     * Starts the background task which loads the phone contacts
     */
    private void loadContacts() {
        // The task gets this activity; because onStart calls it, it runs again each time the
        // activity starts.
        new ContactsLoadTask (this).execute();
    }

    /**
     * Add data to the contact import panel
     * @param params placing data in a layout
     */
    final void addContactRow(LinearLayout.LayoutParams params) {
        //Add contact row
        LinearLayout dataRows = ( LinearLayout ) findViewById(R.id.data_rows);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Indents the row by twice the dialog button padding.
        row.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)*2, 0, 0, 0);
        // Index -1 marks the select-all box; saveSelectedContacts inserts only indexes of 0 or
        // more, so this box never becomes a contact.
        ContactCheckBox contactCb = new ContactCheckBox(this, getApplicationContext(), -1);
        contactCb.setPadding(0,0,0,0);
        row.addView(contactCb,  params);
        Button contactEntry = new Button(getApplicationContext());
        // The alpha byte is 00, so this background is fully transparent.
        contactEntry.setBackgroundColor(0x00CCCCCC);
        row.addView(contactEntry,  params);
        // Index 0 places this row above any rows already in the list.
        dataRows.addView(row, 0);
        contactCb.setOnCheckedChangeListener(new SelectAllCheckListener(this));
    }

    /**
     * Persist in database the selected contacts
     */
    final void saveSelectedContacts() {
        // One ContentValues is reused for every insert; clearing it at each contact stops columns
        // such as the group id from carrying over to the next contact.
        ContentValues contact, defaultGroup;
        ContentValues cv =  new ContentValues();

        // Walks every row of the list. Only checked ContactCheckBox children inside LinearLayout
        // rows cause an insert; the select-all box (index -1) in the first row is no contact.
        for (int i = 0; i < ( ( LinearLayout ) findViewById(R.id.data_rows)).getChildCount(); i++) {
            // Only LinearLayout children are scanned for checkboxes; other children are skipped.
            if ( ( ( LinearLayout ) findViewById(R.id.data_rows)).getChildAt(i) instanceof LinearLayout) {
                LinearLayout row = ( LinearLayout ) ( ( LinearLayout ) findViewById(R.id.data_rows)).getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    if (row.getChildAt(j) instanceof ContactCheckBox) {
                        if (((ContactCheckBox) row.getChildAt(j)).isChecked() && ((ContactCheckBox) row.getChildAt(j)).getIndex() >= 0) {
                            // The checkbox index is the key into the phone contacts; the keys fn,
                            // nm, tn, em and ad give surname, name, phone, email and address.
                            contact = ContactUtils.getContactValues(activity, ((ContactCheckBox) row.getChildAt(j)).getIndex());
                            cv.clear();
                            cv.put(getResources().getString(R.string.tc_user_phonebook_id),
                                    ((ContactCheckBox) row.getChildAt(j)).getIndex());
                            cv.put(getResources().getString(R.string.tc_user_surname), contact.getAsString("fn").trim());
                            cv.put(getResources().getString(R.string.tc_user_name), contact.getAsString("nm").trim());
                            cv.put(getResources().getString(R.string.tc_user_tel_no), contact.getAsString("tn").trim());
                            cv.put(getResources().getString(R.string.tc_user_email), contact.getAsString("em").trim());
                            cv.put(getResources().getString(R.string.tc_user_address), contact.getAsString("ad").trim());

                            // The default servant is loaded for each contact; if it is null or
                            // empty, the group column is left out of the insert.
                            defaultGroup = ServantTable.loadDefaultServant((Context) activity, dbHelper);
                            if (defaultGroup != null && defaultGroup.size() > 0) {
                                cv.put(getResources().getString(R.string.tc_user_group_dbId), defaultGroup.getAsLong(ServantTable.idColumn));
                            }

                            // One row is inserted for each checked contact.
                            FreeUserTable.insert(cv, activity, dbHelper);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Reuses the file manager layout; its path label is restyled below as the screen header.
        setContentView(R.layout.fm_layout);
        // create the database handle
        dbHelper = new DatabaseHelper(getApplicationContext());

        //set activity title
        ( (TextView)findViewById(R.id.fm_path)).setText(activity.getString(R.string.text_cp2phone_contacts));
        ( (TextView)findViewById(R.id.fm_path)).setBackgroundColor(0xFF444444);
        ( (TextView)findViewById(R.id.fm_path)).setTextColor(0xFFF0F0FF);
        ( (TextView)findViewById(R.id.fm_path)).setPadding( 0 , activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)*2 ,
                0 , activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)*2 );

        ( (ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new FinishClickListener(this));
        ( (ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new ContactsImportClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // release the database handle
        if (dbHelper != null)
            dbHelper.close();
        // A dialog still showing when the activity ends would leak its window, so it is dismissed
        // first.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // load the phone contacts
        loadContacts();
    }
}
