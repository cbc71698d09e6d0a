package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.ReservationGroupBy;

import java.util.Calendar;
import java.util.Locale;

/**
 * Search by resource (extra "m" = 0) or by group (m = 1): lists the reservations in the OK state
 * between fromDate and toDate of the picked resource or group; with no resource picked ("*") mode
 * 0 lists all resources. Rows, options and delete mode work as in SearchReservationActivity.
 */
public class SearchResourceReservationAct extends Activity {

    Activity activity = this;
    DatabaseHelper dbHelper = null;
    ContentValues settingValues = null;
    Handler handler = new Handler();

    /** Search range, shared with the options handler; set to today-30 .. today+365 in onCreate. */
    static Calendar fromDate = null;
    static Calendar toDate = null;
    /** Id of the option button (srch_opt_from / srch_opt_to) whose date the picker returns. */
    static int pendingDateField = -1;

    /** 0 = by resource, 1 = by group. */
    int mode = 0;
    /** Picked resource or group id; -1 = none ("*"). */
    long selectedId = -1;
    ResourceReservationTask loadTask = null;

    Handler.Callback pickerCallback = new ResourceResultHandler(this);
    Handler.Callback cancelCallback = new ResourceOkHandler(this);
    Handler.Callback optionsCallback = new ResourceOptionsHandler(this);

    /** Shows the picked resource's short name or the group's surname and name, or "*" for none. */
    void refreshSelection() {
        String label = null;
        if (selectedId != -1 && mode == 0) {
            ContentValues cv = ResourceDao.loadValues(selectedId, this, dbHelper);
            if (cv != null) {
                label = cv.getAsString(getString(R.string.tc_res_shortName));
            }
        } else if (selectedId != -1 && mode == 1) {
            ContentValues cv = ServantTable.loadServant(selectedId, this, dbHelper);
            if (cv != null) {
                label = cv.getAsString(getString(R.string.tc_servant_surname)) + " "
                        + cv.getAsString(getString(R.string.tc_servant_name));
            }
        }
        ((Button) findViewById(R.id.srchPerSrvc_service_spinner_btn)).setText(label == null ? "*" : label);
    }

    /** Searches the reservations of the picked resource or group. */
    void onSearchClicked(View v) {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new ResourceReservationTask(this, handler, selectedId,
                mode == 0 ? ReservationGroupBy.BY_SERVICE : ReservationGroupBy.BY_GROUP);
        loadTask.execute();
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
        setContentView(R.layout.search_resource_reservation_act);

        dbHelper = new DatabaseHelper(getApplicationContext());
        settingValues = ConfigStore.readAllConfig(getApplicationContext());
        mode = getIntent().getIntExtra("m", 0);

        fromDate = Calendar.getInstance();
        fromDate.add(Calendar.DAY_OF_MONTH, -30);
        toDate = Calendar.getInstance();
        toDate.add(Calendar.DAY_OF_MONTH, 365);

        ((TextView) findViewById(R.id.hdr_label)).setText(mode == 0 ? R.string.text_ResourceC : R.string.text_Group);
        ((Button) findViewById(R.id.srchPerSrvc_service_spinner_btn)).setOnClickListener(new ResourceSearchClickListener(this));
        ((ImageView) findViewById(R.id.search_btn)).setOnClickListener(new ResourceClickListener(this));
        ((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new ResourceViewListener(this));
        findViewById(R.id.srch_dates_tv).setOnClickListener(new ResourceDateLabelListener(this));
        ((ImageButton) findViewById(R.id.delBtn_btn)).setOnClickListener(new ResourceValidateListener(this));
        AppointmentListHelper.bindAllCheckBox(this);
        refreshSelection();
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
