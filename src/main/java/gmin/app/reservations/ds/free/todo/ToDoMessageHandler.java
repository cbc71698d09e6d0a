package gmin.app.reservations.ds.free.todo;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.ds.free.dialogs.ReportWriter;

// Handles the choices made in the to-do list option dialogs

class ToDoMessageHandler implements Handler.Callback {

    final ToDoTasksActivity activity;

    ToDoMessageHandler(ToDoTasksActivity activity) {
        this.activity = activity;
    }


    /**
     * Always returns true, telling the Handler the message is consumed; ids with no case reach
     * default and do nothing.
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean handleMessage(Message inputMessage) {

        switch (inputMessage.arg1) {

            // show filter options dialog
            case R.id.act_opt_what2show:
                // Each dialog gets optionsCallback, its layout and its button ids; the last id,
                // dlg_cancel_btn, has no case here.
                DialogHelper.showDialog(activity.activity, activity.optionsCallback,
                        R.layout.todo_what_dlg,
                        new int[]{R.id.what_tasks_only, R.id.what_cal_only, R.id.what_booth, R.id.dlg_cancel_btn},
                        activity.activity.getString(R.string.text_Data), Gravity.CENTER);
                break;
            // show completed tasks options dialog
            case R.id.act_opt_showDone:
                DialogHelper.showDialog(activity.activity, activity.optionsCallback,
                        R.layout.todo_show_done_dlg,
                        new int[]{R.id.what_plus_completted, R.id.what_open_only, R.id.dlg_cancel_btn},
                        activity.activity.getString(R.string.text_Data), Gravity.CENTER);
                break;
            // show list length options dialog
            case R.id.act_opt_listLength:
                DialogHelper.showDialog(activity.activity, activity.optionsCallback,
                        R.layout.todo_limit_dlg,
                        new int[]{R.id.limit_today, R.id.limit_in2days, R.id.limit_in7days,
                                R.id.limit_inMonth, R.id.limit_all, R.id.dlg_cancel_btn},
                        activity.activity.getString(R.string.text_Limit), Gravity.CENTER);
                break;

            case R.id.act_opt_save2file:
                // The report receives the same filter fields the list uses, with their values at
                // the moment of the tap.
                ReportWriter.writeTodoReport(activity.showFilter, activity.listLimit, activity.showDone,
                        activity.dueLimitMillis, activity.activity, activity.dbHelper);
                break;

            // listLimit is an ordinal, not a day count: 1 limit_today, 2 limit_in2days, 3
            // limit_in7days, 4 limit_inMonth, 5 limit_all.
            case R.id.limit_all:
                activity.listLimit = 5;
                activity.reload();
                break;
            case R.id.limit_today:
                activity.listLimit = 1;
                activity.reload();
                break;
            case R.id.limit_in2days:
                activity.listLimit = 2;
                activity.reload();
                break;
            case R.id.limit_in7days:
                activity.listLimit = 3;
                activity.reload();
                break;
            case R.id.limit_inMonth:
                activity.listLimit = 4;
                activity.reload();
                break;

            // showDone is a 0/1 flag: 1 for what_plus_completted, 0 for what_open_only.
            case R.id.what_plus_completted:
                activity.showDone = 1;
                activity.reload();
                break;
            case R.id.what_open_only:
                activity.showDone = 0;
                activity.reload();
                break;

            // showFilter takes 1 for what_cal_only, 2 for what_tasks_only, 3 for what_booth.
            case R.id.what_booth:
                activity.showFilter = 3;
                activity.reload();
                break;
            case R.id.what_tasks_only:
                activity.showFilter = 2;
                activity.reload();
                break;
            case R.id.what_cal_only:
                activity.showFilter = 1;
                activity.reload();
                break;

            default:
                break;
        }

        return true;
    }

}
