/*
 * Button that holds an id and a selected flag, both set once in the constructor; isToggled returns
 * that flag.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.Button;

class ToggleableButton extends Button {
    final ResourceEditAct editor;
    private boolean selected;
    private long id;

    public ToggleableButton(ResourceEditAct resourceEditAct, Context context, long buttonId, boolean s) {
        super(context);
        this.editor = resourceEditAct;
        this.id = buttonId;
        this.selected = s;
    }

    public boolean isToggled() {
        return this.selected;
    }
}
