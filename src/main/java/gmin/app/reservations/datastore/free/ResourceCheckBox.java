package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Check box which contains resource id.
 *
 */
class ResourceCheckBox extends CheckBox {
    /**
     * Fixed at construction so each checkbox keeps the resource it was built for; there is no
     * setter.
     */
    private long resourceId;

    /**
     * Allocates resource id.
     * @param context
     */
    public ResourceCheckBox(Context context, long resourceId) {
        super(context);
        this.resourceId = resourceId;
    }

    /**
     * Returns allocated resource id
     * @return the resource id
     */
    public long getResourceId() {
        return resourceId;
    }

}
