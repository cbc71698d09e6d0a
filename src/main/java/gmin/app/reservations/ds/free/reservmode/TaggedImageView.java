/*
 * Image view carrying a public numeric item id set at construction.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.widget.ImageView;

public class TaggedImageView extends ImageView {
    public long itemId;

    public TaggedImageView (Context context, long itemId) {
        super(context);
        this.itemId = itemId;
    }
}
