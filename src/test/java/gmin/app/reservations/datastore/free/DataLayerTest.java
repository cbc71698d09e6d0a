/*
 * Tests drive the database layer through the app run by Robolectric. A first start creates the
 * tables with sample rows, and a second launcher run leaves them as they are. The launcher also
 * rebuilds a schema whose columns were dropped, and BackupStore restores a backup to an identical
 * dump. A restore from a missing, unreadable or doubled-row file returns false and changes
 * nothing. The helpers count rows per table and dump rows as strings, so states before and after
 * can be compared by list equality. Each test first calls AppRun.startToDayScreen(), so the
 * first-run data exists before anything changes.
 */
package gmin.app.reservations.datastore.free;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First-run setup, schema upgrade, and backup / restore through BackupStore. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	/**
	 * TABLES and SAMPLE_ROWS are parallel: SAMPLE_ROWS[i] is the expected row count of TABLES[i],
	 * so both arrays must keep the same length and order; index 0 is the config table, which dump
	 * skips.
	 */
	static final int[] TABLES = { R.string.db_tbl_config, R.string.db_tbl_servant, R.string.db_tbl_resource,
			R.string.db_tbl_resourceprice, R.string.db_tbl_service, R.string.db_tbl_user, R.string.db_tbl_cuphoto,
			R.string.db_tbl_reservation, R.string.db_tbl_todotask };
	// rows made by the first run: config keys, servants, resources, prices, services, customers,
	// photos, reservations, tasks
	static final int[] SAMPLE_ROWS = { 24, 15, 10, 24, 4, 6, 0, 7, 0 };

	/**
	 * Opens a new DatabaseHelper on every call and reads the single COUNT(*) cell; the table name
	 * comes from a string resource, so an id that does not name a table gives an SQL error.
	 */
	static int count(Activity a, int table) {
		Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + a.getString(table), null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/**
	 * Results follow the order of TABLES, so assertArrayEquals against SAMPLE_ROWS compares one
	 * table at a time.
	 */
	static int[] counts(Activity a) {
		int[] n = new int[TABLES.length];
		for (int i = 0; i < TABLES.length; i++)
			n[i] = count(a, TABLES[i]);
		return n;
	}

	/** Every row of the eight data tables (rdb ids left out: a backup does not carry them). */
	static List<String> dump(Activity a) {
		List<String> rows = new ArrayList<>();
		SQLiteDatabase db = new DatabaseHelper(a).getReadableDatabase();
		// Starting at 1 leaves out TABLES[0], the config table, so config rows are not part of the
		// compared state.
		for (int i = 1; i < TABLES.length; i++) {
			// ORDER BY _id fixes the output order, which list equality relies on.
			Cursor c = db.rawQuery("SELECT * FROM " + a.getString(TABLES[i]) + " ORDER BY _id", null);
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder(a.getString(TABLES[i]));
				// Each row becomes "table|col=value|…" with every column but the rdb id, so two
				// dumps match only when all other columns, _id included, are equal.
				for (int k = 0; k < c.getColumnCount(); k++)
					if (!c.getColumnName(k).equals(a.getString(R.string.tc_rdb_id)))
						row.append('|').append(c.getColumnName(k)).append('=').append(c.getString(k));
				rows.add(row.toString());
			}
			c.close();
		}
		return rows;
	}

	/**
	 * The join waits at most 20 seconds for the launcher's start thread and then goes on whether
	 * or not that thread has ended.
	 */
	static CsAppStartActivity runLauncherAgain() throws InterruptedException {
		CsAppStartActivity start = Robolectric.buildActivity(CsAppStartActivity.class).setup().get();
		start.startThread.join(20000);
		AppRun.idle();
		return start;
	}

	@Test
	public void firstRunMakesTablesWithSampleDataOnce() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		assertArrayEquals(SAMPLE_ROWS, counts(day));
		ContentValues cfg = ConfigStore.readAllConfig(day);
		assertEquals("14", cfg.getAsString(day.getString(R.string.app_cfg_param_numDaysOnMainView)));
		assertEquals("WEEK", cfg.getAsString(day.getString(R.string.app_cfg_param_keep_days)));
		assertEquals("N", cfg.getAsString(day.getString(R.string.app_cfg_param_useGsm)));
		assertEquals("0", cfg.getAsString(day.getString(R.string.appCfg_autoSmsOnRsvCreated)));

		// Counts unchanged after a second launcher run show that the sample rows are inserted only
		// on the first run.
		CsAppStartActivity splash = runLauncherAgain();
		assertArrayEquals(SAMPLE_ROWS, counts(day));
		assertEquals("v1.0", ((android.widget.TextView) splash.findViewById(R.id.label2)).getText().toString());
		assertTrue(splash.isFinishing());
		assertEquals("", org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity().getStringExtra("start_lang"));
	}

	/**
	 * Drops the list-position columns of the servant and resource tables, six reservation columns
	 * and the payment-units config row, then reruns the launcher to check that each one comes back
	 * with a default value.
	 */
	@Test
	public void startUpgradesAnOlderSchema() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		SQLiteDatabase db = new DatabaseHelper(day).getWritableDatabase();
		String rsv = day.getString(R.string.db_tbl_reservation);
		db.execSQL("ALTER TABLE " + day.getString(R.string.db_tbl_servant) + " DROP COLUMN " + day.getString(R.string.tc_grp_list_position));
		db.execSQL("ALTER TABLE " + day.getString(R.string.db_tbl_resource) + " DROP COLUMN " + day.getString(R.string.tc_res_list_position));
		for (int col : new int[] { R.string.tc_rsv_paymentUnit, R.string.tc_rsv_paymentTotal, R.string.tc_rsv_paymentAdvance,
				R.string.tc_rsv_paymentDeposit, R.string.tc_rsv_srvcs, R.string.tc_rsv_res_price_id })
			db.execSQL("ALTER TABLE " + rsv + " DROP COLUMN " + day.getString(col));
		db.delete(day.getString(R.string.db_tbl_config), day.getString(R.string.tc_cfg_param_name) + " = ?",
				new String[] { day.getString(R.string.appCfg_paymentUnits) });

		runLauncherAgain();

		// Reuses the connection opened before the rerun; the SELECT names the dropped columns, so
		// it only succeeds if the launcher added them back.
		Cursor c = db.rawQuery("SELECT " + day.getString(R.string.tc_rsv_paymentTotal) + ", " + day.getString(R.string.tc_rsv_srvcs)
				+ ", " + day.getString(R.string.tc_rsv_res_price_id) + " FROM " + rsv, null);
		assertEquals(7, c.getCount());
		c.moveToFirst();
		assertEquals(0.0, c.getDouble(0), 0);
		assertEquals("", c.getString(1));
		assertEquals(-1, c.getInt(2));
		c.close();
		assertEquals(-1, ServantTable.loadServant(1, day, day.dbHelper).getAsInteger(day.getString(R.string.tc_grp_list_position)).intValue());
		assertEquals(day.getString(R.string.text_defaultPayUnits),
				ConfigStore.readAllConfig(day).getAsString(day.getString(R.string.appCfg_paymentUnits)));
		// 24 equals SAMPLE_ROWS[0], so the upgrade restores only the deleted config key and
		// duplicates none.
		assertEquals(24, count(day, R.string.db_tbl_config));
	}

	@Test
	public void backupComesBackThroughRestore() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		ContentValues task = new ContentValues();
		// The non-ASCII title makes the round trip cover a character outside ASCII.
		task.put(day.getString(R.string.tc_todotask_title), "Call the plumber ü");
		TodoTaskTable.insert(task, day, day.dbHelper);
		List<String> before = dump(day);

		String path = BackupStore.createBackup(day.getFilesDir() + "/bcp", day, day.dbHelper);
		assertNotNull(path);
		assertTrue(new File(path).length() > 0);

		// change the tables: a reservation gone, a customer renamed, a service added
		ReservationDao.deleteReservation(2, day, day.dbHelper);
		ContentValues user = new ContentValues();
		user.put(day.getString(R.string.tc_user_name), "Changed");
		new DatabaseHelper(day).getWritableDatabase().update(day.getString(R.string.db_tbl_user), user, "_id = ?", new String[] { "1" });
		ContentValues srvc = new ContentValues();
		srvc.put(day.getString(R.string.tc_srvc_name), "Later");
		ServiceDao.insert(srvc, day, day.dbHelper);
		assertNotEquals(before, dump(day));

		assertTrue(BackupStore.restoreBackup(false, BackupStore.MODE_RESTORE, path, day, day.dbHelper));
		// Equal dumps mean the deleted reservation, the renamed customer and the added service are
		// all undone, with the same _id values as before.
		assertEquals(before, dump(day));
	}

	@Test
	public void unreadableFileChangesNothing() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		List<String> before = dump(day);
		File junk = new File(day.getFilesDir(), "junk.bcp");
		FileWriter w = new FileWriter(junk);
		w.write("no backup here\n");
		w.close();

		assertFalse(BackupStore.restoreBackup(false, BackupStore.MODE_RESTORE, day.getFilesDir() + "/missing.bcp", day, day.dbHelper));
		assertFalse(BackupStore.restoreBackup(false, BackupStore.MODE_RESTORE, junk.getPath(), day, day.dbHelper));
		assertEquals(before, dump(day));

		// a backup whose last reservation row comes twice: the repeated id undoes the whole restore
		String path = BackupStore.createBackup(day.getFilesDir() + "/bcp", day, day.dbHelper);
		// Appends the backup's last line once more, so that line occurs twice in the file.
		List<String> lines = java.nio.file.Files.readAllLines(new File(path).toPath());
		w = new FileWriter(path, true);
		w.write(lines.get(lines.size() - 1) + "\n");
		w.close();
		// Reservation 1 is deleted after the backup is made, so a restore that partly ran would
		// bring it back; comparing with the dump taken after the delete shows the failed restore
		// left the data untouched.
		ReservationDao.deleteReservation(1, day, day.dbHelper);
		before = dump(day);
		assertFalse(BackupStore.restoreBackup(false, BackupStore.MODE_RESTORE, path, day, day.dbHelper));
		assertEquals(before, dump(day));
	}
}
