/*
 * Reads servant rows, taking the table and column names from string resources. Each method opens
 * its own DatabaseHelper and runs one query. It copies what it needs out of the cursor, then
 * closes the cursor and the helper before returning, so callers never hold a cursor.
 * getServantValues returns one row's columns. getAllServants maps each row's id to a display name
 * and records the default servant's name. getDefaultServantId returns the first row flagged as
 * default, or -1.
 */
package gmin.app.reservations.datastore.free;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ServantDao {
    /**
     * Looks up one servant by _ID and returns its id, const id, surname, name and default flag as
     * ContentValues keyed by column name. An id with no row gives empty values.
     */
    public static ContentValues getServantValues(Context ctx, long servantId) {
	ContentValues values = new ContentValues();
	String dbTableName = ctx.getResources().getString(R.string.db_tbl_servant);
	String columns[] = { BaseColumns._ID, ctx.getResources().getString(R.string.tc_servant_const_id),
		ctx.getResources().getString(R.string.tc_servant_surname),
		ctx.getResources().getString(R.string.tc_servant_name),
		ctx.getResources().getString(R.string.tc_servant_is_default) };
	String WHERE = "" + BaseColumns._ID + " = ?";
	// The id is bound as a string query argument, not written into the WHERE text.
	String whereParams[] = { "" + servantId };
	String groupBy = null;
	String having = null;
	String orderBy = null;
	DatabaseHelper dbHelper;
	SQLiteDatabase db;
	Cursor cursor;
	dbHelper = new DatabaseHelper(ctx);
	db = dbHelper.getReadableDatabase();
	cursor = db.query(dbTableName, columns, WHERE, whereParams, groupBy, having, orderBy, null);

	if (cursor.moveToFirst()) {
	    values.put(BaseColumns._ID, cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
	    // The columns after the id are copied with getString, so callers get the const id and
	    // default flag as text and must convert them.
	    values.put(ctx.getResources().getString(R.string.tc_servant_const_id),
		    cursor.getString(cursor.getColumnIndex(ctx.getResources()
			    .getString(R.string.tc_servant_const_id))));
	    values.put(ctx.getResources().getString(R.string.tc_servant_surname),
		    cursor.getString(cursor.getColumnIndex(ctx.getResources()
			    .getString(R.string.tc_servant_surname))));
	    values.put(ctx.getResources().getString(R.string.tc_servant_name),
		    cursor.getString(cursor.getColumnIndex(ctx.getResources()
			    .getString(R.string.tc_servant_name))));
	    values.put(ctx.getResources().getString(R.string.tc_servant_is_default),
		    cursor.getString(cursor.getColumnIndex(ctx.getResources().getString(
			    R.string.tc_servant_is_default))));
	}
	// Closing the helper here is fine for callers because the values were already copied out.
	cursor.close();
	dbHelper.close();
	return values;
    }

    /**
     * @return map of servant database id to "surname name"; the default servant's name is set as the map's name
     */
    @SuppressLint("UseSparseArrays")
    public static ParamMap getAllServants(Context ctx) {
	ParamMap servants = new ParamMap();
	String dbTableName = ctx.getResources().getString(R.string.db_tbl_servant);
	String columns[] = { BaseColumns._ID, ctx.getResources().getString(R.string.tc_servant_name),
		ctx.getResources().getString(R.string.tc_servant_surname),
		ctx.getResources().getString(R.string.tc_servant_is_default),
		ctx.getResources().getString(R.string.tc_servant_available),
		ctx.getResources().getString(R.string.tc_servant_const_id) };
	String WHERE = null;
	String whereParams[] = { "*" };
	String groupBy = null;
	String having = null;
	String orderBy = null;
	DatabaseHelper dbHelper;
	SQLiteDatabase db;
	Cursor cursor;
	dbHelper = new DatabaseHelper(ctx);
	db = dbHelper.getReadableDatabase();
	// A null selection returns every row, in whatever order SQLite yields, since no orderBy is
	// given.
	cursor = db.query(dbTableName, columns, WHERE, null, groupBy, having, orderBy, null);
	if (cursor.moveToFirst()) {
	    Long defServantDatabaseId = new Long(0);
	    do {
		// The display name is surname, one space, then name: "Ab" and "Cd" give "Ab Cd".
		String servantName = cursor.getString(cursor.getColumnIndex(ctx.getResources()
			.getString(R.string.tc_servant_surname)))
			+ " "
			+ cursor.getString(cursor.getColumnIndex(ctx.getResources()
				.getString(R.string.tc_servant_name)));

		servants.put(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)), servantName);
		// Any positive flag counts as default. If several rows are flagged, the last one read sets
		// the map's name; if none is, setName is never called.
		if (cursor.getInt(cursor.getColumnIndex(ctx.getResources().getString(R.string.tc_servant_is_default))) > 0) {
		    servants.setName(servantName);
		}
	    } while (cursor.moveToNext());
	}
	cursor.close();
	dbHelper.close();
	return servants;
    }

    /**
     * Returns the _ID of the first row whose default flag equals 1, or -1 if there is none. Only
     * the value 1 matches here, while getAllServants accepts any positive flag.
     */
    public static long getDefaultServantId(Context context) {
	DatabaseHelper dbHelper = new DatabaseHelper(context);
	String dbTableName = context.getResources().getString(R.string.db_tbl_servant);
	String defCol = context.getResources().getString(R.string.tc_servant_is_default);
	String columns[] = { BaseColumns._ID, context.getResources().getString(R.string.tc_servant_is_default),
		context.getResources().getString(R.string.tc_servant_const_id) };
	String WHERE = "servant_is_default = ?";
	String[] whereParams = { "1" };
	String groupBy = null;
	String having = null;
	String orderBy = null;
	SQLiteDatabase db = dbHelper.getReadableDatabase();

	Cursor cursor = db.query(dbTableName, columns, WHERE, whereParams, groupBy, having, orderBy);

	long id = -1;
	if (cursor.moveToFirst()) {
	    id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
	}

	cursor.close();
	dbHelper.close();
	return id;
    }
}
