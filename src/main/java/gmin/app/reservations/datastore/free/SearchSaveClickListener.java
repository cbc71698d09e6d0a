package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.view.View;

/**
 * Listener for the 'save' search option button.
 *
 */
final class SearchSaveClickListener implements View.OnClickListener {

    final Handler.Callback callback;

    /**
     * Allocates reference to the callback.
     * The search options dialog is closed upon selection.
     * @param callback parent's call back which handles user selection
     */
    SearchSaveClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the static searchDialog as read at click time, which is the dialog created by
        // the latest call.
        SearchOptionsDialogs.onSearchOptionClick(v, SearchOptionsDialogs.searchDialog, this.callback);
    }

} // end of SearchSaveClickListener
