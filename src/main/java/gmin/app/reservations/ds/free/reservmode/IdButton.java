/*
 * Plain button carrying a public numeric item id set at construction.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.widget.Button;

public class IdButton extends Button {

    public long itemId;

    public IdButton(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
    }
}
