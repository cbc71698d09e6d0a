/*
 * Starts EditDescrTextAct for the current photo record and passes what it needs as extras. These
 * are the record id under rid, a title made of the contact name, " / " and the take-photo string
 * under tl, the photo table name under tn, and the title and description column names under dcn1
 * and dcn2.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;

/**
 * starts the description edit activity for the photo<br>
 */
class TakePhotoClickListener implements View.OnClickListener {
    final PhotoViewAct activity; // pointer to parent activity, outer class
    // Constructor
    TakePhotoClickListener(PhotoViewAct parent) {
    	activity = parent;
    }
    public void onClick(View v) {
        Intent i = new Intent(activity.activity, EditDescrTextAct.class);
    	i.putExtra("rid", new Long(activity.recordId));
    	i.putExtra("tl", activity.contactName + " / " + activity.activity.getString(R.string.take_photo));
    	i.putExtra("tn", activity.activity.getString(R.string.db_tbl_cuphoto));
    	i.putExtra("dcn1", activity.activity.getString(R.string.tc_cuphoto_title));
    	i.putExtra("dcn2", activity.activity.getString(R.string.tc_cuphoto_descr));
        activity.startActivity(i);
     }
}
