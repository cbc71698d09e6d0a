/*
 * Drives the customer screens through Robolectric, reaching each one from the launcher as a user
 * would. start() brings up the day screen and a DatabaseHelper on its context, customers() opens
 * the list through the options dialog, and edit() opens one row's form. Seeding helpers write
 * customers through FreeUserTable, insert contacts through the ContentResolver into whatever
 * provider a test registered, and save camera pictures registered under MediaStore. Tests then
 * assert on views, started intents and database counts. Any provider must be registered before
 * start(), and telephony must be switched on before start() as well.
 */
package gmin.app.reservations.datastore.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gmin.app.reservations.ds.free.reservmode.TaggedImageView;
import gmin.app.reservations.ds.free.reservmode.TaggedTextView;
import standin.ContactsProviderStandIn;
import standin.MediaProviderStandIn;

/** Customer jobs from the launcher, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

	/**
	 * Day screen each test starts from; s(), db and customers() all lean on it, so start() has to
	 * run before any other helper.
	 */
	CsAppMl22Activity day;
	/**
	 * Opened on the day screen's context, so tests read and write the same tables the screens use.
	 */
	DatabaseHelper db;

	/** Starts the program; on a phone device when asked (before the first start sets useGsm). */
	void start(boolean phone) throws Exception {
		// Without this Robolectric reports no telephony feature, which the tests rely on to see
		// the SMS and call buttons hidden.
		if (phone)
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		day = AppRun.startToDayScreen();
		db = new DatabaseHelper(day);
	}

	/**
	 * Table and column names live in string resources, so every query and ContentValues key is
	 * resolved through the app's resources rather than written out.
	 */
	String s(int id) {
		return day.getString(id);
	}

	/** Options (corner button) -> customers. */
	CustomersActivity customers() {
		// The options dialog is the latest one shown; its customers entry starts CustomersActivity
		// from the day screen, and idle() lets that start finish before follow() reads the started
		// intent.
		day.findViewById(R.id.gap_view1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_customers).performClick();
		AppRun.idle();
		return AppRun.follow(day, CustomersActivity.class);
	}

	/**
	 * Reads the shown texts in layout order; every child of rowsLayout is cast to TextView, so any
	 * other child type would throw ClassCastException.
	 */
	static List<String> rows(CustomersActivity act) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < act.rowsLayout.getChildCount(); i++)
			out.add(((TextView) act.rowsLayout.getChildAt(i)).getText().toString());
		return out;
	}

	/**
	 * Matches the whole shown text, e.g. "Anna Quill", and fails with an AssertionError when
	 * absent, so a missing row shows up at the lookup rather than as a click on null.
	 */
	static TaggedTextView row(CustomersActivity act, String text) {
		for (int i = 0; i < act.rowsLayout.getChildCount(); i++)
			if (((TextView) act.rowsLayout.getChildAt(i)).getText().toString().equals(text))
				return (TaggedTextView) act.rowsLayout.getChildAt(i);
		throw new AssertionError("no row " + text);
	}

	/**
	 * setText runs the field's TextWatchers at once, so a filter typed here has already reloaded
	 * the list when the next assertion runs.
	 */
	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** A customer of the test's own (first name in the "surname" column). */
	long customer(String first, String last, String tel, int phonebookId) {
		// The list shows "<surname column> <name column>", so customer("Anna", "Quill") appears as
		// the row "Anna Quill".
		ContentValues u = new ContentValues();
		u.put(s(R.string.tc_user_surname), first);
		u.put(s(R.string.tc_user_name), last);
		u.put(s(R.string.tc_user_tel_no), tel);
		u.put(s(R.string.tc_user_email), first.toLowerCase() + "@mail.example");
		u.put(s(R.string.tc_user_address), "");
		u.put(s(R.string.tc_user_note), "");
		u.put(s(R.string.tc_user_group_dbId), 1);
		// -1 means no linked phone-book contact; a positive value comes from contact().
		u.put(s(R.string.tc_user_phonebook_id), phonebookId);
		return FreeUserTable.insert(u, day, db);
	}

	/** Customers -> row -> edit: the customer form of that row. */
	CreateUserActivity edit(CustomersActivity list, String rowText) {
		// Clicking a row opens its popup; the popup's edit button starts the form from the list.
		row(list, rowText).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_btn).performClick();
		return AppRun.follow(list, CreateUserActivity.class);
	}

	/**
	 * A null where counts the whole table; args fill the ? placeholders in order.
	 */
	int count(String table, String where, String... args) {
		Cursor c = db.getReadableDatabase().query(table, null, where, args, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** A contact in the phone book stand-in, as the phone's contacts app would add it. */
	static long contact(String name, String phone) {
		// Goes through the application's resolver so the inserts reach the provider the test
		// registered for the contacts authority.
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// The new raw contact id is the last path segment of the returned Uri; every data row
		// below carries it so they form one contact.
		long raw = Long.parseLong(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
		String[][] rows = {{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1", name},
				{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", phone},
				{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "data1", name.split(" ")[0].toLowerCase() + "@pb.example"},
				{ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data4", "Main St 1"}};
		for (String[] r : rows) {
			ContentValues v = new ContentValues();
			v.put("raw_contact_id", raw);
			v.put("mimetype", r[0]);
			v.put(r[1], r[2]);
			cr.insert(ContactsContract.Data.CONTENT_URI, v);
		}
		// Tests cast this id to int and store it as the customer's phone-book id to link the two.
		return raw;
	}

	static int contactCount() {
		// Counts contact entries, which the delete tests use to see whether a linked contact was
		// removed too.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	String photoDir() {
		// The photo folder sits under the configured backup path, so the tests look in the same
		// place the form copies pictures to.
		return ConfigStore.readAllConfig(day).getAsString(s(R.string.app_cfg_param_bcp_path)) + "/" + s(R.string.photo_dir);
	}

	/** Plays the camera: writes a picture and registers it with the media stand-in. */
	static File takePicture(String name) throws Exception {
		// The picture starts in a DCIM folder under the cache dir; the photo test later expects
		// the app to have removed it from there.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
		dir.mkdirs();
		File f = new File(dir, name);
		// A 200 by 100 bitmap in one colour, compressed as JPEG at quality 90, is enough for the
		// app to decode and scale a thumbnail from.
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues v = new ContentValues();
		// Only the file path column is registered, so the app has to find the newest picture's
		// file through MediaStore.
		v.put("_data", f.getAbsolutePath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f;
	}

	/** Take-photo button, then the camera's OK; the thumbnails load 500 ms later. */
	void takePhoto(CreateUserActivity form, String name) throws Exception {
		form.findViewById(R.id.cu_take_photo_btn).performClick();
		// The picture is written only after the camera request, so it is the newest image when the
		// OK result arrives.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		takePicture(name);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// 600 ms covers the thumbnail load posted 500 ms ahead; a plain idle() would leave that
		// delayed task pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Two fingers on the view's centre, moved apart from span {@code from} to {@code to} pixels. */
	static void pinch(View v, float from, float to) {
		// Fixed centre and start time; only the pointer spread matters to the zoom.
		float cx = 100, cy = 100;
		long t = 1000;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		for (int step = 0; step <= 10; step++) {
			// The span moves in ten equal steps; for 300 to 360, step 5 gives span 330, half 165,
			// so the fingers sit at x -65 and 265.
			float half = (from + (to - from) * step / 10) / 2;
			MotionEvent.PointerCoords[] xy = new MotionEvent.PointerCoords[2];
			for (int i = 0; i < 2; i++) {
				xy[i] = new MotionEvent.PointerCoords();
				xy[i].x = cx + (i == 0 ? -half : half);
				xy[i].y = cy;
				xy[i].pressure = 1;
				xy[i].size = 1;
			}
			// Step 0 opens the gesture with the first finger, then the second with pointer index 1
			// shifted into the action and a count of 2; later steps are moves 20 ms apart.
			if (step == 0) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, xy, 0, 0, 1, 1, 0, 0, 0, 0));
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
						2, props, xy, 0, 0, 1, 1, 0, 0, 0, 0));
			} else {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 2, props, xy, 0, 0, 1, 1, 0, 0, 0, 0));
			}
		}
	}

	/**
	 * getDeclaredField plus setAccessible reaches a private field, and get(null) works only
	 * because the field is static.
	 */
	static Object callReceiverField(String name) throws Exception {
		Field f = CallStateReceiver.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void listFilterAndRowPopupEmail() throws Exception {
		// No telephony here, so the popup must hide SMS and call.
		start(false);
		long id = customer("Anna", "Quill", "+48111222333", -1);
		CustomersActivity list = customers();
		int all = rows(list).size();
		// Unfiltered, the list holds one row per stored customer.
		assertEquals(count(s(R.string.db_tbl_user), null), all);
		assertTrue(rows(list).contains("Anna Quill"));

		// A mixed-case fragment of the last name still matches, so the filter ignores case and
		// matches inside the name.
		type(list, R.id.cu_filter_input, "qUi");
		assertEquals(List.of("Anna Quill"), rows(list));
		type(list, R.id.cu_filter_input, "");
		assertEquals(all, rows(list).size());

		row(list, "Anna Quill").performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// no phone device: no SMS, no call
		assertEquals(View.GONE, popup.findViewById(R.id.sms_btn).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.call_btn).getVisibility());
		popup.findViewById(R.id.email_btn).performClick();
		// The email button starts a chooser; the actual send intent rides inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(list).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("anna@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		String template = new ConfigStore(day).getConfig(s(R.string.appCfg_msgSimpleTemplate));
		// The expected body is rebuilt from the configured simple template by putting the first
		// name, last name and configured signature in place of their patterns.
		assertEquals(template.replace(s(R.string.smsPattern_fname), "Anna").replace(s(R.string.smsPattern_name), "Quill")
				.replace(s(R.string.smsPattern_signature), new ConfigStore(day).getConfig(s(R.string.app_cfg_param_sms_sign))), body);
		// Holds even for a template with no first-name pattern, where the name need not appear.
		assertTrue(body.contains("Anna") || !template.contains(s(R.string.smsPattern_fname)));
		assertFalse(popup.isShowing());
		assertTrue(id > 0);
	}

	@Test
	public void createThenEditCustomer() throws Exception {
		start(false);
		CustomersActivity list = customers();
		list.findViewById(R.id.add_new_btn).performClick();
		CreateUserActivity form = AppRun.follow(list, CreateUserActivity.class);
		// A new customer has nothing to delete, so the delete button is hidden.
		assertEquals(View.GONE, form.findViewById(R.id.delete_btn).getVisibility());
		// Padded with spaces; the saved first name is expected trimmed to "Berta".
		type(form, R.id.cu_first_name, " Berta ");
		type(form, R.id.cu_last_name, "Nowak");
		type(form, R.id.cu_tel, "+48500600700");
		type(form, R.id.email, "berta@mail.example");
		type(form, R.id.cu_address, "Long Rd 5");
		type(form, R.id.note, "likes tea");
		// The separator button adds a dashed line on its own line and the date button a starred
		// stamp, in that order after the typed note.
		form.findViewById(R.id.cu_note_sep_btn).performClick();
		form.findViewById(R.id.cu_note_dt_btn).performClick();
		assertTrue(text(form, R.id.note).startsWith("likes tea\n------\n * "));
		assertTrue(text(form, R.id.note).endsWith(" *  "));
		// find in note: the trimmed note goes to SearchTextAct as "tx"
		form.findViewById(R.id.cu_note_search_btn).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals(SearchTextAct.class.getName(), search.getComponent().getClassName());
		assertEquals(text(form, R.id.note).trim(), search.getStringExtra("tx"));
		// group: pick the last one of the list
		form.findViewById(R.id.cu_group_btn).performClick();
		ViewGroup groups = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.items_list_ll);
		// The caption is compared with spaces removed, since the button may space the same group
		// name differently.
		String groupCaption = ((TextView) groups.getChildAt(groups.getChildCount() - 1)).getText().toString();
		groups.getChildAt(groups.getChildCount() - 1).performClick();
		AppRun.idle();
		assertEquals(groupCaption.replace(" ", ""), text(form, R.id.cu_group_btn).replace(" ", ""));
		long groupId = form.groupId;
		// group edit opens the group screen for that group
		form.findViewById(R.id.cu_group_edit_btn).performClick();
		// The group screen gets the chosen id as "servant_id"; the -2 default would expose a
		// missing extra.
		Intent grp = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(groupId, grp.getLongExtra("servant_id", -2));

		form.findViewById(R.id.ok_btn).performClick();
		// OK saves and returns the stored row id under "user_db_id".
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		long id = shadowOf(form).getResultIntent().getLongExtra("user_db_id", -1);
		ContentValues u = FreeUserTable.readUser(id, day, db);
		assertEquals("Berta", u.getAsString(s(R.string.tc_user_surname)));
		assertEquals("Nowak", u.getAsString(s(R.string.tc_user_name)));
		assertEquals("Long Rd 5", u.getAsString(s(R.string.tc_user_address)));
		assertEquals(groupId, (long) u.getAsLong(s(R.string.tc_user_group_dbId)));
		// Passing the result back makes the list reload and show the new customer.
		AppRun.returnResult(form, list);
		assertTrue(rows(list).contains("Berta Nowak"));

		// edit: the form loads the row; the save updates it under the same id
		form = edit(list, "Berta Nowak");
		assertEquals("berta@mail.example", text(form, R.id.email));
		assertEquals(View.VISIBLE, form.findViewById(R.id.delete_btn).getVisibility());
		type(form, R.id.cu_first_name, "Bertha");
		form.findViewById(R.id.ok_btn).performClick();
		assertEquals(id, shadowOf(form).getResultIntent().getLongExtra("user_db_id", -1));
		assertEquals("Bertha", FreeUserTable.readUser(id, day, db).getAsString(s(R.string.tc_user_surname)));
		// The edit updated the same row: still exactly one customer with that last name.
		assertEquals(1, count(s(R.string.db_tbl_user), s(R.string.tc_user_name) + " = ?", "Nowak"));
	}

	@Test
	public void deleteCustomerWithPhotosReservationsAndContact() throws Exception {
		// Registered before start so every lookup the app makes on the contacts authority reaches
		// this provider.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		start(true);
		int pb = (int) contact("Cyril Moss", "+48700800900");
		long id = customer("Cyril", "Moss", "+48700800900", pb);
		ContentValues r = new ContentValues();
		r.put(s(R.string.tc_reservation_user_id), id);
		r.put(s(R.string.tc_reservation_title), "Moss trip");
		// A reservation linked to the customer, which the delete must take with it.
		db.getWritableDatabase().insert(s(R.string.db_tbl_reservation), null, r);
		new File(photoDir()).mkdirs();
		File photo = new File(photoDir(), "moss.jpg");
		// An empty file is enough; only its existence is checked after the delete.
		new FileOutputStream(photo).close();
		ContentValues p = new ContentValues();
		p.put(s(R.string.tc_cuphoto_cuId), id);
		p.put(s(R.string.tc_cuphoto_fname), "moss.jpg");
		// The photo row ties the file name to the customer id.
		CustomerPhotoDao.insert(p, day, db);

		CustomersActivity list = customers();
		CreateUserActivity form = edit(list, "Cyril Moss");
		form.findViewById(R.id.delete_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// On a phone device the confirm dialog offers to delete the linked phone-book contact as
		// well.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.del_pbook_also_rl).getVisibility());
		((CheckBox) confirm.findViewById(R.id.del_pbook_also_cb)).setChecked(true);
		confirm.findViewById(R.id.ok_btn).performClick();
		AppRun.idle();

		assertTrue(form.isFinishing());
		// -1 under "user_db_id" tells the list the customer is gone.
		assertEquals(-1, shadowOf(form).getResultIntent().getLongExtra("user_db_id", 0));
		assertNull(FreeUserTable.readUser(id, day, db));
		// The delete cascades: reservations, photo rows, the photo file and, with the box ticked,
		// the contact.
		assertEquals(0, count(s(R.string.db_tbl_reservation), s(R.string.tc_reservation_user_id) + " = ?", "" + id));
		assertEquals(0, count(s(R.string.db_tbl_cuphoto), s(R.string.tc_cuphoto_cuId) + " = ?", "" + id));
		assertFalse(photo.exists());
		assertEquals(0, contactCount());
		AppRun.returnResult(form, list);
		assertFalse(rows(list).contains("Cyril Moss"));
	}

	@Test
	public void photosCameraViewerDescriptionDelete() throws Exception {
		// Registered before start so takePicture's insert and the app's MediaStore queries meet in
		// one provider.
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		start(false);
		customer("Dora", "Finch", "", -1);
		CustomersActivity list = customers();
		CreateUserActivity form = edit(list, "Dora Finch");
		LinearLayout thumbs = form.findViewById(R.id.photo_list);

		takePhoto(form, "IMG_1.jpg");
		takePhoto(form, "IMG_2.jpg");
		// The picture is copied into the photo folder with a thumbnail named with a leading "t",
		// and the camera original is removed.
		assertTrue(new File(photoDir(), "IMG_2.jpg").exists());
		assertTrue(new File(photoDir(), "tIMG_2.jpg").exists());
		assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/IMG_2.jpg").exists());
		assertEquals(2, thumbs.getChildCount());
		// A thumbnail's itemId is its photo row id, used below to check the database.
		long photoId = ((TaggedImageView) thumbs.getChildAt(1)).itemId;

		// viewer: info toggles, title/description edited
		thumbs.getChildAt(1).performClick();
		AppRun.idle();
		PhotoViewAct viewer = AppRun.follow(form, PhotoViewAct.class);
		assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.center_ll)).getChildCount());
		// spreading two fingers zooms in, up to 3x
		ZoomImageView zoom = (ZoomImageView) ((ViewGroup) viewer.findViewById(R.id.center_ll)).getChildAt(0);
		// A small spread zooms in but stays below the 3x limit; a very wide spread is clamped to
		// exactly 3.
		pinch(zoom, 300, 360);
		assertTrue("zoom " + zoom.zoom, zoom.zoom > 1f && zoom.zoom < 3f);
		pinch(zoom, 300, 3000);
		assertEquals(3f, zoom.zoom, 0.001f);
		viewer.findViewById(R.id.info_btn).performClick();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.info_views_ll).getVisibility());
		assertTrue(text(viewer, R.id.file_path_tv).endsWith("/IMG_2.jpg"));
		viewer.findViewById(R.id.ico_edit_desc).performClick();
		EditDescrTextAct descr = AppRun.follow(viewer, EditDescrTextAct.class);
		// The padded title is expected saved trimmed, as "Portrait".
		type(descr, R.id.title_etv, " Portrait ");
		type(descr, R.id.descr_etv, "side view");
		descr.findViewById(R.id.ico_hrsep).performClick();
		descr.findViewById(R.id.ico_dt).performClick();
		descr.findViewById(R.id.ok_btn).performClick();
		assertTrue(descr.isFinishing());
		ContentValues saved = CustomerPhotoDao.loadValues(photoId, day, db);
		assertEquals("Portrait", saved.getAsString(s(R.string.tc_cuphoto_title)));
		// The description keeps the separator and stamp appended after the typed text.
		assertTrue(saved.getAsString(s(R.string.tc_cuphoto_descr)).startsWith("side view\n------\n * "));

		// delete from the viewer
		viewer.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertTrue(viewer.isFinishing());
		assertNull(CustomerPhotoDao.loadValues(photoId, day, db));
		assertFalse(new File(photoDir(), "IMG_2.jpg").exists());
		// back on the form, the thumbnails are reloaded
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, thumbs.getChildCount());

		// delete by long-press
		long firstId = ((TaggedImageView) thumbs.getChildAt(0)).itemId;
		thumbs.getChildAt(0).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The long-press menu offers delete only; its edit button is hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.edit_btn).getVisibility());
		menu.findViewById(R.id.delete_btn).performClick();
		AppRun.idle();
		assertEquals(0, thumbs.getChildCount());
		assertNull(CustomerPhotoDao.loadValues(firstId, day, db));
		assertFalse(new File(photoDir(), "IMG_1.jpg").exists());
	}

	@Test
	public void importPhoneContacts() throws Exception {
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		start(false);
		int linked = (int) contact("Emil Linked", "+48100100100");
		customer("Emil", "Linked", "+48100100100", linked);
		contact("Fay Van Dyke", "+48200200200");
		contact("Gus Hart", "+48300300300");
		// Baseline count before the import.
		int users = count(s(R.string.db_tbl_user), null);

		CustomersActivity list = customers();
		list.findViewById(R.id.import_btn).performClick();
		PhoneContactsListAct imp = AppRun.follow(list, PhoneContactsListAct.class);
		ViewGroup rows = imp.findViewById(R.id.data_rows);
		// the select-all row, then the two contacts not linked yet
		assertEquals(3, rows.getChildCount());
		assertEquals("Fay Van Dyke", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
		((CheckBox) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).setChecked(true);
		assertTrue(((CheckBox) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).isChecked());
		imp.findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertTrue(imp.isFinishing());

		// Both unlinked contacts became customers.
		assertEquals(users + 2, count(s(R.string.db_tbl_user), null));
		long defaultGroup = ServantTable.loadDefaultServant(day, db).getAsLong(ServantTable.idColumn);
		// The imported name splits at the first space, so "Fay Van Dyke" gives first name "Fay"
		// and last name "Van Dyke"; phone, email and street come from the contact, the group is
		// the default one and the link id is positive.
		assertEquals(1, count(s(R.string.db_tbl_user), s(R.string.tc_user_surname) + " = ? AND " + s(R.string.tc_user_name)
				+ " = ? AND " + s(R.string.tc_user_tel_no) + " = ? AND " + s(R.string.tc_user_email) + " = ? AND "
				+ s(R.string.tc_user_address) + " = ? AND " + s(R.string.tc_user_group_dbId) + " = ? AND "
				+ s(R.string.tc_user_phonebook_id) + " > 0", "Fay", "Van Dyke", "+48200200200", "fay@pb.example", "Main St 1", "" + defaultGroup));
		assertEquals(1, count(s(R.string.db_tbl_user), s(R.string.tc_user_surname) + " = ?", "Gus"));
		// No customer is created with an empty first name.
		assertEquals(0, count(s(R.string.db_tbl_user), s(R.string.tc_user_surname) + " = ''"));
	}

	@Test
	public void incomingCallNumberTracked() throws Exception {
		start(true);
		// A phone-state broadcast to the app's own package before any call state is simulated.
		day.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(day.getPackageName()));
		AppRun.idle();
		TelephonyManager tm = (TelephonyManager) day.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// While ringing the receiver keeps the caller's number in its static field; going idle
		// resets it to an empty string.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "+48999888777");
		AppRun.idle();
		assertEquals("+48999888777", callReceiverField("phoneNumber"));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		AppRun.idle();
		assertEquals("", callReceiverField("phoneNumber"));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void filterTakesTextLiterallyAndIgnoresCase() throws Exception {
		start(false);
		customer("Hal", "Wood (Jr)", "", -1);
		customer("Ida", "Stone", "", -1);
		CustomersActivity list = customers();
		// The filter text is taken literally: "(" finds the name containing it, ".*" finds
		// nothing, and surrounding spaces are trimmed.
		type(list, R.id.cu_filter_input, "(");
		assertEquals(List.of("Hal Wood (Jr)"), rows(list));
		type(list, R.id.cu_filter_input, "(JR");
		assertEquals(List.of("Hal Wood (Jr)"), rows(list));
		type(list, R.id.cu_filter_input, ".*");
		assertEquals(0, rows(list).size());
		type(list, R.id.cu_filter_input, "  ida ");
		assertEquals(List.of("Ida Stone"), rows(list));
	}

	@Test
	public void smsAndCallNeedPhoneDeviceAndGsmY() throws Exception {
		start(true);
		customer("Jan", "Kos", "+48123456789", -1);
		// A number of two characters, under the four needed to start a call.
		customer("Kim", "Short", "12", -1);
		CustomersActivity list = customers();
		row(list, "Jan Kos").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sms_btn).performClick();
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS goes to an smsto Uri with the number, and the body is the template filled with the
		// customer's names.
		assertEquals(Uri.parse("smsto:+48123456789"), sms.getData());
		assertTrue(sms.getStringExtra("sms_body").contains("Jan"));
		row(list, "Jan Kos").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.call_btn).performClick();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals(Uri.parse("tel:+48123456789"), call.getData());
		// a number shorter than 4 characters starts nothing
		row(list, "Kim Short").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.call_btn).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		// the customer form: the same actions
		CreateUserActivity form = edit(list, "Jan Kos");
		form.findViewById(R.id.sms_btn).performClick();
		assertEquals(Uri.parse("smsto:+48123456789"), shadowOf(form).getNextStartedActivity().getData());
		form.findViewById(R.id.call_btn).performClick();
		assertEquals(Uri.parse("tel:+48123456789"), shadowOf(form).getNextStartedActivity().getData());

		// useGsm "N": no SMS or call buttons in the popup or the form
		new ConfigStore(day).updateConfig(s(R.string.app_cfg_param_useGsm), "N");
		list.finish();
		list = customers();
		row(list, "Jan Kos").performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.sms_btn).getVisibility());
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.call_btn).getVisibility());
		form = edit(list, "Jan Kos");
		assertEquals(View.GONE, form.findViewById(R.id.sms_btn).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.call_btn).getVisibility());
	}

	@Test
	public void newCustomerPrefillDefaultGroupEarlyPhotoAndCancel() throws Exception {
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		start(false);
		// as the booking screen asks for a new customer: int -1 and the typed name
		Intent ask = new Intent(day, CreateUserActivity.class).putExtra("user_db_id", -1)
				.putExtra(s(R.string.tc_user_name), "Lukas Typed");
		CreateUserActivity form = Robolectric.buildActivity(CreateUserActivity.class, ask).setup().get();
		AppRun.idle();
		assertEquals("Lukas Typed", text(form, R.id.cu_last_name));
		long defaultGroup = ServantTable.loadDefaultServant(day, db).getAsLong(ServantTable.idColumn);
		// A new customer starts in the default group.
		assertEquals(defaultGroup, form.groupId);
		// a photo taken before the first save belongs to the customer once saved
		takePhoto(form, "IMG_early.jpg");
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.photo_list)).getChildCount());
		form.findViewById(R.id.ok_btn).performClick();
		long id = shadowOf(form).getResultIntent().getLongExtra("user_db_id", -1);
		assertTrue(id > 0);
		// After the save the early photo row points at the new id.
		assertEquals(1, count(s(R.string.db_tbl_cuphoto), s(R.string.tc_cuphoto_cuId) + " = ?", "" + id));
		// An untouched phone field is saved as an empty string.
		assertEquals("", FreeUserTable.readUser(id, day, db).getAsString(s(R.string.tc_user_tel_no)));

		// cancel: RESULT_CANCELED, nothing written
		int users = count(s(R.string.db_tbl_user), null);
		// The same intent opens another blank form.
		form = Robolectric.buildActivity(CreateUserActivity.class, ask).setup().get();
		type(form, R.id.cu_first_name, "Never");
		form.findViewById(R.id.cancel_btn).performClick();
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		// Cancel writes no customer row.
		assertEquals(users, count(s(R.string.db_tbl_user), null));
	}

	@Test
	public void deleteAsksFirstAndKeepsContactUnlessTicked() throws Exception {
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		start(true);
		long a = customer("Mia", "Keep", "+48111000111", (int) contact("Mia Keep", "+48111000111"));
		long b = customer("Ned", "Hidden", "+48111000222", (int) contact("Ned Hidden", "+48111000222"));
		CustomersActivity list = customers();
		CreateUserActivity form = edit(list, "Mia Keep");
		// cancel in the confirm dialog deletes nothing
		form.findViewById(R.id.delete_btn).performClick();
		// Cancel in the confirm dialog leaves the customer stored and the form open.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		AppRun.idle();
		assertNotNull(FreeUserTable.readUser(a, day, db));
		assertFalse(form.isFinishing());
		// OK without the phone-book box: the customer goes, the contact stays
		form.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertNull(FreeUserTable.readUser(a, day, db));
		// Without the box ticked both contacts remain.
		assertEquals(2, contactCount());
		// useGsm "N": the box is not offered
		new ConfigStore(day).updateConfig(s(R.string.app_cfg_param_useGsm), "N");
		// The setting was changed before this form opened, so the form reads useGsm "N".
		form = edit(list, "Ned Hidden");
		form.findViewById(R.id.delete_btn).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.del_pbook_also_rl).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertNull(FreeUserTable.readUser(b, day, db));
		assertEquals(2, contactCount());
	}

	@Test
	public void linkedContactFollowsSaveAndNewContactIsFound() throws Exception {
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		start(true);
		// Five contacts plus the linked one make six, so the contact added below is expected to
		// get raw id 7.
		for (int i = 0; i < 5; i++)
			contact("Other Person" + i, "+4800000000" + i);
		int pb = (int) contact("Ola Link", "+48555000111");
		customer("Ola", "Link", "+48555000111", pb);
		// a save of a linked customer updates the phone-book contact
		CustomersActivity list = customers();
		CreateUserActivity form = edit(list, "Ola Link");
		type(form, R.id.cu_tel, "+48555000999");
		form.findViewById(R.id.ok_btn).performClick();
		// Saving the linked customer moved the new number onto the same contact, which is still
		// found by it.
		assertEquals(pb, ContactUtils.findContactId("Ola", "Link", "+48555000999", day));
		// a contact added after many data rows (more than the data cursor's columns) is still
		// found, so its link is kept
		int added = ContactUtils.addContact(day, "Pia", "New", "+48666000111", "pia@x.example", "Elm 2");
		assertEquals(7, added);
		assertEquals(added, ContactUtils.findContactId("Pia", "New", "+48666000111", day));
		// import: an unticked list imports nothing
		int users = count(s(R.string.db_tbl_user), null);
		list.findViewById(R.id.import_btn).performClick();
		PhoneContactsListAct imp = AppRun.follow(list, PhoneContactsListAct.class);
		// Select-all plus six unlinked contacts: the five others and the one just added; the
		// linked one is left out.
		assertEquals(1 + 6, ((ViewGroup) imp.findViewById(R.id.data_rows)).getChildCount());
		// OK with nothing ticked.
		imp.findViewById(R.id.ok_btn).performClick();
		AppRun.idle();
		assertEquals(users, count(s(R.string.db_tbl_user), null));
	}
}
