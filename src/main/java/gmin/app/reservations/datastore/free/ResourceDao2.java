package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

/**
 * Resource queries. The static methods use the caller's helper and leave closing it to the caller.
 */
public class ResourceDao2 {
    Context context;
    DatabaseHelper database;

    public ResourceDao2(Context ctx, DatabaseHelper databaseHelper) {
        this.context = ctx;
        this.database = databaseHelper;
    }

    /**
     * Deletes the resource row and every reservation whose service id equals this id. Both deletes
     * go through the caller's helper, which stays open.
     */
    public static boolean deleteResourceLinks(Context ctx, DatabaseHelper databaseHelper, long id) {
        String tableName = ctx.getResources().getString(R.string.db_tbl_resource);
        String where = "_id = ?";
        String[] cv = {"" + id};
        int res = databaseHelper.getWritableDatabase().delete(tableName, where, cv);
        if (res != 1) {
        }
        String tableName_3 = ctx.getResources().getString(R.string.db_tbl_reservation);
        String where_3 = ctx.getResources().getString(
                R.string.tc_reservation_srvc_id) + " = ?";
        String[] cv_3 = {"" + id};
        int res_3 = databaseHelper.getWritableDatabase().delete(tableName_3, where_3, cv_3);
        if (res_3 != 1) {
        }
        return true;
    }

    /**
     * Writes the given columns into the resource row with this id. The caller owns and closes the
     * helper.
     */
    public static boolean updateResource(Context ctx, DatabaseHelper databaseHelper,
                                         long id, ContentValues values) {
        String tableName = ctx.getResources().getString(R.string.db_tbl_resource);
        String where = "_id = ?";
        String[] cv = {"" + id};
        int res = databaseHelper.getWritableDatabase().update(tableName, values, where, cv);
        if (res != 1) {
        }
        return true;
    }

    /**
     * Returns empty ContentValues when no row has this id, never null.
     */
    public ContentValues getResource(long id) {

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        ContentValues result = new ContentValues();
        Resources resources = context.getResources();
        final String tableName = context.getResources().getString(
                R.string.db_tbl_resource);

        String[] columns = {
                "_id",
                resources.getString(R.string.tc_res_shortName),
                resources.getString(R.string.tc_res_note),
                resources.getString(R.string.tc_res_is_default),
                resources.getString(R.string.tc_res_available),
                resources.getString(R.string.tc_res_const_id),
        };
        String qryCond = "_id = ?";
        String[] qryArgs = {id + ""};

        Cursor c = null;
        c = databaseHelper.getReadableDatabase().query(tableName, columns, qryCond,qryArgs,
                null, null, null, null);
        if (c != null && c.moveToFirst()) {
            // Only short name, note and const id are copied; _id is not included.
            result.put(resources.getString(R.string.tc_res_shortName),
                    c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_shortName))));
            result.put(resources.getString(R.string.tc_res_note),
                    c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_note))));
            result.put(resources.getString(R.string.tc_res_const_id),
                    c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_const_id))));
        }
        if (c != null) {
            c.close();
        }
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        return result;
    }

    /**
     * Lists resources ordered by list position, then by short name ignoring case. Returns null
     * when the table has no rows.
     */
    public ContentValues[] getAllResources() {

        ContentValues[] result = null;
        Cursor c = null;
        DatabaseHelper databaseHelper = null;

        try {
            databaseHelper = new DatabaseHelper(context);
            Resources resources = context.getResources();
            final String tableName = context.getResources().getString(
                    R.string.db_tbl_resource);

            String[] columns = {
                    "_id",
                    resources.getString(R.string.tc_res_shortName),
                    resources.getString(R.string.tc_res_note),
                    resources.getString(R.string.tc_res_is_default),
                    resources.getString(R.string.tc_res_available),
                    resources.getString(R.string.tc_res_const_id),
            };

            String qryOrder = resources.getString(R.string.tc_res_list_position) + "," +
                    resources.getString(R.string.tc_res_shortName) + " COLLATE NOCASE";

            c = databaseHelper.getReadableDatabase().query(tableName, columns, null, null,
                    null, null, qryOrder, null);
            if (c != null && c.moveToFirst()) {
                // The array is sized from the row count, so each slot is filled exactly once.
                result = new ContentValues[c.getCount()];
                do {
                    ContentValues resCV = new ContentValues();
                    resCV.clear();

                    // Here _id is stored as Long.
                    resCV.put("_id",
                            c.getLong(c.getColumnIndex("_id")));
                    resCV.put(resources.getString(R.string.tc_res_shortName),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_shortName))));
                    resCV.put(resources.getString(R.string.tc_res_note),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_note))));
                    resCV.put(resources.getString(R.string.tc_res_available),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_available))));
                    resCV.put(resources.getString(R.string.tc_res_const_id),
                            c.getString(c.getColumnIndex(resources.getString(R.string.tc_res_const_id))));
                    // Indexing by cursor position keeps the array in query order.
                    result[c.getPosition()] = resCV;
                } while (c.moveToNext());
            } else {
                result = null;
            }
            if (c != null) {
                c.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        } catch (Exception ex) {
            ;
        }
        return result;
    }
}
