/*
 * Click listener that opens the search options dialog, anchored on the OK button, with the
 * activity's options callback and the current date range. The dates come from static fields shared
 * with the activity.
 */
package gmin.app.reservations.datastore.free;

import android.view.View;
import android.widget.ImageButton;

import java.util.Locale;

class ResourceDateLabelListener implements View.OnClickListener {

    final SearchResourceReservationAct activity;

    ResourceDateLabelListener(SearchResourceReservationAct _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        // Each date is shown as a two-digit day, the locale's short month name and a four-digit
        // year, joined by hyphens.
        SearchOptionsDialogs.showSearchOptionsDialog((ImageButton) activity.findViewById(R.id.ok_btn),
                activity.getBaseContext().getResources().getString(R.string.app_options_label_text),
                activity.optionsCallback,
                String.format(Locale.getDefault(), "%td-%tb-%tY", SearchResourceReservationAct.fromDate, SearchResourceReservationAct.fromDate, SearchResourceReservationAct.fromDate),
                String.format(Locale.getDefault(), "%td-%tb-%tY", SearchResourceReservationAct.toDate, SearchResourceReservationAct.toDate, SearchResourceReservationAct.toDate)
        );
    }
}
