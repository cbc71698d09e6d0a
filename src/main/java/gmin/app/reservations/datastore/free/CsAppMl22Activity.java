/*
 * Drives the main reservations screen: a date-stepped grid of resources with free places and
 * booked reservations, plus a "cache" strip of parked reservations that can be placed onto free
 * slots. The selected date (selectedYear, selectedMonth, selectedDay) is the shared state; every
 * action that changes it or the database ends by calling MainViewBuilder.populateMainView to
 * redraw, and the cache-changing ones first call fillCacheQueue. Popups store the clicked view in
 * selectedAppointmentView or selectedCacheView, and onHourItemMenuClick later reads the item id
 * from them, so a popup must be shown before its menu click is handled. Lifecycle hooks load ads,
 * read configuration in onStart and purge old reservations in onDestroy before the database helper
 * is closed.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import gmin.app.reservations.ds.free.reservmode.ReservationBarView;
import gmin.app.reservations.ds.free.reservmode.SelectableButton;
import gmin.app.reservations.ds.free.reservmode.TimeMode;
import gmin.app.reservations.ds.free.rmd.ReminderService;
import gmin.app.reservations.ds.free.rmd.RsvSmsNotifier;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CsAppMl22Activity extends Activity {

    private   AdView adView;
    /**
     * Static, so the interstitial outlives a single activity instance; it is recreated in onCreate
     * and checked in onKeyDown.
     */
    private   static com.google.android.gms.ads.InterstitialAd interstitialAd;

    EmptyHolder emptyHolder = null;
    Handler refreshHandler = new Handler();
    DatabaseHelper dbHelper;
    //Created when Cache item has been clicked
    SelectableButton selectedCacheView;
    /**
     * Set by showAppointmentSimpleMenuPopup; onHourItemMenuClick reads its itemId for every
     * hour_item_menu_* action.
     */
    ReservationBarView selectedAppointmentView;

    /**
     * Created in onCreate from the application context; settingsValues holds its full snapshot,
     * reread in onCreate and again on every onStart.
     */
    ConfigStore settingsStore;
    ContentValues settingsValues = null;

    /**
     * Month uses the zero-based Calendar convention; -1 only until onCreate fills these from the
     * launch intent or today.
     */
    int selectedYear = -1;
    int selectedMonth = -1;
    int selectedDay = -1;

    /**
     * Both values are set in onStart; dayStep is fixed at 7, so the arrows move a week at a time.
     */
    int numDaysOnMainView;
    int dayStep;
    TimeMode reservMode;
    /**
     * Alias for this, passed to helper classes that need the activity for view lookups and
     * database access.
     */
    Activity hostActivity = this;

    /**
     * Static map built by MainViewBuilder.layoutServiceButtons in onStart and handed to every
     * populateMainView call, so it must be built before the first redraw.
     */
    static HashMap reservationsByDay = new HashMap();
    /**
     * Kept from onCreate so onStart can read launch extras after the activity is already running.
     */
    Intent launchIntent = null;
    Handler uiHandler = new Handler();
    AdLoadTask loadAdTask;

    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerListener(this);

    //Handles Event after Dialog confirmation
    Handler.Callback hourDeleteCallback = new ReservationConfirmHandler(this);
    /**
     * Confirmation callbacks passed to ConfirmDeleteDialogs; the hour one is used for booked
     * reservations, the cache one for cached entries.
     */
    Handler.Callback cacheDeleteCallback = new ReservationRefreshHandler(this);
    final Handler.Callback searchMenuCallback = new SearchMenuCallback(this);
    final Handler.Callback mainMenuCallback = new MainMenuCallback(this);

    /**
     * Maps the keep-days setting to a day count for the purge in onDestroy: DAY gives 1, WEEK 7,
     * MONTH 31, YEAR 365, ALWAYS -1, and any other text falls through to 0.
     */
    private int getKeepDays() {
        int numDays = 0;
        String keepConfVal = settingsValues.getAsString(getApplicationContext().getResources().getString(R.string.app_cfg_param_keep_days));
        if (keepConfVal.equals("DAY")) numDays = 1;
        else if (keepConfVal.equals("WEEK")) numDays = 7;
        else if (keepConfVal.equals("MONTH")) numDays = 31;
        else if (keepConfVal.equals("YEAR")) numDays = 365;
        else if (keepConfVal.equals("ALWAYS")) numDays = -1;
        return numDays;
    }

    /**
     * Moves the selected date one dayStep back (left arrow) or forward (any other view) and
     * redraws; it hides footer A and resets the title first, even when the shift is rejected. The
     * result is always false.
     */
    final boolean shiftDate(View v) {

        ((LinearLayout) hostActivity.findViewById(R.id.listview_footerA)).setVisibility(View.GONE);
        setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        // Built from the current instant, so only year, month and day are overwritten;
        // Calendar.add rolls over month and year boundaries, e.g. day 3 minus 7 days lands on day
        // 27 or so of the previous month.
        Calendar tmpDate = Calendar.getInstance();
        tmpDate.set(Calendar.YEAR, selectedYear);
        tmpDate.set(Calendar.MONTH, selectedMonth);
        tmpDate.set(Calendar.DAY_OF_MONTH, selectedDay);
        int direction = v.getId() == R.id.date_arr_left ? -1 : 1;
        tmpDate.add(Calendar.DATE, direction * dayStep);
        // Shifts that leave the years 1971 to 2100 are dropped without a redraw, leaving the
        // selected date unchanged.
        if(tmpDate.get(Calendar.YEAR) >= 1971 && tmpDate.get(Calendar.YEAR) <= 2100) {
            selectedYear = tmpDate.get(Calendar.YEAR);
            selectedMonth = tmpDate.get(Calendar.MONTH);
            selectedDay = tmpDate.get(Calendar.DATE);
            MainViewBuilder.populateMainView(hostActivity, dbHelper, settingsStore, uiHandler, selectedYear, selectedMonth, selectedDay, reservationsByDay);
        }
    return false;
    }

    /**
     * Only stores the date; callers must trigger a redraw themselves.
     */
    void setDate(int y, int m, int d) {
        selectedYear = y;
        selectedMonth = m;
        selectedDay = d;
    }

    /**
     * Called after free place item click
     */
    public void showFreePlacePopupMenu(View v, int year, int month, int day, long srvcId, String srvcSName) {

        // The hour is pinned to 1 and the rest comes from the current instant; the calendar is
        // used only to format the dialog title below.
        Calendar userSelectedDate = Calendar.getInstance();
        userSelectedDate.set(Calendar.YEAR, year);
        userSelectedDate.set(Calendar.MONTH, month);
        userSelectedDate.set(Calendar.DAY_OF_MONTH, day);
        userSelectedDate.set(Calendar.HOUR_OF_DAY, 1);

        final Dialog dialog = new Dialog(this, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.resourcerow_freeplaceclick_dlg);
        // Formats as day of month without padding, abbreviated month name and four-digit year in
        // the default locale, reusing the same calendar for all three fields.
        String formattedDate = String.format(Locale.getDefault(), "%te %tb %tY", userSelectedDate, userSelectedDate, userSelectedDate);
        String dialogTitle = srvcSName + "  " + formattedDate;
        dialog.setTitle(dialogTitle);
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);
        dialog.show();
        Button placeAppointmentBtn = (Button) dialog.findViewById(R.id.free_place_menu_add);
        // Each button listener gets the slot's date, resource id and short name plus the dialog,
        // so it can act on this free place and dismiss the popup.
        placeAppointmentBtn.setOnClickListener(new ReservationItemClickListener(this, year, month, day, srvcId, srvcSName, dialog));

        Button putFromCacheBtn = (Button) dialog.findViewById(R.id.free_place_menu_put_from_cache);
        putFromCacheBtn.setOnClickListener(new ReservationConfirmClickListener(this, year, month, day, srvcId, srvcSName, dialog));

        Button copyFromCacheBtn = (Button) dialog.findViewById(R.id.free_place_menu_copy_from_cache);
        copyFromCacheBtn.setOnClickListener(new ReservationRetryClickListener(this, year, month, day, srvcId, srvcSName, dialog));

        ImageButton cancelBtn = (ImageButton) dialog.findViewById(R.id.free_place_dialog_cancel_btn);
        cancelBtn.setOnClickListener(new CsAppDismissClickListener(this, dialog));
    }

    /**
     * Handles every item of both the appointment and cache popups, returning true in all cases.
     */
    public boolean onHourItemMenuClick(View item) {

        long appointmentId;
        // Hour-item ids take the id from the last appointment popup; anything else is treated as a
        // cache item and read from selectedCacheView.
        if (item.getId() == R.id.hour_item_menu_edit
                || item.getId() == R.id.hour_item_menu_move2cache
                || item.getId() == R.id.hour_item_menu_copy2cache
                || item.getId() == R.id.hour_item_menu_call
                || item.getId() == R.id.hour_item_menu_send_sms
                || item.getId() == R.id.hour_item_menu_send_email
                || item.getId() == R.id.hour_item_menu_delete)
            appointmentId = selectedAppointmentView.itemId;
        else appointmentId = selectedCacheView.itemId;

        // Loads the full reservation row; the date and user lookups below run only when the row
        // exists.
        ContentValues tcValues = ReservationDao.loadReservation(appointmentId, hostActivity, dbHelper);

        Calendar userSelectedDate = Calendar.getInstance();
        if(tcValues != null) {
            userSelectedDate.set(Calendar.YEAR, tcValues.getAsInteger(getApplicationContext().getResources().getString(R.string.tc_reservation_year)));
            userSelectedDate.set(Calendar.MONTH, tcValues.getAsInteger(getApplicationContext().getResources().getString(R.string.tc_reservation_month)));
            userSelectedDate.set(Calendar.DAY_OF_MONTH, tcValues.getAsInteger(getApplicationContext().getResources().getString(R.string.tc_reservation_day)));
            userSelectedDate.set(Calendar.HOUR_OF_DAY, 1);
        }
        if(tcValues != null) {
            long userId = tcValues.getAsLong(hostActivity.getString(R.string.tc_reservation_user_id));
            FreeUserTable.readUser(userId, hostActivity, dbHelper);
        }

        switch (item.getId()) {
            case R.id.cache_item_menu_edit:
            case R.id.hour_item_menu_edit:
                // Edit opens AddReservationActivity with the reservation id as
                // "appointment_db_id", using the same request code as adding a new one.
                Intent modifyAppointmentIntent = new Intent(this, AddReservationActivity.class);
                modifyAppointmentIntent.putExtra("appointment_db_id", appointmentId);
                startActivityForResult(modifyAppointmentIntent, getResources().getInteger(R.integer.ADD_APPOINTMENT_ACTIVITY_ID));
                break;
            case R.id.cache_item_menu_delete:
                Button b = (Button) findViewById(R.id.date_buttonH);
                // Deletion happens only after confirmation, inside the callback; the dialog is
                // anchored on the date button.
                ConfirmDeleteDialogs.show(b, "?", cacheDeleteCallback, false);
                break;
            case R.id.hour_item_menu_move2cache:
                // Sends the automatic confirmation with code 2 before switching the row to the
                // in-cache state, then refreshes the cache strip before redrawing the grid.
                RsvSmsNotifier.sendAutoConfirmation(appointmentId, 2, hostActivity, dbHelper, settingsStore);
                new ReservationDao2(getApplicationContext(), dbHelper).updateReservationState(appointmentId, getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE));
                MainViewBuilder.fillCacheQueue(hostActivity, dbHelper, settingsStore, uiHandler);
                MainViewBuilder.populateMainView(hostActivity, dbHelper, settingsStore, uiHandler, selectedYear, selectedMonth, selectedDay, reservationsByDay);
                break;
            case R.id.hour_item_menu_copy2cache:
                // Dropping the _ID lets the insert create a new row while the booked original
                // stays in place; the state is replaced with in-cache so the copy appears in the
                // cache strip.
                tcValues.remove(BaseColumns._ID);
                tcValues.remove(getApplicationContext().getResources().getString(R.string.tc_reservation_state));
                tcValues.put(getApplicationContext().getResources().getString(R.string.tc_reservation_state), getApplicationContext().getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE));
                ReservationDao.insertReservation(tcValues, hostActivity, dbHelper);
                MainViewBuilder.fillCacheQueue(hostActivity, dbHelper, settingsStore, uiHandler);
                MainViewBuilder.populateMainView(hostActivity, dbHelper, settingsStore, uiHandler, selectedYear, selectedMonth, selectedDay, reservationsByDay);
                break;
            case R.id.hour_item_menu_delete:
                Button b1 = (Button) findViewById(R.id.date_buttonH);
                // Same confirmation flow as cache deletion but with hourDeleteCallback.
                ConfirmDeleteDialogs.show(b1, "?", hourDeleteCallback, false);
                break;
        }
        return true;
    }

    /**
     * Handles a free-place popup choice for a given date and resource; it always returns false.
     */
    public boolean onFreePlaceMenuClick(View item, int year, int month, int day, long srvcId, String srvcSName) {
        Intent addNewAppointmentIntent;
        Resources res = getResources();

        switch (item.getId()) {
            case R.id.free_place_menu_add:
                // A new booking is prefilled through extras year, month, day, srvc_id and
                // srvc_sname.
                addNewAppointmentIntent = new Intent(this, AddReservationActivity.class);
                addNewAppointmentIntent.putExtra("year", year);
                addNewAppointmentIntent.putExtra("month", month);
                addNewAppointmentIntent.putExtra("day", day);
                addNewAppointmentIntent.putExtra("srvc_id", srvcId);
                addNewAppointmentIntent.putExtra("srvc_sname", srvcSName);
                startActivityForResult(addNewAppointmentIntent, getApplicationContext().getResources().getInteger(R.integer.ADD_APPOINTMENT_ACTIVITY_ID));
                break;
            case R.id.free_place_menu_put_from_cache:
            case R.id.free_place_menu_copy_from_cache:

                // Put and copy share one path: pick a cache entry, check the target slot for
                // conflicts, rewrite date, resource and state, then either update or insert.
                LinearLayout cacheListLayout = (LinearLayout) findViewById(R.id.cache_layout);
                // An empty cache strip leaves the action with nothing done.
                if (cacheListLayout.getChildCount() != 0) {
                    long selectedId = -1;
                    // Takes the first SelectableButton flagged as selected; with none selected the
                    // first child is used, e.g. three entries with none selected place entry 0.
                    for (int i = 0; i < cacheListLayout.getChildCount(); i++) {
                        if (((SelectableButton) cacheListLayout.getChildAt(i)).selected) {
                            selectedId = ((SelectableButton) cacheListLayout.getChildAt(i)).itemId;
                            break;
                        }
                    }
                    //If there is no item selected on the list choose first
                    if (selectedId < 0 && cacheListLayout.getChildCount() > 0) {
                        selectedId = ((SelectableButton) cacheListLayout.getChildAt(0)).itemId;
                    }

                    //Modify reservation at cache table
                    ContentValues appointmentValues = ReservationDao.loadReservation(selectedId, hostActivity, dbHelper);
                    // A cache entry whose row cannot be loaded is ignored.
                    if(appointmentValues == null) break;

                    Calendar startTime = Calendar.getInstance();
                    Calendar endTime = Calendar.getInstance();

                    // The slot starts one second after midnight of the chosen day.
                    startTime.set(Calendar.YEAR, year);
                    startTime.set(Calendar.MONTH, month);
                    startTime.set(Calendar.DAY_OF_MONTH, day);
                    startTime.set(Calendar.HOUR_OF_DAY, 0);
                    startTime.set(Calendar.MINUTE, 0);
                    startTime.set(Calendar.SECOND, 1);
                    endTime.setTimeInMillis(startTime.getTimeInMillis());
                    int millisToFullDayReservation = appointmentValues.getAsInteger(hostActivity.getString(R.string.tc_reservation_duration));
                    endTime.setTimeInMillis(startTime.getTimeInMillis());
                    // The stored duration is added as whole days to the start, e.g. a value of 2
                    // ends the span two days later at 00:00:01.
                    endTime.add(Calendar.DAY_OF_MONTH, (millisToFullDayReservation));

                    // The selected id is passed along with the span and resource; a reported
                    // conflict abandons the action without any message or change.
                    if (ReservationDao.hasConflict(hostActivity, dbHelper, selectedId, startTime.getTimeInMillis(), endTime.getTimeInMillis(), srvcId))
                        break;

                    appointmentValues.put(res.getString(R.string.tc_reservation_year), year);
                    appointmentValues.put(res.getString(R.string.tc_reservation_month), month);
                    appointmentValues.put(res.getString(R.string.tc_reservation_day), day);
                    appointmentValues.put(res.getString(R.string.tc_reservation_srvc_id), srvcId);
                    // State becomes OK, which takes the reservation out of the cache state once it
                    // is written.
                    appointmentValues.put(res.getString(R.string.tc_reservation_state), res.getInteger(R.integer.APPOINTMENT_STATE_OK));

                    // Reminder service gets "RM" before the write and "ST" after it, wrapping the
                    // database change.
                    ReminderService.dispatchAction(getApplicationContext(), "RM", "");

                    // Put updates the cached row itself, so it leaves the cache; copy removes _ID
                    // and inserts a new row, leaving the cache entry for further placements.
                    // Either way the confirmation (code 1) uses the id of the row that now holds
                    // the booking.
                    if (item.getId() == R.id.free_place_menu_put_from_cache) {
                        ReservationDao.updateReservation(selectedId, appointmentValues, hostActivity, dbHelper);
                        RsvSmsNotifier.sendAutoConfirmation(selectedId, 1, hostActivity, dbHelper, settingsStore);
                    } else {
                        appointmentValues.remove(BaseColumns._ID);
                        long newID = ReservationDao.insertReservation(appointmentValues, hostActivity, dbHelper);
                        RsvSmsNotifier.sendAutoConfirmation(newID, 1, hostActivity, dbHelper, settingsStore);
                    }
                    ReminderService.dispatchAction(getApplicationContext(), "ST", "");
                    // Cache strip is refilled before the grid is redrawn, as in the other
                    // cache-changing actions.
                    MainViewBuilder.fillCacheQueue(hostActivity, dbHelper, settingsStore, uiHandler);
                    MainViewBuilder.populateMainView(hostActivity, dbHelper, settingsStore, uiHandler, selectedYear, selectedMonth, selectedDay, reservationsByDay);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == getResources().getInteger(R.integer.APP_CONFIG_ACTIVITY_ID)
           && requestCode == getResources().getInteger(R.integer.DATE_SELECT_ACTIVITY_ID)
           && requestCode == getResources().getInteger(R.integer.ADD_USER_ACTIVITY_ID)
           && requestCode == getResources().getInteger(R.integer.EDIT_SERVANT_ACTIVITY_ID)
           && requestCode == getResources().getInteger(R.integer.ADD_APPOINTMENT_ACTIVITY_ID)
           && requestCode == getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID)
           && requestCode == getResources().getInteger(R.integer.SEARCH_RESOURCE_RESERVATIONS_ACT_ID)
           && requestCode == getResources().getInteger(R.integer.RESOURCES_LIST_ACT_ID)
           && requestCode == getResources().getInteger(R.integer.RESOURCE_EDIT_ACT_ID)
           && requestCode == getResources().getInteger(R.integer.APP_CUSTOMERS_ACTIVITY_ID))
        {
            finish();

        } else {

            // Only the two search screens can move the grid: with RESULT_OK and all of "y", "m"
            // and "d" present and non-negative, the date is replaced and the grid redrawn. A
            // missing extra reads as -1 and leaves the date as it was.
            if ( (requestCode == getResources().getInteger(R.integer.SEARCH_RESOURCE_RESERVATIONS_ACT_ID) && resultCode == RESULT_OK)
                    || (requestCode == getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID) && resultCode == RESULT_OK) ) {
                    //Extract result for date selection
                    if ((data.getIntExtra("y", -1) > -1) && (data.getIntExtra("m", -1) > -1) && (data.getIntExtra("d", -1) > -1)) {
                        selectedYear = data.getIntExtra("y", -1);
                        selectedMonth = data.getIntExtra("m", -1);
                        selectedDay = data.getIntExtra("d", -1);
                        MainViewBuilder.populateMainView(hostActivity, dbHelper, settingsStore, uiHandler, selectedYear, selectedMonth, selectedDay, reservationsByDay);
                    }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        launchIntent = getIntent();
        setContentView(R.layout.main2);

        // The interstitial is created before AdLoadTask so the task receives it with the banner
        // view; the task is started at once.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        adView = (AdView) findViewById(R.id.adView);
        loadAdTask = new AdLoadTask(hostActivity, uiHandler, (AdView) findViewById(R.id.adView), interstitialAd);
        loadAdTask.execute();

        // Database and configuration helpers must exist before readAllConfig below and before
        // onStart, which uses both.
        dbHelper = new DatabaseHelper(getApplicationContext());
        settingsStore = new ConfigStore(getApplicationContext());

        Calendar cal = Calendar.getInstance();
        // Only the year is tested for -1, so a launch intent with "y" falls back on nothing for a
        // missing "m" or "d"; without "y" all three come from today.
        selectedYear = getIntent().getIntExtra("y", -1);
        selectedMonth = getIntent().getIntExtra("m", -1);
        selectedDay = getIntent().getIntExtra("d", -1);
        if(selectedYear == -1) {
            selectedYear = cal.get(Calendar.YEAR);
            selectedMonth = cal.get(Calendar.MONTH);
            selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        // First configuration read, done here so settingsValues is filled before any popup or
        // onDestroy can use it; onStart reads it again.
        settingsValues = settingsStore.readAllConfig(hostActivity.getApplicationContext());
        ((ImageButton) findViewById(R.id.date_arr_left)).setOnClickListener(new CsAppMl22SaveClickListener(this));
        ((ImageButton) findViewById(R.id.date_arr_right)).setOnClickListener(new CsAppActivityClickListener(this));

        Button chooseBtn = (Button) findViewById(R.id.date_buttonH);
        chooseBtn.setOnClickListener(new SearchDateClickListener(this));

        Button dateBtn = (Button) findViewById(R.id.gap_view1);
        dateBtn.setOnClickListener(new DateButtonClickListener(this));

        LinearLayout footerBtn = (LinearLayout) hostActivity.findViewById(R.id.fotter_btn);
        footerBtn.setOnClickListener(new HideFooterClickListener(this));
        // Scroll syncing is wired after setContentView, since both helpers work on views of the
        // inflated layout.
        ScrollSync.bind(hostActivity);
        ScrollSyncManager.linkScrollViews(hostActivity);

        // Starts ReminderService with action "BT" and extra "bst" set to 0.
        Intent hourBST = new Intent(getApplicationContext(), ReminderService.class);
        hourBST.putExtra("bst", 0);
        hourBST.setAction("BT");
        hostActivity.startService(hourBST);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 3 produces a dialog: a date picker seeded with the current selected date and
        // reporting through dateSetListener; any other id returns null.
        switch (id) {
            case 3:
                dialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        String title = getBaseContext().getResources().getString(R.string.app_options_label_text);

        Button b = (Button) findViewById(R.id.date_buttonH);

        // The options key shows a custom OptionsDialog anchored on the date button; returning
        // false keeps the system options menu from appearing.
        OptionsDialog.show(b, title, mainMenuCallback);

        return false;
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the database work; the old-record purge needs the
        // still-open helper, so it runs before dbHelper.close().
        if(adView != null) adView.destroy();
        if(dbHelper != null) {
            //Delete records older than the configured number of days to keep
            ReservationDao.deleteOldReservations(getApplicationContext(), dbHelper, getKeepDays());
            dbHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Back is always consumed here. If b() holds, c() is called and any exception from it is
     * dropped. Otherwise another ad load is scheduled and the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key but Back goes to the default handling and returns its result.
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A loaded interstitial is shown on Back; if it is not loaded yet and the task
                // exists, another ad load is scheduled instead.
                if (interstitialAd.isLoaded()) {
                    try {
                        interstitialAd.show();
                    } catch (Exception ignored) {
                    }
                } else if(loadAdTask != null) {
                    loadAdTask.scheduleAdLoad(hostActivity, uiHandler);
                }
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner pause and resume follow the activity lifecycle so the ad view is paused while the
        // screen is hidden.
        if(adView != null) adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adView != null) adView.resume();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Runs on every start, before configuration and layout are rebuilt.
        FreeUserTable.reserved(hostActivity, dbHelper);

        if(launchIntent.getStringExtra("start_lang") != null ) {
        }

        // Configuration is reread on each start so settings changed in other screens take effect
        // on return.
        settingsValues = settingsStore.readAllConfig(hostActivity.getApplicationContext());

        numDaysOnMainView = settingsValues.getAsInteger(getResources().getString(R.string.app_cfg_param_numDaysOnMainView));
        dayStep = 7;

        // Entire-day mode only when the stored mode equals R_MODE_ENTIRE_DAY; every other value
        // selects the half-day mode.
        if(settingsValues.getAsInteger(getResources().getString(R.string.app_cfg_param_reservMode)) == getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)) {
            reservMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        } else {
            reservMode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
        }
        Button date = (Button) findViewById(R.id.date_buttonH);
        dateButton = date;
        // Service buttons are laid out first because the map they return feeds populateMainView;
        // layout and cache fill use refreshHandler while the redraw uses uiHandler.
        reservationsByDay = MainViewBuilder.layoutServiceButtons(hostActivity, dbHelper, settingsStore, refreshHandler);
        MainViewBuilder.fillCacheQueue(hostActivity, dbHelper, settingsStore, refreshHandler);

        MainViewBuilder.populateMainView(hostActivity, dbHelper, settingsStore, uiHandler, selectedYear, selectedMonth, selectedDay, reservationsByDay);
    }

    Button dateButton;

    /**
     * Stored anchor is what onHourItemMenuClick uses to read the id for cache menu actions.
     */
    public void setCurrCachePopupMenuAnchorView(View v) {
        selectedCacheView = (SelectableButton) v;
    }

    /**
     * Popup menu assigned to selected appointment: Edit, Delete, Create copy
     */
    public void showAppointmentSimpleMenuPopup(View v) {

        ReservationBarView appointmentView = (ReservationBarView) v;
        ContentValues srvcValues;

        this.selectedAppointmentView  = (ReservationBarView) v;
        final long appointmentId = ((ReservationBarView) v).itemId;

        // Reservation and its resource are loaded only to build the title: resource short name
        // followed by the formatted date.
        ContentValues appointmentCv = ReservationDao.loadReservation(appointmentId, hostActivity, dbHelper);

        ResourceDao resourceDao = new ResourceDao(getApplicationContext(), dbHelper);
        srvcValues = resourceDao.getResource(appointmentCv.getAsLong(getApplicationContext().getResources().getString(R.string.tc_reservation_srvc_id)));

        Calendar userSelectedDate = Calendar.getInstance();
        userSelectedDate.set(Calendar.YEAR, (Integer) appointmentCv.get(getApplicationContext().getResources().getString(R.string.tc_reservation_year)));
        userSelectedDate.set(Calendar.MONTH, (Integer) appointmentCv.get(getApplicationContext().getResources().getString(R.string.tc_reservation_month)));
        userSelectedDate.set(Calendar.DAY_OF_MONTH, (Integer) appointmentCv.get(getApplicationContext().getResources().getString(R.string.tc_reservation_day)));

        String formattedDate = String.format(Locale.getDefault(), "  %te %tb %tY", userSelectedDate, userSelectedDate, userSelectedDate);
        String appointmentTitle = srvcValues.getAsString(getApplicationContext().getResources().getString(R.string.tc_res_shortName)) + formattedDate;

        final Dialog dialog = new Dialog(this, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.hour_item_click_simple_dialog);
        dialog.setTitle(appointmentTitle);

        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);

        Button editBtn = (Button) dialog.findViewById(R.id.hour_item_menu_edit);
        editBtn.setOnClickListener(new RecordRemoveDismissListener(this, dialog));

        Button moveToCache = (Button) dialog.findViewById(R.id.hour_item_menu_move2cache);
        moveToCache.setOnClickListener(new RecordSendDismissListener(this, dialog));

        Button copy2Cache = (Button) dialog.findViewById(R.id.hour_item_menu_copy2cache);
        copy2Cache.setOnClickListener(new RecordPrintDismissListener(this, dialog));

        Button emailBtn = (Button) dialog.findViewById(R.id.hour_item_menu_send_email);
        emailBtn.setOnClickListener(new ReservationStatusTwoThreeDialogListener(this, appointmentId, dialog));

        // Call and SMS buttons are wired only when the useGsm setting, after trimming, is exactly
        // "Y"; otherwise both are hidden.
        if(settingsValues.getAsString(getResources().getString(R.string.app_cfg_param_useGsm)).trim().equals("Y")) {
            Button smsBtn = (Button) dialog.findViewById(R.id.hour_item_menu_send_sms);
            smsBtn.setOnClickListener(new ReservationStatusTwoFourDialogListener(this, appointmentId, dialog));
            Button callBtn = (Button) dialog.findViewById(R.id.hour_item_menu_call);
            callBtn.setOnClickListener(new ReservationStatusOneFourDialogListener(this, appointmentId, dialog));
        } else {
            (dialog.findViewById(R.id.hour_item_menu_send_sms)).setVisibility(View.GONE);
            (dialog.findViewById(R.id.hour_item_menu_call)).setVisibility(View.GONE);
        }

        Button delBtn = (Button) dialog.findViewById(R.id.hour_item_menu_delete);
        delBtn.setOnClickListener(new RecordExportDismissListener(this, dialog));

        ImageButton cancel = (ImageButton) dialog.findViewById(R.id.hour_item_dialog_cancel_btn);
        cancel.setOnClickListener(new CsAppCancelClickListener(this, dialog));

        // The dialog is shown last, after all buttons are wired.
        dialog.show();
    }

    /**
     * Popup Menu: Edit record, delete
     */
    public void showCachedReservationMenuPopup(View v) {
        Resources res = getApplicationContext().getResources();
        long appointmentId = ((SelectableButton) v).itemId;
        setCurrCachePopupMenuAnchorView((SelectableButton) v);

        ContentValues cv = ReservationDao.loadReservation(appointmentId, hostActivity, dbHelper);

        Calendar userSelectedDate = Calendar.getInstance();
        userSelectedDate.set(Calendar.YEAR, (Integer) cv.get(res.getString(R.string.tc_reservation_year)));
        userSelectedDate.set(Calendar.MONTH, (Integer) cv.get(res.getString(R.string.tc_reservation_month)));
        userSelectedDate.set(Calendar.DAY_OF_MONTH, (Integer) cv.get(res.getString(R.string.tc_reservation_day)));

        String dlTitle = "- - -";

        final Dialog dialog = new Dialog(this, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.cache_item_dialog_ds);
        dialog.setTitle(dlTitle);
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);

        Button editBtn = (Button) dialog.findViewById(R.id.cache_item_menu_edit);
        editBtn.setOnClickListener(new ExistingRecordDismissListener(this, dialog));

        Button emailBtn = (Button) dialog.findViewById(R.id.cache_item_menu_send_email);
        emailBtn.setOnClickListener(new ReservationStatusTwoThreeListener(this, appointmentId, dialog));

        // Same useGsm rule as the appointment popup decides whether call and SMS are offered.
        if(settingsValues.getAsString(getResources().getString(R.string.app_cfg_param_useGsm)).trim().equals("Y")) {
            Button smsBtn = (Button) dialog.findViewById(R.id.cache_item_menu_send_sms);
            smsBtn.setOnClickListener(new ReservationStatusTwoFourListener(this, appointmentId, dialog));
            Button callBtn = (Button) dialog.findViewById(R.id.cache_item_menu_call);
            callBtn.setOnClickListener(new ReservationStatusOneFourListener(this, appointmentId, dialog));
        } else {
            (dialog.findViewById(R.id.cache_item_menu_send_sms)).setVisibility(View.GONE);
            (dialog.findViewById(R.id.cache_item_menu_call)).setVisibility(View.GONE);
        }

        Button delBtn = (Button) dialog.findViewById(R.id.cache_item_menu_delete);
        delBtn.setOnClickListener(new RecordUpdateDismissListener(this, dialog));

        ImageButton cancel = (ImageButton) dialog.findViewById(R.id.cache_item_dialog_cancel_btn);
        cancel.setOnClickListener(new CsAppCloseClickListener(this, dialog));

        // Shown after every button listener is in place.
        dialog.show();
    }
}
