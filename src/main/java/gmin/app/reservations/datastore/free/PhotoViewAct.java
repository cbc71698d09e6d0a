package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * The class defines the content and actions associated with the photo display dialog
 */
public class PhotoViewAct extends Activity {
    /**
     * the contact name where to link the active photo
     */
    String contactName;
    /**
     * load database metadata and support tools
     */
    DatabaseHelper dbHelper;

    /**
     * startup parameters
     */
    long recordId = -1;
    /**
     * Folder of the photo file, from the "pfd" extra. Required, together with "id", for the image
     * to load.
     */
    private String folderPath;
    /**
     * flag for changed contact
     */
    boolean changed = false;
    /**
     * Main activity instance
     */
    Activity activity = this;

    /**
     * the handler for the messages sent from background threads
     */
    Handler.Callback callback = new PhotoMessageHandler(this);

    /**
     * Set and populate the activity's interface panels
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove the system title of the window (title decorations)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // call the gui builder and initializer method
        setContentView(R.layout.photo_view_dialog);
        // create the database handle
        dbHelper = new DatabaseHelper(getApplicationContext());
        // read startup parameters
        recordId = (long)(getIntent().getLongExtra("id", -1));
        // A missing "pfd" or "cn" extra leaves the field null.
        folderPath = (String)(getIntent().getStringExtra("pfd"));
        contactName = (String)(getIntent().getStringExtra("cn"));
        // populate the GUI interface (items which do not depend on the async task load)
        // GUI listeners
        findViewById(R.id.info_btn).setOnClickListener(new InfoToggleListener(this));
        ((ImageView) findViewById(R.id.ico_edit_desc)).setOnClickListener(new TakePhotoClickListener(this));
        (findViewById(R.id.ok_btn)).setOnClickListener(new CloseClickListener(this));
        (findViewById(R.id.delete_btn)).setOnClickListener(new PhotoActionClickListener(this));

        // Reset on every create, before any photo is loaded.
        changed = false;
        // Needs both a record id and a non-blank folder. Otherwise the centre panel keeps the
        // layout's content.
        if (recordId != -1 && folderPath != null && folderPath.trim().length() != 0) {
            // extract photograph data from database
            ContentValues cv = CustomerPhotoDao.loadValues(recordId, activity, dbHelper);
            if (cv != null) {
                // Built from folder and stored file name, e.g. "/mnt/sdcard/photos" + "/" +
                // "a.jpg".
                String filePath = folderPath + "/" + cv.getAsString(activity.getString(R.string.tc_cuphoto_fname));
                // populate the activity window
                (( TextView)findViewById(R.id.file_lbl_tv)).setText(activity.getString(R.string.text_File) + ": ");
                (( TextView)findViewById(R.id.file_path_tv)).setText(
                        folderPath + "/" + cv.getAsString(activity.getString(R.string.tc_cuphoto_fname)));
                // load the profile photograph file
                File photofile = new File(filePath);
                // A newly created File is never null, so this branch always runs once the record
                // is loaded.
                if (photofile != null) {
                    // The image panel's content is replaced by this zoomable view, which is
                    // limited to 3x zoom.
                    ZoomImageView oImage = new ZoomImageView(activity);
                    oImage.setImageBitmap(PhotoManager.decodeScaledBitmap(filePath, -1, -1, PhotoManager.scaleByWidth));

                    // set the parameters for zooming the image
                    oImage.setMaxZoom(3f);
                    // add the image to the image panel of current activity
                    (( LinearLayout)findViewById(R.id.center_ll)).removeAllViews();
                    (( LinearLayout)findViewById(R.id.center_ll)).addView(oImage);
                }
            }
        }
    }

    /**
     * Frees the reserved resources when the activity is terminated
     */
    @Override
    protected void onDestroy() {
        // release the database handle
        if (dbHelper != null)
            dbHelper.close();
        super.onDestroy();
    }

    /**
     * Populates the active interface text elements
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Title and description are reloaded on every resume, so changes saved while this screen
        // was hidden are shown.
        if(dbHelper != null) {
            ContentValues cv = CustomerPhotoDao.loadValues(recordId, activity, dbHelper);
            if (cv != null) {
                (( TextView)findViewById(R.id.title_tv)).setText(
                        cv.getAsString(activity.getString(R.string.tc_cuphoto_title)));
                (( TextView)findViewById(R.id.info_tv)).setText(
                        cv.getAsString(activity.getString(R.string.tc_cuphoto_descr)));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
