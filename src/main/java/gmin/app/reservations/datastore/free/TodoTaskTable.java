package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static helpers for the to-do task table. Table and column names are read from string resources,
 * so every call needs an Activity or Context to resolve them.
 */
public class TodoTaskTable {
  // Table properties.
  static int tableName = R.string.db_tbl_todotask;
  static int sectionName = R.string.a17f;

  // Columns in the database.
    static String idColumn = BaseColumns._ID;

  // Encoding constants (tags of the exported lines).
  static String encodedDueTsColumn = "0";
  static String encodedResvIdColumn = "1";
  static String encodedSubitemIdColumn = "2";
  static String encodedSubitemTypeColumn = "3";
  static String encodedDoneColumn = "4";
  static String encodedDoneTsColumn = "5";
  static String encodedTitleColumn = "6";
  static String encodedDescColumn = "7";
  static String encodedProgressColumn = "8";
  static String encodedCreationTsColumn = "9";

  /**
   * This method inserts a new row in the database.
   *
   * @param initialValues
   * @param act
   *
   * @return The row id of the newly inserted row.
   */

  public static long insert(ContentValues initialValues, Activity act, DatabaseHelper m_DatabaseHelper) {
    long ret = -1;

    String tName = act.getResources().getString(tableName);

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // insertOrThrow raises SQLException on failure instead of returning -1, so the returned value
    // is a real row id.
    ret = db.insertOrThrow(tName, null, initialValues);

    return ret;
  }

  /**
   * Return the list of all tasks in the database, sorted by due date.
   *
   * @param act
   *            Activity for retrieving string parameters
   *
   * @param m_DatabaseHelper
   * @return List of RowValues, one per row.
   */
  public static ArrayList getAllTasks(Activity act, DatabaseHelper m_DatabaseHelper) {
    ArrayList list = new ArrayList();

    String tName = act.getResources().getString(tableName);

    String[] tcs = new String[1];

    tcs[0] = "*"; // columns to return
    // due date, ascending sorted order
    String order = "`" + act.getString(R.string.tc_todotask_due_ts) +"` ASC";

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // The sort column is wrapped in backquotes so SQLite reads it as an identifier.
    Cursor c = db.query(tName, tcs, null, null, null, null, order, null);
    int irow = 0;

    // An empty table yields an empty list here, unlike exportTasks, which returns null.
    if (c != null && c.moveToFirst()) {
      long tskid = -1;

      // add new record
      do {
        // getColumnIndex gives -1 for a name not in the result set, and reading index -1 throws.
        // Every column named below must exist in the table.
        tskid = new Long((long) c.getLong(c.getColumnIndex(idColumn))).longValue();

        ContentValues obj = new ContentValues();

          // Keys are the column names themselves, so the map can be passed directly to insert or
          // update.
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_due_ts),
                  new Long((long) c.getLong(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_due_ts)))));
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_rsv_id),
                  new Long((long) c.getLong(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_rsv_id)))));
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_subitem_id),
                  new Long((long) c.getLong(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_subitem_id)))));
          obj.put(
                  act.getResources().getString(R.string.
                          tc_todotask_subitem_type),
                  new Integer((int) c.getInt(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_subitem_type)))));
          // The done flag is stored as an int. deleteExpired treats the value 1 as done.
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_done),
                  new Integer((int) c.getInt(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_done)))));
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_done_ts),
                  new Long((long) c.getLong(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_done_ts)))));
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_title),
                  c.getString(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_title))));
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_desc),
                  c.getString(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_desc))));
          obj.put(
                  act.getResources().getString(R.string.tc_todotask_progress),
                  c.getString(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_todotask_progress))));
          obj.put(act.getResources().getString(R.string.tc_create_ts),
                  new Long((long) c.getLong(c.getColumnIndex(act.getResources()
                          .getString(R.string.tc_create_ts)))));

        // irow always equals the list size, so this appends in due-date order.
        list.add(irow, new RowValues(new Long(tskid), obj));

        irow++;
      } while (c.moveToNext());
    }

    if (c != null) {
      c.close();
    }

    return list;
  }

  /**
   * Return the values of the task with the given row id.
   *
   * @return a ContentValues set of values representing a task, or null if
   *         there is no such task.
   */
  public static ContentValues getTaskValues(long rowId, Context ctx, DatabaseHelper m_DatabaseHelper) {
    // Returns null when no row has this id. exportTasks dereferences the result without checking
    // it.
    ContentValues values = new ContentValues();

    String tName = ctx.getResources().getString(tableName);

    String[] tcs = new String[1];

    tcs[0] = "*"; // columns to return
    String where = idColumn + " = ?";
    String[] sargs = new String[1];

    sargs[0] = "" + rowId; // filter on id

    // Retrieve readable database.
      SQLiteDatabase db = m_DatabaseHelper.getReadableDatabase();

    Cursor c = db.query(tName, tcs, where, sargs, null, null, null, null);

    // Only the first matching row is copied.
    if (c != null && c.moveToFirst()) {
        values.put(ctx.getResources().getString(R.string.tc_todotask_due_ts),
                new Long((long) c.getLong(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_due_ts)))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_rsv_id),
                new Long((long) c.getLong(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_rsv_id)))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_subitem_id),
                new Long((long) c.getLong(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_subitem_id)))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_subitem_type),
                new Integer((int) c.getInt(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_subitem_type)))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_done),
                new Integer((int) c.getInt(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_done)))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_done_ts),
                new Long((long) c.getLong(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_done_ts)))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_title),
                c.getString(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_title))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_desc),
                c.getString(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_desc))));
        values.put(ctx.getResources().getString(R.string.tc_todotask_progress),
                c.getString(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_todotask_progress))));
        values.put(ctx.getResources().getString(R.string.tc_create_ts),
                new Long((long) c.getLong(c.getColumnIndex(ctx.getResources().getString(
                        R.string.tc_create_ts)))));
    } else {
      values = null;
    }

    if (c != null) {
      c.close();
    }

    return values;
  }

  /**
   * This method inserts a new row in the database from a given line (this is
   * used to reconstruct the database from external storage)
   *
   * @param pk
   *            row id
   * @param arr
   *            lines that hold the values
   * @param encoded
   *            not used; the lines are always decoded
   */
  public static void insertFromStrings(Activity act, DatabaseHelper m_DatabaseHelper, long pk,
      String[] arr, boolean encoded) {
    // Lines may come in any order. Lines without a known tag are ignored, and a repeated tag keeps
    // its last value. A missing tag leaves that column out of the insert.
    int i = 0;

    ContentValues values = new ContentValues();
    String lt = act.getResources().getString(R.string.lt);
    String gt = act.getResources().getString(R.string.gt);
    String line = "";

    try {
      // The restored row keeps its exported id. If that id is already present, insertOrThrow
      // throws, and the exception is raised outside the try, so it reaches the caller.
      values.put(TodoTaskTable.idColumn, Long.valueOf(pk));

      for (i = 0; i < arr.length; i++) {
        line = (String) arr[i];

        // 0
        if (line.startsWith(lt + encodedDueTsColumn + gt)) {
          // The value is everything after the first ">" in the line. For "...>abc" the substring
          // is "abc", which is then decoded. Numeric fields are parsed from the decoded text, and
          // text that is not numeric throws NumberFormatException.
          values.put(act.getResources().getString(R.string.tc_todotask_due_ts),
              new Long(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        } else
        // 1
        if (line.startsWith(lt + encodedResvIdColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_rsv_id),
              new Long(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        } else
        // 2
        if (line.startsWith(lt + encodedSubitemIdColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_subitem_id),
              new Long(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        } else
        // 3
        if (line.startsWith(lt + encodedSubitemTypeColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_subitem_type),
              new Integer(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        } else
        // 4
        if (line.startsWith(lt + encodedDoneColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_done),
              new Integer(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        } else
        // 5
        if (line.startsWith(lt + encodedDoneTsColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_done_ts),
              new Long(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        } else
        // 6
        if (line.startsWith(lt + encodedTitleColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_title),
              BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length())));
        } else
        // 7
        if (line.startsWith(lt + encodedDescColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_desc),
              BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length())));
        } else
        // 8
        if (line.startsWith(lt + encodedProgressColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_todotask_progress),
              BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length())));
        } else
        // 9
        if (line.startsWith(lt + encodedCreationTsColumn + gt)) {
          values.put(act.getResources().getString(R.string.tc_create_ts),
              new Long(BackupStore.decodeBase64(line.substring(line.indexOf(">") + 1, line.length()))));
        }
      }
    } catch (Exception ex) {
      // Any failure while decoding or parsing discards the whole row. Nothing is inserted and no
      // error reaches the caller.
      values = null;
    }

    if (values != null) {
      TodoTaskTable.insert(values, act, m_DatabaseHelper);
    }
  }

  /**
   * Delete a given row from the database.
   *
   * @param rowId
   *            id of task to delete
   *
   * @param act
   * @param m_DatabaseHelper
   * @return always true
   */
  public static boolean delete(long rowId, Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    String settings = idColumn + " = ?";
    String[] args = new String[1];

    args[0] = "" + (rowId);

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // The delete count is not used. The method returns true even when no row had this id.
    int deletes = db.delete(tName, settings, args);

    if (deletes == 1) {
      // Delete successful.
    } else {
      // Delete failed.
    }

    // Always succeeds regardless if there are no records to delete.
    return true;
  }

  /**
   * Update a task row
   *
   * @param rowId
   *            id of task to update
   * @param values
   *            value map of values to update
   * @param act
   * @param m_DatabaseHelper
   *
   * @return always true
   */
  public static boolean update(long rowId, ContentValues values, Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    String settings = idColumn + " = ?";
    String[] args = new String[1];

    args[0] = "" + (rowId);

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // The keys in values must be column names of the table. The update count is not used, so true
    // is returned even when no row matched.
    int updates = db.update(tName, values, settings, args);

    if (updates == 1) {
      // Update successful.
    } else {
      // Update failed.
    }

    // Always succeeds regardless if there are no records to update.
    return true;
  }

  /**
   * Find the row id and due date for a given pair of reservation id and subitem
   * id.
   *
   * @param resv_id
   *            reservation id
   * @param subitem_id
   *            subitem id
   * @param subitem_due_ts
   *            subitem due date (used only in case subitem_id != -1)
   * @param act
   * @param m_DatabaseHelper
   *
   * @return The row id and due date are returned if they exist, or -1 in both
   *         postions of the array is returned otherwise.
   */
  public static long[] findIds(long resv_id, long subitem_id,
      long subitem_due_ts, Activity act, DatabaseHelper m_DatabaseHelper) {
    // Index 0 holds the row id and index 1 the due date. Both stay -1 when no row matches.
    long[] ids = new long[2];

    ids[0] = -1;
    ids[1] = -1;

    String tName = act.getResources().getString(tableName);
    String[] tcs = new String[1];

    tcs[0] = "*"; // columns to return

    String where = act.getString(R.string.tc_todotask_rsv_id) + " = ? AND "
        + act.getString(R.string.tc_todotask_subitem_id) + " = ?";
    String[] sargs = new String[2];

    sargs[0] = "" + resv_id;

    sargs[1] = "" + subitem_id;

    // Filter on the subitem_due_ts if the subitem_id is
    // not -1.
    if (subitem_id != -1) {
      where = act.getString(R.string.tc_todotask_rsv_id) + " = ? AND "
          + act.getString(R.string.tc_todotask_subitem_id) + " = ? AND "
          + act.getString(R.string.tc_todotask_due_ts) + " = ?";
      sargs = new String[3];
      sargs[0] = "" + resv_id;

      sargs[1] = "" + subitem_id;

      sargs[2] = "" + subitem_due_ts;
    }

    // Retrieve readable database.
      SQLiteDatabase db = m_DatabaseHelper.getReadableDatabase();

    Cursor c = db.query(tName, tcs, where, sargs, null, null, null, null);

    // Only the first matching row is read. Without ORDER BY, the row that comes first among
    // several matches is not defined.
    if (c != null && c.moveToFirst()) {
      // row id found
      ids[0] = c.getLong(c.getColumnIndex(idColumn));

      // due date found
      ids[1] = c.getLong(c.getColumnIndex(act.getString(R.string.tc_todotask_due_ts)));
    }

    if (c != null) {
      c.close();
    }

    return ids;
  }

  /**
   * Deletes all done tasks without reservation (reservation id -1) that were
   * due before today 00:00 hours, and all tasks with a reservation whose
   * rdb id is -1.
   *
   * @param act
   * @param m_DatabaseHelper
   *
   * @return True if exactly one row was deleted, false otherwise.
   */
  public static boolean deleteExpired(Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    // Two independent groups are deleted. The first is done tasks with reservation id -1 that were
    // due before the cutoff. The second is tasks with any other reservation id whose rdb id is -1.
    // SQLite accepts "==" as plain equality.
    String where = "( "
        + act.getString(R.string.tc_todotask_rsv_id)
        + " == ? AND "
        + act.getString(R.string.tc_todotask_due_ts)
        + " < ? AND "
        + act.getString(R.string.tc_todotask_done)
        + " = ? ) OR ( "
        + act.getString(R.string.tc_todotask_rsv_id)
        + " <> ? AND "
        + act.getString(R.string.tc_rdb_id) + " = ? )";

    String[] args = new String[5];

    args[0] = "-1";

    // Don't select tasks whose due date was today.
    Calendar cal = Calendar.getInstance();

    // MILLISECOND is not reset, so the cutoff keeps the current millisecond. For example, at
    // 14:37:12.345 it becomes today 00:00:05.345, local time.
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 5); // add 5 additional seconds, just to be on the
                                 // "safe" side
    args[1] = "" + cal.getTimeInMillis(); // 0:00 hours today

    args[2] = "1"; // the task has been "done"

    args[3] = "-1";
    args[4] = "-1";

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    int deletes = 0;

    deletes = db.delete(tName, where, args);

    return (deletes == 1);
  }

  /**
   * Deletes all tasks from the table.
   *
   * @param act
   * @param m_DatabaseHelper
   * @return True when the delete ran, whatever number of rows it removed.
   */
  public static boolean deleteAll(Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    String settings = null;
    String[] args = null;

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // A null where clause removes every row in the table.
    int deletes = db.delete(tName, settings, args);

    return (deletes >= 0);
  }

  /**
   * Export all the tasks as individual strings.
   *
   * @param act
   *
   * @param m_DatabaseHelper
   * @return the exported strings, one per task, or null if the table is empty.
   */
  public static ArrayList exportTasks(Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    String sectionName_ = act.getResources().getString(sectionName);
    String[] tcs = new String[1];

    // Only ids are queried here. Each row's full values are loaded separately through
    // getTaskValues, one query per row.
    tcs[0] = idColumn; // columns to return

    // Retrieve readable database.
      SQLiteDatabase db = m_DatabaseHelper.getReadableDatabase();

    Cursor c = db.query(tName, tcs, null, null, null, null, null, null);
    ArrayList exported = new ArrayList();
    int irow = 0;
    String lt = act.getResources().getString(R.string.lt);
    String nlt = act.getResources().getString(R.string.nlt);
    String gt = act.getResources().getString(R.string.gt);
    String dr = act.getResources().getString(R.string.dr);
    String ndr = act.getResources().getString(R.string.ndr);
    // The section header is prepended only to the first exported entry, because log is reset to ""
    // after each row.
    String log = (act.getResources().getString(R.string.ltt))
        + sectionName_
        + (act.getResources().getString(R.string.nltt)); // initial
                                                                  // log
                                                                  // string
                                                                  // for
                                                                  // section

    if (c != null && c.moveToFirst()) {
      long id = -1;
      ContentValues obj = null;
      Long ol = null;
      RowValues note = null;

      do {
        id = new Long((long) c.getLong(c.getColumnIndex(idColumn))).longValue();
        ol = new Long(id);

        // Each entry is dr + id + gt, then ten fields of the form lt + tag + gt + base64 value +
        // nlt + tag + gt, then ndr. insertFromStrings reads the fields back by their tags.
        log = log + dr + ol + gt; // add id to log string

        obj = TodoTaskTable.getTaskValues(id, act, m_DatabaseHelper);

        // Check for the default row (due date and subitem id -1); the row is
        // exported either way.
        if (obj.getAsLong(act.getResources().getString(R.string.tc_todotask_due_ts))
            .longValue() == -1
            && obj.getAsLong(act.getResources().getString(R.string.tc_todotask_subitem_id))
                .longValue() == -1) {
        }

        note = new RowValues(new Long(id), obj);

        // Add each value to the export
        log = log + lt + encodedDueTsColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsLong(
            act.getResources().getString(R.string.tc_todotask_due_ts)) + "") + nlt + encodedDueTsColumn + gt;
        log = log + lt + encodedResvIdColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsLong(
            act.getResources().getString(R.string.tc_todotask_rsv_id)) + "") + nlt + encodedResvIdColumn + gt;
        log = log + lt + encodedSubitemIdColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsLong(
            act.getResources().getString(R.string.tc_todotask_subitem_id)) + "") + nlt + encodedSubitemIdColumn
            + gt;
        log = log + lt + encodedSubitemTypeColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsInteger(
            act.getResources().getString(R.string.tc_todotask_subitem_type)) + "") + nlt + encodedSubitemTypeColumn
            + gt;
        log = log + lt + encodedDoneColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsInteger(
            act.getResources().getString(R.string.tc_todotask_done)) + "") + nlt + encodedDoneColumn + gt;
        log = log + lt + encodedDoneTsColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsLong(
            act.getResources().getString(R.string.tc_todotask_done_ts)) + "") + nlt + encodedDoneTsColumn + gt;
        log = log + lt + encodedTitleColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsString(
            act.getResources().getString(R.string.tc_todotask_title))) + nlt + encodedTitleColumn + gt;
        log = log + lt + encodedDescColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsString(
            act.getResources().getString(R.string.tc_todotask_desc))) + nlt + encodedDescColumn + gt;
        log = log + lt + encodedProgressColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsString(
            act.getResources().getString(R.string.tc_todotask_progress))) + nlt + encodedProgressColumn + gt;
        log = log + lt + encodedCreationTsColumn + gt
            + BackupStore.encodeBase64(note.getValues().getAsLong(
            act.getResources().getString(R.string.tc_create_ts)) + "") + nlt + encodedCreationTsColumn + gt;
        log = log + ndr;

        // irow equals the list size, so entries are appended in cursor order.
        exported.add(irow, log);

        // Entries after the first carry no section header.
        log = "";

        irow++;
      } while (c.moveToNext());
    } else // empty table
    {
      // An empty table gives null rather than an empty list. Callers must check for null.
      exported = null;
    }

    if (c != null) {
      c.close();
    }

    return exported;
  }

  /**
   * Delete all tasks whose rdb id is -1.
   *
   * @param act
   * @param m_DatabaseHelper
   */
  public static void deleteUnassigned(Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    String settings = act.getString(R.string.tc_rdb_id) + " = ?";
    String[] args = new String[1];

    args[0] = "-1"; // rdb id = -1

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // The number of deleted rows is not reported.
    db.delete(tName, settings, args);
  }

  /**
   * Set rdb_id to -1 for all tasks stored in the database.
   *
   * @param act
   * @param m_DatabaseHelper
   */
  public static void clearRdbId(Activity act, DatabaseHelper m_DatabaseHelper) {
    String tName = act.getResources().getString(tableName);
    ContentValues values = new ContentValues();

    values.put(act.getString(R.string.tc_rdb_id), -1);

    // Retrieve writable database.
      SQLiteDatabase db = m_DatabaseHelper.getWritableDatabase();

    // A null where clause sets rdb id to -1 on every row. If deleteUnassigned runs after this
    // without rdb ids being set again, it removes every task.
    int updates = db.update(tName, values, null, null);

    if (updates == 1) {
      // Update successful.
    } else {
      // Update failed.
    }
  }

}
