/*
 * Click listener for a list row that returns the row's year, month and day as extras "y", "m" and
 * "d" with RESULT_OK, then finishes the activity. The month is passed exactly as stored, which the
 * list treats as Calendar's zero-based month.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ReturnResultClickListener implements View.OnClickListener {
    final int year;
    final int month;
    final int day;
    final Activity activity;

    ReturnResultClickListener(int aYear, int aMonth, int aDay, Activity adActivity) {
        year = aYear;
        month = aMonth;
        day = aDay;
        activity = adActivity;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("y", year);
        resultIntent.putExtra("m", month);
        resultIntent.putExtra("d", day);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
