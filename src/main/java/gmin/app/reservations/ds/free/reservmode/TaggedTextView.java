/*
 * Text view carrying a public numeric item id set at construction.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.widget.TextView;

public class TaggedTextView extends TextView {
    public long itemId;

    public TaggedTextView (Context context, long itemId) {
        super(context);
        this.itemId = itemId;
    }
}
