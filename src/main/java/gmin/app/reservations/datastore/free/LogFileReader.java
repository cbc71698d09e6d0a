/*
 * Builds display text from the SMS log file in the backup folder named by the app configuration: a
 * header naming the file, a blank line, then the file's lines. An empty string comes back when the
 * configuration or its backup path is missing. A read failure keeps the header and whatever lines
 * were read before it.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads the SMS log file from the configured backup folder.
 */
public class LogFileReader {

    public static String readLogFile(final Activity activity, final ConfigStore dbs, final DatabaseHelper dbh) {
        String s = "";
        FileInputStream inputStream = null;
        String backupPath = "";
        ContentValues cv = ConfigStore.readAllConfig(activity);
        if (cv != null) {
            backupPath = cv.getAsString(activity.getString(R.string.app_cfg_param_bcp_path));
            if (backupPath == null)
                return s;
        }
        else
            return s;
        // The \mnt prefix is removed only from the displayed path; the file itself is opened with
        // the unmodified path.
        s = activity.getString(R.string.text_File) + ":  " + backupPath.replace("\\mnt", "") + "/" + activity.getString(R.string.text_smsLogFileName) + "\n\n";
        try {
            inputStream = new FileInputStream(backupPath + "/" + activity.getString(R.string.text_smsLogFileName));
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each tab becomes six spaces, so columns stay roughly aligned in a plain text
                // view.
                s = s + line.replace("\t", "      ") + "\n";
            }
            reader.close();
            inputStream.close();
        } catch (Exception e) {
            // keep whatever was read so far
        }

        return s;
    }
}
