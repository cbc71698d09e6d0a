/*
 * Maintains the resource table, whose table and column names come from string resources, with rows
 * keyed by _id. loadValues reads one row into a ContentValues. listAll and exportAll fetch only
 * ids and call loadValues for each, and exportAll's six tagged base64 fields are exactly the ones
 * insertFromStrings decodes back into a row. deleteById removes the resource's prices through
 * ResourcePriceDao before the row, while deleteResourceLinks deletes the row and the reservations
 * whose srvc id column holds the same id. getResource and getAllResources build a new
 * DatabaseHelper from the stored context on each call and close it themselves.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Helpers for the resource table. Names come from string resources resolved through the
 * passed Activity or Context. The static methods use the caller's helper and leave closing it
 * to the caller; the instance methods use the context and helper given to the constructor.
 */
public class ResourceDao {

    /**
     * String resource id of the table name, resolved through getResources on each call.
     */
    static int tableName = R.string.db_tbl_resource;
    /**
     * Primary key column for by-id selections; insertFromStrings writes the imported id into it so
     * the row keeps its exported key.
     */
    static String idColumn = "_id";
    /**
     * String resource id of the text exportAll puts between ltt and nltt in the header of the
     * first exported row.
     */
    static int separator = R.string.a1f;

    /**
     * Unlike SQLiteDatabase.insert, insertOrThrow lets an SQLException from a failed insert reach
     * the caller.
     */
    public static long insert( ContentValues values, Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Insert the new row, return the primary key value of the new row

        long newRowId;
        newRowId = db.insertOrThrow( tableNameStr, null, values );

        return newRowId;
    }

    /**
     * loadValues loads a resource from the database
     */

    public static ContentValues loadValues( long Id, Context act, DatabaseHelper dbHelper ) {

        // Takes a Context because only getResources is used on it. Returns null, not an empty
        // ContentValues, when no row has Id.
        ContentValues ret = new ContentValues();
        String tableNameStr = act.getResources().getString( tableName );

        String[] projection = {
                "*"
        };
        String selection = idColumn + " = ?";
        String[] selectionArgs = { "" + Id };

        Cursor cursor;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = db.query( tableNameStr,
                // The table to query
                projection,
                // The array of columns to return (pass null to get all)
                selection,
                // The columns for the WHERE clause
                selectionArgs,
                // The values for the WHERE clause
                null,
                // don't group the rows
                null,
                // don't filter by row groups
                null,       // don't order
                null       // don't limit
        );

        // Reads only the first match and copies six columns: shortName and note as strings, and
        // is_default, available, const_id and list_position through getInt, wrapped as Integer.
        // _id is not copied.
        if( ( cursor != null ) && cursor.moveToFirst() ) {
            ret.put( act.getResources().getString( R.string.tc_res_shortName ),
                    cursor.getString( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_res_shortName ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_res_is_default ), new Integer(
                    cursor.getInt( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_res_is_default ) ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_res_available ), new Integer(
                    cursor.getInt( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_res_available ) ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_res_const_id ), new Integer(
                    cursor.getInt( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_res_const_id ) ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_res_note ),
                    cursor.getString( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_res_note ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_res_list_position ), new Integer(
                    cursor.getInt( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_res_list_position ) ) ) ) );
        } else {
            ret = null;
        }

        if( cursor != null ) {
            cursor.close();
        }

        return ret;
    }

    /**
     * ResourcePriceDao.deleteByResourceId runs with the same id before this row is deleted; the
     * result is true whatever number of rows the delete removed.
     */
    static public boolean deleteById( long Id, Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        String selection = idColumn + " = ?";

        String[] selectionArgs = { "" + Id };

        int n = 0;

        /* drop the resource's prices first */
        ResourcePriceDao.deleteByResourceId( Id, act, dbHelper );

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        n = db.delete( tableNameStr, selection, selectionArgs );

        if( n != 1 ) {
        }

        return true;
    }

    /**
     * Writes values into the row whose _id equals Id; true is returned whether one row or none
     * matched, as long as update does not throw.
     */
    public static boolean update( long Id, ContentValues values, Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        String selection = idColumn + " = ?";

        String[] selectionArgs = { "" + Id };

        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        n = db.update( tableNameStr, values, selection, selectionArgs );

        if( n != 1 ) {
        }

        return true;
    }

    /**
     * Only _id and shortName are queried, and loadValues fills each row with one extra query per
     * id. Rows are sorted by list_position, then by shortName ignoring case: the pairs (1, b), (1,
     * A), (2, c) come out as A, b, c. An empty table returns null, not an empty list.
     */
    public static ArrayList listAll( Activity act, DatabaseHelper dbHelper ) {
        ArrayList<RowValues> ret = new ArrayList();
        String tableNameStr = act.getResources().getString( tableName );

        String[] projection = {
                idColumn,
                act.getResources().getString( R.string.tc_res_shortName )
        };

        String selection = null;

        String sortOrder =
                act.getResources().getString( R.string.tc_res_list_position ) + ","
                        + act.getResources().getString( R.string.tc_res_shortName )
                        + " COLLATE NOCASE";

        String[] selectionArgs = null;

        Cursor cursor;
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        cursor = db.query( tableNameStr, projection, selection, selectionArgs, null, null,
                sortOrder, null );

        int i = 0;
        if( ( cursor != null ) && cursor.moveToFirst() ) {
            do {
                /* add to returned list */
                Long id = new Long( cursor.getLong( cursor.getColumnIndex( idColumn ) ) );
                ContentValues vals = loadValues( id, act, dbHelper );
                RowValues r = new RowValues( id, vals );
                // i equals the list size at each step, so add(i, r) appends in sort order.
                ret.add( i, r );
                /* get next result */
                i++;
            } while( cursor.moveToNext() );
        } else {
            ret = null;
        }

        if( cursor != null ) {
            cursor.close();
        }

        return ret;
    }

    /**
     * insert from string- line array
     */

    public static void insertFromStrings( Activity act, DatabaseHelper dbHelper, long Id,
                                          String lines[], boolean reverseRS ) {
        // Tags 0 and 1 fill shortName and note as text. Tags 2 to 5 fill is_default, available,
        // const_id and list_position through new Integer, which throws NumberFormatException for
        // decoded text that is not an integer. Any exception in the loop discards the whole row so
        // nothing is inserted. Unknown lines are skipped, and a repeated tag keeps its last value.
        ContentValues values = new ContentValues();
        String lt = act.getResources().getString( R.string.lt );
        String gt = act.getResources().getString( R.string.gt );

        try {
            values.put( idColumn, new Long( Id ) );

            for( String l : lines ) {
                if( l.startsWith( lt + "0" + gt ) ) {
                    // The base64 value is everything after the first '>' in the line.
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_res_shortName ),
                            BackupStore.decodeBase64( subval ) );
                } else if( l.startsWith( lt + "1" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_res_note ),
                            BackupStore.decodeBase64( subval ) );
                } else if( l.startsWith( lt + "2" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_res_is_default ),
                            new Integer( BackupStore.decodeBase64( subval ) ) );
                } else if( l.startsWith( lt + "3" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_res_available ),
                            new Integer( BackupStore.decodeBase64( subval ) ) );
                } else if( l.startsWith( lt + "4" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_res_const_id ),
                            new Integer( BackupStore.decodeBase64( subval ) ) );
                } else if( l.startsWith( lt + "5" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_res_list_position ),
                            new Integer( BackupStore.decodeBase64( subval ) ) );
                }
            }
        } catch( Exception e ) {
            values = null;
        }

        if( values != null ) {
            insert( values, act, dbHelper );
        }
    }

    // exports all rows as tagged, base64 encoded lines
    public static ArrayList exportAll( Activity act, DatabaseHelper dbHelper ) {

        // Returns one string per row, the first prefixed with the header built from ltt, the
        // separator and nltt. Each string wraps six tagged fields in a row tag made from dr, the
        // id and gt, and is closed by ndr. An empty table yields null and no header.
        ArrayList<String> ret = new ArrayList();

        String tableNameStr = act.getResources().getString( tableName );

        String separatorStr = act.getResources().getString( separator );

        String[] projection = {
                idColumn
        };

        String selection = null;

        String sortOrder = null;

        String[] selectionArgs = null;

        Cursor cursor;
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        cursor = db.query( tableNameStr, projection, selection, selectionArgs, null, null, null,
                null );

        int i = 0;

        String ltStr = act.getResources().getString( R.string.lt );
        String nltStr = act.getResources().getString( R.string.nlt );
        String gtStr = act.getResources().getString( R.string.gt );
        String drStr = act.getResources().getString( R.string.dr );
        String ndrStr = act.getResources().getString( R.string.ndr );
        String lttStr = act.getResources().getString( R.string.ltt ) + separatorStr
                + act.getResources().getString( R.string.nltt );

        // the table tag only precedes the first row
        String stringList = lttStr;

        if( ( cursor != null ) && cursor.moveToFirst() ) {
            do {
                Long id = new Long( cursor.getLong( cursor.getColumnIndex( idColumn ) ) );

                /* create start tag */
                stringList += drStr + id + gtStr;

                /* add all fields */

                ContentValues vals = loadValues( id, act, dbHelper );
                // Tags 0 to 5 map to shortName, note, is_default, available, const_id and
                // list_position, the same mapping insertFromStrings reads, so the two methods must
                // change together.
                RowValues r = new RowValues( id, vals );

                // A null short name or note is exported as empty text. A null Integer becomes
                // the text "null" before encoding.
                stringList += ltStr + "0" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsString( act.getResources()
                        .getString( R.string.tc_res_shortName ) ) ) + nltStr + "0" + gtStr;

                stringList += ltStr + "1" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsString( act.getResources()
                        .getString( R.string.tc_res_note ) ) ) + nltStr + "1" + gtStr;

                stringList += ltStr + "2" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsInteger( act.getResources()
                        .getString( R.string.tc_res_is_default ) )
                        + "" ) + nltStr + "2" + gtStr;

                stringList += ltStr + "3" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsInteger( act.getResources()
                        .getString( R.string.tc_res_available ) )
                        + "" ) + nltStr + "3" + gtStr;

                stringList += ltStr + "4" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsInteger( act.getResources()
                        .getString( R.string.tc_res_const_id ) )
                        + "" ) + nltStr + "4" + gtStr;

                stringList += ltStr + "5" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsInteger( act.getResources()
                        .getString( R.string.tc_res_list_position ) )
                        + "" ) + nltStr + "5" + gtStr;

                stringList += ndrStr;
                // Each row is a separate element; i tracks the list size, so add(i, ...) appends.
                ret.add( i, stringList );
                i++; // remember zero base index
                stringList = "";
            } while( cursor.moveToNext() );
        } else {
            ret = null;
        }

        if( cursor != null ) {
            cursor.close();
        }

        return ret;
    }

    /**
     * Deletes every row whose rdb id column holds -1; right after resetRdbIds, with no rdb ids set
     * in between, this removes every row.
     */
    public static void deleteOrphans( Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        String rdbIdColumn = act.getString( R.string.tc_rdb_id );
        String selection = rdbIdColumn + " = ?";

        String[] selectionArgs = { "-1" };

        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        n = db.delete( tableNameStr, selection, selectionArgs );
    }

    /**
     * True when the delete ran, whatever number of rows it removed.
     */
    public static boolean deleteAll( Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null whereClause deletes all rows and returns their count.
        n = db.delete( tableNameStr, null, null );

        return ( n >= 0 );
    }

    /**
     * Sets the rdb id column to -1 in every row with one update; deleteOrphans then matches all
     * rows until rdb ids are set again.
     */
    public static void resetRdbIds( Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        // update all
        String selection = null;
        String[] selectionArgs = null;

        /* set the rdb id of all rows to -1 */
        ContentValues values;
        int n = 0;
        SQLiteDatabase db;
        values = new ContentValues();
        values.clear();
        values.put( act.getString( R.string.tc_rdb_id ), -1 );
        db = dbHelper.getWritableDatabase();
        n = db.update( tableNameStr,      // table
                values,            // values to apply
                selection,         // where-clause (null: all rows)
                selectionArgs );    // where-arguments

        if( n != 1 ) {
        }
    }

    /**
     * Stored by the constructor; getResource and getAllResources use context for string resources
     * and to build their own DatabaseHelper.
     */
    Context context;
    DatabaseHelper database;

    public ResourceDao(Context ctx, DatabaseHelper databaseHelper) {
        this.context = ctx;
        this.database = databaseHelper;
    }

    /**
     * Deletes the resource row by _id, then every reservation row whose srvc id column equals the
     * same id. The two deletes run as separate statements without a transaction, so an exception
     * in the second leaves the first applied. Unlike deleteById it does not touch
     * ResourcePriceDao, and it returns true whenever neither delete throws.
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
     * Same effect as update, but takes a Context instead of an Activity; true is returned whether
     * or not a row matched.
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
     * Queries six columns but copies only shortName, note and const_id, reading const_id with
     * getString. When no row matches, the result is an empty ContentValues, not null as loadValues
     * returns.
     */
    public ContentValues getResource(long id) {

        // A new helper is built from context on every call and is closed at the end, after the
        // cursor.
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
     * Returns rows in the same order as listAll, each entry holding _id, shortName, note,
     * available and const_id, with the last two read as strings. An empty table gives null. Any
     * exception is swallowed and the method returns whatever result held at that point, which is
     * null if the failure came before the array was created.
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
                // getCount sizes the array so each cursor position from 0 to count-1 gets one
                // slot; with three rows, indexes 0, 1 and 2 are filled in sort order.
                result = new ContentValues[c.getCount()];
                do {
                    ContentValues resCV = new ContentValues();
                    resCV.clear();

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
