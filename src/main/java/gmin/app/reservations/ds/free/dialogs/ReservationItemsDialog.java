/*
 * Builds and shows a dialog of seven checkboxes that choose which reservation fields go into an
 * HTML report, and stores each choice as it is made. showItemsDialog loads the saved states from
 * the package-named shared preferences into a static field, and every checkbox listener writes
 * through that field. The OK button reaches handleOkClick, which reports the press to the caller
 * through a Handler message.
 */
package gmin.app.reservations.ds.free.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.R;

public class ReservationItemsDialog {
    /**
     * Set by showItemsDialog and read by all seven checkbox listeners; it is null until the dialog
     * has been shown once.
     */
    static SharedPreferences prefs;

    public static void showItemsDialog(Activity activity, String dialogTitle, android.os.Handler.Callback m_message) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.html_rpt_items_dlg);
        dialog.setTitle(dialogTitle);
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);

        // This must be set before the boxes are filled. Each box is filled before its listener is
        // attached, so loading a state never writes it back. A missing key reads as true, so every
        // field starts selected.
        prefs = activity.getSharedPreferences(activity.getPackageName(),
                    android.content.Context.MODE_PRIVATE);

        ((CheckBox)dialog.findViewById(R.id.rsv_to_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_to), true));
        ((CheckBox)dialog.findViewById(R.id.rsv_dur_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_dur), true));
        ((CheckBox)dialog.findViewById(R.id.rsv_resource_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_resource), true));
        ((CheckBox)dialog.findViewById(R.id.rsv_title_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_title), true));
        ((CheckBox)dialog.findViewById(R.id.rsv_participants_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_participants), true));
        ((CheckBox)dialog.findViewById(R.id.rsv_srvcs_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_srvcs), true));
        ((CheckBox)dialog.findViewById(R.id.rsv_desc_cb)).setChecked(prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_desc), true));

        ((CheckBox)(dialog.findViewById(R.id.rsv_to_cb))).setOnCheckedChangeListener(new ToCheckedListener(activity));
        ((CheckBox)(dialog.findViewById(R.id.rsv_dur_cb))).setOnCheckedChangeListener(new DurationCheckedListener(activity));
        ((CheckBox)(dialog.findViewById(R.id.rsv_resource_cb))).setOnCheckedChangeListener(new ResourceCheckedListener(activity));
        ((CheckBox)(dialog.findViewById(R.id.rsv_title_cb))).setOnCheckedChangeListener(new TitleCheckedListener(activity));
        ((CheckBox)(dialog.findViewById(R.id.rsv_participants_cb))).setOnCheckedChangeListener(new ParticipantsCheckedListener(activity));
        ((CheckBox)(dialog.findViewById(R.id.rsv_srvcs_cb))).setOnCheckedChangeListener(new ServicesCheckedListener(activity));
        ((CheckBox)(dialog.findViewById(R.id.rsv_desc_cb))).setOnCheckedChangeListener(new DescCheckedListener(activity));

        // Cancel only dismisses; the caller gets no message.
        dialog.findViewById(R.id.dlg_cancel_btn).setOnClickListener( new DialogDismissListener(dialog));

        // Ok button in RSV field dialog
        View posButton = dialog.findViewById(R.id.dlg_ok_btn);
        posButton.setOnClickListener(new OkClickListener(dialog, m_message));
        dialog.show();
    }

    /**
     * Wraps the callback in a Handler on the calling thread's looper and posts a message whose
     * arg1 is the clicked view's id. The callback therefore runs on a later loop pass, after the
     * dismiss below. Always returns true.
     */
    public static boolean handleOkClick(View btn, Dialog dialog, Handler.Callback m_message ) {

        android.os.Handler mHandler = new android.os.Handler(m_message);

        Message m = new Message();
        m.arg1 = btn.getId();
        mHandler.sendMessage(m);

        dialog.dismiss();
        return true;
    }
}
