/*
 * Starts UpdateServantActivity to edit the group whose id the CreateUserActivity holds in groupId,
 * sent under servant_id. The request code comes from the EDIT_SERVANT_ACTIVITY_ID integer
 * resource. The result returns to that activity's onActivityResult, where the code identifies it.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class EditServantClickListener2 implements View.OnClickListener {

    final CreateUserActivity activity;

    EditServantClickListener2(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		Intent pickerIntent = new Intent(activity.getApplicationContext(), UpdateServantActivity.class); 
		pickerIntent.putExtra("servant_id", activity.groupId);
		activity.startActivityForResult(pickerIntent, activity.getApplicationContext().getResources().getInteger(R.integer.EDIT_SERVANT_ACTIVITY_ID));
    }
}
