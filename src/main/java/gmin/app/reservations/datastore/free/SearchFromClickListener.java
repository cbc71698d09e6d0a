package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

/**
 * Listener for the 'from' search option button.
 *
 */
final class SearchFromClickListener implements View.OnClickListener {

    final Handler.Callback callback;

    /**
     * Allocates reference to the callback.
     * The search options dialog is closed upon selection.
     * @param callback parent's call back which handles user selection
     */
    SearchFromClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // No dialog is stored here; the static searchDialog is read at click time, so this
        // dismisses whichever dialog was created last.
        SearchOptionsDialogs.onSearchOptionClick(v, SearchOptionsDialogs.searchDialog, this.callback);
    }

} // end of SearchFromClickListener
