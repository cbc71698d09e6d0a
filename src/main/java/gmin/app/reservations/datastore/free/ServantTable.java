/*
 * Static SQLite helpers for the servant table; the table name, the separator and every column name
 * are string resources resolved on each call. Single rows are read into ContentValues by
 * loadServant, which loadServantList and exportServantsAsStrings call once for each id returned by
 * an id-only query. Export and insertFromTaggedStrings share one tagged, Base64-encoded record
 * format in which tags 0 to 9 name the same ten columns on both sides. markAllUnset and
 * deleteUnsetRecords act as a pair on the tc_rdb_id column: rows still holding -1 after the first
 * call are removed by the second.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * CRUD methods for a  db table
 */
public class ServantTable {
    /**
     * Row key column used for lookups by id and as the key of exported and imported records.
     */
    static String idColumn = BaseColumns._ID;
    static int tableName = R.string.db_tbl_servant;
    static int separator = R.string.a2f;

    /**
     * Sixteen entries: index 0 holds -1, and indices 1 to 15 hold each value from 0 to 14 exactly
     * once.
     */
    public static int[] positionMap = new int[] {-1, 6, 0, 11, 8, 4, 14, 13, 7, 3, 9, 1, 2, 5, 12, 10};

    /**
     * Maps a servant constant id to its selector drawable by comparing it, in order, with the
     * fifteen SERVANTn_CONST_ID integer resources. The first match wins, so if two resources held
     * the same value the lower-numbered icon would be returned.
     */
    public static int getServantIconResource(Context context, int servantId) {
        // unknown ids fall back to the first servant's icon
        int r = R.drawable.service1_selector;
        if (servantId == context.getResources().getInteger(R.integer.SERVANT1_CONST_ID)) r = R.drawable.service1_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT2_CONST_ID)) r = R.drawable.service2_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT3_CONST_ID)) r = R.drawable.service3_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT4_CONST_ID)) r = R.drawable.service4_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT5_CONST_ID)) r = R.drawable.service5_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT6_CONST_ID)) r = R.drawable.service6_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT7_CONST_ID)) r = R.drawable.service7_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT8_CONST_ID)) r = R.drawable.service8_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT9_CONST_ID)) r = R.drawable.service9_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT10_CONST_ID)) r = R.drawable.service10_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT11_CONST_ID)) r = R.drawable.service11_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT12_CONST_ID)) r = R.drawable.service12_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT13_CONST_ID)) r = R.drawable.service13_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT14_CONST_ID)) r = R.drawable.service14_selector;
        else if (servantId == context.getResources().getInteger(R.integer.SERVANT15_CONST_ID)) r = R.drawable.service15_selector;

        return r;

    }

    /**
     * Returns the new row id. insertOrThrow raises SQLException on a failed insert instead of
     * returning -1, so the initial -1 is never what the caller sees.
     */
    public static long insertServant(ContentValues servant, Activity activity, DatabaseHelper dbh) {
        long rv = -1;
        String tn = activity.getResources().getString(tableName);
        SQLiteDatabase db = dbh.getWritableDatabase();
        rv = db.insertOrThrow(tn, null, servant);
        return rv;
    }

    /**
     * Returns the ten servant columns of the row with the given _id, or null when no row matches.
     * The _id itself is not put into the result; callers such as loadServantList pair it with the
     * values through RowValues.
     */
    public static ContentValues loadServant(long id, Context context, DatabaseHelper dbh) {
        ContentValues cv = new ContentValues();
        String tn = context.getResources().getString(tableName);
        String[] allColumns = {"*"};
        String whereStr = new StringBuilder().append(idColumn).append(" = ?").toString();
        // The id is passed as a bound argument rather than concatenated into the WHERE text.
        String[] selectionArgs = {"" + id};
        SQLiteDatabase db = dbh.getReadableDatabase();
        Cursor cursor = db.query(tn, allColumns, whereStr, selectionArgs, null, null, null, null);
        // Only the first matching row is read; _id is the row key, so at most one row can match.
        if(cursor != null && cursor.moveToFirst()) {
            cv.put(context.getResources().getString(R.string.tc_servant_phonebook_id), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_phonebook_id))));
            cv.put(context.getResources().getString(R.string.tc_servant_surname), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_surname))));
            cv.put(context.getResources().getString(R.string.tc_servant_name), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_name))));
            cv.put(context.getResources().getString(R.string.tc_servant_tel_no), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_tel_no))));
            cv.put(context.getResources().getString(R.string.tc_servant_email), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_email))));
            cv.put(context.getResources().getString(R.string.tc_servant_note), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_note))));
            cv.put(context.getResources().getString(R.string.tc_servant_is_default), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_is_default))));
            cv.put(context.getResources().getString(R.string.tc_servant_available), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_available))));
            cv.put(context.getResources().getString(R.string.tc_servant_const_id), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_const_id))));
            cv.put(context.getResources().getString(R.string.tc_grp_list_position), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_grp_list_position))));
        }
        else {
            cv = null;
        }
        if (cursor != null)
            cursor.close();

        return cv;
    }


    /**
     * Reads the first row whose is_default column equals 1. Unlike loadServant, it returns an
     * empty ContentValues, not null, when no row is flagged, so callers must test for a missing
     * key. The result carries _id but not phone, e-mail, note or list position.
     */
    public static ContentValues loadDefaultServant(Context context, DatabaseHelper dbh) {
        ContentValues cv = new ContentValues();
        String tn = context.getResources().getString(tableName);
        String[] allColumns = {"*"};
        String whereStr = context.getResources().getString(R.string.tc_servant_is_default) + " = ?";
        String[] selectionArgs = {"" + 1};
        SQLiteDatabase db = dbh.getReadableDatabase();
        Cursor cursor = db.query(tn, allColumns, whereStr, selectionArgs, null, null, null, null);
        if(cursor != null && cursor.moveToFirst()) {
            cv.put(idColumn, cursor.getLong(cursor.getColumnIndex(idColumn)));
            cv.put(context.getResources().getString(R.string.tc_servant_surname), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_surname))));
            cv.put(context.getResources().getString(R.string.tc_servant_name), cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_name))));
            cv.put(context.getResources().getString(R.string.tc_servant_is_default), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_is_default))));
            cv.put(context.getResources().getString(R.string.tc_servant_available), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_available))));
            cv.put(context.getResources().getString(R.string.tc_servant_const_id), cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_servant_const_id))));
        }
        if (cursor != null)
            cursor.close();

        return cv;
    }

    /**
     * Returns every servant in display order, each paired with its _id. It runs one id-only query
     * and then one loadServant query per row. With three servants, that is four queries. An empty
     * table yields null, not an empty list.
     */
    public static ArrayList <RowValues> loadServantList(Activity activity, DatabaseHelper dbh) {
        Long _id = 0L;
        ArrayList <RowValues> servantList = new ArrayList<RowValues>();
        String tn = activity.getResources().getString(tableName);
        String[] allIdColumn = {idColumn};
        // Sort order is list position, then constant id, then surname, then name. COLLATE NOCASE
        // attaches only to the last term, so only the name comparison ignores case.
        String orderBy = activity.getResources().getString(R.string.tc_grp_list_position) +
                "," + activity.getResources().getString(R.string.tc_servant_const_id) +
                "," + activity.getResources().getString(R.string.tc_servant_surname) +
                "," + activity.getResources().getString(R.string.tc_servant_name) + " COLLATE NOCASE";
        SQLiteDatabase db = dbh.getReadableDatabase();
        Cursor cursor = db.query(tn, allIdColumn, null, null, null, null, orderBy, null);
        int i = 0;
        if(cursor != null && cursor.moveToFirst()) {
            do{
                _id = cursor.getLong(cursor.getColumnIndex(idColumn));
                ContentValues servant = loadServant(_id, activity, dbh);
                RowValues servantRow = new RowValues(_id, servant);
                // Adding at index i, which grows by one per row, appends, so the list keeps the
                // cursor's sort order.
                servantList.add(i, servantRow);
                i++;
            }while (cursor.moveToNext());
        }
        else {
            servantList = null;
        }
        if (cursor != null)
            cursor.close();

        return servantList;
    }

    /**
     * Rebuilds one servant row from the tagged strings of an exported record and inserts it under
     * the given id. Each string starts with a tag such as lt 3 gt; the value after the first '>'
     * is Base64-decoded and stored in that tag's column. Strings with any other prefix are
     * ignored.
     */
    public static void insertFromTaggedStrings(Activity activity, DatabaseHelper dbh, long deId, String[] taggedStrings, boolean foundation) {
        ContentValues item = new ContentValues();
        String lt = activity.getResources().getString(R.string.lt);
        String gt = activity.getResources().getString(R.string.gt);
        try {
            // The row keeps its exported _id, so an insert into a table that already holds that id
            // fails.
            item.put(idColumn, deId);
            for (String taggedString : taggedStrings) {
                if (taggedString.startsWith(lt+"0"+gt)) {
                    // The integer fields (tags 0, 6, 7, 8 and 9) go through new Integer, which
                    // throws NumberFormatException on any non-numeric text. For example, a
                    // phonebook id exported from a null column decodes to "null", so the catch
                    // below drops the whole record.
                    item.put(activity.getResources().getString(R.string.tc_servant_phonebook_id), new Integer(BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length()))));
                }
                else if (taggedString.startsWith(lt + "1" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_surname), BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length())));
                }
                else if (taggedString.startsWith(lt + "2" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_name), BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length())));
                }
                else if (taggedString.startsWith(lt + "3" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_tel_no), BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length())));
                }
                else if (taggedString.startsWith(lt + "4" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_email), BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length())));
                }
                else if (taggedString.startsWith(lt + "5" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_note), BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length())));
                }
                else if (taggedString.startsWith(lt + "6" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_is_default), new Integer(BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length()))));
                }
                else if (taggedString.startsWith(lt + "7" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_available), new Integer(BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length()))));
                }
                else if (taggedString.startsWith(lt + "8" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_servant_const_id), new Integer(BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length()))));
                }
                else if (taggedString.startsWith(lt + "9" + gt)) {
                    item.put(activity.getResources().getString(R.string.tc_grp_list_position), new Integer(BackupStore.decodeBase64(taggedString.substring(taggedString.indexOf(">") + 1, taggedString.length()))));
                }
            }
        }
        catch (Exception e) {
            // Any decoding or parsing failure skips the record entirely rather than inserting a
            // partial row.
            item = null;
        }
        if (item != null) {
            // The insert sits outside the try, so a SQLException from insertOrThrow reaches the
            // caller.
            insertServant(item, activity, dbh);
        }
    }

    /**
     * Makes deId the only default servant. The first update clears is_default on every row; the
     * second sets it to 1 on the row whose _id equals deId. If deId matches no row, the table is
     * left with no default. The helper is closed after each step and reopened by
     * getWritableDatabase in between.
     */
    public static void setDefaultServant(Context context, DatabaseHelper dbh, long deId) {
        String tn = context.getResources().getString(tableName);
        // This local shadows the static idColumn and holds the is_default column name, not the key
        // column.
        String idColumn = context.getResources().getString(R.string.tc_servant_is_default);
        String[] whereArgs = {"" + deId};
        ContentValues updateValues = new ContentValues();
        // reset default servant
        updateValues.put(idColumn, 0);
        SQLiteDatabase db = dbh.getWritableDatabase();
        db.update(tn, updateValues, null, null);
        dbh.close();
        // set new default servant
        updateValues.clear();
        updateValues.put(idColumn, 1);
        db = dbh.getWritableDatabase();
        // The key column is written out here as BaseColumns._ID, because the local idColumn now
        // names the flag column.
        db.update(tn, updateValues,BaseColumns._ID + " = ?", whereArgs);
        dbh.close();
    }

    /**
     * Updates only the columns present in newServant on the row with the given _id. It returns
     * true when exactly one row changed and false when the id matches no row.
     */
    public static boolean updateServant(long did, ContentValues newServant, Activity activity, DatabaseHelper dbh) {
        String tn = activity.getResources().getString(tableName);
        String[] whereArgs = {"" + did};
        int r = -1;
        SQLiteDatabase db = dbh.getWritableDatabase();
        r = db.update(tn, newServant, BaseColumns._ID + " = ?", whereArgs);
        if (r == 1) return true;
        else return false;
    }

    /**
     * Returns surname, name, constant id and list position for every servant, paired with its _id
     * and in the same order as loadServantList. Everything comes from a single query. An empty
     * table gives an empty list here, not null.
     */
    public static ArrayList<RowValues> loadServantSummaries(Activity activity, DatabaseHelper dbh) {
        Long _id = 0L;
        ArrayList<RowValues> items = new ArrayList<RowValues>();
        String tn = activity.getResources().getString(tableName);
        String[] allColumns = {idColumn, activity.getResources().getString(R.string.tc_servant_surname),
                activity.getResources().getString(R.string.tc_servant_name), activity.getResources().getString(R.string.tc_servant_const_id),
                activity.getResources().getString(R.string.tc_grp_list_position)};
        String orderBy = activity.getResources().getString(R.string.tc_grp_list_position) +
                "," + activity.getResources().getString(R.string.tc_servant_const_id) +
                "," + activity.getResources().getString(R.string.tc_servant_surname) +
                "," + activity.getResources().getString(R.string.tc_servant_name) + " COLLATE NOCASE";
        SQLiteDatabase db = dbh.getWritableDatabase();
        Cursor cursor = db.query(tn,allColumns,null, null, null, null, orderBy, null);
        int i = 0;
        if(cursor != null && cursor.moveToFirst()) {
            do{
                _id = cursor.getLong(cursor.getColumnIndex(idColumn));
                ContentValues cv = new ContentValues();
                cv.put(activity.getResources().getString(R.string.tc_servant_surname), cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_servant_surname))));
                cv.put(activity.getResources().getString(R.string.tc_servant_name), cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_servant_name))));
                cv.put(activity.getResources().getString(R.string.tc_servant_const_id), cursor.getInt(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_servant_const_id))));
                cv.put(activity.getResources().getString(R.string.tc_grp_list_position), cursor.getInt(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_grp_list_position))));
                RowValues servantRow = new RowValues(_id, cv);
                items.add(i, servantRow);
                i++;
            }while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return items;
    }

    /**
     * Deletes every row. The row count from delete is never negative, so the method returns true
     * whenever delete returns, including for an empty table.
     */
    public static boolean deleteAllServants(Activity activity, DatabaseHelper dbh) {
        String tn = activity.getResources().getString(tableName);
        SQLiteDatabase db = dbh.getWritableDatabase();
        int r = -1;
        r = db.delete(tn, null, null);
        if (r >= 0) return true;
        else return false;
    }

    /**
     * Serializes every servant into one string per row for backup, or returns null when the table
     * is empty. Each record is dr, the _id and gt, then ten fields, each wrapped as lt k gt,
     * Base64 value, nlt k gt for k from 0 to 9, and finally ndr.
     */
    public static ArrayList <String> exportServantsAsStrings(Activity activity, DatabaseHelper dbh) {
        RowValues servantRow = null;
        Long _id = 0L;
        String tn = activity.getResources().getString(tableName);
        String a2f = activity.getResources().getString(separator);
        String[] allIdColumn = {ServantTable.idColumn};
        SQLiteDatabase db = dbh.getReadableDatabase();
        // No orderBy is given here, so records come out in whatever order SQLite returns them, not
        // in display order.
        Cursor cursor = db.query(tn, allIdColumn, null, null, null, null, null, null);
        ArrayList<String> data = new ArrayList<String>();
        int i = 0;
        String lt = activity.getResources().getString(R.string.lt);
        String nlt = activity.getResources().getString(R.string.nlt);
        String gt = activity.getResources().getString(R.string.gt);
        String dataRecord = "", dr = activity.getResources().getString(R.string.dr);
        String ndr = activity.getResources().getString(R.string.ndr);
        // the header goes only in front of the first record
        dataRecord = activity.getResources().getString(R.string.ltt) + a2f + activity.getResources().getString(R.string.nltt);
        if(cursor != null && cursor.moveToFirst()) {
            do{
                _id = cursor.getLong(cursor.getColumnIndex(ServantTable.idColumn));
                // The id sits in clear text, unlike the Base64-encoded field values.
                dataRecord = dataRecord + dr + _id + gt;
                // This is one extra query per row on the same helper while the id cursor is still
                // open.
                ContentValues servant = loadServant(_id, activity, dbh);
                servantRow = new RowValues(_id, servant);
                // A null integer column is concatenated as the text "null" before encoding.
                dataRecord = dataRecord + lt + "0" + gt + BackupStore.encodeBase64("" + servantRow.getValues().getAsInteger(activity.getResources().getString(R.string.tc_servant_phonebook_id))) + nlt + "0" + gt;
                dataRecord = dataRecord + lt + "1" + gt + BackupStore.encodeBase64(servantRow.getValues().getAsString(activity.getResources().getString(R.string.tc_servant_surname))) + nlt + "1" + gt;
                dataRecord = dataRecord + lt + "2" + gt + BackupStore.encodeBase64(servantRow.getValues().getAsString(activity.getResources().getString(R.string.tc_servant_name))) + nlt + "2" + gt;
                dataRecord = dataRecord + lt + "3" + gt + BackupStore.encodeBase64(servantRow.getValues().getAsString(activity.getResources().getString(R.string.tc_servant_tel_no))) + nlt + "3" + gt;
                dataRecord = dataRecord + lt + "4" + gt + BackupStore.encodeBase64(servantRow.getValues().getAsString(activity.getResources().getString(R.string.tc_servant_email))) + nlt + "4" + gt;
                dataRecord = dataRecord + lt + "5" + gt + BackupStore.encodeBase64(servantRow.getValues().getAsString(activity.getResources().getString(R.string.tc_servant_note))) + nlt + "5" + gt;
                dataRecord = dataRecord + lt + "6" + gt + BackupStore.encodeBase64("" + servantRow.getValues().getAsInteger(activity.getResources().getString(R.string.tc_servant_is_default))) + nlt + "6" + gt;
                dataRecord = dataRecord + lt + "7" + gt + BackupStore.encodeBase64("" + servantRow.getValues().getAsInteger(activity.getResources().getString(R.string.tc_servant_available))) + nlt + "7" + gt;
                dataRecord = dataRecord + lt + "8" + gt + BackupStore.encodeBase64("" + servantRow.getValues().getAsInteger(activity.getResources().getString(R.string.tc_servant_const_id))) + nlt + "8" + gt;
                dataRecord = dataRecord + lt + "9" + gt + BackupStore.encodeBase64("" + servantRow.getValues().getAsInteger(activity.getResources().getString(R.string.tc_grp_list_position))) + nlt + "9" +gt;
                // ndr closes the record, so each list element holds one complete record; the first
                // one also carries the header.
                dataRecord = dataRecord + ndr;
                data.add(i, dataRecord);
                i++;
                // Resetting after each add keeps the header from being repeated and stops records
                // from accumulating into one another.
                dataRecord = "";
            }while (cursor.moveToNext());
        }
        else
            data = null;

        if (cursor != null)
            cursor.close();

        return data;
    }

    /**
     * Removes every row whose tc_rdb_id still holds -1. This is the second half of the
     * markAllUnset pair: rows whose value was changed from -1 in between are kept.
     */
    public static void deleteUnsetRecords(Activity activity, DatabaseHelper dbh) {
        String tn = activity.getResources().getString(tableName);
        String[] allColumns = {activity.getString(R.string.tc_rdb_id)};
        String whereClause = activity.getString(R.string.tc_rdb_id) + " = ?";
        String[] whereArgs = {"-1"};
        SQLiteDatabase db = dbh.getWritableDatabase();
        db.delete(tn, whereClause, whereArgs);
    }

    /**
     * Sets tc_rdb_id to -1 on every servant row, the first half of the markAllUnset and
     * deleteUnsetRecords pair.
     */
    public static void markAllUnset(Activity activity, DatabaseHelper dbh) {
        ContentValues cv = null;
        String tn = activity.getResources().getString(tableName);
        SQLiteDatabase db = dbh.getWritableDatabase();
        cv = new ContentValues();
        cv.put(activity.getString(R.string.tc_rdb_id), -1);
        // The count of updated rows is not returned to the caller.
        int r = db.update(tn, cv, null, null);
        if (r == 1) {
            r = 0;
        }
    }

}
