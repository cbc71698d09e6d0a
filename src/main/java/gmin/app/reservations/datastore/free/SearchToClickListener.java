package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

/**
 * Listener for the 'to' search option button.
 *
 */
final class SearchToClickListener implements View.OnClickListener {

    final Handler.Callback callback;

    /**
     * Allocates reference to the callback.
     * The search options dialog is closed upon selection.
     * @param callback parent's call back which handles user selection
     */
    SearchToClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The static searchDialog is read at click time, so the most recently created search
        // dialog is the one dismissed.
        SearchOptionsDialogs.onSearchOptionClick(v, SearchOptionsDialogs.searchDialog, this.callback);
    }

} // end of SearchToClickListener
