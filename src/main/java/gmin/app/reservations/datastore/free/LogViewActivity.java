package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Implements functionality to view the system log file
 */
public class LogViewActivity extends Activity {

    /**
     * Both are handed to LogFileReader on every refresh.
     */
    private ConfigStore setup = null;
    private DatabaseHelper dbHelper = null;

    /**
     * The activity in the application, default module variables
     */
    Activity activity = this;
    /**
     * Set here and not changed anywhere in this class.
     */
    long recordId = -1;

    /**
     * Reads and links a log file to application's GUI
     */
    private void refreshLog() {
        // setting the header of a screen
        ( (TextView) findViewById(R.id.hdr_label)).setText(activity.getString(R.string.text_SmsLogFile));
        // read and display the content of log file
        ( (TextView) findViewById(R.id.textView)).setText(LogFileReader.readLogFile(activity, setup, dbHelper));
        ( (TextView) findViewById(R.id.textView)).invalidate();
        // scroll the text to the last line
        // Posted to the view, so it runs once the view is attached and laid out: getLayout() is
        // null before the first layout.
        ( (TextView) findViewById(R.id.textView)).post(new Runnable(){
            public void run(){
                // Height of all text lines minus the visible height, e.g. 2000 px of text in a 600
                // px view scrolls to 1400. Short text gives 0 or less.
                int scrollAmount = ((TextView) findViewById(R.id.textView)).getLayout().getLineTop(((TextView) findViewById(R.id.textView)).getLineCount()) - ((TextView) findViewById(R.id.textView)).getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0)
                    ( (TextView) findViewById(R.id.textView)).scrollTo(0, scrollAmount);
                else
                    ( (TextView) findViewById(R.id.textView)).scrollTo(0, 0);
            }
        });
    }

    /**
     * Called when the activity is starting. Initializes the interface and utility classes.
     * (re)Attach listeners to the interface input nodes
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove the system title of the window (title decorations)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // call the gui builder and initializer method
        setContentView(R.layout.log_view_act);
        // create a settings store
        setup = new ConfigStore(activity);
        // create the database handle
        dbHelper = new DatabaseHelper(getApplicationContext());
        // add listeners for interface controls
        ( (Button) findViewById(R.id.cancel_btn)).setOnClickListener(new LogCloseClickListener(this));
    }

    /**
     * Activity is terminated - release utility objects
     */
    @Override
    protected void onDestroy() {
        // Closes the helper on every teardown. The null check covers an onCreate that did not
        // reach its creation.
        super.onDestroy();
        // release the database handle
        if (dbHelper != null) dbHelper.close();
    }

    /**
     * Activity is started - get log activity details and populate window input components
     */
    @Override
    protected void onStart() {
        // Runs on every start, so coming back to this screen rereads the log file.
        super.onStart();
        // refresh the log display
        refreshLog();
    }
}
