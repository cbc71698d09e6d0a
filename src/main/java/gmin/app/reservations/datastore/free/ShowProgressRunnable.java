/*
 * Shows the progress circle in the export task's activity. ExportTask posts it from onPreExecute,
 * and HideProgressRunnable hides it again.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.RelativeLayout;

class ShowProgressRunnable implements Runnable {
    final ExportTask task;ShowProgressRunnable(ExportTask task) {
	this.task = task;
    }
    public void run() {
	((RelativeLayout) task.activity.findViewById(R.id.running_circle_progress_rl)).setVisibility(View.VISIBLE);
    }
}
