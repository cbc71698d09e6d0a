/*
 * Sends the reservation message when OK is pressed in the messaging dialog. It fills the
 * configured template's date, duration and resource placeholders, then stops if no person still
 * counts as checked. Otherwise it fills the name placeholders from the checked rows and the
 * signature, then opens an email chooser for mode 3 or sends an SMS for mode 4. The date comes
 * from the static dateText left by PersonSelectDialogs.show, so that call must come before this
 * one.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

final class SendMessageClickListener2 implements View.OnClickListener
{
    final        Dialog        dialog;
    final        ConfigStore   config;
    final        Activity      activity;
    final        ContentValues reservation;
    final        DatabaseHelper      source;
    /**
     * 3 for email, 4 for SMS; any other value builds the text and sends nothing.
     */
    final        int           mode;

    SendMessageClickListener2(
         Dialog        dialog
         ,ConfigStore  config
         ,Activity     activity
         ,ContentValues reservation
         ,DatabaseHelper     source
         ,int          mode)
    {
        this.dialog       = dialog;
        this.config       = config;
        this.activity     = activity;
        this.reservation  = reservation;
        this.source       = source;
        this.mode         = mode;
    }

    @Override
    public void onClick(View view)
    {
        // Closed first; the checkbox views stay in the dialog, so the helpers below still read
        // their states, and later dismissDelayed calls find it closed and do nothing.
        dialog.dismiss();

        // Content to send in message
        //
        String content = config.
                getConfig(activity.
                        getString(
                           R.string.appCfg_msgExtTemplate)
                           )
                .replace(activity.getString(R.string.smsPattern_date),
                           PersonSelectDialogs.dateText)
                .replace(activity.getString(R.string.smsPattern_duration),
                           AppointmentListHelper.formatDayCount(activity
                                   , reservation.getAsInteger(activity
                                                    .getString(R.string.tc_reservation_duration))
                                   )
                       );

        // Service and/or resource
        //
        ContentValues service = ResourceDao.loadValues(
                reservation.getAsLong(activity
                        .getString(R.string.tc_reservation_srvc_id)),
                activity, source);

        // The resource placeholder is replaced with the service note when the service exists.
        // Otherwise it is replaced with "".
        if (service != null && service.size() > 0)
        {
            content = content.replace(activity.getString(R.string.smsPattern_resource),
                           service.getAsString(activity.getString(R.string.tc_res_note)));
        }
        else
        {
            content = content.replace(activity.getString(R.string.smsPattern_resource), "");
        }
        // With no recipient the text is dropped and nothing opens; the dialog is already closed.
        if (PersonSelectDialogs.countCheckedPersons(dialog, activity, source) == 0)  // User did not select any recipient
        {
            return;
        }
        String sTitle = "";
        String sName  = "";

        // One recipient: both name placeholders are filled, from display modes 0 and 1.
        if (PersonSelectDialogs.countCheckedPersons(dialog, activity, source) == 1)
        {
            sTitle = PersonSelectDialogs.collectCheckedDescriptions(dialog, activity, source , 0);
            sName  = PersonSelectDialogs.collectCheckedDescriptions(dialog, activity, source , 1);
        }
        else  // Multiple recipients selected
        {
            // Several recipients: only one placeholder gets the mode-2 list of names, with
            // smsPattern_fname taking precedence over smsPattern_name; the other is replaced by ""
            // below. Example: two persons and a template holding both placeholders fill only the
            // smsPattern_fname one.
            if (content.contains(activity.getString(R.string.smsPattern_fname)))
            {
                sTitle = PersonSelectDialogs.collectCheckedDescriptions(dialog, activity, source , 2);
            }
            else if (content.contains(activity.getString(R.string.smsPattern_name)))
            {
                sName  = PersonSelectDialogs.collectCheckedDescriptions(dialog, activity, source , 2);
            }
        }
        // Placeholders left without a value become ""; the signature comes from configuration.
        content = content
                    .replace(activity.getString(R.string.smsPattern_fname),
                        sTitle)
                    .replace(activity.getString(R.string.smsPattern_name),
                        sName)
                    .replace(activity.getString(R.string.smsPattern_signature),
                        config.getConfig(activity.getString(R.string.app_cfg_param_sms_sign)));

        if (mode == 3)  // send Email
        {
            String sAddresses = PersonSelectDialogs.collectContactInfo(dialog, activity, source, mode);

            // Fewer than four non-space characters, such as "", cancel the email.
            if (sAddresses.trim().length() < 4) // Avoid failure in EMAIL creation
            {
                PersonSelectDialogs.dismissDelayed(dialog);
                return;
            }
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The whole comma-joined list is one array element, not one element per address.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL  , new String[] {sAddresses});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, " ... ?");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT   , content);
            // The message/rfc822 type narrows the chooser to mail apps.
            emailIntent.setType("message/rfc822");

            PersonSelectDialogs.dismissDelayed(dialog);

            activity.startActivity(Intent.createChooser(emailIntent,
                    activity.getString(R.string.text_email)));
        }
        else if (mode == 4)  // send SMS
        {
            String sNumbers = PersonSelectDialogs.collectContactInfo(dialog, activity, source, mode);

            // Same four-character minimum as for email; shorter lists send nothing.
            if (sNumbers.trim().length() < 4) // Avoid failure in SMS creation
            {
                PersonSelectDialogs.dismissDelayed(dialog);
                return;
            }
            PersonSelectDialogs.dismissDelayed(dialog);
            // The comma-joined numbers go as one address string.
            CallStateReceiver.sendSms(activity  // context
                    , sNumbers          // address set
                    , content);         // data
        }
    }
}
