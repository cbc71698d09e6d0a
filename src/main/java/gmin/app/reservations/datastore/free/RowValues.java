package gmin.app.reservations.datastore.free;

import android.content.ContentValues;

/** Simple helper class holds a row ID and its ContentValues */
public class RowValues {
	
	private long id;
	private ContentValues values;
	
	/**
	 * Keeps the given ContentValues reference, so later changes by the caller show through
	 * getValues.
	 */
	public RowValues(long i, ContentValues cv) {
		id = i;
		values = cv;
	}

	public long getId() {
		return id;
	}

	public ContentValues getValues() {
		return values;
	}
	
}
