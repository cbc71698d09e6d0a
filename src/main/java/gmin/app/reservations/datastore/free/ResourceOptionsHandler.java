/*
 * Handles choices from the resource search options dialog, picked by the view id in arg1. The from
 * and to entries record which date is being edited in the activity's static pendingDateField. They
 * then start the date picker for a result, seeded with that date. The delete entry toggles row
 * visibility when there are rows. The save entry writes an HTML report over the chosen date range,
 * built from the selected service or servant depending on mode.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.dialogs.ReportWriter;

import java.util.Calendar;
import java.util.Locale;

class ResourceOptionsHandler implements Handler.Callback {

    final SearchResourceReservationAct activity;

    ResourceOptionsHandler(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.arg1) {
            case R.id.srch_opt_from:
                // Records which field the picker was opened for, in shared static state, before
                // the picker starts.
                SearchResourceReservationAct.pendingDateField = message.arg1;
                int y = SearchResourceReservationAct.fromDate.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so March goes into the "m" extra as 2.
                int m = SearchResourceReservationAct.fromDate.get(Calendar.MONTH);
                int d = SearchResourceReservationAct.fromDate.get(Calendar.DAY_OF_MONTH);
                Intent intent = new Intent(activity.getApplicationContext(), DatePickerAct.class);
                intent.putExtra("y", y);
                intent.putExtra("m", m);
                intent.putExtra("d", d);
                // Both date entries use the same request code; only the value stored in
                // pendingDateField differs between them.
                activity.startActivityForResult(intent, activity.getApplicationContext().getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID));
                break;
            case R.id.srch_opt_to:
                SearchResourceReservationAct.pendingDateField = message.arg1;
                int y2 = SearchResourceReservationAct.toDate.get(Calendar.YEAR);
                int m2 = SearchResourceReservationAct.toDate.get(Calendar.MONTH);
                int d2 = SearchResourceReservationAct.toDate.get(Calendar.DAY_OF_MONTH);
                Intent intent2 = new Intent(activity.getApplicationContext(), DatePickerAct.class);
                intent2.putExtra("y", y2);
                intent2.putExtra("m", m2);
                intent2.putExtra("d", d2);
                activity.startActivityForResult(intent2, activity.getApplicationContext().getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID));
                break;
            case R.id.srch_opt_del:
                LinearLayout srchRowsLl = (LinearLayout) activity.activity.findViewById(R.id.cb_rows_ll);
                // Toggling is skipped when the result list holds no rows.
                if (srchRowsLl.getChildCount() > 0) {
                    AppointmentListHelper.toggleRowsVisibility(activity.activity);
                }
                break;
            case R.id.srch_opt_save:
                // Mode 0 reports on the service shown on the spinner button, and mode 1 on the
                // servant loaded by selectedId; any other mode saves nothing.
                if (activity.mode == 0) {
                    Button srchButton = (Button) activity.findViewById(R.id.srchPerSrvc_service_spinner_btn);
                    // Spaces become underscores for the file name. A button text of a lone * is
                    // swapped for the localized services label.
                    String serviceName = srchButton.getText().toString().replace(" ", "_").trim();
                    if (serviceName.equals("*")) {
                        serviceName = activity.activity.getString(R.string.app_option_services_text);
                    }
                    // Runs again because the swapped-in label may itself contain spaces.
                    serviceName = serviceName.replace(" ", "_");
                    // The name is service, from date and to date, each date written as four-digit
                    // year, two-digit month and two-digit day, joined by hyphens. For example, a
                    // service shown as Hair Cut gives Hair_Cut-<from>-<to>.html.
                    String fileName = serviceName + "-"
                            + String.format(Locale.getDefault(), "%tY%tm%td", SearchResourceReservationAct.fromDate, SearchResourceReservationAct.fromDate, SearchResourceReservationAct.fromDate) + "-"
                            + String.format(Locale.getDefault(), "%tY%tm%td", SearchResourceReservationAct.toDate, SearchResourceReservationAct.toDate, SearchResourceReservationAct.toDate) + ".html";
                    // The report is written under the path stored in the settings values under the
                    // app_cfg_param_bcp_path key.
                    ReportWriter.writeServiceReport(activity.activity, activity.dbHelper, activity.selectedId,
                            SearchResourceReservationAct.fromDate, SearchResourceReservationAct.toDate,
                            activity.settingValues.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path)), fileName
                    );
                } else if (activity.mode == 1) {
                    ContentValues servantCV = ServantTable.loadServant(activity.selectedId, activity.activity, activity.dbHelper);
                    // With no servant found for selectedId, the handler returns false and no
                    // report is written.
                    if (servantCV == null) {
                        return false;
                    }
                    String servantsSurname = servantCV.getAsString(activity.activity.getString(R.string.tc_servant_surname));
                    String servantsName = servantCV.getAsString(activity.activity.getString(R.string.tc_servant_name));
                    // Surname and name are joined with no separator, and then spaces become
                    // underscores.
                    String fileName = servantsSurname + servantsName;
                    fileName = fileName.replace(" ", "_");
                    fileName = fileName + "-"
                            + String.format(Locale.getDefault(), "%tY%tm%td", SearchResourceReservationAct.fromDate, SearchResourceReservationAct.fromDate, SearchResourceReservationAct.fromDate) + "-"
                            + String.format(Locale.getDefault(), "%tY%tm%td", SearchResourceReservationAct.toDate, SearchResourceReservationAct.toDate, SearchResourceReservationAct.toDate) + ".html";
                    ReportWriter.writeGroupReport(activity.activity, activity.dbHelper, activity.selectedId, SearchResourceReservationAct.fromDate, SearchResourceReservationAct.toDate, activity.settingValues.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path)), fileName);
                }
                break;
            default:
                break;
        }
        // Every other path returns true, even when nothing was done.
        return true;
    }
}
