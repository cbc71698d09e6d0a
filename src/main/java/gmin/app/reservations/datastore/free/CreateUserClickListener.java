/*
 * Opens the user-creation screen for a new user, prefilled with whatever is typed in the person
 * filter box.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class CreateUserClickListener implements View.OnClickListener
{
    final SelPersonsAct activity;

    CreateUserClickListener(SelPersonsAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.getApplicationContext(), CreateUserActivity.class);
        // -1 as user_db_id marks a user not yet stored; it is put as an int extra.
        intent.putExtra("user_db_id",-1);

        String name = ((EditText)activity.findViewById(R.id.filter_edit)).getText().toString();

        intent.putExtra(activity.activity.getString(R.string.tc_user_name), name);
        activity.startActivity(intent);
    }
}
