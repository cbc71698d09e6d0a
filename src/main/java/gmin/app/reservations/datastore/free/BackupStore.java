package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes every table into one backup file and brings the tables back from it. The file holds the
 * strings of the DAO exporters, one row a line: a table's first row starts with ltt, the table
 * marker and nltt, each row is dr id gt, its fields lt k gt Base64 nlt k gt, then ndr. A restore
 * empties the eight tables and hands each row to the importer of its table, as lt k gt + value
 * pieces, under its old id.
 */
public class BackupStore {

	/** The tables are emptied and filled from the file; the one mode there is. */
	public static final int MODE_RESTORE = 1;

	/** Base64 of the UTF-8 bytes, without line breaks; null is encoded as empty text. */
	public static String encodeBase64(String text) {
		try {
			return Base64.encodeToString((text == null ? "" : text).getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/** The text of Base64 data; bad data throws IllegalArgumentException. */
	public static String decodeBase64(String text) {
		try {
			return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Writes all tables to a new file in dir (made when missing), named by the date and time.
	 * Returns the file's path, or null when it could not be written.
	 */
	public static String createBackup(String dir, Activity activity, DatabaseHelper dbHelper) {
		Writer out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists())
				folder.mkdirs();
			Calendar c = Calendar.getInstance();
			File file = new File(folder, String.format(Locale.US, "reservations_%tY%tm%td_%tH%tM%tS.bcp", c, c, c, c, c, c));

			ArrayList[] tables = {
					ServantTable.exportServantsAsStrings(activity, dbHelper),
					ResourceDao.exportAll(activity, dbHelper),
					ResourcePriceDao.exportAll(activity, dbHelper),
					ServiceDao.exportAll(activity, dbHelper),
					FreeUserTable.serializeAll(activity, dbHelper),
					CustomerPhotoDao.exportAll(activity, dbHelper),
					ReservationDao.exportReservations(activity, dbHelper),
					TodoTaskTable.exportTasks(activity, dbHelper) };

			out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			// an empty table gives null and leaves no section
			for (ArrayList rows : tables) {
				if (rows == null)
					continue;
				for (Object row : rows)
					out.write(row + "\n");
			}
			out.close();
			out = null;
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Replaces the rows of the eight tables with those of the file at path. fromSync marks a file
	 * received from the peer device by Bluetooth sync; it is restored the same way. Returns false
	 * and leaves the tables as they were when the file cannot be read, holds no table, or a row
	 * cannot be stored.
	 */
	public static boolean restoreBackup(boolean fromSync, int mode, String path, Activity activity, DatabaseHelper dbHelper) {
		StringBuilder text = new StringBuilder();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
				text.append(line).append('\n');
		} catch (Exception e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		String lt = activity.getString(R.string.lt);
		String gt = activity.getString(R.string.gt);
		String nlt = activity.getString(R.string.nlt);
		Pattern tablePattern = Pattern.compile(Pattern.quote(activity.getString(R.string.ltt)) + "(.*?)"
				+ Pattern.quote(activity.getString(R.string.nltt)), Pattern.DOTALL);
		Pattern rowPattern = Pattern.compile(Pattern.quote(activity.getString(R.string.dr)) + "(-?\\d+)"
				+ Pattern.quote(gt) + "(.*?)" + Pattern.quote(activity.getString(R.string.ndr)), Pattern.DOTALL);
		Pattern fieldPattern = Pattern.compile(Pattern.quote(lt) + "(\\d+)" + Pattern.quote(gt) + "(.*?)"
				+ Pattern.quote(nlt) + "\\1" + Pattern.quote(gt), Pattern.DOTALL);

		// table markers with the start and end of their sections
		ArrayList<String> markers = new ArrayList<String>();
		ArrayList<int[]> bounds = new ArrayList<int[]>();
		Matcher tm = tablePattern.matcher(text);
		while (tm.find()) {
			if (!bounds.isEmpty())
				bounds.get(bounds.size() - 1)[1] = tm.start();
			markers.add(tm.group(1));
			bounds.add(new int[] { tm.end(), text.length() });
		}
		if (markers.isEmpty())
			return false;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ServantTable.deleteAllServants(activity, dbHelper);
			ResourceDao.deleteAll(activity, dbHelper);
			ResourcePriceDao.deleteAll(activity, dbHelper);
			ServiceDao.deleteAll(activity, dbHelper);
			FreeUserTable.deleteAll(activity, dbHelper);
			CustomerPhotoDao.deleteAll(activity, dbHelper);
			ReservationDao.deleteAllReservations(activity, dbHelper);
			TodoTaskTable.deleteAll(activity, dbHelper);

			for (int t = 0; t < markers.size(); t++) {
				String marker = markers.get(t);
				Matcher rm = rowPattern.matcher(text.substring(bounds.get(t)[0], bounds.get(t)[1]));
				while (rm.find()) {
					long id = Long.parseLong(rm.group(1));
					ArrayList<String> pieces = new ArrayList<String>();
					Matcher fm = fieldPattern.matcher(rm.group(2));
					while (fm.find())
						pieces.add(lt + fm.group(1) + gt + fm.group(2));
					String[] fields = pieces.toArray(new String[pieces.size()]);

					if (marker.equals(activity.getString(R.string.a2f)))
						ServantTable.insertFromTaggedStrings(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a1f)))
						ResourceDao.insertFromStrings(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a22f)))
						ResourcePriceDao.saveFromParams(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a21f)))
						ServiceDao.saveFromParams(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a3f)))
						FreeUserTable.insertFromTagged(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a16f)))
						CustomerPhotoDao.insertFromStrings(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a15f)))
						ReservationDao.saveReservationFromTags(activity, dbHelper, id, fields, true);
					else if (marker.equals(activity.getString(R.string.a17f)))
						TodoTaskTable.insertFromStrings(activity, dbHelper, id, fields, true);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// a row the database refuses (e.g. a repeated id) undoes the whole restore
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
}
