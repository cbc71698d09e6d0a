/*
 * Stores and reads rows of a price table, each row holding a name, a price and a resource id. All
 * table and column names are looked up from string resources through the passed Context. exportAll
 * turns each row into a tagged, Base64-encoded text record, and saveFromParams rebuilds a row from
 * such tags, so the two must agree on tag numbers 0 to 2 (name, price, resource id).
 * listForResource collects the prices of one resource sorted by name, and describe formats that
 * list as text lines with a configured payment unit. All methods are static and share only the
 * three static fields.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class ResourcePriceDao {

    /**
     * The standard Android _id column; deleteById and update4 write "_id" literally, so that text
     * and this field must stay the same.
     */
    static String ID_COLUMN = BaseColumns._ID;
    /**
     * Holds a resource id, not the table name itself; each method resolves it through the Context
     * before querying.
     */
    static int tableName = R.string.db_tbl_resourceprice;
    /**
     * Resource id of the text that exportAll places inside the header of the first record.
     */
    static int separator = R.string.a22f;

    /**
     * Returns the new row id; insertOrThrow raises an SQLException instead of returning -1 when
     * the insert fails, for example on a duplicate _id.
     */
    public static long insert(ContentValues val, Activity act, DatabaseHelper dbHelper) {
        long rowId = 0;
        String tableName = act.getResources().getString( ResourcePriceDao.tableName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowId = db.insertOrThrow(tableName, null, val);
        return rowId;
    }

    /**
     * Copies only name, price and resource id from the matching row into a new ContentValues,
     * without the _id itself; returns null when no row has that id.
     */
    public static ContentValues loadValues(long id, Context act, DatabaseHelper dbHelper) {
        ContentValues ret = new ContentValues();
        String tableName = act.getResources().getString(ResourcePriceDao.tableName);
        String[] projection = {"*"};
        String selection = ID_COLUMN + " = ?";
        // Selection arguments are strings, so an id of 42 is passed as "42".
        String[] selectionArgs = {id + ""};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(tableName, projection, selection, selectionArgs,
                null, null, null, null);
        if (c != null && c.moveToFirst()) {
            ret.put(act.getResources().getString(R.string.tc_rp_name), c.getString(c.getColumnIndex(act.getResources().getString(R.string.tc_rp_name))));
            ret.put(act.getResources().getString(R.string.tc_rp_price), c.getDouble(c.getColumnIndex(act.getResources().getString(R.string.tc_rp_price))));
            ret.put(act.getResources().getString(R.string.tc_rp_resource_id), c.getLong(c.getColumnIndex(act.getResources().getString(R.string.tc_rp_resource_id))));
        } else {
            ret = null;
        }
        if (c != null) {
            c.close();
        }
        return ret;
    }

    /**
     * Each element of ePars carries one field: the lt text, a digit and the gt text, then the
     * Base64 value.
     */
    public static void saveFromParams(Activity act, DatabaseHelper dbHelper, long id, String[] ePars, boolean reset) {
        ContentValues val = new ContentValues();

        String lt = act.getResources().getString(R.string.lt);
        String gt = act.getResources().getString(R.string.gt);
        String wrkStr;
        try {
            // Using the caller's id keeps a restored row under the same key it was exported with.
            val.put(ResourcePriceDao.ID_COLUMN, id);
            for (String s : ePars) {
                if (s.startsWith(lt + "0" + gt)) {
                    // The value is everything after the first ">" character, decoded from Base64.
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    val.put(act.getResources().getString(R.string.tc_rp_name), BackupStore.decodeBase64(wrkStr));
                } else if (s.startsWith(lt + "1" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    // Decoded "12.5" becomes 12.5; decoded "null" throws NumberFormatException,
                    // which is caught below.
                    val.put(act.getResources().getString(R.string.tc_rp_price), new Double(BackupStore.decodeBase64(wrkStr)));
                } else if (s.startsWith(lt + "2" + gt)) {
                    wrkStr = s.substring(s.indexOf(">") + 1, s.length());
                    val.put(act.getResources().getString(R.string.tc_rp_resource_id), new Long(BackupStore.decodeBase64(wrkStr)));
                } else if (s.startsWith(lt + "3" + gt)) {
                } else if (s.startsWith(lt + "4" + gt)) {
                }
            }
        } catch (Exception e) {
            // Any decoding or parsing failure discards the whole row, so no partly filled row is
            // inserted.
            val = null;
        }

        if (val != null) {
            // The insert runs outside the try, so a failing insert reaches the caller as an
            // exception.
            insert(val, act, dbHelper);
        }

    }

    /**
     * Returns true whether or not a row matched the id.
     */
    public static boolean deleteById(long id, Activity act, DatabaseHelper dbHelper) {
        boolean ret = true;

        String tableName = act.getResources().getString(ResourcePriceDao.tableName);
        String table_name = tableName;
        String whereClause = "_id = ?";
        String[] whereArgs = {id + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_name, whereClause, whereArgs);
        return ret;
    }

    /**
     * Overwrites only the columns present in val, for the row with this _id; returns true
     * regardless of how many rows changed.
     */
    public static boolean update4(long id, ContentValues val, Activity act, DatabaseHelper dbHelper) {
        boolean ret = true;
        String tableName = act.getResources().getString(ResourcePriceDao.tableName);
        String table_name = tableName;
        String whereClause = "_id = ?";
        String[] whereArgs = {id + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(table_name, val, whereClause, whereArgs);

        return ret;
    }

    public static boolean deleteAll(Activity act, DatabaseHelper dbHelper) {
        boolean ret = false;
        String tableName = act.getResources().getString(ResourcePriceDao.tableName);
        String table_name = tableName;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereCl = null;
        String argVal[] = null;
        // A null where clause deletes every row, and delete returns the removed count, which is
        // never negative; so the result is true whenever no exception is thrown.
        if (db.delete(table_name, whereCl, argVal) >= 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * Each element is a RowValues holding the row id and its loaded values. The list is empty when
     * the resource has no prices.
     */
    public static ArrayList listForResource(long resourceId, Context act, DatabaseHelper dbHelper) {
        ArrayList ret = new ArrayList();
        String tableName = act.getResources().getString(ResourcePriceDao.tableName);

        String[] projection = {ID_COLUMN};
        String selection = act.getString(R.string.tc_rp_resource_id) + " = ?";
        String[] selectionArgs = {resourceId + ""};
        String sortOrder =
                act.getResources().getString(R.string.tc_rp_name) + " COLLATE NOCASE";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(
                tableName,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                null
        );
        long rowId;
        ContentValues valCV;
        RowValues rv;
        int pos = 0;
        if (c != null && c.moveToFirst()) {
            do {
                rowId = new Long(c.getLong(c.getColumnIndex(ID_COLUMN)));
                // Only ids come from the query; each row's columns come from a separate loadValues
                // call, costing one extra query per row.
                valCV = loadValues(rowId, act, dbHelper);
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
     * Returns one record string per row, or null rather than an empty list when the table has no
     * rows.
     */
    public static ArrayList exportAll(Activity act, DatabaseHelper dbHelper) {
        ArrayList ret = new ArrayList();

        String tableName = act.getResources().getString(ResourcePriceDao.tableName);
        String separator = act.getResources().getString(ResourcePriceDao.separator);

        String[] projection = {ID_COLUMN};

        SQLiteDatabase db = dbHelper.getReadableDatabase();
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
                // the gt text; a later row with id 7 starts with dr + "7" + gt.
                rowRet = head + dr + rowId + gt;
                // A null name is exported as empty text. A null price or id is exported as the
                // text "null", which fails to parse on import, so the row is dropped.
                valCV = loadValues(rowId, act, dbHelper);
                rv = new RowValues(rowId, valCV);
                // name
                rowRet = rowRet + lt + "0" + gt + BackupStore.encodeBase64(rv.getValues().getAsString(act.getResources().getString(R.string.tc_rp_name))) + nlt + "0" + gt;
                // Price
                rowRet = rowRet + lt + "1" + gt + BackupStore.encodeBase64(rv.getValues().getAsDouble(act.getResources().getString(R.string.tc_rp_price)) + "") + nlt + "1" + gt;
                // resourceId
                rowRet = rowRet + lt + "2" + gt + BackupStore.encodeBase64(rv.getValues().getAsLong(act.getResources().getString(R.string.tc_rp_resource_id)) + "") + nlt + "2" + gt;

                // The ndr text closes the record.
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


    /**
     * Removes every price row that points at this resource id; returns true whatever the count.
     */
    public static boolean deleteByResourceId(long resourceId, Activity act, DatabaseHelper dbHelper) {
        boolean ret = true;

        String tableName = act.getResources().getString(ResourcePriceDao.tableName);
        String table_name = tableName;
        String whereClause = act.getString(R.string.tc_rp_resource_id) + " = ?";
        String[] whereArgs = {resourceId + ""};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_name, whereClause, whereArgs);
        return ret;
    }

    /**
     * Builds one line per price as "name  /  price  unit  /  per-day text", joined by newlines.
     * Returns an empty string when the resource has no prices.
     */
    public static String describe(long resourceId, Context act, DatabaseHelper dbHelper) {
        String ret = "";
        ConfigStore rsrfRrovider = new ConfigStore(act);
        String paymentUnit = rsrfRrovider.getConfig(act.getString(R.string.appCfg_paymentUnits));
        // Splits on commas or spaces, so "EUR, USD" gives ["EUR", "", "USD"], and only "EUR" is
        // kept. A value that starts with a comma leaves the first token empty.
        String[] pu = paymentUnit.trim().split("[,\\ ]");
        // The unit gets a leading space here and another in the line format below, so two spaces
        // come before it.
        paymentUnit = " " + pu[0];

        ArrayList lp = listForResource(resourceId, act, dbHelper);

        for (int i = 0; i < lp.size(); i++) {
            // Adds a newline only between entries, never after the last one.
            if (!ret.isEmpty()) {
                ret += "\n";
            }
            ret += ((RowValues) lp.get(i)).getValues().getAsString(act.getString(R.string.tc_rp_name));
            // The price is shown in Double's text form, so 12.5 prints as "12.5".
            ret += "  /  " + ((RowValues) lp.get(i)).getValues().getAsString(act.getString(R.string.tc_rp_price)) + " " + paymentUnit;
            ret += "  /  " + act.getString(R.string.text_chargePerDay);
        }

        return ret;
    }

}
