package gmin.app.reservations.datastore.free;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.Calendar;

/**
 * Class which implements utilities for displays of alert dialogs and
 * multi-language formatting of an alert message
 */
public class ReminderDialogs {

    /**
     * Converts alarm type to Unix epoch mSec: the day of timeMSec, or the day
     * before, at the hour given by the type.
     * @param type index pointing at type of the reminder; -1 means no reminder
     * @param timeMSec reference time as Unix epoch in mSec
     * @return updated time as Unix epoch mSec, -1 if type is -1
     */
    public static long getReminderTime(int type, long timeMSec) {
        // Calendar.getInstance uses the default time zone, so the hours below are local wall-clock
        // times.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMSec);
        // Seconds are cleared for every type, including ones the switch does not handle.
        cal.set(Calendar.SECOND, 0);

        // Type numbers must match buttonIdToReminderType and getReminderText. Types 1-3 fall on
        // the same day, 4-7 on the day before: 14:35 on the 10th with type 5 gives 11:00 on the
        // 9th.
        switch (type) {
            case 1:
                // 07 and 00 are octal literals equal to 7 and 0; 08 or 09 written this way would
                // not compile.
                cal.set(Calendar.HOUR_OF_DAY, 07);
                cal.set(Calendar.MINUTE, 00);
                break;
            case 2:
                cal.set(Calendar.HOUR_OF_DAY, 8);
                cal.set(Calendar.MINUTE, 00);
                break;
            case 3:
                cal.set(Calendar.HOUR_OF_DAY, 11);
                cal.set(Calendar.MINUTE, 00);
                break;
            case 4:
                // add rolls back across month and year boundaries, so the 1st of March becomes the
                // last day of February.
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 8);
                cal.set(Calendar.MINUTE, 0);
                break;
            case 5:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 11);
                cal.set(Calendar.MINUTE, 0);
                break;
            case 6:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 16);
                cal.set(Calendar.MINUTE, 0);
                break;
            case 7:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 0);
                break;
        }
        // Any type other than -1 and 1-7 returns timeMSec with only the seconds cleared.
        return (type == -1) ? -1L : cal.getTimeInMillis();
    }

    /**
     * Converts alarm type to readable string.
     * @param context Context used to access resources with localized text
     * @param type type of a reminder
     * @return readable time of reminder.
     */
    public static String getReminderText(Context context, int type) {
        // Types outside -1 and 1-7 return this empty string.
        String result = "";
        // Uses today's date; only hour and minute are read, so the day shift in cases 4-7 does not
        // change the text.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);

        switch (type) {
            // -1 is also what buttonIdToReminderType returns for an unknown button id.
            case -1:
                result = context.getString(R.string.text_No);
                break;
            case 1:
                cal.set(Calendar.HOUR_OF_DAY, 07);
                cal.set(Calendar.MINUTE, 00);
                result = AppointmentListHelper.formatTime(
                        context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                break;
            case 2:
                cal.set(Calendar.HOUR_OF_DAY, 8);
                cal.set(Calendar.MINUTE, 00);
                result = AppointmentListHelper.formatTime(
                        context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                break;
            case 3:
                cal.set(Calendar.HOUR_OF_DAY, 11);
                cal.set(Calendar.MINUTE, 00);
                result = AppointmentListHelper.formatTime(
                        context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                break;
            case 4:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 8);
                cal.set(Calendar.MINUTE, 0);
                // Type 4 gives the formatted 8:00 clock, a space, then the day-before text.
                result =
                        AppointmentListHelper.formatTime(
                                context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
                                + " " + context.getString(R.string.text_rmd_dayBefore);
                break;
            case 5:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 11);
                cal.set(Calendar.MINUTE, 0);
                result =
                        AppointmentListHelper.formatTime(
                                context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
                                + " " + context.getString(R.string.text_rmd_dayBefore);
                break;
            case 6:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 16);
                cal.set(Calendar.MINUTE, 0);
                result =
                        AppointmentListHelper.formatTime(
                                context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
                                + " " + context.getString(R.string.text_rmd_dayBefore);
                break;
            case 7:
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 0);
                result =
                        AppointmentListHelper.formatTime(
                                context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
                                + " " + context.getString(R.string.text_rmd_dayBefore);
                break;
        }
        return result;
    }

    /**
     * Displays dialog for reminder change. Each option button found in
     * the layout is labelled with its readable reminder time.
     *
     * @param view    instance of view where dialog is invoked
     * @param title   of the dialog
     * @param layout  defining the dialog's layout
     * @param btnIds  IDs of reminder option buttons
     * @param callback pointing at a callback that handles user selection
     */
    public static void showReminderDialog(
            View view, String title, int layout, int[] btnIds, Handler.Callback callback) {
        final Dialog dialog = new Dialog(view.getContext(), R.style.custom_dialog_style);
        dialog.setContentView(layout);
        dialog.setTitle(title);
        AppointmentListHelper.applyDialogTitleStyle(dialog);
        dialog.setCancelable(true);
        // The dialog is shown before its buttons are looked up and labelled.
        dialog.show();
        for (int i = 0; i < btnIds.length; i++) {
            int id = btnIds[i];
            Button b = (Button) dialog.findViewById(id);
            // Ids not present in the layout are skipped, so one id list can serve several layouts.
            if (b != null) {
                int type = buttonIdToReminderType(view.getContext(), id);
                b.setText(getReminderText(view.getContext(), type));
                b.setOnClickListener(new ReminderButtonListener(dialog, callback));
            }
        }
        // The layout must contain dlg_cancel_btn; it is not null-checked.
        ImageButton cancelB = (ImageButton) dialog.findViewById(R.id.dlg_cancel_btn);
        cancelB.setOnClickListener(new CancelDialogListener2(dialog));
    }

    /**
     * Closes the dialog and invokes the callback's handleMessage().
     * The message carries the reminder type and the button's label.
     * @param view button within the dialog
     * @param dialog reference so the dialog can be closed
     * @param callback reference to callback instance in the parent
     * @return always true
     */
    public static boolean onReminderOptionClick(View view, Dialog dialog, Handler.Callback callback) {
        Handler h = new Handler(callback);
        Message msg = new Message();
        // Only the button id decides the type, sent in arg1; obj carries the label exactly as
        // shown on the button.
        int type = buttonIdToReminderType(view.getContext(), ((Button) view).getId());
        msg.arg1 = type;
        msg.obj = ((Button) view).getText().toString();
        // Queued on the current thread's looper, so the callback runs after the dialog below is
        // dismissed.
        h.sendMessage(msg);
        dialog.dismiss();
        return true;
    }

    /**
     * Maps option-button ids to reminder types 1-7; any other id gives -1, the no-reminder type.
     * The case labels need R.id values to be compile-time constants.
     */
    static int buttonIdToReminderType(Context context, int buttonResourceId) {
        int result = -1;
        switch (buttonResourceId) {
            case R.id.rmd_0d7:
                result = 1;
                break;
            case R.id.rmd_0d8:
                result = 2;
                break;
            case R.id.rmd_0d11:
                result = 3;
                break;
            case R.id.rmd_1d8:
                result = 4;
                break;
            case R.id.rmd_1d11:
                result = 5;
                break;
            case R.id.rmd_1d16:
                result = 6;
                break;
            case R.id.rmd_1d19:
                result = 7;
                break;
        }
        return result;
    }

} // end of ReminderDialogs
