/*
 * Persists customer photo records in an SQLite table whose table and column names are read from
 * string resources through the passed Activity, using the caller's DatabaseHelper for every query.
 * Most operations select rows with a "column = ?" clause and bind their value as a string
 * argument. loadValues reads one row into a ContentValues keyed by the resolved column names.
 * listByCustomer and exportAll first query only ids and then call loadValues for each, so every
 * listed row costs a second query. exportAll writes four base64 fields per row under tags 0 to 3,
 * and insertFromStrings reads lines carrying the same tags back into a new row. Deleting by id or
 * by customer removes the photo files through PhotoManager before the rows.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CustomerPhotoDao {

    /**
     * String resource id, not a name: every method resolves it with act.getResources().getString
     * before passing it to SQLiteDatabase.
     */
    static int tableName = R.string.db_tbl_cuphoto;
    /**
     * Primary key column used in every by-id selection and as the key for list and export rows;
     * insertFromStrings also writes the restored id into it, so an imported row keeps its exported
     * id.
     */
    static String idColumn = "_id";
    /**
     * String resource id of the text that exportAll places between the ltt and nltt strings to
     * form the header of the first exported row.
     */
    static int separator = R.string.a16f;

    /**
     * Unlike SQLiteDatabase.insert, insertOrThrow lets an SQLException from a failed insert reach
     * the caller instead of reporting the failure through the return value.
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
     * Overwrites the given columns of the row whose _id equals id; columns absent from values keep
     * their stored data. The result is true whenever the update does not throw, whether one row or
     * none matched.
     */
    public static boolean update2( long id, ContentValues values, Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );
        String selection = CustomerPhotoDao.idColumn + " = ?";

        String[] selectionArgs = { "" + id };

        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        n = db.update( tableNameStr, values, selection, selectionArgs );
        if( n != 1 ) {
        }

        return true;
    }


    /* *
     * loadValues
     * loads a customer photo entry from the database
     * */

    public static ContentValues loadValues( long Id, Activity act, DatabaseHelper dbHelper ) {

        // Returns null rather than an empty ContentValues when no row has this id, so callers must
        // test for null before reading fields.
        ContentValues ret = new ContentValues();
        String tableNameStr = act.getResources().getString( tableName );

        // Selecting every column lets getColumnIndex below find each named field.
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

        // Only the first matching row is read. Four columns are copied, keyed by the same resource
        // names the table uses: cuId as a long, and fname, title and descr as strings; _id is not
        // copied, since the caller already passed it in.
        if( ( cursor != null ) && cursor.moveToFirst() ) {
            ret.put( act.getResources().getString( R.string.tc_cuphoto_cuId ),
                    cursor.getLong( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_cuphoto_cuId ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_cuphoto_fname ),
                    cursor.getString( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_cuphoto_fname ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_cuphoto_title ),
                    cursor.getString( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_cuphoto_title ) ) ) );
            ret.put( act.getResources().getString( R.string.tc_cuphoto_descr ),
                    cursor.getString( cursor.getColumnIndex( act.getResources().getString(
                            R.string.tc_cuphoto_descr ) ) ) );
        } else {
            ret = null;
        }

        // The cursor is closed on both paths, including the empty result.
        if( cursor != null ) {
            cursor.close();
        }

        return ret;
    }


    /**
     * PhotoManager.deletePhotoFiles receives the same id and helper while the row still exists,
     * and only then is the row deleted. Returns true whatever number of rows the delete removed.
     */
    static public boolean deleteById( long Id, Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        String selection = idColumn + " = ?";

        String[] selectionArgs = { "" + Id };

        int n = 0;

        /* drop the photo files first */
        PhotoManager.deletePhotoFiles( Id, act, dbHelper );

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        n = db.delete( tableNameStr, selection, selectionArgs );

        // n should be 1 - otherwise something has gone wrong
        if( n != 1 ) {
        }

        return true;
    }

    /**
     * Removes the customer's photo files first, then every row whose cuId equals customerId; any
     * number of rows, including none, may be deleted, and the row count has no effect on the
     * method.
     */
    public static void deleteByCustomer( long customerId, Activity act, DatabaseHelper dbHelper ) {

        PhotoManager.deleteAllPhotoFiles( customerId, act, dbHelper );

        String tableNameStr = act.getResources().getString( tableName );

        String selection =
                act.getResources().getString( R.string.tc_cuphoto_cuId ) + " = ?";

        String[] selectionArgs = { "" + customerId };

        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        n = db.delete( tableNameStr, selection, selectionArgs );

        if( n != 1 ) {
        }
    }


    /**
     * One update moves every row whose cuId is -1 to customerId; for example, three unassigned
     * photos all receive the new id in a single statement. Rows already owned by another customer
     * are untouched.
     */
    public static void assignCustomer( long customerId, Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        String selection =
                act.getResources().getString( R.string.tc_cuphoto_cuId ) + " = ?";

        String[] selectionArgs = { "-1" };

        /* assign photos without a customer (-1) to the given customer */
        ContentValues values;
        int n = 0;
        SQLiteDatabase db;
        values = new ContentValues();
        values.clear();
        values.put( act.getResources().getString( R.string.tc_cuphoto_cuId ), customerId );
        db = dbHelper.getWritableDatabase();
        n = db.update( tableNameStr,      // table
                values,            // values
                selection,         // where-clause
                selectionArgs );    // where-arguments

        if( n != 1 ) {
        }
    }

    /**
     * Deletes every row whose rdb id column holds -1. Because resetRdbIds sets that value on all
     * rows, calling this right after resetRdbIds, with no rdb ids set in between, empties the
     * table.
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
     * Only _id and cuId are queried, and full values come from one loadValues call per id. Rows
     * come in the order the database returns them because sortOrder is null, and a customer with
     * no photos yields null, not an empty list.
     */
    public static ArrayList listByCustomer( long CustomerId, Activity act, DatabaseHelper dbHelper ) {
        ArrayList<RowValues> ret = new ArrayList();
        String tableNameStr = act.getResources().getString( tableName );

        String[] projection = {
                idColumn,
                act.getResources().getString( R.string.tc_cuphoto_cuId )
        };

        String selection = act.getResources().getString( R.string.tc_cuphoto_cuId ) + " = ?";

        String sortOrder = null;

        String[] selectionArgs = { "" + CustomerId };

        Cursor cursor;
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        cursor = db.query( tableNameStr, projection, selection, selectionArgs, null, null,
                sortOrder, null );

        int i = 0;
        if( ( cursor != null ) && cursor.moveToFirst() ) {

            do {

                /* add to returned list */
                Long id = new Long( cursor.getLong( cursor.getColumnIndex( CustomerPhotoDao.idColumn ) ) );

                // Each loadValues call runs its own query on the same helper while this cursor is
                // still open.
                ContentValues vals = loadValues( id, act, dbHelper );
                RowValues r = new RowValues( id, vals );
                // i always equals the list size here, so add(i, r) appends.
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
        // Lines whose start matches none of the four tags are skipped, and a repeated tag
        // overwrites the earlier value. Any exception while building the row, such as new Long
        // throwing NumberFormatException on decoded text that is not a number, discards the whole
        // row so nothing is inserted; an exception from insert itself is outside the try and
        // reaches the caller.
        ContentValues values = new ContentValues();
        String lt = act.getResources().getString( R.string.lt );
        String gt = act.getResources().getString( R.string.gt );

        try {
            values.put( idColumn, new Long( Id ) );

            for( String l : lines ) {
                if( l.startsWith( lt + "0" + gt ) ) {
                    // The value is everything after the first '>' character in the line, which is
                    // then base64 decoded.
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_cuphoto_cuId ),
                            new Long( BackupStore.decodeBase64( subval ) ) );
                } else if( l.startsWith( lt + "1" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_cuphoto_fname ),
                            BackupStore.decodeBase64( subval ) );
                } else if( l.startsWith( lt + "2" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_cuphoto_title ),
                            BackupStore.decodeBase64( subval ) );
                } else if( l.startsWith( lt + "3" + gt ) ) {
                    String subval = l.substring( l.indexOf( ">" ) + 1, l.length() );
                    values.put( act.getResources().getString( R.string.tc_cuphoto_descr ),
                            BackupStore.decodeBase64( subval ) );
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

        // Produces one string per row. The first string also starts with the header built from
        // ltt, the separator and nltt. Each string holds a row tag built from dr, the id and gt,
        // four tagged fields and the closing ndr text. An empty table returns null, so no header
        // is produced at all.
        ArrayList<String> ret = new ArrayList();

        String tableNameStr = act.getResources().getString( tableName );

        String separatorStr = act.getResources().getString( separator );

        String[] projection = { idColumn };
        String selection = null;
        String sortOrder = null;
        String[] selectionArgs = null;

        Cursor cursor;
        SQLiteDatabase db;
        db = dbHelper.getReadableDatabase();
        cursor = db
                .query(
                        tableNameStr,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null,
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
                // Field tags 0 to 3 carry cuId, fname, title and descr, the same mapping
                // insertFromStrings decodes, so both methods must change together. A null cuId
                // becomes the text "null" through string concatenation before it is encoded.
                RowValues r = new RowValues( id, vals );

                // A null text field is exported as empty text.
                stringList += ltStr + "0" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsLong( act.getResources()
                        .getString( R.string.tc_cuphoto_cuId ) )
                        + "" ) + nltStr + "0" + gtStr;

                stringList += ltStr + "1" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsString( act.getResources()
                        .getString( R.string.tc_cuphoto_fname ) ) ) + nltStr + "1" + gtStr;

                stringList += ltStr + "2" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsString( act.getResources()
                        .getString( R.string.tc_cuphoto_title ) ) ) + nltStr + "2" + gtStr;

                stringList += ltStr + "3" + gtStr
                        + BackupStore.encodeBase64( r.getValues().getAsString( act.getResources()
                        .getString( R.string.tc_cuphoto_descr ) ) ) + nltStr + "3" + gtStr;

                stringList += ndrStr;
                // Each row is its own list element and i tracks the list size, so add(i, ...)
                // appends.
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
     * True when the delete ran, whatever number of rows it removed.
     */
    public static boolean deleteAll( Activity act, DatabaseHelper dbHelper ) {

        String tableNameStr = act.getResources().getString( tableName );

        int n = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With a null whereClause, SQLiteDatabase.delete removes all rows and returns their count.
        n = db.delete( tableNameStr, null, null );

        return ( n >= 0 );
    }


    /**
     * One update with no where-clause sets the rdb id column to -1 in every row; after this,
     * deleteOrphans matches every row until rdb ids are set again.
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



}
