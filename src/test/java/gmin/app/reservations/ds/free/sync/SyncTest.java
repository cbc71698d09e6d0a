package gmin.app.reservations.ds.free.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.AppConfigActivity;
import gmin.app.reservations.datastore.free.AppRun;
import gmin.app.reservations.datastore.free.BackupStore;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.CsAppMl22Activity;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.FreeUserTable;
import gmin.app.reservations.datastore.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bluetooth sync. Robolectric's Bluetooth shadows are the host and nothing links two shadow
 * sockets, so the test plays the peer device: it writes frames into the socket the app accepted and
 * reads the app's frames from the socket the app connected, building and reading them with the
 * program's FrameCodec and FileTransfer. The peer's tables are the program's database opened in a
 * second file; its data file is made and restored with the program's BackupStore.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	ActivityController<BTmainActivity> screen;
	BTmainActivity bt;
	SyncManager sync;
	BluetoothDevice peerDevice;
	Peer peer;

	@After
	public void closeScreen() {
		if (screen != null)
			screen.destroy(); // onDestroy stops the sync threads
	}

	// ---------------------------------------------------------------- the peer device

	/** The peer's end of the link. Each frame it sends is one write, as the app reads one frame a read. */
	static final class Peer {
		final OutputStream toApp;
		final InputStream fromApp;
		byte[] rest = new byte[0];
		long chunkTotal;

		Peer(BluetoothSocket accepted, BluetoothSocket connected) {
			toApp = shadowOf(accepted).getInputStreamFeeder();
			fromApp = shadowOf(connected).getOutputStreamSink();
		}

		void send(byte[] frame) throws IOException {
			toApp.write(frame);
			toApp.flush();
		}

		void send(int cmd, long value) throws IOException {
			byte[] f = new byte[9];
			FrameCodec.writeByte((byte) cmd, f);
			FrameCodec.writeLong(value, f);
			send(f);
		}

		/** The app's next frame; frames merged in the pipe are split by the lengths the protocol fixes. */
		byte[] frame() throws Exception {
			waitFor(() -> {
				try {
					int n = fromApp.available();
					if (n > 0) {
						byte[] r = Arrays.copyOf(rest, rest.length + n);
						rest = Arrays.copyOf(r, rest.length + fromApp.read(r, rest.length, n));
					}
				} catch (IOException e) {
					throw new AssertionError(e);
				}
				return rest.length >= 9 && rest.length >= length();
			});
			int len = length();
			if (rest[0] == 6)
				chunkTotal = FrameCodec.readLong(rest);
			byte[] f = Arrays.copyOf(rest, len);
			rest = Arrays.copyOfRange(rest, len, rest.length);
			return f;
		}

		/** 9 bytes, a data frame its share of the running total, a file header all that came (the sender waits). */
		int length() {
			return rest[0] == 6 ? (int) (9 + FrameCodec.readLong(rest) - chunkTotal) : rest[0] == 5 ? rest.length : 9;
		}

		byte[] expect(int cmd) throws Exception {
			byte[] f = frame();
			assertEquals("frame from the app", cmd, f[0]);
			return f;
		}

		/** Sends a file: its header, then each chunk once the app has acked the last; returns the app's answer to the header. */
		byte sendFile(File file) throws Exception {
			FileTransfer ft = new FileTransfer();
			ft.openForReading(file.getPath());
			send(ft.buildHeaderPacket());
			byte answer = frame()[0];
			byte[] chunk;
			while (answer == 7 && (chunk = ft.readNextChunk()) != null) {
				send(chunk);
				expect(7);
			}
			return answer;
		}

		/** Receives the file the app announces next into dir (under the fixed name when given), or skips one it has. */
		File receiveFile(File dir, String fixedName) throws Exception {
			byte[] h = expect(5);
			String name = new String(Base64.decode(Arrays.copyOfRange(h, 9, h.length), Base64.NO_WRAP));
			File to = new File(dir, fixedName != null ? fixedName : name);
			FileTransfer ft = new FileTransfer();
			if (!ft.isFileStale(to.getPath(), FrameCodec.readLong(h))) {
				send(8, 0);
				return null;
			}
			ft.openForWriting(to.getPath(), FrameCodec.readLong(h));
			send(7, 0);
			chunkTotal = 0;
			int done;
			do {
				byte[] c = expect(6);
				done = ft.writeChunk(c, c.length);
				send(7, 0);
			} while (done == 0);
			return to;
		}
	}

	/** The peer device's own tables: the program's database made anew in another file. */
	static DatabaseHelper peerTables(Context app) {
		Context peerContext = new ContextWrapper(app) {
			@Override
			public File getDatabasePath(String name) {
				return super.getDatabasePath("peer-" + name);
			}
		};
		new ConfigStore(peerContext).initTables("en");
		return new DatabaseHelper(peerContext);
	}

	// ---------------------------------------------------------------- helpers

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			AppRun.idle();
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(2);
		}
	}

	/** Runs the main looper's clock on until the screen has finished (it finishes 1 s after the last frame). */
	void waitFinished() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!bt.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(2);
		}
		assertTrue(bt.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bt).getResultCode());
	}

	/** The accept or progress dialog of the sync screen, once shown. */
	Dialog shownSyncDialog() throws InterruptedException {
		waitFor(() -> sync.uiUpdater.dialog != null && sync.uiUpdater.dialog.isShowing());
		return sync.uiUpdater.dialog;
	}

	/** Launcher, day screen, options, settings, its Bluetooth button: the sync screen. */
	void openSyncScreen(boolean bluetoothOn) throws Exception {
		if (bluetoothOn)
			BluetoothAdapter.getDefaultAdapter().enable();
		CsAppMl22Activity day = AppRun.startToDayScreen();
		day.findViewById(R.id.gap_view1).performClick();
		AppRun.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.app_opt_settings).performClick();
		AppRun.idle();
		AppConfigActivity settings = AppRun.follow(day, AppConfigActivity.class);
		settings.findViewById(R.id.cfg_bt_sync_btn).performClick();
		screen = Robolectric.buildActivity(BTmainActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup();
		bt = screen.get();
		AppRun.idle();
		sync = bt.syncManager;
		peerDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peerDevice).setName("Peer phone");
	}

	/** The peer opens its link to the app's server socket (each side writes on the link it opened). */
	BluetoothSocket peerConnects() throws Exception {
		Field f = AcceptThread.class.getDeclaredField("serverSocket");
		f.setAccessible(true);
		BluetoothSocket accepted = shadowOf((BluetoothServerSocket) f.get(sync.acceptThread)).deviceConnected(peerDevice);
		waitFor(() -> sync.acceptThread.connection != null);
		return accepted;
	}

	/** Both links are up: the peer's end of them. */
	Peer linked(BluetoothSocket accepted) throws Exception {
		waitFor(() -> sync.connectThread != null && sync.connectThread.connection != null);
		return new Peer(accepted, peerDevice.createRfcommSocketToServiceRecord(sync.appUuid));
	}

	/** The peer links first; the app links back when the link comes up. */
	void peerLinksFirst() throws Exception {
		BluetoothSocket accepted = peerConnects();
		bt.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, peerDevice));
		peer = linked(accepted);
	}

	static File write(File f, int size, int fill) throws IOException {
		f.getParentFile().mkdirs();
		byte[] b = new byte[size];
		Arrays.fill(b, (byte) fill);
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(b);
		}
		return f;
	}

	static long addCustomer(Activity a, DatabaseHelper db, String surname) {
		ContentValues cv = new ContentValues();
		cv.put(a.getString(R.string.tc_user_name), "Anna");
		cv.put(a.getString(R.string.tc_user_surname), surname);
		return FreeUserTable.insert(cv, a, db);
	}

	static List<String> surnames(Context c, DatabaseHelper db) {
		List<String> l = new ArrayList<>();
		try (Cursor cur = db.getReadableDatabase().query(c.getString(R.string.db_tbl_user),
				new String[] { c.getString(R.string.tc_user_surname) }, null, null, null, null, null)) {
			while (cur.moveToNext())
				l.add(cur.getString(0));
		}
		return l;
	}

	File photoDir() {
		return new File(sync.syncPath, bt.getString(R.string.photo_dir));
	}


	@Test
	public void requestMirrorReceivesThePeersDataAndPhotos() throws Exception {
		openSyncScreen(true);
		// the peer's data: a customer only it has; its photos: one new here, one this side has already
		DatabaseHelper peerDb = peerTables(bt);
		addCustomer(bt, peerDb, "Peerson");
		File peerDir = new File(bt.getCacheDir(), "peer");
		File peerData = new File(BackupStore.createBackup(peerDir.getPath(), bt, peerDb));
		File newPhoto = write(new File(peerDir, "photos/new.jpg"), 2000, 1);
		File knownPhoto = write(new File(peerDir, "photos/known.jpg"), 300, 2);
		write(new File(photoDir(), "known.jpg"), 300, 2);
		addCustomer(bt, bt.dbHelper, "Localson");

		// discover and pick the peer; it links back to this side
		bt.findViewById(R.id.connect_btn).performClick();
		bt.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peerDevice));
		bt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppRun.idle();
		Dialog devices = ShadowDialog.getLatestDialog();
		((LinearLayout) devices.findViewById(R.id.srvc_select_vlayout)).getChildAt(0).performClick();
		AppRun.idle();
		peer = linked(peerConnects());
		assertEquals("Peer phone", ((Button) bt.findViewById(R.id.connect_btn)).getText().toString());

		// request the mirror; the peer accepts and sends its data file
		bt.findViewById(R.id.req_mirror_btn).performClick();
		assertEquals(81139050, FrameCodec.readLong(peer.expect(2)));
		peer.send(3, 0);
		waitFor(() -> sync.syncThread.getSyncState() == 2);
		assertEquals(7, peer.sendFile(peerData));
		peer.expect(9); // restored
		peer.send(10, 2);
		waitFor(() -> sync.syncThread.getTotal() == 2);
		assertEquals(7, peer.sendFile(newPhoto));
		assertEquals(8, peer.sendFile(knownPhoto));
		peer.send(11, 0);
		peer.expect(1);
		waitFinished();

		List<String> here = surnames(bt, bt.dbHelper);
		assertTrue(here.contains("Peerson"));
		assertFalse(here.contains("Localson"));
		assertEquals(surnames(bt, peerDb), here);
		assertArrayEquals(Files.readAllBytes(newPhoto.toPath()), Files.readAllBytes(new File(photoDir(), "new.jpg").toPath()));
		assertFalse(new File(sync.syncPath, "tmpFile.snc").exists());
		assertNotEquals("-1", ConfigStore.readAllConfig(bt).getAsString(bt.getString(R.string.app_cfg_param_lastSyncTs)));
	}

	@Test
	public void acceptingARequestSendsOwnDataAndPhotos() throws Exception {
		openSyncScreen(true);
		addCustomer(bt, bt.dbHelper, "Senderson");
		File photo = write(new File(photoDir(), "mine.jpg"), 1900, 3);
		write(new File(photoDir(), "known.jpg"), 10, 4);
		DatabaseHelper peerDb = peerTables(bt);
		File peerDir = new File(bt.getCacheDir(), "peer");
		write(new File(peerDir, "photos/known.jpg"), 10, 4);

		// the peer links first; the app links back when the link comes up
		peerLinksFirst();

		// the peer asks for a mirror; this side accepts
		peer.send(2, 81139050);
		shownSyncDialog().findViewById(R.id.ok_btn).performClick();
		peer.expect(3);
		File got = peer.receiveFile(peerDir, "tmpFile.snc");
		// the peer restores the file into its tables once this side waits for the result
		waitFor(() -> sync.syncThread.getSyncState() == 4);
		assertTrue(BackupStore.restoreBackup(true, BackupStore.MODE_RESTORE, got.getPath(), bt, peerDb));
		assertEquals(surnames(bt, bt.dbHelper), surnames(bt, peerDb));
		assertTrue(surnames(bt, peerDb).contains("Senderson"));
		peer.send(9, 0);
		assertEquals(2, FrameCodec.readLong(peer.expect(10)));
		List<File> received = new ArrayList<>();
		for (int i = 0; i < 2; i++)
			received.add(peer.receiveFile(new File(peerDir, "photos"), null));
		peer.expect(11);
		peer.expect(1);
		waitFinished();
		assertTrue(received.contains(null)); // known.jpg skipped
		File mine = received.get(received.get(0) == null ? 1 : 0);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(mine.toPath()));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void framesAndFileChunks() throws Exception {
		// byte 0 the command, bytes 1..8 a big-endian long
		byte[] f = new byte[9];
		FrameCodec.writeByte((byte) 10, f);
		FrameCodec.writeLong(0x0102030405060708L, f);
		assertArrayEquals(new byte[] { 10, 1, 2, 3, 4, 5, 6, 7, 8 }, f);
		assertEquals(10, FrameCodec.readByte(f));
		assertEquals(0x0102030405060708L, FrameCodec.readLong(f));
		FrameCodec.writeLong(-1, f);
		assertEquals(-1, FrameCodec.readLong(f));

		// a 2000-byte file: header [5, length, Base64 name], then 950, 950 and 100 bytes, each with the total so far
		File dir = Files.createTempDirectory("frames").toFile();
		File a = write(new File(dir, "a.jpg"), 2000, 9);
		FileTransfer out = new FileTransfer();
		assertEquals(1, out.openForReading(a.getPath()));
		byte[] h = out.buildHeaderPacket();
		assertEquals(5, h[0]);
		assertEquals(2000, FrameCodec.readLong(h));
		assertEquals("a.jpg", new String(Base64.decode(Arrays.copyOfRange(h, 9, h.length), Base64.NO_WRAP)));
		FileTransfer in = new FileTransfer();
		assertEquals(1, in.openForWriting(new File(dir, "sub/b.jpg").getPath(), 2000)); // makes the folder
		int[] results = new int[3];
		long[] totals = new long[3];
		for (int i = 0; i < 3; i++) {
			byte[] c = out.readNextChunk();
			assertEquals(6, c[0]);
			assertEquals(i < 2 ? 959 : 109, c.length);
			totals[i] = FrameCodec.readLong(c);
			results[i] = in.writeChunk(c, c.length);
		}
		assertNull(out.readNextChunk());
		assertArrayEquals(new long[] { 950, 1900, 2000 }, totals);
		assertArrayEquals(new int[] { 0, 0, 5 }, results); // 5: the whole file is there
		assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(dir, "sub/b.jpg").toPath()));

		// a length that is a multiple of 950 ends on the empty read
		FileTransfer even = new FileTransfer();
		even.openForReading(write(new File(dir, "c.jpg"), 1900, 1).getPath());
		assertEquals(959, even.readNextChunk().length);
		assertEquals(959, even.readNextChunk().length);
		assertNull(even.readNextChunk());

		// nothing to send: no path, a missing or an empty file; no header for a name over 950 Base64 bytes
		assertEquals(-1, new FileTransfer().openForReading(null));
		assertEquals(-1, new FileTransfer().openForReading(new File(dir, "none").getPath()));
		assertEquals(-1, new FileTransfer().openForReading(write(new File(dir, "empty"), 0, 0).getPath()));
		char[] longName = new char[720];
		Arrays.fill(longName, 'n');
		FileTransfer tooLong = new FileTransfer();
		tooLong.openForReading(write(new File(dir, new String(longName, 0, 200)), 5, 0).getPath());
		assertEquals(9 + 268, tooLong.buildHeaderPacket().length);
		tooLong.file = new File(dir, new String(longName)); // 720 chars: 960 Base64 bytes
		assertNull(tooLong.buildHeaderPacket());

		// a photo is fetched when it is missing or its size differs
		assertTrue(in.isFileStale(new File(dir, "none").getPath(), 5));
		assertTrue(in.isFileStale(a.getPath(), 1999));
		assertFalse(in.isFileStale(a.getPath(), 2000));
		assertFalse(in.isFileStale(null, 5));
	}

	@Test
	public void bluetoothOffIsAskedOnAndTurnedOffAgain() throws Exception {
		openSyncScreen(false);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(bt).getNextStartedActivityForResult().intent.getAction());
		assertNull(sync.acceptThread);
		// once on, this side listens and asks to be visible for 300 s
		BluetoothAdapter.getDefaultAdapter().enable();
		bt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		AppRun.idle();
		assertTrue(sync.acceptThread.isAlive());
		Intent visible = shadowOf(bt).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, visible.getAction());
		assertEquals(300, visible.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));

		// a scan that finds nothing: the button waits, the empty list is cancelled and nothing connects
		Button connect = bt.findViewById(R.id.connect_btn);
		connect.performClick();
		AppRun.idle();
		assertFalse(connect.isEnabled());
		assertEquals(bt.getString(R.string.text_scanning), connect.getText().toString());
		bt.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		AppRun.idle();
		assertTrue(connect.isEnabled());
		assertEquals(bt.getString(R.string.text_connect), connect.getText().toString());
		Dialog devices = ShadowDialog.getLatestDialog();
		assertEquals(0, ((LinearLayout) devices.findViewById(R.id.srvc_select_vlayout)).getChildCount());
		devices.findViewById(R.id.cancel_btn).performClick();
		AppRun.idle();
		assertFalse(devices.isShowing());
		assertNull(sync.connectThread);
		assertFalse(bt.findViewById(R.id.req_mirror_btn).isEnabled());

		// leaving the screen turns Bluetooth off again, as it was off before
		screen.destroy();
		screen = null;
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void unsafePhotoNamesAreSkippedAndEitherSideCancels() throws Exception {
		openSyncScreen(true);
		peerLinksFirst();
		// the peer sends, this side receives: a photo whose name leads out of the photo folder is refused
		peer.send(3, 0);
		waitFor(() -> sync.syncThread.getSyncState() == 2);
		peer.send(10, 1);
		waitFor(() -> sync.syncThread.getTotal() == 1 && sync.syncThread.getSyncState() == 5);
		byte[] name = Base64.encode("../evil.jpg".getBytes(), Base64.NO_WRAP);
		byte[] header = Arrays.copyOf(new byte[9], 9 + name.length);
		FrameCodec.writeByte((byte) 5, header);
		FrameCodec.writeLong(20, header);
		System.arraycopy(name, 0, header, 9, name.length);
		peer.send(header);
		peer.expect(8);
		assertFalse(new File(sync.syncPath, "evil.jpg").exists());

		// the progress dialog's cancel button ends the sync and tells the peer
		Dialog progress = shownSyncDialog();
		progress.findViewById(R.id.cancel_btn).performClick();
		AppRun.idle();
		peer.expect(1);
		assertEquals(0, sync.syncThread.getSyncState());
		assertFalse(progress.isShowing());

		// the peer's cancel ends it on this side too (a new request waits for the sync thread's next pass)
		waitFor(() -> !sync.syncThread.cancelled);
		peer.send(3, 0);
		waitFor(() -> sync.syncThread.getSyncState() == 2);
		peer.send(1, 0);
		peer.expect(1);
		assertEquals(0, sync.syncThread.getSyncState());

		// a broken link closes the screen
		Thread lastWriter = new Thread(() -> {
			try {
				peer.send(7, 0);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		lastWriter.start();
		lastWriter.join();
		waitFinished();
	}
}
