/*
 * Check box holding a service id, fixed at construction and read through getServiceId, so
 * ServiceSelectCheckListener can report which service was toggled; it also keeps its owning
 * screen.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.CheckBox;

// CheckBox bound to a service id
class ServiceCheckBox extends CheckBox {

    private long serviceId;
    final ServiceSelectAct_ds activity;

    public ServiceCheckBox(ServiceSelectAct_ds activity, Context context, long id) {
        super(context);
        this.activity = activity;
        serviceId = id;
    }

    public long getServiceId() {
        return serviceId;
    }
}
