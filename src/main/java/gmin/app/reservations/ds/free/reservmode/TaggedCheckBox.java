/*
 * Checkbox carrying a public numeric item id set at construction.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.widget.CheckBox;

public class TaggedCheckBox extends CheckBox {
    public long itemId;

    public TaggedCheckBox(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
    }

}
