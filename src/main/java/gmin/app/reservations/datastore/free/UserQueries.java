/*
 * Reads users from the user table through DatabaseHelper. getUser fetches one row by _id into
 * ContentValues keyed by the column-name resources, or returns null when no row matches.
 * getUserNames returns every user as a pipe-separated string, sorted by surname joined with name.
 * getUser opens and closes its own helper, while getUserNames uses the caller's helper and leaves
 * it open.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserQueries {

    /**
     * The _id column is queried but not copied into the result, so callers must already know the
     * id they asked for.
     */
    public static ContentValues getUser(Context context, long userId) {
        ContentValues user = new ContentValues();

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        String tableName = context.getResources().getString(R.string.db_tbl_user);

        String[] columns = new String[] { "_id",
                                          context.getResources().getString(R.string.tc_user_group_dbId),
                                          context.getResources().getString(R.string.tc_user_phonebook_id),
                                          context.getResources().getString(R.string.tc_user_name),
                                          context.getResources().getString(R.string.tc_user_surname),
                                          context.getResources().getString(R.string.tc_user_tel_no),
                                          context.getResources().getString(R.string.tc_user_email),
                                          context.getResources().getString(R.string.tc_user_address),
                                          context.getResources().getString(R.string.tc_user_note)
                                        };
        // The id is passed as a bound argument for the "_id = ?" placeholder rather than spliced
        // into the SQL.
        String[] whereArgs = new String[] { "" + userId } ;

        SQLiteDatabase db  = dbHelper.getReadableDatabase();
        Cursor c = db.query(tableName, columns, "_id = ?", whereArgs, null, null, null, null);

        // A null cursor or an empty result yields null instead of an empty ContentValues.
        if (c == null || !c.moveToFirst() )
            user = null;
        else {
            // The group and phonebook ids are stored as Integer values and the remaining six
            // columns as strings.
            user.put(context.getResources().getString(R.string.tc_user_group_dbId), c.getInt(c.getColumnIndex(context.getResources().getString(R.string.tc_user_group_dbId))));
            user.put(context.getResources().getString(R.string.tc_user_phonebook_id), c.getInt(c.getColumnIndex(context.getResources().getString(R.string.tc_user_phonebook_id))));
            user.put(context.getResources().getString(R.string.tc_user_name), c.getString(c.getColumnIndex(context.getResources().getString(R.string.tc_user_name))));
            user.put(context.getResources().getString(R.string.tc_user_surname), c.getString(c.getColumnIndex(context.getResources().getString(R.string.tc_user_surname))));
            user.put(context.getResources().getString(R.string.tc_user_tel_no), c.getString(c.getColumnIndex(context.getResources().getString(R.string.tc_user_tel_no))));
            user.put(context.getResources().getString(R.string.tc_user_email), c.getString(c.getColumnIndex(context.getResources().getString(R.string.tc_user_email))));
            user.put(context.getResources().getString(R.string.tc_user_address), c.getString(c.getColumnIndex(context.getResources().getString(R.string.tc_user_address))));
            user.put(context.getResources().getString(R.string.tc_user_note), c.getString(c.getColumnIndex(context.getResources().getString(R.string.tc_user_note))));
        }


        // The cursor and the helper are closed whether or not a row was found.
        if (c != null)
            c.close();
        if (dbHelper != null)
            dbHelper.close();

        return user;
    }

    /**
     * Returns null when the table is empty; otherwise one string per user, in the query's sort
     * order.
     */
    public static String[] getUserNames(Context context, DatabaseHelper dbHelper) {
        String[] users = null;

        String tableName = context.getResources().getString(R.string.db_tbl_user);
        String[] columns = new String[] {"_id",
                context.getResources().getString(R.string.tc_user_name),
                context.getResources().getString(R.string.tc_user_surname),
                context.getResources().getString(R.string.tc_user_tel_no)};

        String concatNames = context.getResources().getString(R.string.tc_user_name) + context.getResources().getString(R.string.tc_user_surname) + " as name_s";
        // Builds surname||name as name_s and sorts on it, e.g. surname "Lee" and name "Ann" sort
        // as "LeeAnn"; in SQLite, a NULL in either part makes name_s NULL, and NULLs sort first.
        String sortOrder = "select  _id,"+context.getResources().getString(R.string.tc_user_name)+
                                        ","+context.getResources().getString(R.string.tc_user_surname)+
                                        ","+context.getResources().getString(R.string.tc_user_tel_no)+
                                        ",("+context.getResources().getString(R.string.tc_user_surname)+
                                        "||"+context.getResources().getString(R.string.tc_user_name)+")"+
                                        " as "+"name_s"+
                                        " from " + tableName +
                                        " order by name_s";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sortOrder, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                Long userId = new Long(0);

                // The array is sized from the row count and filled by cursor position, so index i
                // holds the i-th row in sort order.
                users = new String[cursor.getCount()];
                do {
                    // Each entry has the form "id|surname|name|tel " with a trailing space, e.g.
                    // "5|Lee|Ann|555 "; a null column becomes the text "null" through string
                    // concatenation.
                    users[cursor.getPosition()] = cursor.getLong(cursor.getColumnIndex("_id"))+"|"
                            +cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_surname))) + "|"
                            +cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_name))) + "|"
                            +cursor.getString(cursor.getColumnIndex(context.getResources().getString(R.string.tc_user_tel_no))) + " ";
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null)
            cursor.close();

        return users;
    }
}
