/*
 * Handles main-menu choices that arrive as Handler messages. The chosen option's view id comes in
 * Message.arg1 and selects a screen to open or a dialog to show. For saving, it shows a
 * confirmation whose OK starts an export. Screens whose outcome the main activity needs are
 * started for a result, with request codes read from integer resources. The group-message and
 * tasks screens are started plainly. Unknown ids are ignored, and each message is reported as
 * handled.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import gmin.app.reservations.ds.free.dialogs.ReservationItemsDialog;
import gmin.app.reservations.ds.free.todo.DialogHelper;
import gmin.app.reservations.ds.free.todo.ToDoTasksActivity;

class MainMenuCallback implements Handler.Callback {
    final CsAppMl22Activity activity;
    MainMenuCallback(CsAppMl22Activity act) {
	activity = act;
    }
    @Override
    public boolean handleMessage(Message m) {
	Intent i;
	switch (m.arg1) {
	case R.id.app_opt_settings:
	    i = new Intent(activity, AppConfigActivity.class);
	    activity.startActivityForResult(i, activity.getResources().getInteger(R.integer.APP_CONFIG_ACTIVITY_ID));
	    break;
	case R.id.app_opt_customers:
	    i = new Intent(activity, CustomersActivity.class);
	    activity.startActivityForResult(i, activity.getResources().getInteger(R.integer.APP_CUSTOMERS_ACTIVITY_ID));
	    break;
	case R.id.app_opt_save2file:
	    // The confirmation's answer goes to SaveConfirmCallback, which starts ExportTask only when
	    // OK is pressed.
	    ReservationItemsDialog.showItemsDialog(activity.hostActivity, "?", new SaveConfirmCallback(this));
	    break;
	case R.id.app_opt_grpmsg:
	    i = new Intent(activity.hostActivity, MassMessageActivity2.class);
	    i.setAction(Intent.ACTION_PICK);
	    activity.startActivity(i);
	    break;
	case R.id.app_opt_addService:
	    i = new Intent(activity, ResourcesListAct.class);
	    activity.startActivityForResult(i, activity.getResources().getInteger(R.integer.RESOURCES_LIST_ACT_ID));
	    break;
	case R.id.app_opt_search:
	    // These are the buttons in the search dialog; their presses go to the activity's
	    // searchMenuCallback.
	    int selectedButtons[] = { R.id.searchbyname_btn, R.id.searchbysrvc_btn, R.id.searchbygroup_btn,
		    R.id.dlg_cancel_btn };
	    DialogHelper.showDialog(activity.hostActivity, activity.searchMenuCallback, R.layout.app_opt_search_sel_dlg,
		    selectedButtons, activity.hostActivity.getString(R.string.text_search), Gravity.CENTER);
	    break;
	case R.id.app_opt_tasks:
	    i = new Intent(activity, ToDoTasksActivity.class);
	    activity.startActivity(i);
	    break;
	default:
	    ;
	}
	return true;
    }
}
