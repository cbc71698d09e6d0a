package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Implements a dialog where email/SMS message templates are edited.
 */
public class EditMessageTemplatesAct extends Activity {
    /**
     * Window content mode
     */
    int mode;
    /**
     * Created only when a valid mode is given. It stays null when "md" is missing.
     */
    ConfigStore templateStore;
    /**
     * The task main activity definition
     */
    Activity activity = this;

    /**
     * Receive execution results from return from invoked activity
     *
     * @param requestCode identifies the activity which is active now
     * @param resultCode  a result code from finished activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only delegates. This screen starts no activity whose result it reads.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Called when the activity is starting. Referred utility classes are instantiated.
     * Active GUI components are populated..
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_msg_templates_act);
        // get parameters from a calling intent
        mode = getIntent().getIntExtra("md", -1);// 0 - simple pattern
        // 1 - extended pattern
        // 2 - reminder pattern
        // 3 - confirmation message for new reservation
        // 4 - confirmation message for cancelled reservation
        if (mode != -1) {
            // initialization
            templateStore = new ConfigStore(activity);
            ((ImageButton) findViewById(R.id.ok_btn)).setOnClickListener(new SaveTemplateClickListener(this));
            ((ImageButton) findViewById(R.id.cancel_btn)).setOnClickListener(new CancelTemplateClickListener(this));
            // set specific behavior according to the content mode
            if (mode == 2) {
                ((TextView) findViewById(R.id.hdr_label)).setText(activity.getString(R.string.text_ReminderPattern));
            } else if (mode == 0) {
                ((TextView) findViewById(R.id.hdr_label)).setText(activity.getString(R.string.text_SimplePattern));
                // hide unnecessary components for simple pattern
                ((TableRow) findViewById(R.id.pattern_date_tr)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.pattern_duration_tr)).setVisibility(View.GONE);
                ((TableRow) findViewById(R.id.pattern_resource_descr_tr)).setVisibility(View.GONE);
            } else if (mode == 1) {
                ((TextView) findViewById(R.id.hdr_label)).setText(activity.getString(R.string.text_ExtendedPattern));
            } else if (mode == 3) {
                ((TextView) findViewById(R.id.hdr_label)).setText(activity.getString(R.string.text_SMSonCreatedAppointmentC));
            } else if (mode == 4) {
                ((TextView) findViewById(R.id.hdr_label)).setText(activity.getString(R.string.text_SMSonCancelledAppointmentC));
            }
            ((Button) findViewById(R.id.pattern_fname_btn)).setOnClickListener(new InsertFnameClickListener(this));
            ((Button) findViewById(R.id.pattern_name_btn)).setOnClickListener(new InsertNameClickListener(this));
            // Date, duration and resource buttons are wired only outside mode 0, matching the rows
            // hidden above for the simple pattern.
            if (mode != 0) {
                ((Button) findViewById(R.id.pattern_date_btn)).setOnClickListener(new InsertDateClickListener(this));
                ((Button) findViewById(R.id.pattern_duration_btn)).setOnClickListener(new InsertDurationClickListener(this));
                ((Button) findViewById(R.id.pattern_resource_descr_btn)).setOnClickListener(new InsertResourceClickListener(this));
            }
            ((Button) findViewById(R.id.pattern_signature_btn)).setOnClickListener(new InsertSignatureClickListener(this));
            // populate the email/SMS text
            String msg = "";
            // Each mode reads its own config key. A mode outside 0 to 4 leaves msg empty and the
            // header label unchanged.
            if (mode == 2) {
                // Whatever getConfig returns is shown as is. A null value makes the field appear
                // empty.
                msg = templateStore.getConfig(activity.getString(R.string.appCfg_msgRmdTemplate));
            } else if (mode == 0) {
                msg = templateStore.getConfig(activity.getString(R.string.appCfg_msgSimpleTemplate));
            } else if (mode == 1) {
                msg = templateStore.getConfig(activity.getString(R.string.appCfg_msgExtTemplate));
            } else if (mode == 3) {
                msg = templateStore.getConfig(activity.getString(R.string.appCfg_msgAutoConfirmOnRsvCreatedTemplate));
            } else if (mode == 4) {
                msg = templateStore.getConfig(activity.getString(R.string.appCfg_msgAutoConfirmOnRsvCancelTemplate));
            }
            ((EditText) findViewById(R.id.sms_text)).setText(msg);
        }
    }

    /**
     * Called when activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The lifecycle overrides below only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
