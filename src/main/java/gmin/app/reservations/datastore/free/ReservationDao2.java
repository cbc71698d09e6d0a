/*
 * Reads and changes rows of the reservation table; table and column names come from string
 * resources. loadReservations builds a SQLite condition that rebuilds each row's date from its
 * year, month and day columns. It keeps rows whose start date, or start date plus duration in
 * days, falls in the requested range. deleteReservation and updateReservationState change one row
 * by _id. Each method opens its own DatabaseHelper from the stored context and closes it before
 * returning. Both writers send "RM" to ReminderService before the write and "ST" after it.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import gmin.app.reservations.ds.free.rmd.ReminderService;

import java.util.HashMap;

public class ReservationDao2 {
    /**
     * Context used by every method to read resources and to build a DatabaseHelper; it is the only
     * state the methods share.
     */
    Context context;

    public ReservationDao2(Context ctx, DatabaseHelper databaseHelper) {
        context = ctx;
    }

    /**
     * Loads the reservations that start or end within the given date range,
     * keyed by id; reservations in the cache state are skipped.
     */
    public HashMap loadReservations(int year1, int month1, int day1, int year2, int month2, int day2) {
        // A new helper is created for each call and closed at the end of this method.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Resources resources = context.getResources();
        HashMap result = new HashMap<>();
        String tableName = context.getResources().getString(R.string.db_tbl_reservation);

        // Every column listed here except the state column is copied into the result maps; state
        // is read only to filter rows out.
        String[] columns = {
                "_id",
                resources.getString(R.string.tc_reservation_year),
                resources.getString(R.string.tc_reservation_month),
                resources.getString(R.string.tc_reservation_day),
                resources.getString(R.string.tc_reservation_duration),
                resources.getString(R.string.tc_reservation_user_id),
                resources.getString(R.string.tc_reservation_srvc_id),
                resources.getString(R.string.tc_reservation_state),
                resources.getString(R.string.tc_reservation_note),
                resources.getString(R.string.tc_reservation_title),
                resources.getString(R.string.tc_reminder_period_type),
                resources.getString(R.string.tc_rsv_group_dbId),
                resources.getString(R.string.tc_rsv_persons_list),
                resources.getString(R.string.tc_rsv_srvcs)
        };

        // The month arguments are 0-based, like Calendar months, so they are made 1-based for the
        // ISO date text. The SQL adds 1 to the stored month in the same way.
        ++month1;
        ++month2;

        // Builds "YYYY-MM-DD" with month and day padded to two digits. For example, month1 2 (3
        // after the increment) and day1 7 give year1 followed by "-03-07".
        String date1 = year1 + "-";
        if (month1 < 10) {
            date1 += "0";
        }
        date1 += month1 + "-";
        if (day1 < 10) {
            date1 += "0";
        }
        date1 += "" + day1;

        // Same padding for the end of the range.
        String date2 = year2 + "-";
        if (month2 < 10) {
            date2 += "0";
        }
        date2 += month2 + "-";
        if (day2 < 10) {
            date2 += "0";
        }
        date2 += "" + day2;

        // Rows whose state equals this resource integer are left out of the result.
        int noState = ((Integer) resources.getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE)).intValue();

        // Each half of the condition rebuilds a row's date by joining year, month+1 and day, with
        // month and day padded through substr('0'||x, -2). The first half tests the start date;
        // the second shifts it by the '+N day' duration modifier. BETWEEN includes both ends.
        // Example: a stored month of 2, day 7 and duration 3 span "-03-07" to "-03-10", so a range
        // covering only the tenth still matches through the second half.
        final String qryCond = " ( strftime('%Y-%m-%d', " +
                resources.getString(R.string.tc_reservation_year) + "||'-'||substr('0' || (" +
                resources.getString(R.string.tc_reservation_month) + "+1), -2) ||'-'||substr('0' || (" +
                resources.getString(R.string.tc_reservation_day) +")," +
                " -2) ) BETWEEN    " +
                "strftime('%Y-%m-%d','" + date1 + "')    " +
                "AND    " +
                "strftime('%Y-%m-%d','" + date2 + "')" +
                " ) OR ( strftime('%Y-%m-%d', " +
                resources.getString(R.string.tc_reservation_year) + "||'-'||substr('0' || (" +
                resources.getString(R.string.tc_reservation_month) + "+1), -2) ||'-'||substr('0' || (" +
                resources.getString(R.string.tc_reservation_day) +"), -2)," +
                "  '+'||" + resources.getString(R.string.tc_reservation_duration) +
                "||' day' ) BETWEEN    " +
                "strftime('%Y-%m-%d','" + date1 + "')    " +
                "AND    " +
                "strftime('%Y-%m-%d','" + date2 + "')" +
                "" +
                ")";

        Cursor c = null;
        // No selection arguments, grouping or ordering are passed, so rows come back in whatever
        // order SQLite returns them.
        c = databaseHelper.getReadableDatabase().query(tableName, columns, qryCond,
                null, null, null, null, null);
        // An empty result makes moveToFirst return false, and the method then returns an empty
        // map.
        if ((c != null) && (c.moveToFirst())) {
            do {
                // Skips rows in the cached state.
                if (c.getInt(c.getColumnIndex(resources.getString(R.string.tc_reservation_state)))
                        != noState) {
                    ContentValues cv = new ContentValues();
                    // Each value keeps its column type: ints for _id, the date fields, duration,
                    // reminder type and group id; longs for the user and service ids; strings for
                    // the text columns.
                    cv.put("_id",
                            c.getInt(c.getColumnIndex("_id")));
                    cv.put(resources.getString(R.string.tc_reservation_year),
                            c.getInt(c.getColumnIndex(resources.getString(R.string.tc_reservation_year))));
                    cv.put(resources.getString(R.string.tc_reservation_month),
                            c.getInt(c.getColumnIndex(resources.getString(R.string.tc_reservation_month))));
                    cv.put(resources.getString(R.string.tc_reservation_day),
                            c.getInt(c.getColumnIndex(resources.getString(R.string.tc_reservation_day))));
                    cv.put(resources.getString(R.string.tc_reservation_duration),
                            c.getInt(c.getColumnIndex(resources.getString(R.string.tc_reservation_duration))));
                    cv.put(resources.getString(R.string.tc_reservation_user_id),
                            c.getLong(c.getColumnIndex(resources.getString(R.string.tc_reservation_user_id))));
                    cv.put(resources.getString(R.string.tc_reservation_srvc_id),
                            c.getLong(c.getColumnIndex(resources.getString(R.string.tc_reservation_srvc_id))));
                    cv.put(resources.getString(R.string.tc_reservation_title),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_reservation_title))));
                    cv.put(resources.getString(R.string.tc_reservation_note),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_reservation_note))));
                    cv.put(resources.getString(R.string.tc_reminder_period_type),
                            c.getInt(c.getColumnIndex(resources.getString(R.string.tc_reminder_period_type))));
                    cv.put(resources.getString(R.string.tc_rsv_group_dbId),
                            c.getInt(c.getColumnIndex(resources.getString(R.string.tc_rsv_group_dbId))));
                    cv.put(resources.getString(R.string.tc_rsv_persons_list),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_rsv_persons_list))));
                    cv.put(resources.getString(R.string.tc_rsv_srvcs),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_rsv_srvcs))));
                    // The map key is the _id as a Long while the stored "_id" value is an Integer,
                    // so lookups in this map must use Long keys.
                    result.put(c.getLong(c.getColumnIndex("_id")), cv);
                }
            } while (c.moveToNext());
        }
        // The cursor and the helper are closed before the method returns normally.
        if (c != null) {
            c.close();
        }
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        return result;
    }

    /**
     * Deletes the row with the given _id, surrounded by the "RM" and "ST" reminder-service
     * actions; the caller is not told how many rows were deleted.
     */
    public void deleteReservation(long id) {

        String where = "_id = ?";
        String[] cv = {"" + id};
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        String tableName = context.getResources().getString(R.string.db_tbl_reservation);
        // "RM" is sent before the table changes and "ST" after it; any new write placed here
        // should keep that order.
        ReminderService.dispatchAction(context, "RM", "");
        int res = databaseHelper.getWritableDatabase().delete(tableName, where, cv);
        if (res != 1) {
        }
        ReminderService.dispatchAction(context, "ST", "");
        databaseHelper.close();
    }

    /**
     * Changes only the state column of one row, found by _id. It returns true only when exactly
     * one row was updated, so an unknown id gives false.
     */
    public boolean updateReservationState(long id, Integer newState) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        String tableName = context.getResources().getString(R.string.db_tbl_reservation);
        String where = "_id = ?";
        String[] cv = {"" + id};
        ContentValues contentValues = new ContentValues();
        contentValues.put(context.getResources().getString(
                R.string.tc_reservation_state), newState);
        ReminderService.dispatchAction(context, "RM", "");
        int res = databaseHelper.getWritableDatabase().update(tableName,
                contentValues, where, cv);
        if (res != 1) {
        }
        ReminderService.dispatchAction(context, "ST", "");
        databaseHelper.close();
        return res == 1;
    }

}
