/*
 * Button carrying a public numeric item id and a public selected flag that starts false.
 */
package gmin.app.reservations.ds.free.reservmode;

import android.content.Context;
import android.widget.Button;

public class SelectableButton extends Button {

    public long itemId;
    public boolean selected;

    public SelectableButton(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
        selected = false;
    }

}
