/*
 * Opens the date picker on the day currently selected in CsAppMl22Activity. The picked date
 * returns under the SEARCH_RESERVATIONS_ACTIVITY_ID request code. Unlike the end-date picker, it
 * sends no svi extra.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

class SearchDateClickListener implements View.OnClickListener {

    final CsAppMl22Activity activity;

    SearchDateClickListener(CsAppMl22Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		Intent searchIntent = new Intent(activity.hostActivity, DatePickerAct.class); 
		searchIntent.putExtra("y", activity.selectedYear);
		searchIntent.putExtra("m", activity.selectedMonth);
		searchIntent.putExtra("d", activity.selectedDay);
		activity.startActivityForResult(searchIntent, activity.getResources().getInteger(R.integer.SEARCH_RESERVATIONS_ACTIVITY_ID)); 

    }
}
