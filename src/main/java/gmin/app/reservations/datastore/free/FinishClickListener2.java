/*
 * Closes the list activity's database, then finishes that activity with RESULT_OK and an empty
 * intent.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final ResourcesListAct activity;

    FinishClickListener2(ResourcesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.db.close();
        Intent i = new Intent();
        // The result has to be set before finish() for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

}
