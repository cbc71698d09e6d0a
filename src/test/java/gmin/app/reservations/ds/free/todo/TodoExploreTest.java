package gmin.app.reservations.ds.free.todo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;

import gmin.app.reservations.datastore.free.AppRun;
import gmin.app.reservations.datastore.free.CsAppMl22Activity;
import gmin.app.reservations.datastore.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TodoExploreTest {
	@Test
	public void explore() throws Exception {
		CsAppMl22Activity day = AppRun.startToDayScreen();
		day.findViewById(R.id.gap_view1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.app_opt_tasks).performClick();
		AppRun.idle();
		ToDoTasksActivity t = AppRun.follow(day, ToDoTasksActivity.class);
		LinearLayout rows = t.findViewById(R.id.text_rows_ll);
		LinearLayout cbs = t.findViewById(R.id.cb_rows_ll);
		System.out.println("rows=" + rows.getChildCount() + " cbs=" + cbs.getChildCount() + " now=" + System.currentTimeMillis());
	}
}
