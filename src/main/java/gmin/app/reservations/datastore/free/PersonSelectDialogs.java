/*
 * Builds and shows the dialog that lists a reservation's persons, either as call buttons or as
 * checkboxes for an email or SMS, and offers static helpers that read the checked boxes back. show
 * loads the reservation, stores its formatted date in the static dateText, adds one row per person
 * that still loads, and wires OK and cancel. SendMessageClickListener2 later reads dateText and
 * calls the helpers, so show must have run for the same dialog first. Every helper walks
 * items_list_ll, looking only inside child LinearLayout rows for TaggedCheckBox items whose itemId
 * is a person id.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.TaggedCheckBox;

import java.util.ArrayList;
import java.util.Calendar;

public class PersonSelectDialogs
{
    /**
     * contactFmt 1 fills the list with call buttons and hides OK; 2 shows checkboxes plus a
     * select-all box and wires OK to send by operationMode. Persons whose summary fails to load
     * get no row. The dialog passed as sourceDialog is closed through a posted task just before
     * the new one shows.
     */
    public static void show(
        Activity           activity,
        DatabaseHelper           dbHelper,
        ConfigStore        cfgStore,
        int                contactFmt,     // 1 = call | 2 = message
        int                operationMode,  // 3 = email | 4 = sms
        long               rsvId,
        Handler.Callback   msgClbk,
        Dialog             sourceDialog)
    {
        // Dialog for defining "contact format" or to "call person"
        //
        final Dialog personsDlg = new Dialog(activity  ,  R.style.custom_dialog_style);
        // The layout must be set before any findViewById below, which all look up views in it.
        personsDlg.setContentView(R.layout.sel_persons4msg_dlg);
        AppointmentListHelper.applyDialogTitleStyle(personsDlg);
        personsDlg.setCancelable(true);

        final LinearLayout  persons_ll  = (LinearLayout) personsDlg.findViewById(R.id.items_list_ll);
        persons_ll.removeAllViews();

        // Get reservations field for notification template
        //
        ContentValues rsv = ReservationDao.loadReservation(rsvId ,activity ,dbHelper);
        // A reservation that fails to load ends here: no dialog is shown and sourceDialog stays
        // open.
        if (rsv == null)
            return;   // leave quiet, something is wrong with reservation

        // dateText is a static field, so this value outlives the call and is what the send
        // listener puts into the message.
        if (    rsv.getAsInteger(activity.getString(R.string.tc_reservation_state))
             == activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE) )
        {
            dateText = "- - - -" ;   // Reservation is in cache, no date yet
        }
        else
        {
            // Starts from the current time, then forces 00:01 and the stored day, month and year;
            // seconds and milliseconds stay those of now. The stored month goes straight into
            // Calendar.MONTH, where January is 0.
            Calendar rsvDate = Calendar.getInstance();
            rsvDate.set(Calendar.MINUTE, 1);
            rsvDate.set(Calendar.HOUR_OF_DAY ,0);
            rsvDate.set(Calendar.DAY_OF_MONTH
                    ,rsv.getAsInteger(activity.getString(R.string.tc_reservation_day))
            );
            rsvDate.set(
                Calendar.MONTH
                ,rsv.getAsInteger(activity.getString(R.string.tc_reservation_month))
            );
            rsvDate.set(
                Calendar.YEAR
                ,rsv.getAsInteger(activity.getString(R.string.tc_reservation_year))
            );

            dateText = AppointmentListHelper.formatDate(activity ,rsvDate);
        }
        // Set dialog title
        //
        if (contactFmt == 1)  // Calling persons
        {
            personsDlg.setTitle(activity.getString(R.string.text_call));
        }
        else
        {
            if (operationMode == 3)
                personsDlg.setTitle(activity.getString(R.string.text_email) + ":  " + dateText);
            else if (operationMode == 4)
                personsDlg.setTitle(activity.getString(R.string.text_sms) + ":  " + dateText);
        }

        // Get list of reservation persons
        //
        ArrayList<Long> rsvPersonIds = ReservationDao.parseIdList(
                rsv.getAsString(activity.getString(  R.string.tc_rsv_persons_list)));

        ContentValues rsvPerson = new ContentValues();

        // This one LayoutParams object is passed to every addView, so all added views share it;
        // the margins set in the call branch therefore apply to every row and button.
        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin    = 0;
        layoutParams.bottomMargin = 0;

        ((RadioGroup)personsDlg.findViewById(R.id.radio_grp)).removeAllViews();
        ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).removeAllViews();

        // If contactFmt == 2, then add "Select All" chbox
        //
        if (contactFmt == 2)    // Messaging
        {
            // itemId -1 marks the select-all box. It is added straight to items_list_ll rather
            // than inside a row, so the row-walking helpers never count it or look up -1 as a
            // person.
            TaggedCheckBox chkBox = new TaggedCheckBox(activity ,-1);
            chkBox.setChecked(false);
            chkBox.setSingleLine();
            chkBox.setText("");
            chkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.cal_view_default_textSize));
            chkBox.setTextColor(Color.WHITE);
            chkBox.setPadding(0, 8, 0, 10);
            // Toggling it sets every row box, and each row box then updates the OK button.
            chkBox.setOnCheckedChangeListener(new SelectAllChildrenListener(personsDlg));

            ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).addView(chkBox ,layoutParams);
        }

        // Ids come from the reservation's stored persons list; an id whose user summary is null
        // gets no row at all.
        for (long personId : rsvPersonIds)
        {
            LinearLayout chk_row_ll = new LinearLayout(activity);
            chk_row_ll.setOrientation(LinearLayout.HORIZONTAL);
            chk_row_ll.setPadding(0, 0 ,0, 0);

            ContentValues person = FreeUserTable.readUserSummary(personId, activity, dbHelper);

            if (person != null)
            {
                if (contactFmt == 2)    // Messaging
                {
                    // The person id is kept on the box as itemId so the helpers can reload the
                    // user when sending.
                    TaggedCheckBox checkBox = new TaggedCheckBox(activity ,personId);
                    checkBox.setChecked(false);
                    checkBox.setSingleLine();
                    checkBox.setText("");
                    checkBox.setTextColor(Color.WHITE);
                    checkBox.setPadding(0, 8, 0, 8);
                    // Each check change recounts all rows to enable or fade OK.
                    checkBox.setOnCheckedChangeListener(new OkButtonToggleListener(personsDlg));

                    chk_row_ll.addView(checkBox);

                    // The label is a separate view, so the helpers' instanceof test matches only
                    // the checkbox.
                    TextView txtPerson = new TextView(activity);
                    txtPerson.setTextAppearance(activity ,R.style.dataForm_labelStyle);
                    txtPerson.setSingleLine();
                    txtPerson.
                        setText(
                            " "  + person.getAsString(activity.getString(R.string.tc_user_surname)) +
                                  " "  + person.getAsString(activity.getString(R.string.tc_user_name))
                            );
                    txtPerson.setTextColor(Color.WHITE);

                    txtPerson.setPadding(
                            activity.getResources()
                                    .getDimensionPixelSize(R.dimen.formTextInput_paddingH),
                            activity.getResources()
                                    .getDimensionPixelSize(R.dimen.dialog_btn_padding),
                            activity.getResources()
                                    .getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
                            activity.getResources()
                                    .getDimensionPixelSize(R.dimen.dialog_btn_padding)
                    );
                    chk_row_ll.addView(txtPerson);

                    // Clicks on the row itself do nothing
                    chk_row_ll.setOnClickListener(new EmptyClickListener());

                    ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).
                            addView(chk_row_ll ,layoutParams);
                }
                else  // Dial call
                {
                    // Any contactFmt other than 1 or 2 adds no row for this person.
                    if (contactFmt == 1)
                    {
                        Button btnTelNo = new Button(activity);
                        btnTelNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.call_contact ,0 ,0 ,0);
                        btnTelNo.setBackgroundResource(R.drawable.btn_ok_cancel_selector);
                        btnTelNo.setMinimumWidth(activity.getResources().getDimensionPixelSize(R.dimen.searchActLoopBtn_minWidth));
                        btnTelNo.setTextAppearance(activity ,R.style.dataForm_labelStyle);
                        btnTelNo.setSingleLine();
                        btnTelNo.setTextColor(Color.WHITE);
                        btnTelNo.setText(
                            "   " + person.getAsString(activity.getString(R.string.tc_user_surname)) +
                                        " "  + person.getAsString(activity.getString(R.string.tc_user_name)));
                        btnTelNo.setPadding(
                            activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH),
                            activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding),
                            activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_paddingLeftRight),
                            activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_padding)
                            );
                        btnTelNo.setGravity(Gravity.LEFT);
                        // The listener keeps only the id; the full user, with its telephone
                        // number, is read when the button is clicked.
                        btnTelNo.setOnClickListener(
                                new CallPersonClickListener(personId ,
                                                            activity ,
                                                            dbHelper ,
                                                            personsDlg)
                        );
                        // Margins come from resources in pixels; because layoutParams is shared,
                        // they also change rows added earlier.
                        layoutParams.topMargin    = activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
                        layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.dialog_btn_margin);
                        layoutParams.width  = LinearLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

                        chk_row_ll.addView(btnTelNo ,layoutParams);

                        ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).addView(chk_row_ll ,layoutParams);
                    }
                }
            }
        }

        // OK button is used only for messaging
        //
        if (contactFmt == 2)
        {
            // Sending is wired only here; the listener gets the loaded reservation and
            // operationMode as its send mode.
            ImageButton okBtn = personsDlg.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(
                    new SendMessageClickListener2(
                    personsDlg
                        ,cfgStore
                        ,activity
                        ,rsv
                        ,dbHelper
                        ,operationMode)
            );
            okBtn.setEnabled(false);  // To enable - at least one person must be selected
            // 70 of 255 fades the disabled button; OkButtonToggleListener restores 255 once a box
            // is checked.
            okBtn.setAlpha(70);
        }
        else
        {
            ((ImageButton)personsDlg.findViewById(R.id.ok_btn)).setVisibility(View.GONE);
        }

        ((ImageButton)personsDlg.findViewById(R.id.cancel_btn)).
                setOnClickListener(new DismissDialogClickListener2(personsDlg));

        // new Handler() in dismissDelayed binds to this thread's Looper, so show must run on a
        // thread that has one, such as the UI thread. The source dialog closes only after show
        // returns.
        dismissDelayed(sourceDialog);
        personsDlg.show();
    }

    /**
     * Formatted date of the reservation last passed to show, or the in-cache placeholder; shared
     * by every dialog and read by the send listener.
     */
    static String dateText = "" ;

    /**
     * Counts checked row boxes whose person still loads from the database. Example: three rows
     * with two checked, one of them deleted since the dialog opened, gives 1. The select-all box
     * is not in a row and is never counted.
     */
    static int countCheckedPersons(final Dialog personsDlg ,
                                   Activity     activity ,
                                   DatabaseHelper     dbHelper)
    {
        int checkedCount = 0;
        for (int count = 0;
                 count < ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).getChildCount()
                 ;
                 count++)
        {
            if (((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).getChildAt(count)
                    instanceof LinearLayout)
            {
                LinearLayout llChk = (LinearLayout)((LinearLayout)personsDlg.findViewById(R.id.items_list_ll))
                                                                                        .getChildAt(count);

                // Each checked box costs one database read of its user.
                for (int chkCount = 0; chkCount < llChk.getChildCount(); chkCount++)
                    if (   (llChk.getChildAt(chkCount) instanceof TaggedCheckBox)  // check including label text
                            &&
                            ((TaggedCheckBox)llChk.getChildAt(chkCount)).isChecked()
                            &&
                            (FreeUserTable.readUser(((TaggedCheckBox)llChk.getChildAt(chkCount)).itemId
                                    ,activity ,dbHelper) != null)
                            )
                    {
                        checkedCount += 1;
                    }
            }
        }
        return checkedCount;
    }

    /**
     * Posts the dismissal to the calling thread's queue instead of closing now, so the current
     * click handler finishes first; DismissDialogRunnable leaves a null or closed dialog alone.
     */
    static void dismissDelayed(final Dialog dialog)
    {
        Runnable dismissDialogTask;
        Handler dlgSimpleTaskHandler = new Handler();

        dismissDialogTask = new DismissDialogRunnable(dialog);
        dlgSimpleTaskHandler.post(dismissDialogTask);
    }
    /**
     * Joins the contact values of checked persons with commas and no spaces. contactFmt here takes
     * the send mode: 3 reads the email column, 4 the telephone column, and any other value picks
     * no column and returns "". Example: two checked persons with telephone values 111 and 222
     * give "111,222".
     */
    static String collectContactInfo(final Dialog personsDlg ,
                                     Activity     activity ,
                                     DatabaseHelper     dbHelper ,
                                     int          contactFmt)
    {
        String sAddresses = "";
        for (int count = 0;
                 count < ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).getChildCount()
                 ;
                 count++)
        {
            if (((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).getChildAt(count)
                                   instanceof LinearLayout)
            {
                LinearLayout llChk = (LinearLayout)
                                    ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll))
                                    .getChildAt(count);

                for (int chkCount = 0; chkCount < llChk.getChildCount(); chkCount++)
                    if (   llChk.getChildAt(chkCount) instanceof TaggedCheckBox
                            &&
                            ((TaggedCheckBox)llChk.getChildAt(chkCount)).isChecked()
                    )
                    {
                        ContentValues person = FreeUserTable.readUser(
                                                    ((TaggedCheckBox)llChk.getChildAt(chkCount)).itemId
                                                    ,activity
                                                    ,dbHelper);
                        // Persons that no longer load are skipped without adding a separator.
                        if (person != null)
                        {
                            String tc = "";
                            if (contactFmt == 3)
                                tc = activity.getString(R.string.tc_user_email);
                            else if (contactFmt == 4)
                                tc = activity.getString(R.string.tc_user_tel_no);

                            // The test is on the column name, not on the person's value, so with
                            // mode 3 or 4 it always passes.
                            if (tc.trim().length() > 0)
                            {
                                if (sAddresses.length() > 0)
                                    sAddresses += "," ;

                                sAddresses += person.getAsString(tc);
                            }
                        }
                    }
            }
        }
        return sAddresses;
    }
    /**
     * Joins the display names of checked persons that still load with ", ". operationMode is
     * handed to getDisplayName unchanged; the send listener uses 0, 1 and 2.
     */
    static String collectCheckedDescriptions(final Dialog personsDlg ,
                                             Activity     activity ,
                                             DatabaseHelper     dbHelper ,
                                             int          operationMode)
    {
        String sNames = "";
        for (int count = 0;
             count < ((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).getChildCount()
             ;
             count++)
        {
            if (((LinearLayout)personsDlg.findViewById(R.id.items_list_ll)).getChildAt(count)
                    instanceof LinearLayout)
            {
                LinearLayout llChk = (LinearLayout)((LinearLayout)personsDlg.findViewById(R.id.items_list_ll))
                        .getChildAt(count);

                for (int chkCount = 0; chkCount < llChk.getChildCount(); chkCount++)
                    if (   (llChk.getChildAt(chkCount) instanceof TaggedCheckBox)
                           &&
                           ((TaggedCheckBox)llChk.getChildAt(chkCount)).isChecked()
                           &&
                           (FreeUserTable.readUser(((TaggedCheckBox)llChk.getChildAt(chkCount)).itemId,
                           activity ,dbHelper) != null)
                    )
                    {
                        // The separator goes before every name but the first, so one person yields
                        // a bare name.
                        if (sNames.length() > 0)
                            sNames += ", " ;

                        sNames += FreeUserTable.getDisplayName
                                    ( activity
                                     ,dbHelper
                                     ,((TaggedCheckBox)llChk.getChildAt(chkCount)).itemId
                                     ,operationMode
                                     );
                    }
            }
        }
        return sNames;
    }
}
