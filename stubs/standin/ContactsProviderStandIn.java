/*
 * Stand-in for the phone's contacts provider (host program, authority com.android.contacts).
 * Only what ContactUtils reads and writes: raw_contacts (insert returns .../raw_contacts/<id>,
 * delete by contact_id), data (contact_id, raw_contact_id, mimetype, data1, data2, data4; insert,
 * query, update), contacts (_id, display_name) and data/phones (adds display_name). Each raw
 * contact is its own contact, so contact_id = raw contact _id. Kept in an in-memory database;
 * tests register it with Robolectric.setupContentProvider(ContactsProviderStandIn.class,
 * ContactsContract.AUTHORITY).
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Keeps contacts in an in-memory SQLite database, so tests can read and write contacts through a
 * content resolver with no phone's provider present.
 */
public class ContactsProviderStandIn extends ContentProvider {

	static final String NAME_TYPE = "vnd.android.cursor.item/name";
	static final String PHONE_TYPE = "vnd.android.cursor.item/phone_v2";

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_type TEXT, account_name TEXT, aggregation_mode INTEGER)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data4 TEXT)");
		db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT data1 FROM data d WHERE"
				+ " d.raw_contact_id = r._id AND d.mimetype = '" + NAME_TYPE + "') AS display_name FROM raw_contacts r");
		db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.contact_id AS contact_id, d.raw_contact_id AS raw_contact_id,"
				+ " d.data1 AS data1, d.data2 AS data2, c.display_name AS display_name FROM data d JOIN contacts c"
				+ " ON c._id = d.contact_id WHERE d.mimetype = '" + PHONE_TYPE + "'");
		return true;
	}

	private static String table(Uri uri) {
		String path = uri.getPath();
		if (path.startsWith("/raw_contacts")) return "raw_contacts";
		if (path.startsWith("/data/phones")) return "phones";
		if (path.startsWith("/data")) return "data";
		if (path.startsWith("/contacts")) return "contacts";
		throw new IllegalArgumentException("not served: " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table.equals("data")) {
			values.put("contact_id", values.getAsLong("raw_contact_id"));
		}
		long id = db.insert(table, "_id", values);
		if (table.equals("raw_contacts")) {
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] {id});
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (table.equals("raw_contacts")) {
			Cursor c = db.query(table, new String[] {"_id"}, selection, selectionArgs, null, null, null);
			while (c.moveToNext()) {
				db.delete("data", "raw_contact_id = ?", new String[] {c.getString(0)});
			}
			c.close();
		}
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, while the real contacts provider returns a MIME type for each
		// URI it serves.
		return null;
	}
}
