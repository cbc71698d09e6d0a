package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row listener of the reservation lists (by date, by resource): each checkbox carries a
 * reservation id. Recounts the participants of the checked reservations whose phone has at
 * least 4 characters; unchecking a row also clears the select-all box.
 */
class SelectAllRecipientsListener implements CompoundButton.OnCheckedChangeListener {

	final MassMessageActivity2 activity;
	
	SelectAllRecipientsListener(MassMessageActivity2 a) {
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton all_cb, boolean isChecked) {

		if (activity.checkListenerEnabled) {   // disable checkbox listener action if we change it here...
		    	
			updateCount();
			if (!isChecked) {
				activity.checkListenerEnabled = false;
				((CheckBox)activity.activity.findViewById(R.id.all_cb)).setChecked(false);
				activity.checkListenerEnabled = true;
			} 
	    }

	}
	
	/**
	 * Rebuilds selectedPhones from the participants of every checked reservation row, each user
	 * once, and shows the count.
	 */
	private void updateCount() {
		int count = 0;
		activity.selectedPhones.clear();
		LinearLayout rows = (LinearLayout)activity.findViewById(R.id.cb_rows_ll);
		for (int j = 0; j < rows.getChildCount(); j++) {
			LinearLayout row = (LinearLayout)rows.getChildAt(j);
			for (int i = 0; i < row.getChildCount(); i++) {
				if (!(row.getChildAt(i) instanceof ResourceCheckBox) || !((ResourceCheckBox)row.getChildAt(i)).isChecked())
					continue;
				ContentValues rsv = ReservationDao.loadReservation(((ResourceCheckBox)row.getChildAt(i)).getResourceId(), activity, activity.dbHelper);
				if (rsv == null)
					continue;
				ArrayList<Long> ids = ReservationDao.parseIdList(rsv.getAsString(activity.getString(R.string.tc_rsv_persons_list)));
				for (Long personId : ids) {
					ContentValues user = FreeUserTable.readUser(personId, activity, activity.dbHelper);
					if (user == null || user.getAsString(activity.getString(R.string.tc_user_tel_no)).trim().length() < 4)
						continue;
					if (!activity.selectedPhones.contains(personId)) {
						activity.selectedPhones.add(personId);
						count++;
					}
				}
			}
		}
		((TextView)activity.findViewById(R.id.msgsnum_tv)).setText("" + count);
	}
	
}
