/*
 * Relative layout carrying a public numeric item id set at construction.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.widget.RelativeLayout;

public class TaggedLayout extends RelativeLayout {
    public long itemId;

    public TaggedLayout(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
    }
}
