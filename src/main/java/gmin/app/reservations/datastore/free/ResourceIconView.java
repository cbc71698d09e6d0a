/*
 * ImageView that keeps an id given at construction and returns it through getPriceId.
 * ResourceSelectClickListener copies that id into the editor's pendingId.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.ImageView;

class ResourceIconView extends ImageView {
    final ResourceEditAct editor;
    private long id;

    public ResourceIconView(ResourceEditAct resourceEditAct, Context context, long iconId) {
        super(context);
        this.editor = resourceEditAct;
        this.id = iconId;
    }

    public long getPriceId() {
        return this.id;
    }
}
