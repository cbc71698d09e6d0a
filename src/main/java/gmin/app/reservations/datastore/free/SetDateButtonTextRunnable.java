/*
 * Runnable that sets the text of the activity's date_buttonH button when it runs, so the change
 * can be posted to a Handler.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.widget.Button;

final class SetDateButtonTextRunnable implements Runnable {
    final Activity activity;
    final String text;

    SetDateButtonTextRunnable(Activity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    public void run() {
        ((Button) this.activity.findViewById(R.id.date_buttonH)).setText(this.text);
    }
}
