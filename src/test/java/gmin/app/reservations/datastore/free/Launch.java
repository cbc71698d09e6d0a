package gmin.app.reservations.datastore.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: its name does not end in Test). Runs the launcher as a user
 * would, waits for the splash and the day screen's background load, and writes a picture of the
 * day screen to target/day-screen.png:
 * mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launch {

	@Test
	public void launch() throws Exception {
		CsAppStartActivity start = Robolectric.buildActivity(CsAppStartActivity.class).setup().get();
		start.startThread.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(start).getNextStartedActivity();
		if (next == null)
			throw new IllegalStateException("the splash started nothing");

		CsAppMl22Activity day = Robolectric.buildActivity(CsAppMl22Activity.class, next).setup().get();
		// the reservation rows are built by MainViewBuilder's AsyncTask; wait for it
		Field task = MainViewBuilder.class.getDeclaredField("loadTask");
		task.setAccessible(true);
		long until = System.currentTimeMillis() + 30000;
		while (((AsyncTask) task.get(null)).getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();

		View decor = day.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", "day-screen.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Day screen: " + png.getPath());
	}
}
