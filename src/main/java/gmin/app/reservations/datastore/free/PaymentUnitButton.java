/*
 * A button that also holds the row id of the payment unit it shows.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.Button;

class PaymentUnitButton extends Button {

long unitId;

public PaymentUnitButton(Context context, long resourceId) {	
	super(context);
	this.unitId = resourceId;
}
}
