/*
 * Row container holding a service id and its owning screen; the id's 0 default is always
 * overwritten by the constructor and is then read through getServiceId.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.LinearLayout;

// Linear layout bound to a service id
class ServiceLinearLayout extends LinearLayout {
    private long serviceId = 0;
    final ServiceSelectAct_ds activity;

    public ServiceLinearLayout(ServiceSelectAct_ds activity, Context context, long id) {
        super(context);
        this.activity = activity;
        this.serviceId = id;
    }

    public long getServiceId() {
        return serviceId;
    }
}
