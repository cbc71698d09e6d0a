package gmin.app.reservations.datastore.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the program from its launcher the way a user does; shared by the tests. */
public final class AppRun {

	private AppRun() {
	}

	/** Runs AsyncTasks on the calling thread, so a test sees their result once the looper idles. */
	public static void inlineTasks() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the launcher, waits for the splash and opens the day screen it starts. */
	public static CsAppMl22Activity startToDayScreen() throws InterruptedException {
		inlineTasks();
		CsAppStartActivity start = Robolectric.buildActivity(CsAppStartActivity.class).setup().get();
		start.startThread.join(20000);
		idle();
		return follow(start, CsAppMl22Activity.class);
	}

	/** Builds and shows the activity that {@code from} started last, from its own intent. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		T act = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return act;
	}

	/** Hands an activity's result back to the one that asked for it. */
	public static void returnResult(Activity from, Activity to) {
		Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** Every view of the given class in the tree under {@code root}, in layout order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(root))
			out.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return out;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
