/*
 * Shows a resource's details in the footer when its button is clicked. The clicked view must be an
 * IdButton, whose itemId loads the resource row and its price description. The label, remark and
 * prices go into footer text views; the duration, payments table and services view are hidden, and
 * the footer is made visible.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.IdButton;

final class FooterClickListener implements View.OnClickListener {
	final Activity activity;
	final DatabaseHelper entry;

	FooterClickListener(Activity activity, DatabaseHelper entry) {
		this.activity = activity;
		this.entry = entry;
	}

	public void onClick(View v) {
		ContentValues cv = ResourceDao.loadValues(((IdButton) v).itemId, activity, entry);
		String itemLabel = cv.getAsString(activity.getResources().getString(R.string.tc_res_shortName));
		String itemRemark = cv.getAsString(activity.getResources().getString(R.string.tc_res_note));
		String itemPrices = ResourcePriceDao.describe(((IdButton) v).itemId, activity, entry);		
		
		((TextView) activity.findViewById(R.id.fotter_hour_tv)).setText(itemLabel);
		((TextView) activity.findViewById(R.id.fotter_dur_tv)).setText("");
		((TextView) activity.findViewById(R.id.fotter_dur_tv)).setVisibility(View.GONE);
		((LinearLayout) activity.findViewById(R.id.fotter_btn)).setBackgroundResource(R.drawable.resource_btn_slctr_ds);

		((TextView) activity.findViewById(R.id.fotter_cu_name)).setText(itemRemark);
		((TextView) activity.findViewById(R.id.fotter_text)).setText(itemPrices);
		((TextView) activity.findViewById(R.id.fotter_text2)).setText("");
		((LinearLayout) activity.findViewById(R.id.listview_footerA)).setVisibility(View.VISIBLE);
		((TableLayout) activity.findViewById(R.id.fotter_payments_tl)).setVisibility(View.GONE);
		((TextView) activity.findViewById(R.id.fotter_srvcs_tv)).setVisibility(View.GONE);
		// This runs last so the height adjustment sees the footer's final text and visibility.
		MainViewBuilder.adjustFooterHeight(activity);
	}

}
