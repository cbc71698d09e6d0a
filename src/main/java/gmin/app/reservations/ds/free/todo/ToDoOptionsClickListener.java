package gmin.app.reservations.ds.free.todo;

import android.view.Gravity;
import android.view.View;

import gmin.app.reservations.datastore.free.R;

class ToDoOptionsClickListener implements View.OnClickListener {

    final ToDoTasksActivity activity;

    ToDoOptionsClickListener(ToDoTasksActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        // Menu anchored at the bottom with an empty title; unlike the sub-dialogs it has no cancel
        // button id.
        DialogHelper.showDialog(activity.activity, activity.optionsCallback,
                R.layout.todo_act_opts_dlg,
                new int[]{R.id.act_opt_showDone, R.id.act_opt_what2show,
                        R.id.act_opt_listLength, R.id.act_opt_save2file,},
                        "", Gravity.BOTTOM);
    }
}
