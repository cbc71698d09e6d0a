/*
 * EditText that also carries the id of the price it edits and its row position.
 * PriceRowHandlerCallback compares getPriceId with the editor's pendingId to find the table row to
 * remove.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.EditText;

class PriceEditText extends EditText {
    final ResourceEditAct editor;
    private int position;
    private long id;

    public PriceEditText(ResourceEditAct resourceEditAct, Context context, long editTextId, int editTextPosition) {
        super(context);
        this.editor = resourceEditAct;
        this.id = editTextId;
        this.position = editTextPosition;
    }

    public long getPriceId() {
        return this.id;
    }

    public long getPosition() {
        return this.position;
    }
}
