/*
 * Starts SearchTextAct with the note field's trimmed text under the key tx. No result is awaited,
 * and an empty note is sent as an empty string.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class SearchNoteClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    SearchNoteClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		
		Intent searchIntent = new Intent(activity.getApplicationContext(), SearchTextAct.class); 
		String sText = ((EditText) activity.findViewById(R.id.note)).getText().toString().trim(); 
		searchIntent.putExtra("tx", sText);
		activity.startActivity(searchIntent); 
    }
}
