/*
 * Background task that fills the appointment list for the resource search screen. onPreExecute
 * posts a runnable that disables the controls. doInBackground pauses and then populates the list
 * through AppointmentListHelper. onPostExecute posts the runnable that re-enables the controls.
 * Every step is skipped when no handler was given.
 */
package gmin.app.reservations.datastore.free;

import android.os.AsyncTask;
import android.os.Handler;

import gmin.app.reservations.ds.free.reservmode.ReservationGroupBy;

class ResourceReservationTask extends AsyncTask<Void, Void, Integer> {

    final SearchResourceReservationAct activity;
    ReservationGroupBy source = null;
    private Handler handler = null;
    private long id = -1;

    public ResourceReservationTask(SearchResourceReservationAct _activity, Handler _handler, long _id, ReservationGroupBy _source) {
        activity = _activity;
        id = _id;
        handler = _handler;
        source = _source;
    }

    protected Integer loadInBackground(Void... args) {
        // Without a handler nothing is loaded.
        if (handler == null) {
            return 0;
        }
        try {
            // Pauses 200 ms before loading; an interrupt or other exception here is ignored, and
            // loading goes on.
            Thread.sleep(200);
        } catch (Exception ex) {
            //nothing
        }
        // Reads the activity's selectedId and the static from and to dates when the load runs, not
        // when the task was built.
        AppointmentListHelper.populateAppointmentList(activity.selectedId, source, handler, activity.activity, activity.dbHelper, activity.settingValues, SearchResourceReservationAct.fromDate, SearchResourceReservationAct.toDate);
        return 0;
    }

    protected void postResult(Integer result) {
        if (handler != null) {
            handler.post(new EnableResourceControlsRunnable(this));
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return loadInBackground(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        postResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (handler != null) {
            handler.post(new DisableResourceControlsRunnable(this));
        }
    }

}
