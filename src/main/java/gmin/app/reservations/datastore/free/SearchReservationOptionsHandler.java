/*
 * Handles choices from the customer search options dialog, picked by the view id in arg1. The from
 * and to entries record the field being edited in static pendingDateField and start the date
 * picker for a result, seeded with that date. The save entry writes an HTML report for the
 * customer whose name was typed. The delete entry toggles row visibility when there are rows.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.dialogs.ReportWriter;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class SearchReservationOptionsHandler implements Handler.Callback {

    final SearchReservationActivity activity;

    SearchReservationOptionsHandler(SearchReservationActivity _activity) {
        activity = _activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.arg1) {
            case R.id.srch_opt_from:
                // Records which field the picker was opened for, in shared static state, before
                // the picker starts.
                SearchReservationActivity.pendingDateField = message.arg1;
                int y = SearchReservationActivity.fromDate.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so March goes into the "m" extra as 2.
                int m = SearchReservationActivity.fromDate.get(Calendar.MONTH);
                int d = SearchReservationActivity.fromDate.get(Calendar.DAY_OF_MONTH);
                Intent intent = new Intent(activity.getApplicationContext(), DatePickerAct.class);
                intent.putExtra("y", y);
                intent.putExtra("m", m);
                intent.putExtra("d", d);
                // Both date entries use the same request code; only the value stored in
                // pendingDateField differs between them.
                activity.startActivityForResult(intent, activity.getApplicationContext().getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID));
                break;
            case R.id.srch_opt_to:
                SearchReservationActivity.pendingDateField = message.arg1;
                int y2 = SearchReservationActivity.toDate.get(Calendar.YEAR);
                int m2 = SearchReservationActivity.toDate.get(Calendar.MONTH);
                int d2 = SearchReservationActivity.toDate.get(Calendar.DAY_OF_MONTH);
                Intent intent2 = new Intent(activity.getApplicationContext(), DatePickerAct.class);
                intent2.putExtra("y", y2);
                intent2.putExtra("m", m2);
                intent2.putExtra("d", d2);
                activity.startActivityForResult(intent2, activity.getApplicationContext().getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID));
                break;
            case R.id.srch_opt_save:
                String customersName = activity.customerEdit.getText().toString().trim();
                long customersIdLong = activity.selectedUserId;
                boolean nameMatched = false;
                // Compares the typed name with each trimmed customer name, case-sensitively; the
                // first equal entry the map yields gives the id.
                for (Map.Entry<Long, String> pair : activity.customerIds.entrySet()) {
                    String customerName = pair.getValue().trim();
                    if (customersName.equals(customerName)) {
                        customersIdLong = pair.getKey();
                        nameMatched = true;
                        break;
                    }
                }
                // Nothing is written when no name matched.
                if (nameMatched) {
                    // The file name is the typed name with spaces as underscores, then the from
                    // and to dates as four-digit year, two-digit month and two-digit day. So A B
                    // gives A_B-<from>-<to>.html.
                    ReportWriter.writeUserReport(activity.activity, activity.dbHelper, customersIdLong,
                            SearchReservationActivity.fromDate, SearchReservationActivity.toDate,
                            activity.settingValues.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path)),
                            customersName.replace(" ", "_") + "-"
                                    + String.format(Locale.getDefault(), "%tY%tm%td", SearchReservationActivity.fromDate, SearchReservationActivity.fromDate, SearchReservationActivity.fromDate) + "-"
                                    + String.format(Locale.getDefault(), "%tY%tm%td", SearchReservationActivity.toDate, SearchReservationActivity.toDate, SearchReservationActivity.toDate) + ".html");
                }
                break;
            case R.id.srch_opt_del:
                LinearLayout srchRowsLl = (LinearLayout) activity.activity.findViewById(R.id.cb_rows_ll);
                // Toggling is skipped when the result list holds no rows.
                if (srchRowsLl.getChildCount() > 0) {
                    AppointmentListHelper.toggleRowsVisibility(activity.activity);
                }
                break;
            default:
                break;
        }
        // Every case returns true, even when nothing was written.
        return true;
    }
}
