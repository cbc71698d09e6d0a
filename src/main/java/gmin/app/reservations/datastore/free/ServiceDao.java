/*
 * Stores and reads service rows, each holding a name, note, default flag, enabled flag, charge
 * type and price, with table and column names resolved from string resources. listAll reads its
 * columns in a single sorted query, while exportAll queries ids and then calls loadValues for each
 * one. exportAll writes each row as a tagged Base64 record with tags 0 to 5. saveFromParams parses
 * the same tags back into an insert, so the tag numbers and their field order must match in both
 * methods. Every method is static; state is limited to the three static fields.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class ServiceDao {

    /**
     * The standard Android _id column; deleteById and update5 write "_id" literally, so that text
     * and this field must stay the same.
     */
    static String ID_COLUMN =BaseColumns._ID;
    /**
     * Holds a resource id; methods turn it into the table name through the Context before each
     * query.
     */
    static int tableName = R.string.db_tbl_service;
    /**
     * Resource id of the text that exportAll places in the first record's header.
     */
    static int separator = R.string.a21f;

    /**
     * Returns the new row id; insertOrThrow throws an SQLException on failure, such as a repeated
     * _id, instead of returning -1.
     */
    public static long insert(ContentValues val, Activity act, DatabaseHelper dbHelper) {
        long rowId = 0;
        String tableName = act.getResources().getString(ServiceDao.tableName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowId = db.insertOrThrow(tableName, null, val);
        return rowId;
    }

    /**
     * Returns an empty ContentValues, not null, when no row matches. Unlike listAll, it includes
     * the note and leaves out the _id.
     */
    public static ContentValues loadValues(long id, Context act, DatabaseHelper dbHelper) {
        ContentValues ret = new ContentValues();
        String tableName = act.getResources().getString(ServiceDao.tableName);
        String[] projection = {"*"};
        String selection = ID_COLUMN + " = ?";
        String[] selectionArgs = {id + ""};
        // A writable handle is opened even though this method only reads.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(tableName, projection, selection, selectionArgs,
                null, null, null, null);
        if (c != null && c.moveToFirst()) {
            ret.put(act.getResources().getString(R.string.tc_srvc_name), c.getString(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_name))));
            ret.put(act.getResources().getString(R.string.tc_srvc_note), c.getString(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_note))));
            ret.put(act.getResources().getString(R.string.tc_srvc_is_default), c.getInt(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_is_default))));
            ret.put(act.getResources().getString(R.string.tc_srvc_enabled), c.getInt(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_enabled))));
            ret.put(act.getResources().getString(R.string.tc_srvc_charge_type), c.getInt(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_charge_type))));
            ret.put(act.getResources().getString(R.string.tc_srvc_price), c.getDouble(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_price))));
        }
        if (c != null) {
            c.close();
        }
        return ret;
    }

    /**
     * Returns RowValues for every service, ordered by name ignoring case. The note column is not
     * loaded, so its values lack the note. The list is empty when the table is empty.
     */
    public static ArrayList listAll(Activity act, DatabaseHelper dbHelper) {
        ArrayList ret = new ArrayList();
        String tableName = act.getResources().getString(ServiceDao.tableName);

        String[] projection = {ID_COLUMN,
                act.getResources().getString(R.string.tc_srvc_name),
                act.getResources().getString(R.string.tc_srvc_is_default),
                act.getResources().getString(R.string.tc_srvc_enabled),
                act.getResources().getString(R.string.tc_srvc_price),
                act.getResources().getString(R.string.tc_srvc_charge_type)
        };

        String sortOrder =
                act.getResources().getString(R.string.tc_srvc_name) + " COLLATE NOCASE";

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(
                tableName,
                projection,
                null,
                null,
                null,
                null,
                sortOrder,
                null);

        long rowId;
        ContentValues valCV;
        RowValues rv;
        int pos = 0;
        if (c != null && c.moveToFirst()) {
            do {
                // Each row is read straight from this cursor, so no extra query runs per row.
                rowId = new Long(c.getLong(c.getColumnIndex(ID_COLUMN)));
                valCV = new ContentValues();
                valCV.put(act.getResources().getString(R.string.tc_srvc_name), c.getString(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_name))));
                valCV.put(act.getResources().getString(R.string.tc_srvc_is_default), c.getInt(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_is_default))));
                valCV.put(act.getResources().getString(R.string.tc_srvc_enabled), c.getInt(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_enabled))));
                valCV.put(act.getResources().getString(R.string.tc_srvc_price), c.getDouble(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_price))));
                valCV.put(act.getResources().getString(R.string.tc_srvc_charge_type), c.getInt(c.getColumnIndex(act.getResources().getString(R.string.tc_srvc_charge_type))));

                rv = new RowValues(rowId, valCV);
                // pos always equals the list size, so each add appends.
                ret.add(pos, rv);
                pos++;
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }

        return ret;
    }
    /**
     * Each element of ePars carries one field as the lt text, a digit 0 to 5 and the gt text,
     * followed by the Base64 value; digits follow exportAll's order.
     */
    public static void saveFromParams(Activity act, DatabaseHelper dbHelper, long id, String[] ePars, boolean reset) {
        ContentValues val = new ContentValues();
        val.clear();

        String lt = act.getResources().getString(R.string.lt);
        String gt = act.getResources().getString(R.string.gt);
        String wrkStr;
        try {
            // Reusing the given id keeps the restored service under its exported key.
            val.put(ServiceDao.ID_COLUMN, id);
            for (String s : ePars) {
                if (s.startsWith(lt + "0" + gt)) {
                    // The value is everything after the first ">" character, decoded from Base64.
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    val.put(act.getResources().getString(R.string.tc_srvc_name), BackupStore.decodeBase64(wrkStr));
                } else if (s.startsWith(lt + "1" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    val.put(act.getResources().getString(R.string.tc_srvc_note), BackupStore.decodeBase64(wrkStr));
                } else if (s.startsWith(lt + "2" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    // Decoded "1" becomes 1; decoded "null" or any non-numeric text throws and is
                    // caught below.
                    val.put(act.getResources().getString(R.string.tc_srvc_is_default), new Integer(BackupStore.decodeBase64(wrkStr)));
                } else if (s.startsWith(lt + "3" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    val.put(act.getResources().getString(R.string.tc_srvc_enabled), new Integer(BackupStore.decodeBase64(wrkStr)));
                } else if (s.startsWith(lt + "4" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    val.put(act.getResources().getString(R.string.tc_srvc_charge_type), new Integer(BackupStore.decodeBase64(wrkStr)));
                } else if (s.startsWith(lt + "5" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    // Decoded "20.0" becomes 20.0 through Double parsing.
                    val.put(act.getResources().getString(R.string.tc_srvc_price), new Double(BackupStore.decodeBase64(wrkStr)));
                }
            }
        } catch (Exception e) {
            // Any failure drops the whole service instead of inserting a row with missing columns.
            val = null;
        }

        if (val != null) {
            // The insert runs outside the try, so a failing insert reaches the caller as an
            // exception.
            insert(val, act, dbHelper);
        }
    }

    /**
     * Returns true whether or not a row with that id existed.
     */
    public static boolean deleteById(long id, Activity act, DatabaseHelper dbHelper) {
        boolean ret = true;
        String tableName = act.getResources().getString(ServiceDao.tableName);
        String table_name = tableName;
        String whereClause = "_id = ?";
        String[] whereArgs = {id + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_name, whereClause, whereArgs);
        return ret;
    }

    /**
     * Updates only the columns present in val; returns true regardless of how many rows changed.
     */
    public static boolean update5(long id, ContentValues val, Activity act, DatabaseHelper dbHelper) {
        boolean ret = true;
        String tableName = act.getResources().getString(ServiceDao.tableName);
        String table_name = tableName;
        String whereClause = "_id = ?";
        String[] whereArgs = {id + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(table_name, val, whereClause, whereArgs);
        return ret;
    }

    public static boolean deleteAll(Activity act, DatabaseHelper dbHelper) {
        boolean ret = false;
        String tableName = act.getResources().getString(ServiceDao.tableName);
        String table_name = tableName;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereCl = null;
        String argVal[] = null;
        // With a null where clause every row is deleted, and the returned count is never negative,
        // so true is returned unless an exception is thrown.
        if (db.delete(table_name, whereCl, argVal) >= 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * Returns one record string per service, or null rather than an empty list when the table has
     * no rows.
     */
    public static ArrayList exportAll(Activity act, DatabaseHelper dbHelper) {
        ArrayList ret = new ArrayList();

        String tableName = act.getResources().getString(ServiceDao.tableName);
        String separator = act.getResources().getString(ServiceDao.separator);

        // Only ids are queried; loadValues supplies the columns for each record.
        String[] projection = {ID_COLUMN};

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(
                tableName,
                projection,

                null,
                null,
                null,
                null,
                null,
                null);
        String lt = act.getResources().getString(R.string.lt);
        String nlt = act.getResources().getString(R.string.nlt);
        String gt = act.getResources().getString(R.string.gt);
        String dr = act.getResources().getString(R.string.dr);
        String ndr = act.getResources().getString(R.string.ndr);
        String head = act.getResources().getString(R.string.ltt) + separator + act.getResources().getString(R.string.nltt);
        long rowId;
        String rowRet;
        int pos = 0;
        ContentValues valCV;
        RowValues rv;

        if (c != null && c.moveToFirst()) {
            do {
                rowId = new Long(c.getLong(c.getColumnIndex(ID_COLUMN)));
                // A record starts with the header (first row only), the dr text, the row id and
                // the gt text; a later row with id 3 begins dr + "3" + gt.
                rowRet = head + dr + rowId + gt;
                // A null name or note is exported as empty text. A null number is exported as the
                // text "null", which cannot be parsed back, so saveFromParams drops the service.
                valCV = loadValues(rowId, act, dbHelper);
                rv = new RowValues(rowId, valCV);
                // name
                rowRet = rowRet + lt + "0" + gt + BackupStore.encodeBase64(rv.getValues().getAsString(act.getResources().getString(R.string.tc_srvc_name))) + nlt + "0" + gt;
                // note
                rowRet = rowRet + lt + "1" + gt + BackupStore.encodeBase64(rv.getValues().getAsString(act.getResources().getString(R.string.tc_srvc_note))) + nlt + "1" + gt;

                // default
                rowRet = rowRet + lt + "2" + gt + BackupStore.encodeBase64(rv.getValues().getAsInteger(act.getResources().getString(R.string.tc_srvc_is_default)) + "") + nlt + "2" + gt;
                // enabled
                rowRet = rowRet + lt + "3" + gt + BackupStore.encodeBase64(rv.getValues().getAsInteger(act.getResources().getString(R.string.tc_srvc_enabled)) + "") + nlt + "3" + gt;
                // charge type
                rowRet = rowRet + lt + "4" + gt + BackupStore.encodeBase64(rv.getValues().getAsInteger(act.getResources().getString(R.string.tc_srvc_charge_type)) + "") + nlt + "4" + gt;
                // price
                rowRet = rowRet + lt + "5" + gt + BackupStore.encodeBase64(rv.getValues().getAsDouble(act.getResources().getString(R.string.tc_srvc_price)) + "") + nlt + "5" + gt;

                // The ndr text closes the record, so each list entry is one complete service.
                rowRet = rowRet + ndr;
                ret.add(pos, rowRet);
                pos++;
                // only the first row carries the header
                head = "";
            } while (c.moveToNext());
        } else {
            ret = null;
        }
        if (c != null) {
            c.close();
        }

        return ret;
    }

}
