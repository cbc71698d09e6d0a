/*
 * Opens an email chooser addressed to the customer's email field, with a body built from the
 * simple message template in the settings. The template's first-name, name and signature
 * placeholders are replaced with the customer's two display-name forms and the configured
 * signature.
 */
package gmin.app.reservations.datastore.free;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class EmailShareClickListener implements View.OnClickListener {

    final CreateUserActivity activity;

    EmailShareClickListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Does nothing for a customer not yet saved, or when the trimmed email has fewer than two
        // characters. A blank or one-letter field therefore never opens the chooser.
        if (activity.userId == CreateUserActivity.noId ||
                ((EditText) activity.findViewById(R.id.email)).getText().toString().trim().length() < 2) {
            return;
        }

        String email = ((EditText) activity.findViewById(R.id.email)).getText().toString().trim();

        String message = activity.settings.getConfig(
                activity.activity.getString(R.string.appCfg_msgSimpleTemplate));
        // String.replace swaps every occurrence, so a placeholder used twice in the template is
        // filled in both places.
        message = message.replace(activity.activity.getString(R.string.smsPattern_fname),
                FreeUserTable.getDisplayName(activity.activity, activity.dbHelper, activity.userId, 0));
        message = message.replace(activity.activity.getString(R.string.smsPattern_name),
                FreeUserTable.getDisplayName(activity.activity, activity.dbHelper, activity.userId, 1));
        message = message.replace(activity.activity.getString(R.string.smsPattern_signature),
                activity.settings.getConfig(activity.activity.getString(R.string.app_cfg_param_sms_sign)));

        Intent smsIntent = new Intent(Intent.ACTION_SEND);
        smsIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        smsIntent.putExtra(Intent.EXTRA_SUBJECT, "... ?");
        smsIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The message/rfc822 type steers the chooser toward apps that handle email.
        smsIntent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(smsIntent, activity.getResources().getString(R.string.text_email)));
    }
}
