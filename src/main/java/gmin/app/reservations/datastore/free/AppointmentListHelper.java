/*
 * Static helpers for a reservation list screen, plus small formatting and dialog utilities.
 * populateAppointmentList reads reservations and filters them by date window and grouping. It then
 * posts paired rows into two containers through a Handler: a checkbox row into cb_rows_ll and a
 * text row into text_rows_ll. bindAllCheckBox, toggleRowsVisibility and countCheckedAppointments
 * then work on that checkbox column, and countCheckedAppointments can also delete the checked
 * reservations. The time formatters share is24HourFormat, and each dialog helper schedules its own
 * cancellation on the calling thread's Handler.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.ReservationGroupBy;
import gmin.app.reservations.ds.free.reservmode.TimeMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AppointmentListHelper {

    /**
     * Returns the number of checked ResourceCheckBox views found inside the LinearLayout children
     * of cb_rows_ll. When countOnly is false and a database helper is given, each checked box's
     * reservation id is also deleted as it is counted. The rows themselves are not removed from
     * the screen here. With countOnly true or a null helper it only counts.
     */
    static int countCheckedAppointments(Activity activity, DatabaseHelper mSqlDb, boolean countOnly) {
        int n = 0;
        LinearLayout ll = (LinearLayout) activity.findViewById(R.id.cb_rows_ll);
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout cl = (LinearLayout) ll.getChildAt(i);
                for (int j = 0; j < ll.getChildCount(); j++) {
                    if (cl.getChildAt(j) instanceof ResourceCheckBox) {
                        if (((ResourceCheckBox) cl.getChildAt(j)).isChecked()) {
                            n++;
                            if (countOnly || mSqlDb == null) continue;
                            ReservationDao.deleteReservation(((ResourceCheckBox) cl.getChildAt(j)).getResourceId(), activity, mSqlDb);
                        }
                    }
                }
            }
        }
        return n;
    }

    /**
     * Shows a non-cancelable dialog with the given title and text, then cancels it 1800 ms later.
     * The dialog is returned so a caller can close it sooner.
     */
    public static Dialog showTimedMessage(Context context, String title, String message) {
        Dialog dialog = new Dialog(context, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.tmessage);
        dialog.setTitle(title);
        TextView tv = (TextView) dialog.findViewById(R.id.alert_text1);
        tv.setText(message);
        applyDialogTitleStyle(dialog);
        // Back presses and outside taps cannot close it, so the delayed cancel below is what ends
        // it.
        dialog.setCancelable(false);
        dialog.show();
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new DismissDialogAfterDelay(dialog), 1800L);
        return dialog;
    }

    /**
     * The singular unit is used only for exactly 1; 0, 2 and negative counts all take the plural,
     * so 3 gives "3 " followed by the plural unit string.
     */
    public static String formatDayCount(Context context, int n) {
        String range = n + " ";
        if (n == 1) {
            return range + context.getString(R.string.text_dayUnit_day);
        }
        return range + context.getString(R.string.text_dayUnit_days);
    }

    /**
     * Takes hours 0-23 and minutes. In 24-hour mode hours are not padded: 9 and 5 give "9:05".
     * Otherwise 13 and 5 give "1:05 pm".
     */
    public static String formatTime(Context context, int hours, int minutes) {
        String hour;
        String fmtHours;
        if (is24HourFormat(context)) {
            hour = minutes < 10 ? hours + ":0" + minutes : hours + ":" + minutes;
        } else {
            // The calendar keeps today's date; only hour of day and minute are set, and HOUR and
            // AM_PM are derived from them.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);
            // HOUR reads 0 at noon and midnight, so 12 is printed for those hours instead.
            fmtHours = calendar.get(Calendar.HOUR) != 0 ? calendar.get(Calendar.HOUR) + ":" : "12:";

            hour = minutes < 10 ? fmtHours + "0" + minutes : fmtHours + minutes;

            // Midnight reads AM and noon reads PM, so hours 0 with minutes 7 give "12:07 am", and
            // hours 12 give "12:07 pm".
            hour = calendar.get(Calendar.AM_PM) == Calendar.AM ? hour + " am" : hour + " pm";
        }
        return hour;
    }

    /**
     * Unlike formatTime, the 24-hour branch pads the hour: %tR gives "09:05" for 9:05.
     */
    public static String formatClock(Context context, Calendar cal2) {
        if (is24HourFormat(context)) {
            return String.format(Locale.getDefault(), "%tR", cal2);
        }
        // %tl prints the hour 1 to 12 without padding and %tM pads minutes, so 13:05 gives "1:05
        // pm" and 00:30 gives "12:30 am".
        if (cal2.get(Calendar.AM_PM) == Calendar.AM) {
            return String
                .format(Locale.getDefault(), "%tl:%tM am", cal2, cal2);
        }
        return String
            .format(Locale.getDefault(), "%tl:%tM pm", cal2, cal2);
    }

    public static String formatMonthAbbrev(Calendar calendar) {
        // DateFormat gives the locale's abbreviated month name. Only the first character is
        // upper-cased, using the default locale, and a one-character result is returned unchanged.
        String res = (String) DateFormat.format("MMM", calendar);
        if (res.length() > 1) {
            res = res.substring(0, 1).toUpperCase(Locale.getDefault()) + res.substring(1);
        }
        return res;
    }

    /**
     * Rebuilds the list for reservations in state APPOINTMENT_STATE_OK that overlap the day window
     * from calendarFrom to calendarTo. Views are built here but attached only through mHandler. A
     * clear is posted first; then, for each kept reservation, a checkbox row and a text row are
     * posted together, so index i in both containers belongs to the same reservation.
     * servantGroupIdFilter is passed to the query for BY_SERVICE, compared with the reservation's
     * group id for BY_GROUP, and looked up in the person list for BY_USER.
     */
    public static void populateAppointmentList(long servantGroupIdFilter,
                                               ReservationGroupBy reservationGroupBy,
                                               Handler mHandler,
                                               Activity activity,
                                               DatabaseHelper mSqlDb,
                                               ContentValues cAppConfig,
                                               Calendar calendarFrom,
                                               Calendar calendarTo) {

        // Shared by every text cell of every row: full row height, no margins, vertically centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Checkbox rows get the same fixed height and the same top and bottom margins as text
        // rows, so the two columns line up row by row.
        LinearLayout.LayoutParams layoutParamsChk = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight)
        );
        layoutParamsChk.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),
            activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),
            activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));
        layoutParamsChk.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight)
        );
        layoutParamsRow.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),
            activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV),
            0,
            activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV));

        // One pixel wide, matching the 1-pixel placeholder checkbox placed at the start of each
        // text row.
        LinearLayout.LayoutParams layoutParamsRowCh = new LinearLayout.LayoutParams(
            1,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParamsRowCh.topMargin = 0;
        layoutParamsRowCh.bottomMargin = 0;
        layoutParamsRowCh.leftMargin = 0;
        layoutParamsRowCh.rightMargin = 0;
        layoutParamsRowCh.gravity = Gravity.CENTER_VERTICAL;

        // The servant icon is sized from the row height: 0.6 of it wide and 0.8 of it tall. A 50
        // px row therefore gives a 30 x 40 px icon, after the int casts truncate.
        float wrdRatio = 0.6f;
        int wrdWidth = (int) (wrdRatio * (float) activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
        int wrdHeight = (int) (0.8f * (float) activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
        LinearLayout.LayoutParams layoutParamsServantImg = new LinearLayout.LayoutParams(wrdWidth, wrdHeight);
        layoutParamsServantImg.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsServantImg.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.formInputLabel_paddingV);

        // Posted before any row runnable, so the handler empties both containers before new rows
        // arrive; it also hides the checkbox column.
        mHandler.post(new ClearRowsRunnable(activity));
        ConfigStore mSetup = new ConfigStore(activity);

        TimeMode reservMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        // The configured mode must parse as an integer, and any value other than the entire-day
        // code selects half-day mode.
        if (Integer.parseInt(mSetup.getConfig(activity.getString(R.string.app_cfg_param_reservMode))) == activity.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)) {
            reservMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        } else {
            reservMode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
        }
        // The window runs from 00:00:01 on the first day to 23:58:01 on the last day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarFrom.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        long dtFrom = calendar.getTimeInMillis();
        calendar.setTimeInMillis(calendarTo.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 58);
        calendar.set(Calendar.SECOND, 1);
        long dtTo = calendar.getTimeInMillis();
        Resources res = activity.getResources();
        ArrayList<RowValues> list = null;
        // Only BY_SERVICE passes the filter to the query; BY_USER and BY_GROUP load every OK
        // reservation and filter inside the loop. Any other grouping leaves list null, so only the
        // clear runs.
        if (reservationGroupBy == ReservationGroupBy.BY_SERVICE) {
            list = ReservationDao.queryReservations(-9999L, servantGroupIdFilter, activity, mSqlDb, activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
        } else if (reservationGroupBy == ReservationGroupBy.BY_USER) {
            list = ReservationDao.queryReservations(-9999L, -9999L, activity, mSqlDb, activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
        } else if (reservationGroupBy == ReservationGroupBy.BY_GROUP) {
            list = ReservationDao.queryReservations(-9999L, -9999L, activity, mSqlDb, activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
        }
        if (list != null) {
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            for (RowValues rowValues : list) {
                // In BY_GROUP mode a reservation is kept only when its group id equals the filter;
                // the other modes let every row through at this point.
                if ((reservationGroupBy != ReservationGroupBy.BY_GROUP) ||
                    servantGroupIdFilter == rowValues.getValues().getAsLong(activity.getString(R.string.tc_rsv_group_dbId))) {
                    long dbId = rowValues.getId();
                    int year = rowValues.getValues().getAsInteger(res.getString(R.string.tc_reservation_year));
                    int month = rowValues.getValues().getAsInteger(res.getString(R.string.tc_reservation_month));
                    int day = rowValues.getValues().getAsInteger(res.getString(R.string.tc_reservation_day));
                    String persons = rowValues.getValues().getAsString(activity.getString(R.string.tc_rsv_persons_list));

                    // The stored month is used directly as Calendar's zero-based month.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 1);
                    // Half-day mode moves the start to 12:00:01 on the reservation day.
                    if (reservMode == TimeMode.RESERV_MODE_FROM_HALF_DAY) {
                        calendar.add(Calendar.HOUR_OF_DAY, 12);
                    }
                    long dtSt = calendar.getTimeInMillis();
                    int nDay = rowValues.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration));
                    // Entire-day mode ends at 23:55 on the last booked day: a start on the 3rd
                    // with duration 2 ends on the 4th at 23:55:01. Half-day mode ends at the same
                    // 12:00:01 time, duration days later: the 3rd plus 2 ends on the 5th at noon.
                    if (reservMode == TimeMode.RESERV_MODE_ENTIRE_DAY) {
                        calendar.add(Calendar.DAY_OF_MONTH, nDay - 1);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 55);
                    } else {
                        calendar.add(Calendar.DAY_OF_MONTH, nDay);
                    }
                    long dtE = calendar.getTimeInMillis();

                    // Same wording rule as formatDayCount, built from the stored duration as a
                    // string.
                    String days = rowValues.getValues().getAsString(res.getString(R.string.tc_reservation_duration)) + " ";
                    if (rowValues.getValues().getAsInteger(res.getString(R.string.tc_reservation_duration)) == 1) {
                        days += res.getString(R.string.text_dayUnit_day);
                    } else {
                        days += res.getString(R.string.text_dayUnit_days);
                    }
                    // Overlap test: a reservation is shown when it ends on or after the window
                    // start and starts on or before the window end. Reservations that only partly
                    // cover the window therefore still appear.
                    if ((dtE >= dtFrom) && (dtSt <= dtTo)) {
                        // Here the filter is a user id, and the reservation is skipped unless its
                        // person list contains it.
                        if (reservationGroupBy == ReservationGroupBy.BY_USER) {
                            ArrayList<Long> aList = ReservationDao.parseIdList(persons);
                            boolean userOk = false;
                            for (Long uId : aList) {
                                if (uId == servantGroupIdFilter) {
                                    userOk = true;
                                    break;
                                }
                            }
                            if (!userOk) {
                                continue;
                            }
                        }
                        // If the servant for the reservation's group id cannot be loaded, no row
                        // at all is produced for this reservation.
                        ContentValues cServantGroup = ServantTable.loadServant(rowValues.getValues().getAsLong(res.getString(R.string.tc_rsv_group_dbId)), activity, mSqlDb);
                        if (cServantGroup != null) {
                            int nIconResId = ServantTable.getServantIconResource(activity, cServantGroup.getAsInteger(res.getString(R.string.tc_servant_const_id)));
                            //set servant icon
                            View viewImg = new View(activity);
                            viewImg.setClickable(false);
                            viewImg.setBackgroundResource(nIconResId);

                            // item text
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            TextView dateView = new TextView(activity.getApplicationContext());
                            dateView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, 0, 0);
                            dateView.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
                            String dateStr = String.format(Locale.getDefault(), "%te %tb %tY", calendar, calendar, calendar);
                            dateView.setText(dateStr);
                            dateView.setTextColor(0xFFE0FFFF);
                            dateView.setSingleLine(true);
                            dateView.setEllipsize(TextUtils.TruncateAt.END);
                            dateView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                            TextView durationView = new TextView(activity.getApplicationContext());
                            durationView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, 0, 0);
                            durationView.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
                            durationView.setText(days);
                            durationView.setTextColor(0xFFFCFCAA);
                            durationView.setSingleLine(true);
                            durationView.setEllipsize(TextUtils.TruncateAt.END);
                            durationView.setGravity(Gravity.CENTER_VERTICAL);

                            TextView serviceView = null;

                            // A service-name column is added when grouping by user or group, or
                            // when the filter is -1. If the service cannot be loaded, the
                            // reservation is skipped before any row is posted. The same condition
                            // guards adding serviceView to the row further down, and the two must
                            // stay identical because serviceView is only created here.
                            if ((reservationGroupBy == ReservationGroupBy.BY_USER) ||
                                (reservationGroupBy == ReservationGroupBy.BY_GROUP) ||
                                (servantGroupIdFilter == -1L)) {
                                ContentValues cService = ResourceDao.loadValues(rowValues.getValues().getAsLong(res.getString(R.string.tc_reservation_srvc_id)), activity, mSqlDb);
                                if (cService != null) {
                                    serviceView = new TextView(activity.getApplicationContext());
                                    serviceView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, 0, 0);
                                    serviceView.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
                                    serviceView.setText(cService.getAsString(activity.getString(R.string.tc_res_shortName)));
                                    serviceView.setTextColor(0xFFFFDDF4);
                                    serviceView.setSingleLine(true);
                                    serviceView.setEllipsize(TextUtils.TruncateAt.END);
                                    serviceView.setGravity(Gravity.CENTER_VERTICAL);
                                } else {
                                    continue;
                                }
                            }

                            String itemText = "";
                            // Person names are joined as "( Surname Name, Name )", leaving out the
                            // surname and its space when it is empty, and users that cannot be
                            // read are skipped. Once the text passes 100 characters it is cut to
                            // 100 plus "...", no further names are added, and " )" closes it.
                            if ((persons != null) && (!persons.isEmpty())) {
                                ArrayList<Long> usrIds = ReservationDao.parseIdList(persons);
                                for (Long id : usrIds) {
                                    ContentValues cUser = FreeUserTable.readUser(id, activity, mSqlDb);
                                    if (cUser != null) {
                                        String user = "";
                                        String lName2 = cUser.getAsString(activity.getString(R.string.tc_user_surname));
                                        if (!lName2.isEmpty()) {
                                            lName2 = lName2 + " ";
                                        }
                                        user += lName2 + cUser.getAsString(activity.getString(R.string.tc_user_name));
                                        if ((itemText.isEmpty())) {
                                            itemText += ("( ");
                                        } else {
                                            itemText += (", ");
                                        }
                                        itemText += user;
                                        if (itemText.length() > 100) {
                                            itemText = itemText.substring(0, 100) + "...";
                                            break;
                                        }
                                    }
                                }
                                if (!itemText.isEmpty()) {
                                    itemText += " )";
                                }
                            }
                            // Always created, but styled and added to the row only when there is
                            // person text.
                            TextView textViewP = new TextView(activity.getApplicationContext());
                            if (!itemText.isEmpty()) {
                                textViewP.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0);
                                textViewP.setGravity(Gravity.CENTER_VERTICAL);
                                textViewP.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
                                textViewP.setText(itemText);
                                textViewP.setTextColor(Color.WHITE);
                                textViewP.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                                textViewP.setSingleLine(true);
                                textViewP.setEllipsize(TextUtils.TruncateAt.END);
                            }

                            // Newlines become spaces so the note fits the single-line view, and
                            // notes longer than 100 characters are cut to 100 plus "...".
                            String noteText = rowValues.getValues().getAsString(res.getString(R.string.tc_reservation_note)).toString();
                            noteText = noteText.replace("\n", " ");
                            if (noteText.length() > 100) {
                                noteText = noteText.substring(0, 100) + "...";
                            }
                            TextView textViewNote = new TextView(activity.getApplicationContext());
                            textViewNote.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0, activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0);
                            textViewNote.setGravity(Gravity.CENTER_VERTICAL);
                            textViewNote.setTextAppearance(activity.getApplicationContext(), R.style.appointment_item_ok_style);
                            textViewNote.setText(noteText);
                            textViewNote.setTextColor(0xFFDDFFEE);
                            textViewNote.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                            textViewNote.setSingleLine(true);
                            textViewNote.setEllipsize(TextUtils.TruncateAt.END);


                            // The ResourceCheckBox carries the reservation id that
                            // countCheckedAppointments later deletes. cb2 is a plain checkbox, 1
                            // pixel wide, that only fills the first slot of the text row.
                            ResourceCheckBox cb = new ResourceCheckBox(activity, dbId);
                            CheckBox cb2 = new CheckBox(activity);
                            cb2.setWidth(1);
                            cb.setBackgroundColor(0x112233);

                            LinearLayout cl;

                            // Each checkbox is wrapped in its own horizontal LinearLayout, because
                            // the select-all listener and countCheckedAppointments look for
                            // ResourceCheckBox views one level inside the LinearLayout children of
                            // cb_rows_ll.
                            LinearLayout ll = new LinearLayout(activity);
                            ll.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                            );
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.addView(cb);
                            // The checkbox row is posted before its text row, and both only after
                            // every skip check has passed, which keeps the two columns the same
                            // length.
                            mHandler.post(new AddCheckRowRunnable4(activity, ll, layoutParamsChk));

                            // create main row
                            cl = new LinearLayout(activity);
                            cl.setOrientation(LinearLayout.HORIZONTAL);

                            // layout add check box and text
                            cl.addView(cb2, layoutParamsRowCh);

                            cl.addView(viewImg, layoutParamsServantImg);
                            if ((reservationGroupBy == ReservationGroupBy.BY_USER) ||
                                (reservationGroupBy == ReservationGroupBy.BY_GROUP) ||
                                (servantGroupIdFilter == -1L)) {
                                cl.addView(serviceView, layoutParams);
                            }
                            cl.addView(dateView, layoutParams);
                            cl.addView(durationView, layoutParams);
                            if (!itemText.isEmpty()) {
                                cl.addView(textViewP, layoutParams);
                            }
                            cl.addView(textViewNote, layoutParams);

                            cl.setBackgroundResource(R.drawable.td_row_selector);
                            cl.setPadding(0, 0, 0, 0);
                            // Clicking a text row returns the reservation's start year, stored
                            // month and day to the caller and finishes the activity.
                            cl.setOnClickListener(new ReturnResultClickListener(year, month, day, activity));
                            mHandler.post(new AddTextRowRunnable4(activity, cl, layoutParamsRow));
                        }
                    }
                }
            }
        }
    }

    /**
     * Hooks the select-all checkbox all_cb to AllCheckedChangeListener, so toggling it sets every
     * row checkbox to the same state.
     */
    static void bindAllCheckBox(Activity adActivity) {
        CheckBox allCheck = (CheckBox) adActivity.findViewById(R.id.all_cb);
        allCheck.setOnCheckedChangeListener(new AllCheckedChangeListener(adActivity));
    }

    public static void applyDialogTitleStyle(Dialog dialog) {
        // setTextAppearance(int) exists only from API 23, so older versions use the Context
        // overload; the next two helpers follow the same split.
        if (Build.VERSION.SDK_INT < 23) {
            ((TextView) dialog.findViewById(android.R.id.title)).setTextAppearance(dialog.getContext(), R.style.dialog_menu_item_style);
        } else {
            ((TextView) dialog.findViewById(android.R.id.title)).setTextAppearance(R.style.dialog_menu_item_style);
        }
    }

    public static void applyButtonStyle(Context context, Button button, int nStyle) {
        if (Build.VERSION.SDK_INT < 23) {
            button.setTextAppearance(context, nStyle);
        } else {
            button.setTextAppearance(nStyle);
        }
    }

    public static void applyTextViewStyle(Context context, TextView textView, int nStyle) {
        if (Build.VERSION.SDK_INT < 23) {
            textView.setTextAppearance(context, nStyle);
        } else {
            textView.setTextAppearance(nStyle);
        }
    }

    /**
     * Reads the system setting "time_12_24". Only the value 12 means 12-hour; any other value, or
     * a missing setting, counts as 24-hour.
     */
    public static boolean is24HourFormat(Context context) {
        boolean hourFormat = true;
        try {
            int nHrFormat = Settings.System.getInt(context.getContentResolver(), "time_12_24");
            hourFormat = nHrFormat != 12;
        } catch (Settings.SettingNotFoundException e) {
            // setting missing: keep the 24-hour default
        }
        return hourFormat;
    }

    /**
     * Shows the tmessage dialog titled "!" without setting its message text, makes it
     * non-cancelable, and cancels it after 800 ms. The calling thread needs a Looper for the
     * Handler.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.tmessage);
        dialog.setTitle("!");
        applyDialogTitleStyle(dialog);
        dialog.setCancelable(false);
        dialog.show();
        new Handler().postDelayed(new DismissDialogAfterShortDelay(dialog), 800L);
        return dialog;
    }

    /**
     * Day of month, abbreviated month name and four-digit year in the default locale; this is the
     * same pattern the list uses for its dates.
     */
    public static String formatDate(Context context, Calendar calendar) {
        return String.format(Locale.getDefault(), "%te %tb %tY",
            calendar, calendar, calendar);
    }

    /**
     * The select-all row's current visibility decides the switch: the select-all row, the checkbox
     * column and the delete button are hidden or shown together.
     */
    static void toggleRowsVisibility(Activity activity) {
        if (((RelativeLayout) activity.findViewById(R.id.allCboxRow_ll)).getVisibility() ==
            View.VISIBLE) {
            ((RelativeLayout) activity.findViewById(R.id.allCboxRow_ll)).setVisibility(View.GONE);
            ((LinearLayout) activity.findViewById(R.id.cb_rows_ll)).setVisibility(View.GONE);
            ((ImageButton) activity.findViewById(R.id.delBtn_btn)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) activity.findViewById(R.id.allCboxRow_ll)).setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewById(R.id.cb_rows_ll)).setVisibility(View.VISIBLE);
            ((ImageButton) activity.findViewById(R.id.delBtn_btn)).setVisibility(View.VISIBLE);
        }
    }

}
