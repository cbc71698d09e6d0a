/*
 * Text view constructed with its owning screen and a service id, both stored once in fields set by
 * the constructor.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.TextView;

// Text view bound to a service id
class ServiceTextView extends TextView {

    private long serviceId;
    final ServiceSelectAct_ds activity;


    public ServiceTextView(ServiceSelectAct_ds activity, Context context, long id) {
        super(context);
        this.activity = activity;
        serviceId = id;
    }
}
