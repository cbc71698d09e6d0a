/*
 * Stores and reads user records in one SQLite table whose table and column names all come from
 * string resources, and turns those records into and back from a tagged text form for backup.
 * Every method is static and takes a DatabaseHelper for the connection plus a Context or Activity
 * to look up names. Results come back as ContentValues or as lists of RowValues that pair the row
 * id with its values. serializeAll writes each row as tagged fields 0 to 7, which insertFromTagged
 * reads back, and insertFromTagged passes each restored record through fixPhonebookId so its
 * phonebook id matches the device contacts before the insert. Single-row and list reads return
 * null, not an empty result, when nothing matches.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Holds no instance state; the static fields below are the shared settings that every method
 * reads.
 */
public class FreeUserTable {

    /**
     * Resource id of the table name, resolved through getResources on each call, so every method
     * needs a live Context or Activity.
     */
    static int tableNameRes = R.string.db_tbl_user;
    /**
     * Resource id of the separator string, read only by serializeAll when it builds the header of
     * the first record.
     */
    static int separatorRes = R.string.a3f;
    /**
     * Row key column; insertFromTagged writes it explicitly, and the single-row reads select on
     * it.
     */
    static String idColumn = "_id";

    public static long insert(ContentValues contentValues, Activity activity, DatabaseHelper db) {
        long ret = -1;

        String tableName = activity.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getWritableDatabase();
        // Insert a new record into the database. The insert() method returns the new row ID,
        // which is a primary key ID for this record.
        ret = myDatabase.insertOrThrow(tableName, null, contentValues);

        return ret;
    }

    static public ContentValues readUser(long id, Context context, DatabaseHelper db) {
        // The result is keyed by the resource column names, and the _id column is not copied into
        // it even though "*" selects it.
        ContentValues ret = new ContentValues();

        String tableName = context.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getReadableDatabase();

        String[] sqlColumns = {"*"};
        // The id is bound as a selection argument, not concatenated, so the query text stays the
        // same for every id.
        String sqlSelection = idColumn + " = ?";
        String[] sqlSelectionArgs = {"" + id};

        Cursor cursor = null;
        cursor = myDatabase.query(
                tableName,                     // The table to query
                sqlColumns,                     // The array of columns to return (pass null to get all)
                sqlSelection,                   // The columns for the WHERE clause
                sqlSelectionArgs,              // The values for the WHERE clause
                null,                           // don't group the rows
                null,                           // don't filter by row groups
                null,                     // The sort order
                null                             // no limit
        );

        // Only the first matching row is used; if nothing matches, the method returns null instead
        // of an empty ContentValues.
        if (cursor != null && cursor.moveToFirst()) {
            // The group id is read as a long and the phonebook id as an int, and serializeAll
            // later reads them back with getAsLong and getAsInteger.
            long iValue = cursor.getLong(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_group_dbId)));
            ret.put(context.getResources().getString(R.string.tc_user_group_dbId), iValue);

            int idValue = cursor.getInt(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_phonebook_id)));
            ret.put(context.getResources().getString(R.string.tc_user_phonebook_id), idValue);
            String sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_surname)));
            ret.put(context.getResources().getString(R.string.tc_user_surname), sValue);
            sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_name)));
            ret.put(context.getResources().getString(R.string.tc_user_name), sValue);

            sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_tel_no)));
            ret.put(context.getResources().getString(R.string.tc_user_tel_no), sValue);

            sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_email)));
            ret.put(context.getResources().getString(R.string.tc_user_email), sValue);

            sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_address)));
            ret.put(context.getResources().getString(R.string.tc_user_address), sValue);

            sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_note)));
            ret.put(context.getResources().getString(R.string.tc_user_note), sValue);
        } else
            ret = null;

        // The cursor is closed on both branches before returning, since the result holds copied
        // values and not the cursor.
        if (cursor != null)
            cursor.close();

        return ret;
    }

    /**
     * Reads only the summary columns. The format value picks the output: 0 gives the surname, 1
     * gives the name, 2 gives the surname, a space and the name, and any other value gives the
     * surname and the name joined with no space. With surname "S" and name "N", format 2 gives "S
     * N" and format 3 gives "SN". If the id has no row, the result is "".
     */
    static public String getDisplayName(Context context, DatabaseHelper db, long id, int format) {
        String ret = "";

        ContentValues values = readUserSummary(id, context, db);
        if (values != null) {
            // For format 1 this step is skipped, so ret stays "" and the name alone is appended
            // below.
            if (format != 1)
                ret = values.getAsString(context.getResources().getString(R.string.tc_user_surname));

            if (format == 0)
                return ret;

            if (format == 2) {
                // The space is added only when a surname is present, so a record with an empty
                // surname in format 2 yields just the name.
                if (!ret.isEmpty())
                    ret += " ";
            }

            ret += values.getAsString(context.getResources().getString(R.string.tc_user_name));

        }

        return ret;
    }

    /**
     * Loads every column of every row, ordered by surname and then by name. COLLATE NOCASE binds
     * only to the name term, so surnames sort with the column's default collation.
     */
    static public ArrayList loadUsersSorted(int sort, Activity activity, DatabaseHelper db) {
        ArrayList ret = new ArrayList();

        String tableName = activity.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getReadableDatabase();

        String[] sqlColumns = {"*"};
        String sqlSelection = null;
        String[] sqlSelectionArgs = null;
        String sqlOrderBy = activity.getResources().getString(R.string.tc_user_surname) + "," + activity.getResources().getString(R.string.tc_user_name) + " COLLATE NOCASE";

        Cursor cursor = null;
        cursor = myDatabase.query(
                tableName,                     // The table to query
                sqlColumns,                     // The array of columns to return (pass null to get all)
                sqlSelection,                   // The columns for the WHERE clause
                sqlSelectionArgs,              // The values for the WHERE clause
                null,                           // don't group the rows
                null,                           // don't filter by row groups
                sqlOrderBy,                     // The sort order
                null                             // no limit
        );

        if (cursor != null && cursor.moveToFirst()) {
            int idx = 0;
            // Each pass copies the eight data columns into a new ContentValues, wraps it with the
            // row id in a RowValues, and appends it; idx always equals the list size, so add(idx,
            // row) appends in cursor order.
            do {
                Long id = new Long(cursor.getLong(cursor.getColumnIndex(idColumn)));
                ContentValues contentValues = new ContentValues();
                long iValue = cursor.getLong(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_group_dbId)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_group_dbId), iValue);
                int idValue = cursor.getInt(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_phonebook_id)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_phonebook_id), idValue);
                String sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_surname)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_surname), sValue);
                sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_name)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_name), sValue);
                sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_tel_no)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_tel_no), sValue);
                sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_email)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_email), sValue);
                sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_address)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_address), sValue);
                sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_note)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_note), sValue);

                RowValues row = new RowValues(id, contentValues);
                ret.add(idx, row);
                idx++;
            } while (cursor.moveToNext());
        } else
            ret = null;

        if (cursor != null)
            cursor.close();

        return ret;
    }

    /**
     * A lighter version of loadUsersSorted that fetches only the id, group id, surname and name,
     * in the same order, for list display.
     */
    static public ArrayList loadUserList(Activity activity, DatabaseHelper db) {
        ArrayList ret = new ArrayList();

        String tableName = activity.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getReadableDatabase();

        // Only these four columns are requested, so any other column name passed to getColumnIndex
        // on this cursor would not be found.
        String[] sqlColumns = {idColumn, activity.getResources().getString(R.string.tc_user_group_dbId),
                activity.getResources().getString(R.string.tc_user_surname), activity.getResources().getString(R.string.tc_user_name)};
        String sqlSelection = null;
        String[] sqlSelectionArgs = null;
        String sqlOrderBy = activity.getResources().getString(R.string.tc_user_surname) + "," + activity.getResources().getString(R.string.tc_user_name) + " COLLATE NOCASE";

        Cursor cursor = null;
        cursor = myDatabase.query(
                tableName,                     // The table to query
                sqlColumns,                     // The array of columns to return (pass null to get all)
                sqlSelection,                   // The columns for the WHERE clause
                sqlSelectionArgs,              // The values for the WHERE clause
                null,                           // don't group the rows
                null,                           // don't filter by row groups
                sqlOrderBy,                     // The sort order
                null                             // no limit
        );

        if (cursor != null && cursor.moveToFirst()) {
            int idx = 0;
            do {
                Long id = new Long(cursor.getLong(cursor.getColumnIndex(idColumn)));
                ContentValues contentValues = new ContentValues();
                String sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_surname)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_surname), sValue);
                sValue = cursor.getString(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_name)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_name), sValue);
                long lValue = cursor.getLong(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_group_dbId)));
                contentValues.put(activity.getResources().getString(R.string.tc_user_group_dbId), lValue);
                RowValues row = new RowValues(id, contentValues);
                ret.add(idx, row);
                idx++;
            } while (cursor.moveToNext());
        } else
            ret = null;

        if (cursor != null)
            cursor.close();

        return ret;
    }

    /**
     * Runs only when the record's phonebook id is above 0; a value of 0 or below is left
     * untouched. It looks the contact up by surname, name and phone number. If the found id
     * differs and is not -1, it replaces the stored one. If the lookup returns -1, a new contact
     * is added and its returned id is stored. For example, a stored 12 with a lookup result of 40
     * becomes 40, and a stored 12 with -1 leads to a new contact.
     */
    static private void fixPhonebookId(Activity activity, ContentValues values) {
        // getAsInteger is unboxed here, so the values passed in must already contain the phonebook
        // id.
        boolean bExistingContact = values.getAsInteger(activity.getString(R.string.tc_user_phonebook_id)) > 0;
        if (bExistingContact) {
            // verify integrity
            int ii = values.getAsInteger(activity.getString(R.string.tc_user_phonebook_id));
            int ix = ContactUtils.findContactId(values.getAsString(activity.getString(R.string.tc_user_surname)), values.getAsString(activity.getString(R.string.tc_user_name)),
                    values.getAsString(activity.getString(R.string.tc_user_tel_no)), activity);
            // When the stored id equals the looked-up id, the record is left exactly as it was.
            if (ii != ix)
            {
                if (ix != -1) {
                    // if exists reset to proper value
                    values.remove(activity.getString(R.string.tc_user_phonebook_id));
                    values.put(activity.getString(R.string.tc_user_phonebook_id), new Integer(ix));
                } else {
                    // if not exists add contact
                    ix = ContactUtils.addContact(activity, values.getAsString(activity.getString(R.string.tc_user_surname)), values.getAsString(activity.getString(R.string.tc_user_name)),
                            values.getAsString(activity.getString(R.string.tc_user_tel_no)), values.getAsString(activity.getString(R.string.tc_user_email)), values.getAsString(activity.getString(R.string.tc_user_address)));
                    values.put(activity.getString(R.string.tc_user_phonebook_id), new Integer(ix));
                }
            }
        }
    }

    /**
     * Rebuilds one user row from field strings, each starting with the lt string, a digit from 0
     * to 7 and the gt string, the same tags that serializeAll writes. The payload after the first
     * '>' character is passed through BackupStore.decodeBase64. Tags 0 and 1 are parsed as Long
     * and Integer; tags 2 to 7 are stored as strings. Strings with any other prefix are skipped.
     */
    static public void insertFromTagged(Activity activity, DatabaseHelper db, long id, String[] userString, boolean ok) {
        ContentValues contentValues = new ContentValues();
        String recordLT = activity.getResources().getString(R.string.lt);
        String recordGT = activity.getResources().getString(R.string.gt);

        try {
            // always add the given id as row key
            contentValues.put(idColumn, id);

            for (String s : userString) {
                if (s.startsWith(recordLT + "0" + recordGT)) {
                    // new Long throws NumberFormatException on a payload that is not a number,
                    // which the catch below turns into dropping the whole record.
                    contentValues.put(activity.getResources().getString(R.string.tc_user_group_dbId), (new Long(BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())))));
                } else if (s.startsWith(recordLT + "1" + recordGT)) {
                    contentValues.put(activity.getResources().getString(R.string.tc_user_phonebook_id), (new Integer(BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())))));
                } else if (s.startsWith(recordLT + "2" + recordGT))
                    contentValues.put(activity.getResources().getString(R.string.tc_user_surname), BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())));
                else if (s.startsWith(recordLT + "3" + recordGT))
                    contentValues.put(activity.getResources().getString(R.string.tc_user_name), BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())));
                else if (s.startsWith(recordLT + "4" + recordGT))
                    contentValues.put(activity.getResources().getString(R.string.tc_user_tel_no), BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())));
                else if (s.startsWith(recordLT + "5" + recordGT))
                    contentValues.put(activity.getResources().getString(R.string.tc_user_email), BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())));
                else if (s.startsWith(recordLT + "6" + recordGT))
                    contentValues.put(activity.getResources().getString(R.string.tc_user_address), BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())));
                else if (s.startsWith(recordLT + "7" + recordGT))
                    contentValues.put(activity.getResources().getString(R.string.tc_user_note), BackupStore.decodeBase64(s.substring(s.indexOf(">") + 1, s.length())));


            }
        } catch (Exception e) {
            // Any exception while parsing discards the whole record, so one bad field means no row
            // is inserted.
            contentValues = null;
        }

        if ((contentValues != null)) {
            // fixPhonebookId runs outside the try, so its exceptions, and an SQLException from
            // insert, reach the caller. The record must include tag 1, since fixPhonebookId reads
            // the phonebook id.
            fixPhonebookId(activity, contentValues);
            insert(contentValues, activity, db);
        }
    }

    /**
     * Like readUser, but it selects only the id, group id, surname and name; getDisplayName uses
     * it. It returns null when no row has the id.
     */
    static public ContentValues readUserSummary(long id, Context context, DatabaseHelper db) {
        ContentValues ret = new ContentValues();

        String tableName = context.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getReadableDatabase();

        String[] sqlColumns = {idColumn, context.getResources().getString(R.string.tc_user_group_dbId), context.getResources().getString(R.string.tc_user_surname), context.getResources().getString(R.string.tc_user_name)};
        String sqlSelection = idColumn + " = ?";
        String[] sqlSelectionArgs = {"" + id};

        Cursor cursor = null;
        cursor = myDatabase.query(
                tableName,                     // The table to query
                sqlColumns,                     // The array of columns to return (pass null to get all)
                sqlSelection,                   // The columns for the WHERE clause
                sqlSelectionArgs,              // The values for the WHERE clause
                null,                           // don't group the rows
                null,                           // don't filter by row groups
                null,                     // The sort order
                null                             // no limit
        );

        if (cursor != null && cursor.moveToFirst()) {
            long iValue = cursor.getLong(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_group_dbId)));
            ret.put(context.getResources().getString(R.string.tc_user_group_dbId), iValue);
            String sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_surname)));
            ret.put(context.getResources().getString(R.string.tc_user_surname), sValue);
            sValue = cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_name)));
            ret.put(context.getResources().getString(R.string.tc_user_name), sValue);
        } else
            ret = null;

        if (cursor != null)
            cursor.close();

        return ret;
    }

    /**
     * Collects every phonebook id greater than 0 into an int array sized from the cursor count, in
     * the order the query returns them. When no row qualifies, the result is the empty array, not
     * null.
     */
    static public int[] getPhonebookIds(Activity activity, DatabaseHelper db) {
        int[] ret = {};

        ArrayList list = new ArrayList();

        String tableName = activity.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getReadableDatabase();

        String[] sqlColumns = {idColumn, activity.getResources().getString(R.string.tc_user_phonebook_id)};
        // Rows with a phonebook id of 0 or below are filtered out by the query itself, not in the
        // loop.
        String sqlSelection = activity.getResources().getString(R.string.tc_user_phonebook_id) + " > ?";
        String[] sqlSelectionArgs = {"" + 0};

        Cursor cursor = null;
        cursor = myDatabase.query(
                tableName,                     // The table to query
                sqlColumns,                     // The array of columns to return (pass null to get all)
                sqlSelection,                   // The columns for the WHERE clause
                sqlSelectionArgs,              // The values for the WHERE clause
                null,                           // don't group the rows
                null,                           // don't filter by row groups
                null,                     // The sort order
                null                             // no limit
        );

        if (cursor != null && cursor.moveToFirst()) {
            ret = new int[cursor.getCount()];
            int idx = 0;
            do {
                Long id = new Long(cursor.getLong(cursor.getColumnIndex(idColumn)));
                int idValue = cursor.getInt(cursor.getColumnIndex(activity.getResources().getString(R.string.tc_user_phonebook_id)));
                ret[idx] = idValue;
                idx++;
                if (idx > ret.length)
                    break;
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        return ret;
    }

    static public void reserved(Activity activity, DatabaseHelper db) {

    }

    /**
     * A delete with a null where clause removes every row and returns the number removed.
     */
    static public boolean deleteAll(Activity activity, DatabaseHelper db) {
        boolean ret = false;
        int count = 0;

        String tableName = activity.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getWritableDatabase();

        count = myDatabase.delete(tableName, null, null);
        ret = count >= 0;

        return ret;
    }

    /**
     * Produces one string per row. Each string is the dr string, the row id and the gt string,
     * then fields 0 to 7, each written as the lt string, the digit, the gt string, the encoded
     * value, the nlt string, the digit and the gt string, and finally the ndr string. Only the
     * first element also starts with the ltt, separator and nltt strings. An empty table yields
     * null.
     */
    static public ArrayList serializeAll(Activity activity, DatabaseHelper db) {
        ArrayList ret = new ArrayList();

        String tableName = activity.getResources().getString(tableNameRes);
        SQLiteDatabase myDatabase = db.getReadableDatabase();
        String separator = activity.getResources().getString(separatorRes);

        // Only ids are fetched here; each full row is re-read through readUser inside the loop, so
        // there is one extra query per row.
        String[] sqlColumns = {idColumn};
        String sqlSelection = null;
        String[] sqlSelectionArgs = null;

        String recordLT = activity.getResources().getString(R.string.lt);
        String recordNLT = activity.getResources().getString(R.string.nlt);
        String recordGT = activity.getResources().getString(R.string.gt);
        String recordOPEN = activity.getResources().getString(R.string.dr);
        String recordCLOSE = activity.getResources().getString(R.string.ndr);

        // This header goes only into the first record, because serialized is reset to "" after
        // each row is added.
        String serialized = activity.getResources().getString(R.string.ltt) + separator + activity.getResources().getString(R.string.nltt);

        Cursor cursor = myDatabase.query(
                tableName,                     // The table to query
                sqlColumns,                     // The array of columns to return (pass null to get all)
                sqlSelection,                   // The columns for the WHERE clause
                sqlSelectionArgs,              // The values for the WHERE clause
                null,                           // don't group the rows
                null,                           // don't filter by row groups
                null,                     // The sort order
                null                             // no limit
        );

        if (cursor != null && cursor.moveToFirst()) {
            int idx = 0;
            do {
                Long id = new Long(cursor.getLong(cursor.getColumnIndex(idColumn)));
                serialized += (recordOPEN + id + recordGT);

                ContentValues contentValues = readUser(id.longValue(), activity, db);
                RowValues row = new RowValues(id, contentValues);
                // Numbers are turned into text with "" + value before encoding, which is how
                // insertFromTagged can parse them back with new Long and new Integer.
                serialized += (recordLT + "0" + recordGT + BackupStore.encodeBase64("" + row.getValues().getAsLong(activity.getResources().getString(R.string.tc_user_group_dbId))) + recordNLT + "0" + recordGT);
                serialized += (recordLT + "1" + recordGT + BackupStore.encodeBase64("" + row.getValues().getAsInteger(activity.getResources().getString(R.string.tc_user_phonebook_id))) + recordNLT + "1" + recordGT);
                serialized += (recordLT + "2" + recordGT + BackupStore.encodeBase64(row.getValues().getAsString(activity.getResources().getString(R.string.tc_user_surname))) + recordNLT + "2" + recordGT);
                serialized += (recordLT + "3" + recordGT + BackupStore.encodeBase64(row.getValues().getAsString(activity.getResources().getString(R.string.tc_user_name))) + recordNLT + "3" + recordGT);
                serialized += (recordLT + "4" + recordGT + BackupStore.encodeBase64(row.getValues().getAsString(activity.getResources().getString(R.string.tc_user_tel_no))) + recordNLT + "4" + recordGT);
                serialized += (recordLT + "5" + recordGT + BackupStore.encodeBase64(row.getValues().getAsString(activity.getResources().getString(R.string.tc_user_email))) + recordNLT + "5" + recordGT);
                serialized += (recordLT + "6" + recordGT + BackupStore.encodeBase64(row.getValues().getAsString(activity.getResources().getString(R.string.tc_user_address))) + recordNLT + "6" + recordGT);
                serialized += (recordLT + "7" + recordGT + BackupStore.encodeBase64(row.getValues().getAsString(activity.getResources().getString(R.string.tc_user_note))) + recordNLT + "7" + recordGT);
                // The closing string ends one row's record; the next row starts again with
                // recordOPEN.
                serialized += recordCLOSE;

                ret.add(idx, serialized);
                idx++;
                serialized = "";
            } while (cursor.moveToNext());
        } else
            ret = null;

        if (cursor != null)
            cursor.close();

        return ret;
    }

    /**
     * Deletes every row whose tc_rdb_id column equals -1. The sqlColumns array is not passed to
     * delete.
     */
    static public void deleteUnsaved(Activity activity, DatabaseHelper db) {
        String tableName = activity.getResources().getString(tableNameRes);
        String[] sqlColumns = {activity.getString(R.string.tc_rdb_id)};
        String sqlSelection = activity.getString(R.string.tc_rdb_id) + " = ?";
        // The -1 marker matches the value that resetRdbId writes, so calling this right after
        // resetRdbId removes every row unless some rows were given another tc_rdb_id in between.
        String[] sqlSelectionArgs = {"" + -1};

        SQLiteDatabase myDatabase = db.getWritableDatabase();
        myDatabase.delete(tableName, sqlSelection, sqlSelectionArgs);
    }

    /**
     * Sets tc_rdb_id to -1 in every row, because the update has a null where clause; count is the
     * number of rows changed.
     */
    static public void resetRdbId(Activity activity, DatabaseHelper db) {
        String tableName = activity.getResources().getString(tableNameRes);
        ContentValues values = new ContentValues();

        values.put(activity.getString(R.string.tc_rdb_id), new Integer(-1));

        SQLiteDatabase myDatabase = db.getWritableDatabase();
        int count = myDatabase.update(
                tableName,
                values, null,
                null);
        if (count != 1) {
        }
    }
}
