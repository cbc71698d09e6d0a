/*
 * Saves reports to files in the background. Before the work starts, it posts a runnable that shows
 * the progress circle. On the worker thread it writes a daily report for the owner's selected
 * date, then a backup report. Back on the UI thread, it hides the progress circle and shows one
 * result dialog. If either writer throws, that result is replaced by the not-saved text. The
 * dialog shows success only when both reports were saved.
 */
package gmin.app.reservations.datastore.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import gmin.app.reservations.ds.free.dialogs.ReportWriter;

import java.util.Calendar;

class ExportTask extends AsyncTask<Void, Void, Integer> {
    final CsAppMl22Activity owner;
    Activity activity;
    String filePath;

    String reservationsText = "";
    String servantsText = "";

    public ExportTask(CsAppMl22Activity owner, Activity activity, String str) {
	this.owner = owner;
	this.activity = activity;
	filePath = str;
    }

    protected Integer exportInBackground(Void... unused) {
	if (activity == null || owner.dbHelper == null || owner.settingsStore == null)
	    return 1;
	Calendar calendar = Calendar.getInstance();
	calendar.set(Calendar.YEAR, owner.selectedYear);
	calendar.set(Calendar.MONTH, owner.selectedMonth);
	calendar.set(Calendar.DAY_OF_MONTH, owner.selectedDay);
	// Hour 1 puts the calendar inside the selected day; minutes and seconds keep the current time
	// from getInstance.
	calendar.set(Calendar.HOUR_OF_DAY, 1);
	try {
	    reservationsText = ReportWriter.writeDailyReport(activity, owner.dbHelper, owner.settingsStore, calendar);
	} catch (Exception ex) {
	    reservationsText = activity.getString(R.string.text_file_not_saved);
	}
	try {
	    servantsText = ReportWriter.writeBackupReport(activity, owner.dbHelper);
	} catch (Exception ex) {
	    servantsText = activity.getString(R.string.text_file_not_saved);
	}

	return 1;
    }

    @SuppressLint("SdCardPath")
    @SuppressWarnings("deprecation")
    protected void showExportResult(Integer res) {
	if (activity == null || owner.dbHelper == null || owner.settingsStore == null || owner.settingsValues == null)
	    return;
	owner.refreshHandler.post(new HideProgressRunnable(this));
	// This setting names the folder reported to the user; if it is blank, the path of external
	// storage is used instead.
	String savePath = owner.settingsValues.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path));
	if (savePath.trim().equals(""))
	    savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	String dirMessage = " ( " + savePath + " ) :";

	String resultText = activity.getString(R.string.text_file_not_saved);
	// Both reports must have succeeded; if either failed, the dialog gets only the not-saved text
	// and a false success flag.
	if (!reservationsText.equals(activity.getString(R.string.text_file_not_saved)) && !servantsText.equals(activity.getString(R.string.text_file_not_saved))) {
	    // Example: writer texts "HTML/d" and "HTML/b" with path /p give " ( /p ) :", then "d",
	    // then "b", each on its own line indented by two spaces.
	    resultText = servantsText .replace("HTML/", "");
	    resultText = reservationsText.replace("HTML/", "") + "\n  " + resultText;
	    resultText = dirMessage + "\n  " + resultText;
	}
	ReportWriter.showResultDialog(activity, !resultText.equals(activity.getString(R.string.text_file_not_saved)), resultText);
    }

    @Override
    protected Integer doInBackground(Void... params) {
	return exportInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
	showExportResult(result);
    }

    @Override
    protected void onPreExecute() {
	if (activity == null || owner.dbHelper == null || owner.settingsStore == null)
	    return;
	// Posted through refreshHandler, so the circle appears when that handler's looper runs the
	// runnable, not inside this call.
	owner.refreshHandler.post(new ShowProgressRunnable(this));
    }
}
