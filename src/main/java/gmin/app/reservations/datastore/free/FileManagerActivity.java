package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An implementation of a component for browsing through Android device file system.
 * The user can browse to a folder where the database file should be placed when
 * a backup/restore action is necessary.
 */
public class FileManagerActivity extends Activity {
    /**
     * Operation mode constants
     */
    public static int MODE_BROWSE = 1, MODE_PICK_FILE = 2;
    /**
     * text field placed under a header line where is shown current folder's path
     */
    TextView pathView;
    /**
     * data structures for elements from a current folder path
     */
    private List folderList = null;
    /**
     * Both lists are rebuilt empty on every showDirectory call.
     */
    private List fileList = null;
    /**
     * Topmost folder the browser starts from. The "/" row navigates back here, and the displayed
     * path is shown relative to it.
     */
    private String rootPath = "/mnt";
    /**
     * main container for the interface representation
     */
    private LinearLayout rowsLayout = null;
    /**
     * structures for indicating how to arrange screen elements
     */
    private LinearLayout.LayoutParams margParams = null;
    /**
     * A single params object is shared by every icon and label added to the rows.
     */
    private LinearLayout.LayoutParams rowParams = null;
    /**
     * buttons and icon spacing dimension (parameter from app resources)
     */
    private int margin = 0;
    /**
     * Instance copies of the static mode constants. showDirectory compares against the static
     * MODE_PICK_FILE.
     */
    public int modeBrowse = 1;
    public int modePickFile = 2;


    /**
     * Reload GUI and repopulate it after a navigation action (up or down)
     *
     * @param dirPath new folder to retrieve the data and display them
     */
    void showDirectory(String dirPath) {
        // width available for the file name labels
        int nameWidth = getWindowManager().getDefaultDisplay().getWidth() - 2;
        // extract the current selected directory from calling activity
        String targetDirectory = dirPath;
        // extract a succinct string for the path below the name of the storage root
        String dir = targetDirectory.startsWith(rootPath) ? targetDirectory.substring(rootPath.length()) : targetDirectory;
        // Strips rootPath from the shown path, e.g. "/mnt/sdcard/backup" becomes "/sdcard/backup".
        // Exactly "/mnt" becomes "", which is shown as "/".
        if (dir.equals("")) dir = "/";
        // create an empty list to receive path elements
        folderList = new ArrayList();
        fileList = new ArrayList();
        // extract the contained elements of the current directory
        File directory = new File(targetDirectory);
        // display the target directory
        pathView.setText(dir);
        // set the specified folder's name as its "path" tag
        pathView.setContentDescription(directory.getPath());

        // reset buttons panel
        rowsLayout.removeAllViews();
        // if active folder is the root there is no need for folder up button
        // also when mounted device is external only it is not needed to provide
        // nodes which elevate to root folder
        if (targetDirectory.equals(rootPath) && !targetDirectory.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
        } else {
            // add a button for the root folder
            LinearLayout seldirLayout = new LinearLayout(getApplicationContext());
            // Reached for every folder except rootPath itself, unless rootPath is also the
            // external storage directory. At the root no "/" row is shown.
            ImageView dirIcon = new ImageView(getApplicationContext());
            dirIcon.setImageResource(gmin.app.reservations.datastore.free.R.drawable.ic_folder);
            dirIcon.setPadding(0, margin, 0, margin);
            dirIcon.setMinimumWidth(1);
            TextView seldir = new TextView(getApplicationContext());
            // setTextAppearance(int) exists only from API 23, so older releases need the Context
            // overload.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                seldir.setTextAppearance(getApplicationContext(), R.style.fc_fileName_style);
            } else {
                seldir.setTextAppearance(R.style.fc_fileName_style);
            }
            seldir.setMinWidth(nameWidth);
            seldir.setText("/");
            // The row keeps its target folder in the content description, here the root path.
            seldir.setContentDescription(rootPath);
            seldirLayout.addView(dirIcon, rowParams);
            seldirLayout.addView(seldir, rowParams);
            rowsLayout.addView(seldirLayout);
            seldir.setOnClickListener(new PathClickListener(this));
            // No "../" row in the external storage directory, so from there the user can go up
            // only through the "/" row.
            if (!targetDirectory.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                // the current selected directory is not the root and is not the main "visible" folder
                // add a button also for folder up navigation (one level only)
                seldirLayout = new LinearLayout(getApplicationContext());
                dirIcon = new ImageView(getApplicationContext());
                dirIcon.setImageResource(gmin.app.reservations.datastore.free.R.drawable.ic_folder);
                dirIcon.setPadding(0, margin, 0, margin);
                dirIcon.setMinimumWidth(1);
                seldir = new TextView(getApplicationContext());
                if (android.os.Build.VERSION.SDK_INT < 23) {
                    seldir.setTextAppearance(getApplicationContext(), R.style.fc_fileName_style);
                } else {
                    seldir.setTextAppearance(R.style.fc_fileName_style);
                }
                seldir.setMinWidth(nameWidth);
                seldir.setText("../");
                // The folder one level up, e.g. "/mnt/sdcard/backup" gives "/mnt/sdcard".
                seldir.setContentDescription(directory.getParent());
                seldirLayout.addView(dirIcon, rowParams);
                seldirLayout.addView(seldir, rowParams);
                rowsLayout.addView(seldirLayout);
                seldir.setOnClickListener(new PathClickListener2(this));
            }
        }
        // determine if the folder which user wants to open is reachable
        if (directory != null && directory.exists()) {
            // extract all files from the active folder
            File[] flist = directory.listFiles();
            // listFiles returns null when the folder cannot be listed. Then only the navigation
            // rows are shown.
            if (flist != null) {
                // sort the files
                Arrays.sort(flist, new FileComparator());
                // process all found files - check if writable and add them to the active screen list
                for (int flIdx = 0; flIdx < flist.length; flIdx++) {
                    File file = flist[flIdx];
                    if (file == null) continue;
                    // Only writable folders are listed. The continue stops a folder from also
                    // getting a file row below.
                    if (file.isDirectory() && file.canWrite()) {
                        // add buttons for accessing the found folders
                        LinearLayout seldirLayout = new LinearLayout(getApplicationContext());
                        ImageView dirIcon = new ImageView(getApplicationContext());
                        dirIcon.setImageResource(gmin.app.reservations.datastore.free.R.drawable.ic_folder);
                        dirIcon.setPadding(0, margin, 0, margin);
                        dirIcon.setMinimumWidth(1);
                        TextView seldir = new TextView(getApplicationContext());
                        if (android.os.Build.VERSION.SDK_INT < 23) {
                            seldir.setTextAppearance(getApplicationContext(), R.style.fc_fileName_style);
                        } else {
                            seldir.setTextAppearance(R.style.fc_fileName_style);
                        }
                        seldir.setMinWidth(nameWidth);
                        seldir.setText(file.getName() + "/");
                        seldir.setContentDescription(file.getPath());
                        seldirLayout.addView(dirIcon, rowParams);
                        seldirLayout.addView(seldir, rowParams);
                        rowsLayout.addView(seldirLayout);
                        seldir.setOnClickListener(new PathClickListener3(this));
                        continue;
                    }
                    // process the confirmed writeable files
                    if (file.canWrite() && (getIntent().hasExtra("md") == false ||
                            getIntent().hasExtra("sf") == false ||
                            getIntent().getIntExtra("md", -1) != MODE_PICK_FILE ||
                            file.getName().endsWith(getIntent().getStringExtra("sf")))
                            ) {
                        // create a GUI component which acts like a button for the specified file
                        LinearLayout fileLayout = new LinearLayout(getApplicationContext());
                        // Reached only for writable files. In pick-file mode ("md" equal to
                        // MODE_PICK_FILE and "sf" present) only names ending with the "sf" suffix
                        // pass; otherwise every writable file is listed.
                        ImageView fileIcon = new ImageView(getApplicationContext());
                        fileIcon.setImageResource(gmin.app.reservations.datastore.free.R.drawable.ic_file);
                        fileIcon.setPadding(0, margin, 0, margin);
                        fileIcon.setMinimumWidth(1);
                        TextView fname = new TextView(getApplicationContext());
                        if (android.os.Build.VERSION.SDK_INT < 23) {
                            fname.setTextAppearance(getApplicationContext(), R.style.fc_fileName_style);
                        } else {
                            fname.setTextAppearance(R.style.fc_fileName_style);
                        }
                        // attach a text label to the current button
                        fname.setMinWidth(nameWidth);
                        fname.setText(file.getName());
                        fname.setContentDescription(file.getPath());
                        fileLayout.addView(fileIcon, rowParams);
                        fileLayout.addView(fname, rowParams);
                        // finally place the active button on the screen
                        rowsLayout.addView(fileLayout);
                        // File rows are clickable only in pick-file mode with a matching suffix.
                        // In browse mode they are display only.
                        if (getIntent().hasExtra("md") && getIntent().hasExtra("sf") && getIntent().getIntExtra("md", -1) == MODE_PICK_FILE &&
                                file.getName().endsWith(getIntent().getStringExtra("sf"))) {
                            fileLayout.setOnClickListener(new FilePickClickListener(this, file));
                        }
                    }
                }
            }
        }
    }

    /**
     * Main activity button listener - reacts to OK/Cancel mouse press
     *
     * @param view component where the button is placed
     * @return - false
     */
    public boolean handleButtonClick(View view) {
        // OK returns the folder last shown, taken from the path view's content description. It
        // uses the same resource key that the incoming start path is read from.
        if (view.getId() == R.id.ok_btn) {
            //set final configuration, go back to where we came from
            Intent result = new Intent();
            result.putExtra(getResources().getString(R.string.app_cfg_param_bcp_path), pathView.getContentDescription().toString());
            setResult(RESULT_OK, result);
            finish();
        } else {
            //set final configuration, go back to where we came from
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        // Always false, whichever button was pressed.
        return false;
    }

    /**
     * Creating and activating the Activity's interface
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove the system title of the window (title decorations)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // call the gui builder and initializer method
        setContentView(R.layout.fm_layout);
        // assign the reference for the GUI objects
        pathView = (TextView) findViewById(R.id.fm_path);
        // Every folder and file row is added to this container, and showDirectory empties it
        // first.
        rowsLayout = (LinearLayout) findViewById(R.id.data_rows);
        // configure next activity panels and indicators
        margParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margParams.setMargins(0, 0, 0, 0);
        // Used as top and bottom padding for each row icon.
        margin = getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
        // define a new row wrapper for every directory check and/or directory name
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin of three button paddings indents every icon and label in a row.
        rowParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding) * 3, 0, 0, 0);
        rowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // add GUI action listeners to the current activity
        ( (ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new FileManagerClickListener(this));
        ( (ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new FileManagerClickListener2(this));
        // A start path that is null or shorter than 3 characters (e.g. "" or "/") falls back to
        // rootPath.
        Intent intent = getIntent();
        // look for parameter needed by the current operation
        if (intent.getStringExtra(getResources().getString(R.string.app_cfg_param_bcp_path)) != null && intent.getStringExtra(getResources().getString(R.string.app_cfg_param_bcp_path)).length() > 2) {
            // if a path is provided then show it as active directory
            showDirectory(intent.getStringExtra(getResources().getString(R.string.app_cfg_param_bcp_path)));
        } else {
            // no path provided, show the root directory mount point
            showDirectory(rootPath);
        }
    }
}
