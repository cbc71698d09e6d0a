package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

/**
 * Listener for the 'delete' search option button.
 *
 */
final class SearchDeleteClickListener implements View.OnClickListener {

    final Handler.Callback callback;

    /**
     * Allocates reference to the callback.
     * The search options dialog is closed upon selection.
     * @param callback parent's call back which handles user selection
     */
    SearchDeleteClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Reads the static searchDialog when clicked, so whichever search dialog was created last
        // is the one that gets dismissed.
        SearchOptionsDialogs.onSearchOptionClick(v, SearchOptionsDialogs.searchDialog, this.callback);
    }

} // end of SearchDeleteClickListener
