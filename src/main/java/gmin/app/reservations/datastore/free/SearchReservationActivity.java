package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.ReservationGroupBy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Search by customer: lists the reservations in the OK state between fromDate and toDate that
 * include the customer whose name is typed. A tapped row returns its y, m and d to the caller;
 * the dates label opens the options (from, to, save as HTML, delete mode).
 */
public class SearchReservationActivity extends Activity {

    Activity activity = this;
    DatabaseHelper dbHelper = null;
    ContentValues settingValues = null;
    Handler handler = new Handler();

    /** Search range, shared with the options handler; set to today-30 .. today+365 in onCreate. */
    static Calendar fromDate = null;
    static Calendar toDate = null;
    /** Id of the option button (srch_opt_from / srch_opt_to) whose date the picker returns. */
    static int pendingDateField = -1;

    AutoCompleteTextView customerEdit = null;
    /** Customer id to "surname name". */
    ParamMap customerIds = new ParamMap();
    /** Never a customer id: the save option writes a report only for a matched id other than this. */
    long selectedUserId = -1;
    SearchReservationTask loadTask = null;

    Handler.Callback searchCallback = new SearchReservationOkHandler(this);
    Handler.Callback optionsCallback = new SearchReservationOptionsHandler(this);

    /**
     * Searches the reservations of the customer whose name equals the trimmed text; an unknown
     * name searches nothing.
     */
    void onSearchClicked(View v) {
        String customersName = customerEdit.getText().toString().trim();
        for (Map.Entry<Long, String> pair : customerIds.entrySet()) {
            if (customersName.equals(pair.getValue().trim())) {
                if (loadTask != null && !loadTask.isCancelled()) {
                    loadTask.cancel(true);
                }
                loadTask = new SearchReservationTask(this, handler, pair.getKey(), ReservationGroupBy.BY_USER);
                loadTask.execute();
                break;
            }
        }
    }

    /** Closes the screen without a date. */
    void onOkClicked(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Shows the search range on the label that opens the options. */
    void showDates() {
        ((TextView) findViewById(R.id.srch_dates_tv)).setText(
                String.format(Locale.getDefault(), "%td-%tb-%tY", fromDate, fromDate, fromDate) + "  ...  "
                        + String.format(Locale.getDefault(), "%td-%tb-%tY", toDate, toDate, toDate));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_reservation_act);

        dbHelper = new DatabaseHelper(getApplicationContext());
        settingValues = ConfigStore.readAllConfig(getApplicationContext());

        fromDate = Calendar.getInstance();
        fromDate.add(Calendar.DAY_OF_MONTH, -30);
        toDate = Calendar.getInstance();
        toDate.add(Calendar.DAY_OF_MONTH, 365);

        ArrayList users = FreeUserTable.loadUserList(this, dbHelper);
        ArrayList<String> names = new ArrayList<String>();
        if (users != null) {
            for (RowValues row : (ArrayList<RowValues>) users) {
                String name = row.getValues().getAsString(getString(R.string.tc_user_surname)) + " "
                        + row.getValues().getAsString(getString(R.string.tc_user_name));
                customerIds.put(row.getId(), name);
                names.add(name.trim());
            }
        }
        customerEdit = (AutoCompleteTextView) findViewById(R.id.srch_customer_et);
        customerEdit.setAdapter(new FilterableStringAdapter(this, android.R.layout.simple_dropdown_item_1line,
                names.toArray(new String[names.size()]), customerIds));
        customerEdit.addTextChangedListener(new SearchReservationTextWatcher(this));

        ((ImageView) findViewById(R.id.search_btn)).setOnClickListener(new SearchReservationClickListener(this));
        ((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new SearchReservationViewListener(this));
        findViewById(R.id.srch_dates_tv).setOnClickListener(new SearchReservationDateLabelListener(this));
        ((ImageButton) findViewById(R.id.delBtn_btn)).setOnClickListener(new SearchReservationValidateListener(this));
        AppointmentListHelper.bindAllCheckBox(this);
        showDates();
    }

    /** A date from DatePickerAct becomes the start or end of the range, then the search runs again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID)
                && resultCode == RESULT_OK && data != null) {
            Calendar picked = pendingDateField == R.id.srch_opt_to ? toDate : fromDate;
            picked.set(data.getIntExtra("y", picked.get(Calendar.YEAR)),
                    data.getIntExtra("m", picked.get(Calendar.MONTH)),
                    data.getIntExtra("d", picked.get(Calendar.DAY_OF_MONTH)));
            showDates();
            onSearchClicked(findViewById(R.id.search_btn));
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }
}
