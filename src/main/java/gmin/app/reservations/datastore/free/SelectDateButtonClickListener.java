/*
 * Makes the clicked date button the only selected one in its LinearLayout, then refreshes the
 * footer for it. It first clears the selected flag and resets the text color on every child. It
 * then marks and recolors the clicked view and calls MainViewBuilder.fillFooter.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import gmin.app.reservations.ds.free.reservmode.SelectableButton;

final class SelectDateButtonClickListener implements View.OnClickListener {
    final LinearLayout layout;
    final Activity activity;
    final DatabaseHelper database;

    SelectDateButtonClickListener(LinearLayout linearLayout, Activity activity, DatabaseHelper databaseHelper) {
        this.layout = linearLayout;
        this.activity = activity;
        this.database = databaseHelper;
    }

    public void onClick(View view) {
        // Every child of the layout is cast to SelectableButton, so the layout must hold only
        // those; the clicked view must be one too.
        for (int i = 0; i < this.layout.getChildCount(); i++) {
            ((SelectableButton) this.layout.getChildAt(i)).setTextColor(-2043905);
            ((SelectableButton) this.layout.getChildAt(i)).selected = false;
        }
        ((SelectableButton) view).setTextColor(-256);
        ((SelectableButton) view).selected = true;
        MainViewBuilder.fillFooter(this.activity, this.database, view, true);
    }
}
