/*
 * Handles a confirm-dialog answer about deleting a price. When arg1 is the ok_btn id, it deletes
 * the price record for the activity's pendingId if one is set. It then scans the pricelistrows_ll
 * table for the TableRow that holds a PriceEditText with that id and removes that row from the
 * screen.
 */
package gmin.app.reservations.datastore.free;

import android.os.Handler;
import android.os.Message;
import android.widget.TableLayout;
import android.widget.TableRow;

class PriceRowHandlerCallback implements Handler.Callback {
    final ResourceEditAct activity;

    PriceRowHandlerCallback(ResourceEditAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == R.id.ok_btn) {

            // -1 means no pending price, so no record is deleted; the row scan below still runs.
            if (activity.pendingId != -1) {
                ResourcePriceDao.deleteById(activity.pendingId, activity.self, activity.db);
            }

            // Only children that are TableRow instances are searched; any other child of the table
            // is skipped.
            for (int i = 0; i < ((TableLayout)activity.self.findViewById(R.id.pricelistrows_ll)).getChildCount(); i++) {
                if (((TableLayout)activity.self.findViewById(R.id.pricelistrows_ll)).getChildAt(i)
                        instanceof TableRow) {
                    TableRow row = (TableRow)((TableLayout)activity.self
                            .findViewById(R.id.pricelistrows_ll)).getChildAt(i);

                    for (int j = 0; j < row.getChildCount(); j++) {

                        if (row.getChildAt(j) instanceof PriceEditText) {
                            if (activity.pendingId == ((PriceEditText)(row.getChildAt(j))).getPriceId()) {
                                ((TableLayout)activity.self.findViewById(R.id.pricelistrows_ll))
                                        .removeViewAt(i);

                                // Returns right after removeViewAt, so the loop never continues
                                // over the shifted child indices and at most one row is removed.
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }
}
