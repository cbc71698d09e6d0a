/*
 * Text field holding a service id, fixed at construction and read through getServiceId, so code
 * handling its input can tie the text to one service; it also keeps its owning screen.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.EditText;

// Edit text bound to a service id
class ServiceEditText extends EditText {

    private long serviceId;
    final ServiceSelectAct_ds activity;


    public ServiceEditText(ServiceSelectAct_ds activity, Context context, long id) {
        super(context);
        this.activity = activity;
        serviceId = id;
    }

    public long getServiceId() {
        return serviceId;
    }
}
