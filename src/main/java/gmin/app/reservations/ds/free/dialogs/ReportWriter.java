/*
 * Writes HTML reports of the reservation data to files in an HTML folder under a configured path;
 * the backup, daily and task reports fall back to the external storage root when that path setting
 * is empty. Each report opens a FileWriter, appends a raw header resource, then builds tables or
 * absolutely positioned div boxes from database rows and configuration, and ends with footer text
 * and closing tags. The daily report calls writeResourceGrid first, which fills the shared static
 * slotIds and labelOffsetX, and drawReservations must run after it because it reads both to place
 * each reservation bar. A file that cannot be opened is reported through showResultDialog or a
 * returned not-saved text.
 */
package gmin.app.reservations.ds.free.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import gmin.app.reservations.datastore.free.AppointmentListHelper;
import gmin.app.reservations.datastore.free.DatabaseHelper;
import gmin.app.reservations.datastore.free.ConfigStore;
import gmin.app.reservations.datastore.free.FreeUserTable;
import gmin.app.reservations.datastore.free.R;
import gmin.app.reservations.datastore.free.ReservationDao;
import gmin.app.reservations.datastore.free.ReservationDao2;
import gmin.app.reservations.datastore.free.ResourceDao;
import gmin.app.reservations.datastore.free.ResourceDao;
import gmin.app.reservations.datastore.free.ResourcePriceDao;
import gmin.app.reservations.datastore.free.RowValues;
import gmin.app.reservations.datastore.free.ServantTable;
import gmin.app.reservations.datastore.free.TodoTaskTable;
import gmin.app.reservations.ds.free.reservmode.TimeMode;
import gmin.app.reservations.ds.free.todo.ToDoTasksActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, so the layout fields below keep their values between calls and are
 * overwritten by every grid pass; a drawReservations call uses whatever the latest
 * writeResourceGrid call left there.
 */
public class ReportWriter {
    /**
     * Database ids of the resources that got a grid row, in row order, filled by
     * writeResourceGrid; index i belongs to the row at top 33*(i+1). The array is sized to all
     * resources, so entries past the number of drawn rows stay 0.
     */
    static  long[]  slotIds = null;
    /**
     * Half the width of the resource label box in pixels, derived from the longest short name; it
     * stays -1 until a grid has been written.
     */
    static int      labelHalfWidth = -1;
    /**
     * Left edge of the first day column: the full label box width plus a 3px gap. Header columns
     * and reservation bars are both measured from here.
     */
    static int      labelOffsetX = -1;
    /**
     * Background colors per group, indexed by the constant id stored in the group row. Entry 0 is
     * never replaced; entries 1 to 15 are overwritten in place by loadGroupColors from the app's
     * color resources, so these literals only hold until the first drawReservations call.
     */
    static final String[] groupColors = {"#ffffff",
            "#aaccaa",
            "#aabbfe",
            "#dd9988",
            "#cccc88",
            "#99cec3",
            "#c692de",
            "#db91de",
            "#c2d587",
            "#77b6c6",
            "#d1b777",
            "#b7cafa",
            "#a7daea",
            "#b1ceb7",
            "#fba7da",
            "#e7b1a1"};

    // Write Resource grid at current position

    public static  int     writeResourceGrid(Calendar cal0, Activity activity, DatabaseHelper dbh, ConfigStore ds_setup,  FileWriter writer){
        // The configured number of days sets the header column count and the separator line width;
        // drawReservations and writeDailyReport read the same setting, which keeps the grid, the
        // bars and the reservation table window the same length.
        ContentValues cValues = ds_setup.readAllConfig(activity);
        int numDaysInView = cValues.getAsInteger(activity.getString(R.string.app_cfg_param_numDaysOnMainView));

        // A separate calendar for the header loop, so the caller's cal0 is never moved and can be
        // reused by drawReservations.
        Calendar cl = Calendar.getInstance();
        // A null list ends the method with -1 before anything is written; writeDailyReport then
        // places its footer at (-1+1)*33 = 0px.
        ArrayList<RowValues> resources = ResourceDao.listAll(activity, dbh);

        long rowId;

        if (resources != null){
            // Sized to every resource, including the unavailable ones skipped in the row loop, so
            // only the first slotNmb entries are filled.
            slotIds = new long[resources.size()];
        }else {
            return  -1;
        }


        // The longest short name is taken over all resources, available or not, so the label
        // column width does not change when a resource is switched off.
        int  maxShortNameLen = 0;
        for (RowValues item: resources){
            maxShortNameLen  = maxShortNameLen < item.getValues().
                                    getAsString(activity.getString(R.string.tc_res_shortName)).length()?
                                    item.getValues().
                                            getAsString(activity.getString(R.string.tc_res_shortName)).length() :
                                              maxShortNameLen;
        }

        // Roughly 10px per character plus 10px padding, halved because the box is drawn as equal
        // left and right borders. Example: a longest name of 6 characters gives (60+10)/2 = 35, a
        // 70px label box and labelOffsetX 73.
        labelHalfWidth = (maxShortNameLen*10 + 10)/2;
        labelOffsetX   = labelHalfWidth*2 + 3;

        // Each day column adds 100px to the separator line; with 7 days rowSzX is 700 and the line
        // is drawn as two 353px side borders.
        int rowSzX     = numDaysInView*100;
        int slotIndx = 0,slotNmb=0;
        // Row stride is 33px: each box is 30px tall (two 15px borders) plus a 3px gap. Top 0 is
        // taken by the date header, so the first resource row starts at 33.
        int top = 33;
        for (RowValues item: resources) {
            // Unavailable resources get neither a row nor a slot, so later resources move up; this
            // is why drawReservations finds a row by resource id rather than by list position.
            if (item.getValues().getAsInteger(activity.getString(R.string.tc_res_available)) == 0){
                continue;
            }
            // Slot index and row position advance together, so slotIds[i] always names the
            // resource drawn at top 33*(i+1).
            rowId   = item.getId();
            slotIds[slotIndx++] = rowId;

            try{

                // The grey block is an empty div made of borders only: 15px top and bottom give
                // the 30px height, and labelHalfWidth on each side gives the full label width.
                writer.append("<div class=\"hr\" style=\"position: absolute; " +
                        " border-top: 15px solid #eeeeee; border-bottom: 15px solid #eeeeee; "
                           + "border-left: " + labelHalfWidth + "px solid #eeeeee; border-right: "
                           + labelHalfWidth + "px solid #eeeeee;"
                            + "top: " + top + "px; left: 1px; \"></div>");
                // The resource name sits in a second div of the same size stacked on the block,
                // centered horizontally and vertically through the 30px line height.
                writer.append("<div class=\"lbl\" style=\"position: absolute; top: "+top+"px; "+
                        "left: 1px; width: " + labelHalfWidth*2 + "px; " +
                        "text-align: center; line-height: 30px;" +
                        "\">"+
                           item.getValues().getAsString(activity.getString(R.string.tc_res_shortName)) + "</div>");

                // Thin separator at top+32, just under the row, starting right after the label
                // column and spanning all day columns plus 6px.
                writer.append("<div style=\"position: absolute; " +
                        " border-top: 1px solid #eeeeee; border-bottom: 1px solid #eeeeee; "
                        + "border-left: " + (rowSzX/2 + 3) + "px solid #eeeeee; border-right: "
                        + (rowSzX/2+3) + "px solid #eeeeee;"
                        + "top: " + (top+30+2) + "px; left: " + (labelHalfWidth*2+3) + "px; \"></div>");

            } catch (IOException e) {

            }
           // Moving to the next row and counting it; the count is the number of rows the caller
           // must leave room for below the header.
           top += 33;
            slotNmb++;
        }


        // Draw the day header columns
        cl.set(Calendar.YEAR, cal0.get(Calendar.YEAR));
        // Only year, month and day are copied from cal0 and the hour is set to 1; minutes and
        // seconds keep the current time, which the day labels never print.
        cl.set(Calendar.MONTH, cal0.get(Calendar.MONTH));
        cl.set(Calendar.DAY_OF_MONTH, cal0.get(Calendar.DAY_OF_MONTH));
        cl.set(Calendar.HOUR_OF_DAY, 1);
        int     columnLeft;
        String bgColor;
        String txColor;

        // At most 35 header columns are written, whatever the configured day count.
        for (int days=0; (days<numDaysInView) && days<35 ; days++ ) {

            // Columns are 100px wide with a 2px gap, so day n starts at labelOffsetX + 102n; with
            // labelOffsetX 73 the third column (n = 2) starts at 277.
            columnLeft = labelOffsetX + days*102;
            bgColor ="#eeeeee";
            txColor = "#000";
            // Sundays get a red-tinted background and red text; every other day shares the grey
            // style set just above.
            if (cl.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ){
                bgColor = "#ffdddd";
                txColor = "#cc0000";
            }
            try{
                writer.append("<div class=\"hr\" style=\"position: absolute; " +
                        " border-top: 15px solid " + bgColor + "; border-bottom: 15px solid " + bgColor + "; "
                              + "border-left: 50px solid " + bgColor + "; border-right: 50px solid " + bgColor + ";"
                              + "top: 0px; left: " + columnLeft + "px; \"></div>");

                // Day of month without padding and the abbreviated month name in the device
                // locale, for example 5-Mar in an English locale.
                writer.append("<div class=\"lbl\" style=\"position: absolute; top: 0px; left: " + columnLeft + "px; "
                               +"width: 100px; line-height: 30px; "
                               +"text-align: center; color: " + txColor+"; \">"
                               + String.format(Locale.getDefault(), "%te-%tb", cl, cl) + "</div>");
            } catch (IOException e) {

            }
            // Stepping by calendar day keeps each header label on the next calendar date.
            cl.add(Calendar.DAY_OF_MONTH, 1);

        }

        // Number of rows actually drawn, which writeDailyReport uses to position the footer and
        // the reservation table below the grid.
        return (slotNmb);
    }

    // Write a report to html file

    public static String  writeBackupReport(Activity activity, DatabaseHelper dbHelper){

        // Writes the full backup report: groups, resources with prices, services, customers, and
        // reservations from today onward. Returns the file path relative to the backup directory,
        // or the not-saved text when the file cannot be opened.
        ConfigStore dbSetup = new ConfigStore(activity);
        // The full configuration snapshot is read once here for the backup path; the payment units
        // are fetched separately further down.
        ContentValues cv = dbSetup.readAllConfig(activity);

        Resources resources = activity.getResources();
        Calendar  reportDate = Calendar.getInstance();



        String s_day = String.format(Locale.getDefault(), "%te-%tb-%tY", reportDate, reportDate, reportDate);

        // An empty backup path setting falls back to the external storage root; writeDailyReport
        // and writeTodoReport apply the same rule.
        String bckPath = cv.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path));
        if (bckPath.trim().equals("")) bckPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String fileNm  = resources.getString(R.string.backup_file_name);
        // The resource file name gets an underscore plus the four-digit year, two-digit month and
        // two-digit day inserted before .html, so there is one file per day and a second run on
        // the same day overwrites it, as FileWriter truncates an existing file.
        fileNm = fileNm.replace(".html", "_"+String.format(Locale.getDefault(), "%tY%tm%td", reportDate, reportDate, reportDate)+".html");

        FileWriter writer = null;

        // The HTML folder is created when missing; any exception while creating the writer leaves
        // writer null and leads to the not-saved result below.
        try {
            File dir = new File(bckPath + "/HTML");
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, fileNm);
            writer = new FileWriter(file);
        } catch (Exception e) {
            writer = null;
        }

        if (writer == null ){
            // The caller gets the not-saved text here rather than a path and checks for it.
            return resources.getString(R.string.text_file_not_saved);
        }


        try {
            // The raw header resource is appended as read, before any table is written.
            writer.append(readRawResource(activity, R.raw.rpt_hdr1));
        } catch (IOException ignored) { }

        Calendar cal = Calendar.getInstance();
        Calendar cal0 = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();

        ResourceDao resourceDao = new ResourceDao(activity, dbHelper);


        // Title block with the report label and today's date in day-abbreviated month-year form.
        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr>" +
                    "<td id=\"c1\"><i>" + activity.getResources().getString(R.string.text_report) + "</i></td>" +
                    "<td><b>" + String.format(Locale.getDefault(), "%te-%tb-%tY", reportDate, reportDate, reportDate) + "</b></td>" +
                    "</tr>" +
                    "</table><p>");
        } catch (IOException ignored) { }



        // Groups section: one row per group with its name and description.
        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><th>" + activity.getResources().getString(R.string.text_Group) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_Description) + "</th></tr>");
        } catch (IOException ignored) { }

        // Group rows live in the servant table; surname and name are printed run together without
        // a separator, matching how group labels are built elsewhere in this class.
        String tab = resources.getString(R.string.db_tbl_servant);
        String[] cols = {
                resources.getString(R.string.tc_servant_surname),
                resources.getString(R.string.tc_servant_name),
                resources.getString(R.string.tc_servant_note)
        };
        String[] args = new String[1];
        args[0] = "*";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No selection or sort order, so groups appear in the order the database returns them.
        Cursor cursor = db.query(tab, cols, null, null, null, null, null, null);
        Long    dbid0;

        if (cursor.moveToFirst()) {
            dbid0 = 0L;


            do {
                // Each row is written in its own try catching any exception, so a row that fails,
                // for example on a null note, is dropped and the rest are still written.
                try {
                    writer.append("<tr><td id=\"cgrpnm\">" +
                            cursor.getString(cursor.getColumnIndex(resources.getString(R.string.tc_servant_surname))) +
                            cursor.getString(cursor.getColumnIndex(resources.getString(R.string.tc_servant_name))) +
                            "</td>" +
                            "<td>" +
                            cursor.getString(cursor.getColumnIndex(resources.getString(R.string.tc_servant_note))).replace("\n", "<br>") + "</td>" +
                            "</tr>");
                }catch (Exception e){

                }
            } while (cursor.moveToNext());
        }

        try {
            writer.append("</table>");
        } catch (IOException ignored) { }

        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><th>" + activity.getResources().getString(R.string.text_service) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_Description) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_PriceListC) + "</th>" +
                    "</tr>");
        } catch (IOException ignored) { }

        // Resources section: the same columns plus a price list per resource.
        tab = resources.getString(R.string.db_tbl_resource);

        // The row id is fetched only to ask ResourcePriceDao for the price-list text of that
        // resource; its line breaks become br tags like the note.
        String[] resc   = {"_id", resources.getString(R.string.tc_res_shortName),
                resources.getString(R.string.tc_res_note)};
        SQLiteDatabase dbbb = dbHelper.getReadableDatabase();
        Cursor cc = dbbb.query(tab, resc, null, null, null, null, null, null);

        long                 resourceId;

        if (cc.moveToFirst()) {

            do {
                resourceId = cc.getLong(cc.getColumnIndex("_id"));

                try {
                    writer.append("<tr><td id=\"cgrpnm\">" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_res_shortName))) +
                            "</td>" +
                            "<td>" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_res_note))).replace("\n", "<br>") + "</td>" +
                            "<td>" +
                            ResourcePriceDao.describe(resourceId, activity, dbHelper).replace("\n", "<br>") + "</td>" +
                            "</tr>");
                }catch (Exception e){

                }
            } while (cc.moveToNext());
        }

        try {
            writer.append("</table>");
        } catch (IOException ignored) { }

        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><th>" + activity.getResources().getString(R.string.text_Service) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_PriceC).replace(":", "") + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_ChargeTypeC).replace(":", "") + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_Description) + "</th></tr>");
        } catch (IOException ignored) { }

        // Services section reads name, price, charge type code and note for every service row.
        tab = resources.getString(R.string.db_tbl_service);
        String[] cols1 = {resources.getString(R.string.tc_srvc_name),
                resources.getString(R.string.tc_srvc_price),
                resources.getString(R.string.tc_srvc_charge_type),
                resources.getString(R.string.tc_srvc_note)};
        String[] args1 = new String[1];
        args1[0] = "*";

        Cursor   cursor1 = dbHelper.getReadableDatabase().query(tab, cols1, null, null, null, null, null, null);
        // Only the first payment unit is appended to prices: the setting is split at commas or
        // spaces, so "EUR, USD" becomes " EUR". An empty setting yields an empty first token,
        // leaving just a space.
        String   chargeUnit =  dbSetup.getConfig(resources.getString(R.string.appCfg_paymentUnits));
        String[] ss = chargeUnit.trim().split("[,\\ ]");
        chargeUnit =  " " + ss[0];


        // The charge type column holds an integer code that getChargeTypeText turns into localized
        // text.
        if (cursor1 != null && cursor1.moveToFirst()) {
            dbid0 = 0L;


            do {
                try {
                    writer.append("<tr><td id=\"cgrpnm\">" +
                            cursor1.getString(cursor1.getColumnIndex(resources.getString(R.string.tc_srvc_name))) +
                            "</td>" +
                            "<td>" +
                            cursor1.getString(cursor1.getColumnIndex(resources.getString(R.string.tc_srvc_price))) + chargeUnit + "</td>" +
                            "<td>" +
                            getChargeTypeText(activity, cursor1.getInt(cursor1.getColumnIndex(resources.getString(R.string.tc_srvc_charge_type)))) + "</td>" +
                            "<td>" +
                            cursor1.getString(cursor1.getColumnIndex(resources.getString(R.string.tc_srvc_note))).replace("\n", "<br>") + "</td>" +
                            "</tr>");
                }catch (Exception e){

                }
            } while (cursor1.moveToNext());
            cursor1.close();
        }

        try {
            writer.append("</table>");
        } catch (IOException ignored) { }

        // Customers section: full name with a space, phone and email stacked in one cell, address
        // and note with their line breaks kept as br tags.
        try {
            writer.append("<table class=\"bbrdo\"><tr>" +
                    "<th>" + resources.getString(R.string.text_CustomerC) + "</th>" +
                    "<th>" + resources.getString(R.string.text_tel_no) + "<br>" + resources.getString(R.string.text_email) + "</th>" +
                    "<th>" + resources.getString(R.string.text_address) + "</th>" +
                    "<th>" + resources.getString(R.string.text_Description) + "</th>" +
                    "</tr>");
        } catch (IOException ignored) { }


        tab = resources.getString(R.string.db_tbl_user);
        String[] users = {  resources.getString(R.string.tc_user_surname),
                resources.getString(R.string.tc_user_name),
                resources.getString(R.string.tc_user_tel_no),
                resources.getString(R.string.tc_user_email),
                resources.getString(R.string.tc_user_address),
                resources.getString(R.string.tc_user_note)};

        cc =  dbHelper.getReadableDatabase().query(tab, users, null, null, null, null, null, null);

        if (cc.moveToFirst()) {

            do {

                try {
                    writer.append("<tr><td id=\"cgrpnm\">" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_user_surname))) + " " +
                                    cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_user_name))) + "</td>" +
                            "<td>" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_user_tel_no))) + "<br>" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_user_email))) + "</td>" +
                            "<td>" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_user_address))).replace("\n", "<br>") + "</td>" +
                            "<td>" +
                            cc.getString(cc.getColumnIndex(resources.getString(R.string.tc_user_note))).replace("\n", "<br>") + "</td>" +
                            "</tr>");
                }catch (Exception e){

                }
            } while (cc.moveToNext());
        }

        try {
            writer.append("</table>");
        } catch (IOException ignored) { }

        // Today at 00:00:01; writeReservationTable truncates it to midnight, so the table lists
        // every reservation whose computed end is not before today's midnight, with -1 meaning no
        // upper bound and -1 meaning normal flow placement instead of an absolute top.
        cal1.setTimeInMillis(System.currentTimeMillis());
        cal1.set(Calendar.SECOND,1);
        cal1.set(Calendar.MINUTE,0);
        cal1.set(Calendar.HOUR_OF_DAY,0);
       writeReservationTable(activity, dbHelper, dbSetup, cal1.getTimeInMillis(), -1, writer, -1);

        try {
            // Footer, closing body tag, flush and close happen in one step; an IO error anywhere
            // in it is ignored.
            writeFooter(writer, activity);
            writer.append("</body>");
            writer.flush();
            writer.close();
        } catch (IOException ignored) {

        }
        return ("/HTML/" + fileNm);
    }

    // get label for reservation

    private static String getReservationLabel(Activity activity,  DatabaseHelper dbHelper, ConfigStore setup, long rsv_id) {
        // The label mode is stored as text in the configuration and parsed to choose between
        // title, participant names and group name.
        int reservationLabelMode = Integer.parseInt(setup.getConfig(activity.getString(R.string.app_cfg_param_use_as_label)));
        ContentValues values = ReservationDao.loadReservation(rsv_id, activity, dbHelper);
        long     groupId   = values.getAsLong(activity.getString(R.string.tc_rsv_group_dbId));
        // Group label is the group's surname and name run together without a separator.
        ContentValues groupValues = ServantTable.loadServant(groupId, activity, dbHelper);
        String groupLabel = groupValues.getAsString(activity.getString(R.string.tc_servant_surname)) +
                groupValues.getAsString(activity.getString(R.string.tc_servant_name));
        String personsList = values.getAsString(activity.getString(R.string.tc_rsv_persons_list));
        // Participants are read one by one from the id list stored on the reservation; ids whose
        // user row is missing or empty are skipped.
        ArrayList<Long> ls = ReservationDao.parseIdList(personsList);
        String  s = "";

        for (Long item: ls){
            ContentValues uv = FreeUserTable.readUser(item, activity, dbHelper);
            if (uv == null || uv.size() == 0)  continue;
            String sn = uv.getAsString(activity.getString(R.string.tc_user_surname));
            String fn = sn;
            // Each person contributes the surname, followed by a space and the first name only
            // when both are non-empty; surname X with name Y gives "X Y", and names are joined
            // with ", ".
            if (!sn.isEmpty() && !uv.getAsString(activity.getString(R.string.tc_user_name)).isEmpty()){
                fn = fn + " " + uv.getAsString(activity.getString(R.string.tc_user_name));
            }
            s = s.isEmpty() ? fn : s + ", " + fn;
        }
        String label = "";
        // Title mode: a non-empty title wins; otherwise the participant list is used, or the group
        // label when no participant resolved.
        if (reservationLabelMode == activity.getResources().getInteger(R.integer.OPT_LABEL_USE_TITLE)){
            String title = values.getAsString(activity.getString(R.string.tc_reservation_title));
            if (title.length() == 0){
                label = s.length()==0? groupLabel: s;
            }else {
                label = title;
            }
        }else if (reservationLabelMode == activity.getResources().getInteger(R.integer.OPT_LABEL_USE_NAME)){
            // Name mode ignores the title and falls back to the group label only when the
            // participant list is empty.
            label = s.length()==0? groupLabel: s;
        }else {
            label = groupLabel;
        }

        return (label);
    }

    // write a daily report to html file

    public static String writeDailyReport(Activity activity, DatabaseHelper dbHelper, ConfigStore setup, Calendar cal0) {

        ContentValues cValues = setup.readAllConfig(activity);
        // Same empty-path fallback to external storage as the backup report.
        String bckPath = cValues.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path));
        if (bckPath.trim().equals("")) bckPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // File name is Rpt_ plus cal0's year, month and day, so reports for the same start date
        // replace each other.
        String fileNm = "Rpt_" + String.format(Locale.getDefault(), "%tY%tm%td", cal0, cal0, cal0) + ".html";


        FileWriter writer = null;

        try {
            File dir = new File(bckPath + "/HTML");
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, fileNm);
            writer = new FileWriter(file);
        } catch (Exception e) {
            writer = null;
        }
        // On failure the user sees the not-saved dialog and the caller also gets the not-saved
        // text instead of a path.
        if (writer == null){
            ReportWriter.showResultDialog(activity, false, "");
             return(activity.getResources().getString(R.string.text_file_not_saved));
        }

        try {
            // The daily report appends the tc1 raw resource before the shared header.
            writer.append(readRawResource(activity, R.raw.tc1));
            writer.append(readRawResource(activity, R.raw.rpt_hdr1));
        } catch (IOException e1) {

        }

        // The grid must be written first: it returns the row count and fills slotIds and
        // labelOffsetX, which drawReservations reads to find rows and the left edge.
        int k  = writeResourceGrid(cal0, activity, dbHelper, setup, writer);
        // Bars are drawn over the grid from the same cal0 as the first header column, so column 0
        // on both is the same day.
        drawReservations(k, cal0, false, activity, dbHelper, setup, writer);
        try {
            // Footer text placed one row below the last resource row: with 4 rows at tops 33 to
            // 132 it goes at (4+1)*33 = 165px.
            writer.append("<div class=\"lbl\" style=\" position: absolute; top: " + ((k + 1) * 33) + "px; "
                    +"left: 20px; text-align: center; color: #000;"
                    +"\">'" + activity.getString(R.string.app_name) + "' "
                    + activity.getResources().getString(R.string.text_fotterLogoSuffix) + "</div>");

             long  fromTime = cal0.getTimeInMillis();
             // The day count comes from the same configuration snapshot as the grid, so the table
             // window matches the visible columns.
             int numDays =  cValues.getAsInteger(activity.getString(R.string.app_cfg_param_numDaysOnMainView));

            // One second past the end of the shown days
            long  toTime = numDays*24L*60*60*1000 + fromTime + 1000L;

            // The 24L in toTime keeps the multiplication in long arithmetic: 25 days as int would
            // be 2,160,000,000 ms, past the int maximum. The reservation table is positioned two
            // rows under the footer, at (k+3)*33 px.
            writeReservationTable(activity, dbHelper, setup, fromTime, toTime, writer, (k+3)*33);


            // Unlike the other reports this one closes both body and html.
            writer.append("</body></html>");
            writer.flush();
            writer.close();
        } catch (IOException e) {

        }
        // Returns the path relative to the backup folder; write errors inside the report do not
        // change the result.
        return ("/HTML/" + fileNm);
    }

    /**
     * Maps the four stored charge-type codes to their localized names; any other code yields "?".
     */
    private static  String getChargeTypeText(Context context, int chargeType){
           String txt = "?";
           switch (chargeType){
               case -9999:{  txt=context.getString(R.string.text_chargeOnce);    break;    }
               case -9998: {  txt=context.getString(R.string.text_chargePerHour);    break;    }
               case -9997: {  txt=context.getString(R.string.text_chargePerDay);    break;    }
               case -9996: {  txt=context.getString(R.string.text_chargeNtimes);    break;    }
           }
           return  txt;
    }

    // Write the to_do list to report file
    public static void writeTodoReport(int selFilterKind,  int filterType, int filterValue, long  itemsToBe_done_ts, Activity activity, DatabaseHelper dbHelper){
        ConfigStore dbSetup = new ConfigStore(activity);
        ContentValues cv = dbSetup.readAllConfig(activity);
        // Same empty-path fallback as the backup and daily reports.
        String bckPath = cv.getAsString(activity.getResources().getString(R.string.app_cfg_param_bcp_path));
        if (bckPath.trim().equals("")) bckPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        Calendar  reportDate = Calendar.getInstance();
        String s_day = String.format(Locale.getDefault(), "%te-%tb-%tY", reportDate, reportDate, reportDate);

        FileWriter writer = null;
        File       file = null;

        try {
            File dir = new File(bckPath + "/HTML");
            if (!dir.exists()) dir.mkdirs();
            // The task report always writes the file name from resources, so each run replaces the
            // previous task report.
            file = new File(dir, activity.getString(R.string.tasksHtml_fileName));
            writer = new FileWriter(file);
        } catch (Exception e) {
            writer = null;
        }


        // Without a writer only the not-saved dialog is shown and nothing is written.
        if (writer == null){
            ReportWriter.showResultDialog(activity, false, "");
            return;
        }

        try {
            writer.append(readRawResource(activity, R.raw.rpt_hdr1));
        } catch (IOException ignored) { }


        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr>" +
                    "<td id=\"c1\"><i>" + activity.getResources().getString(R.string.text_report) + "</i></td>" +
                    "<td><b>" + String.format(Locale.getDefault(), "%te-%tb-%tY", reportDate, reportDate, reportDate) + "</b></td>" +
                    "</tr>" +
                    "<tr><td>" + activity.getResources().getString(R.string.text_Tasks) + "</td><td>" +
                    ToDoTasksActivity.buildFilterLabel(selFilterKind, filterType, filterValue, activity) + "</table><p>");
        } catch (IOException ignored) { }

        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><th>" + activity.getResources().getString(R.string.text_Due) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_Title) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_Description) + "</th>" +
                    "<th>" + activity.getResources().getString(R.string.text_Progress) + "</th></tr>");
        } catch (IOException ignored) { }

        // A null task list returns here after the headers, without the table end, footer or saved
        // dialog.
        ArrayList<RowValues> todoTasks = TodoTaskTable.getAllTasks(activity, dbHelper);
        if (todoTasks == null){
            return;
        }

        // End of today at 23:58:00 with milliseconds from now; rows dated after this get a "+N
        // days" prefix.
        Calendar cal=Calendar.getInstance();
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MINUTE, 58);
         cal.set(Calendar.HOUR_OF_DAY, 23);

        long upperDueTs = cal.getTimeInMillis();

        // A filter kind other than 1 or 2 keeps both task types. The due-time filter uses the
        // task's own due time even for rows later dated by their reservation.
        for (RowValues dbV : todoTasks) {
            if (dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_due_ts)) > itemsToBe_done_ts) continue;    // Due after the given time
            if (selFilterKind == 2 && dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) != -1)   continue; // Reservation linked item
            if (selFilterKind == 1 &&  dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) == -1)   continue; // Not reservation item
            if (dbV.getValues().getAsInteger(activity.getString(R.string.tc_todotask_done))==1) continue;                   // Completed

            // A reservation task that is not a subitem takes its time from the reservation date;
            // subitems and tasks without a reservation use their own due time.
            long millis = dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) != -1 &&
                    dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_subitem_id)) == -1 ?
                    ToDoTasksActivity.getReservationDateMillis(dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)), activity, dbHelper) :
                    dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_due_ts));


            // cal is reused: from here on it holds the row time, while upperDueTs keeps the
            // cutoff.
            cal.setTimeInMillis(millis);
            String rowTime =  AppointmentListHelper.formatTime(activity, cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE));


            // Counts how far past today the row lies by stepping back one calendar day at a time
            // until it is at or before the cutoff. A row two days after today at 10:00 takes two
            // steps and shows "+2 days"; today or earlier gives no prefix.
            int days =0;
            while ( cal.getTimeInMillis() > upperDueTs) {
                cal.add(Calendar.DAY_OF_MONTH,-1);
                days++;
            }

            String rowText;
            if (days > 0){
                rowText = "+" + days + " ";
                if (days == 1){ rowText = rowText + activity.getString(R.string.text_dayUnit_day);  }
                else {rowText = rowText+activity.getString(R.string.text_dayUnit_days);}
            }else {
                rowText = "";
            }

            String title = dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id))!=-1 ?
                    ToDoTasksActivity.getReservationLabel(activity, dbHelper, dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id))) :
                    dbV.getValues().getAsString(activity.getString(R.string.tc_todotask_title));

           String desc;
           String progress;
            // Description and progress come from the reservation for linked rows; a reservation
            // that no longer loads drops the row.
            if (dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)) != -1){
                ContentValues rv = ReservationDao.loadReservation(dbV.getValues().getAsLong(activity.getString(R.string.tc_todotask_rsv_id)), activity, dbHelper);
                if (rv == null) continue;
                desc = rv.getAsString(activity.getString(R.string.tc_reservation_note));
                progress = rv.getAsString(activity.getString(R.string.tc_rsv_progress_note));
            }else {
                desc = dbV.getValues().getAsString(activity.getString(R.string.tc_todotask_desc));
                progress = dbV.getValues().getAsString(activity.getString(R.string.tc_todotask_progress));
            }

            try {
                // Only description and progress get their line breaks turned into br tags; title
                // and time are written as they are.
                writer.append("<tr><td id=\"cgrpnm\">" +
                        rowText + "  " + rowTime +
                        "</td>" +
                        "<td>" + title + "</td>" +
                        "<td>" + desc.replace("\n", "<br>") + "</td>" +
                        "<td>" + progress.replace("\n", "<br>") + "</td>" +
                        "</tr>");
            }catch (Exception e){ }
        }


        try {
            writer.append("</table>");
            writeFooter(writer, activity);
            writer.append("</body>");
            writer.flush();
            writer.close();
        } catch (IOException ignored) {  }
        // The saved dialog gets the absolute path with any \mnt part removed; showResultDialog
        // also strips /mnt before showing it.
        ReportWriter.showResultDialog(activity, true, file.getAbsolutePath().replace("\\mnt", ""));
    }

    // Write area showing the reservations

    public static void drawReservations(int resourceRows,
                                        Calendar cal0,
                                        boolean isDrawTooltip,
                                        Activity activity,
                                        DatabaseHelper dbh,
                                        ConfigStore setup,
                                        FileWriter writer){

         // Group colors are reloaded from resources on every call, before any bar looks up its
         // color.
         loadGroupColors(activity);

         ContentValues cValues = setup.readAllConfig(activity);
         int numDaysInView = cValues.getAsInteger(activity.getString(R.string.app_cfg_param_numDaysOnMainView));
         // The reservation mode decides whether bars start half a column in and which CSS class
         // each bar gets.
         int reservationMode = cValues.getAsInteger(activity.getString(R.string.app_cfg_param_reservMode));

         // calClock ends on the last shown day, numDaysInView-1 days after cal0: with 7 days from
         // the 1st it lands on the 7th.
         Calendar calClock = Calendar.getInstance();
         calClock.set(Calendar.YEAR, cal0.get(Calendar.YEAR));
         calClock.set(Calendar.MONTH, cal0.get(Calendar.MONTH));
         calClock.set(Calendar.DAY_OF_MONTH, cal0.get(Calendar.DAY_OF_MONTH));
         calClock.set(Calendar.HOUR_OF_DAY, 1);
         calClock.add(Calendar.DAY_OF_MONTH, numDaysInView - 1);

         ReservationDao2 reservationDao = new ReservationDao2(activity, dbh);
         // Reservations are loaded for the date span from cal0 through the last shown day, both
         // given as year, month and day.
         HashMap<Long, ContentValues> reservations = reservationDao.loadReservations(cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH), cal0.get(Calendar.DAY_OF_MONTH),
                                                                         calClock.get(Calendar.YEAR), calClock.get(Calendar.MONTH), calClock.get(Calendar.DAY_OF_MONTH));

         ArrayList<Integer> weekends = new ArrayList<>();


         // The map key is the reservation id, later passed to getReservationLabel; the values
         // carry the stored columns read below.
         for (Map.Entry<Long, ContentValues> entry1 : reservations.entrySet()) {
             long entry = entry1.getKey();
             long rc = entry1
                     .getValue().getAsLong(activity.getString(R.string.tc_reservation_srvc_id));
             long u_id = entry1
                     .getValue().getAsLong(activity.getString(R.string.tc_reservation_user_id));
             int  rsv_year = entry1
                     .getValue().getAsInteger(activity.getString(R.string.tc_reservation_year));
             int  rsv_month = entry1
                     .getValue().getAsInteger(activity.getString(R.string.tc_reservation_month));
             int  rsv_day = entry1
                     .getValue().getAsInteger(activity.getString(R.string.tc_reservation_day));
             int  duration = entry1
                     .getValue().getAsInteger(activity.getString(R.string.tc_reservation_duration));

             // Row lookup by resource id: row = slot index + 1, so the first resource is row 1 at
             // top 33. A resource without a slot leaves resourceInstance at -1 and the reservation
             // is not drawn.
             int resourceInstance = -1;
             for (int k2 = 0; k2 < slotIds.length; k2++) {
                 if (slotIds[k2] == rc) {
                     resourceInstance = k2 + 1;
                     break;
                 }
             }
             if (resourceInstance != -1) {
                 // The resource is loaded again and bars for missing or unavailable resources are
                 // skipped.
                 ContentValues serviceValues = ResourceDao.loadValues(rc, (Context) activity, dbh);
                 if (serviceValues == null || serviceValues.getAsInteger(activity.getString(R.string.tc_res_available)) == 0)
                     continue;
                 String serviceName = serviceValues.getAsString(activity.getString(R.string.tc_res_shortName));
                 String s = "";
                 String personsList = entry1.getValue().getAsString(activity.getString(R.string.tc_rsv_persons_list));
                 ArrayList<Long> ls = ReservationDao.parseIdList(personsList);
                 for (Long item : ls) {
                     ContentValues uv = FreeUserTable.readUserSummary(item, activity, dbh);
                     if (uv == null) continue;
                     if (s.length() > 0) {
                         s = s + ",<br>";
                     }
                     if (uv.getAsString(activity.getString(R.string.tc_user_surname)).length() > 0) {
                         s = s + uv.get(activity.getString(R.string.tc_user_surname)) + " ";
                     }
                     s = s + uv.get(activity.getString(R.string.tc_user_name));
                 }



                 // The group row decides the bar color through its constant id, which indexes
                 // groupColors; no group row means no bar.
                 ContentValues groupValues = ServantTable.loadServant(entry1.getValue().getAsInteger(activity.getString(R.string.tc_rsv_group_dbId)), activity, dbh);
                 if (groupValues != null) {
                     String bgndColor = groupColors[groupValues.getAsInteger(activity.getString(R.string.tc_servant_const_id))];

                     String groupName = "";
                     if (groupValues != null && groupValues.size() > 0) {
                         groupName = groupValues.getAsString(activity.getString(R.string.tc_servant_surname)) +
                                 groupValues.getAsString(activity.getString(R.string.tc_servant_name));
                     }

                     // Reservation start on its date at 01:00, matching the hour used for cal0's
                     // header; minutes and seconds come from the current time.
                     Calendar actualDate = Calendar.getInstance();
                     actualDate.set(Calendar.YEAR, rsv_year);
                     actualDate.set(Calendar.MONTH, rsv_month);
                     actualDate.set(Calendar.DAY_OF_MONTH, rsv_day);
                     actualDate.set(Calendar.HOUR_OF_DAY, 1);

                     // startColumn is the signed day distance from cal0 to the reservation start,
                     // found by stepping a day at a time until the two are within one minute. A
                     // start three days after cal0 gives 3; one two days before gives -2.
                     int startColumn = 0;
                     // Forward stepping stops after numDaysInView+1 steps, so a start far past the
                     // view is capped just beyond the last column.
                     if (actualDate.getTimeInMillis() > cal0.getTimeInMillis()) {
                         while ((actualDate.getTimeInMillis() > (cal0.getTimeInMillis() + 60000L)) &&
                                 ((startColumn) <= numDaysInView)) {
                             startColumn++;
                             actualDate.add(Calendar.DAY_OF_MONTH, -1);
                         }
                     } else {
                         while (((actualDate.getTimeInMillis() + 60000L) < cal0.getTimeInMillis()) &&
                                 ((startColumn) <= numDaysInView)) {
                             startColumn--;
                             actualDate.add(Calendar.DAY_OF_MONTH, 1);
                         }
                     }

                     // Bars start at labelOffsetX and move 102px per day column; bars that began
                     // before the view start at the first column.
                     int actualDuration = duration;
                     int startX = labelOffsetX;

                     if (startColumn > 0) {
                         startX += (startColumn) * 102;
                     }
                     // Half-day mode shifts the start 50px, half a column, except for bars that
                     // began before the view.
                     if (reservationMode == activity.getResources().getInteger(R.integer.R_MODE_FROM_HALF_DAY) && startColumn >= 0) {
                         startX += 50;
                     }


                     // Days before the view are cut off: a 5-day bar starting at -2 keeps 3
                     // visible days.
                     if (startColumn < 0) {
                         actualDuration += startColumn;
                     }
                     // Bars running past the last column are clipped, but only when they start
                     // after the first column: start 5 with 4 days and 7 columns leaves 2.
                     if (startColumn > 0 && startColumn + actualDuration > numDaysInView) {
                         actualDuration = numDaysInView - startColumn;
                     }

                     // 101px per day, so a 2-day bar is 202px wide, drawn as two 101px side
                     // borders.
                     int w = actualDuration * 101;

                     // In half-day mode a bar reaching the right edge gives back the 50px start
                     // shift so it ends at the edge, and a bar begun before the view gains 50px
                     // for the first half column.
                     if (reservationMode == activity.getResources().getInteger(R.integer.R_MODE_FROM_HALF_DAY)) {
                         if (startColumn + actualDuration >= numDaysInView && startColumn > 0) {
                             w = w - 50;
                         }
                     }


                     if (reservationMode == activity.getResources().getInteger(R.integer.R_MODE_FROM_HALF_DAY)) {
                         if (startColumn < 0) {
                             w = w + 50;
                         }
                     }

                     // CSS class: slf for ordinary half-day bars, sllc when cut on the left, slrc
                     // when reaching the last column; empty in entire-day mode.
                     String extClass = "";
                     if (reservationMode == activity.getResources().getInteger(R.integer.R_MODE_FROM_HALF_DAY)) {
                         extClass = "slf";

                         if (startColumn < 0) {
                             extClass = "sllc";
                         } else if (startColumn > 0 && (startColumn + actualDuration) > numDaysInView - 1) {
                             extClass = "slrc";
                         }
                     }

                     // Create the label

                     int maxLabelSize = actualDuration * 8;
                     // The label is cut to 8 characters per visible day, so a 2-day bar shows at
                     // most 16 characters.
                     String label = getReservationLabel(activity, dbh, setup, entry);
                     if (label.length() > maxLabelSize) {
                         label = label.substring(0, maxLabelSize);
                     }

                     try {
                         // Same border-only box as the grid: 30px high and w wide, on the
                         // reservation's row 2px below its top, in the group's color.
                         writer.append("<div class=\"" + extClass + "\" style=\"position: absolute; " +
                                 "border-top: 15px solid " + bgndColor + "; border-bottom: 15px solid " + bgndColor + "; "
                                 + "border-left: " + (w / 2) + "px solid " + bgndColor + "; border-right: "
                                 + (w / 2) + "px solid " + bgndColor + ";"
                                 + "top: " + (resourceInstance * 33 + 2) + "px; left: "
                                 + startX + "px;"
                                 + " \"></div>");

                         // White label text in a div of the same width stacked over the bar,
                         // centered with a 30px line height.
                         writer.append("<div class=\"lbl\" " +
                                 "style=\"position: absolute; border-style: none;" +
                                 "top: " + (resourceInstance * 33 + 2) + "px; "
                                 + "left: " + startX + "px;"
                                 + "width: " + w + "px; " +
                                 "line-height: 30px; color: #ffffff; " +
                                 "text-align: center; \">" +
                                 label + "</div>");
                     } catch (IOException e) {

                     }
                  }

             }

             } // for on reservations

    } // Draw Reservations function


    // Write the report for given user to html file

    public static void writeUserReport(Activity activity, DatabaseHelper dbHelper,
                                       long personId, Calendar dateFrom, Calendar dateTo, String path, String fileName){

        Resources        resources = activity.getResources();

        ConfigStore dbSetup = new ConfigStore(activity);
        // Entire-day mode is used when the stored reservation mode equals the entire-day code; any
        // other value is treated as half-day.
        TimeMode mode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        if ( Integer.parseInt(dbSetup.getConfig(activity.getString(R.string.app_cfg_param_reservMode))) ==
                activity.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)){
            mode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        }else {
            mode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
        }

        // Period start is dateFrom at 00:00:01 and period end dateTo at 23:58:01, milliseconds
        // carried over from the inputs; both feed the overlap test below.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateFrom.getTimeInMillis());
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);
        long periodStart = cal.getTimeInMillis();

        cal.setTimeInMillis(dateTo.getTimeInMillis());
        cal.set(Calendar.HOUR_OF_DAY,23);
        cal.set(Calendar.MINUTE,58);
        cal.set(Calendar.SECOND,1);
        long periodEnd = cal.getTimeInMillis();

        FileWriter writer = null;
        File       file = null;

        try {
            File dir = new File(path + "/HTML");
            if (!dir.exists()) dir.mkdirs();
            file = new File(dir, fileName);
            writer = new FileWriter(file);
        } catch (Exception e) {
            writer = null;
        }

        // Without a writer the not-saved dialog is shown and the method ends.
        if (writer == null){
            ReportWriter.showResultDialog(activity, false, "");
            return;
        }

        try {
            writer.append(readRawResource(activity, R.raw.rpt_hdr1));
        } catch (IOException ignored) { }



        // Person details for the header; if the person cannot be read the method returns with only
        // the raw header written and no dialog.
        ContentValues values = FreeUserTable.readUser(personId, activity, dbHelper);
        if (values == null) return;

        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_personName)+":</i></td><td><b>"
                    + values.get(resources.getString(R.string.tc_user_surname))
                    + " " + values.get(resources.getString(R.string.tc_user_name))
                    + "</b></td></tr><tr><td id=\"c1\"><i>"
                    + activity.getResources().getString(R.string.text_tel_no) + ":</i></td><td>"
                    + values.get(resources.getString(R.string.tc_user_tel_no))
                    + "</td></tr><tr><td id=\"c1\"><i>"
                    +activity.getResources().getString(R.string.text_email)+":</i></td><td>"
                    +values.get(resources.getString(R.string.tc_user_email))
                    + "</td></tr><tr><td id=\"c1\"><i>"
                    +activity.getResources().getString(R.string.text_address)+":</i></td><td>"
                    +values.get(resources.getString(R.string.tc_user_address))
                    + "</td></tr><tr><td id=\"c1\"><i>"
                    +activity.getResources().getString(R.string.text_Description)+":</i></td><td>"
                    +values.get(resources.getString(R.string.tc_user_note)).toString().replace("\n", "<br>")
                    + "</td></tr><tr><td id=\"c1\"><i>"
                    +activity.getResources().getString(R.string.text_report)+":" +
                    "</i></td><td id=\"nowrp\"><b>"
                    + String.format(Locale.getDefault(),"%te-%tb-%tY", dateFrom, dateFrom, dateFrom)
                    +"&nbsp; .... &nbsp;"
                    +String.format(Locale.getDefault(),"%te-%tb-%tY", dateTo, dateTo, dateTo)
                    +"</b></td></tr>" +
                    "</table><p>");
        } catch (IOException ignored) { }



        try {
        writer.append("<table class=\"bbrdo\">" +
                "<tr><th>"
                +activity.getResources().getString(R.string.text_appoitment_date)
                +"</th><th>"
                +activity.getResources().getString(R.string.text_days)
                +"</th><th>"
                +activity.getResources().getString(R.string.text_service)
                +"</th><th>"
                +activity.getResources().getString(R.string.text_Title)
                +"</th><th>"
                +activity.getResources().getString(R.string.text_ServicesC)
                +"</th><th>"
                +activity.getResources().getString(R.string.text_Description)
                +"</th></tr>");
        } catch (IOException ignored) { }

        // -9999: any group, any resource
        ArrayList<RowValues> resultList = ReservationDao.queryReservations(
                -9999L,
                -9999L,
                activity ,dbHelper, resources.getInteger(R.integer.APPOINTMENT_STATE_OK));

        // A null query result is treated as an empty list, so the table is still closed and the
        // footer written.
        if ( resultList == null){
            resultList = new ArrayList<>();
        }


        Calendar cl = Calendar.getInstance();
        long endOfReservTime;
        for (RowValues item : resultList){

            int y = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_year));
            int m = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_month));
            int d = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_day));

            int dur = item.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration));

            // Reservation start is its date at 00:00:01, moved to 12:00:01 in half-day mode.
            cal.set(Calendar.YEAR,y);
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DAY_OF_MONTH, d);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 1);
            if (mode == TimeMode.RESERV_MODE_FROM_HALF_DAY){
                cal.add(Calendar.HOUR_OF_DAY,12);
            }
            long rsvBegin = cal.getTimeInMillis();
           // End in entire-day mode is the last day at 23:55 (seconds stay 1); in half-day mode it
           // is exactly dur days after the start. Three days from the 10th end on the 12th at
           // 23:55:01, or on the 13th at 12:00:01.
           if (mode == TimeMode.RESERV_MODE_ENTIRE_DAY){
               cal.add( Calendar.DAY_OF_MONTH, dur - 1);
               cal.set(Calendar.HOUR_OF_DAY,23);
               cal.set(Calendar.MINUTE,55);
           }else {
               cal.add( Calendar.DAY_OF_MONTH, dur);
           }

            endOfReservTime = cal.getTimeInMillis();
            // Overlap test: a reservation is kept unless it ends before the period starts or
            // begins after it ends, so reservations crossing either edge are listed.
            if (endOfReservTime < periodStart || rsvBegin > periodEnd) continue;

            // Only reservations the person takes part in
            boolean isContained = false;
            for(Long id : ReservationDao.parseIdList(item.getValues().getAsString(resources.getString(R.string.tc_rsv_persons_list)))){
                if (id == personId ) {
                    isContained = true;
                    break;
                }
            }

            if (!isContained) continue;

            // The singular day unit is used only for exactly 1; 0 and anything larger take the
            // plural.
            String durLabel = "" + dur;
            durLabel = durLabel + " ";
            if (dur == 1){ durLabel = durLabel + resources.getString(R.string.text_dayUnit_day);   }
            else {durLabel = durLabel+resources.getString(R.string.text_dayUnit_days); }

            // cl gets the start date for printing while cal is moved back to the computed end, so
            // the cell shows start and end dates on two lines.
            cl.set(Calendar.YEAR,y);
            cl.set(Calendar.MONTH, m);
            cl.set(Calendar.DAY_OF_MONTH, d);

            cal.setTimeInMillis(endOfReservTime);
            String date =
                    String.format(Locale.getDefault(),"%te-%tb-%tY",cl,cl,cl) +
                            "  ...<br>&nbsp;&nbsp;&nbsp;" +
                            String.format(Locale.getDefault(),"%te-%tb-%tY", cal, cal, cal);
            String serviceName = "";
            // A missing resource leaves the resource cell empty instead of dropping the row.
            ContentValues serviceValues = ResourceDao.loadValues(item.getValues().getAsLong(resources.getString(R.string.tc_reservation_srvc_id)), (Context) activity, dbHelper);
            if (serviceValues != null){
                serviceName = serviceValues.getAsString(activity.getString(R.string.tc_res_shortName));
            }
            // Services and prices text comes from ReservationDao using the reservation id and its
            // stored services field.
            String s = ReservationDao.buildPriceText(item.getId(), item.getValues().getAsString(activity.getString(R.string.tc_rsv_srvcs)), activity, dbHelper);


            try {
                // The description cell stacks the reservation note and the progress note,
                // separated by a dashed line.
                writer.append("<tr><td id=\"cdt1\">" + date + "</td>" +
                        "<td id=\"c2\">" + durLabel + "</td>" +
                        "<td>" + serviceName + "</td>" +
                        "<td>" + item.getValues().getAsString(resources.getString(R.string.tc_reservation_title)) + "</td>" +
                        "<td>"+ s.replace("\n", "<br>")+"</td>" +
                        "<td>" + item.getValues().getAsString(resources.getString(R.string.tc_reservation_note)).replace("\n", "<br>") + "<br>" +
                        "-----<br>" + item.getValues().getAsString(resources.getString(R.string.tc_rsv_progress_note)).replace("\n", "<br>") +"</td>" +
                        "</tr>");
            }catch (IOException e){

            }
        }
        try {
            writer.append("</table>");
            writeFooter(writer, activity);
            writer.append("</body>");
            writer.flush();
            writer.close();
        } catch (IOException ignored) { }
        // The saved dialog shows the absolute path of the written file.
        ReportWriter.showResultDialog(activity, true, file.getAbsolutePath());
    }

    // Write reservation table to current cursor position. FromDate to toDate may be  -1

    private static void writeReservationTable(Activity activity, DatabaseHelper dbHelper, ConfigStore dbSetup,
                                              long fromDate, long toDate, FileWriter writer, int absTop){

        // Column visibility comes from the app's shared preferences; each column defaults to shown
        // when its key is absent. The date column is always written.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);

        // absTop -1 lets the table follow the preceding content; any other value wraps it in a div
        // placed at that pixel top, as the daily report needs below its grid.
        if ( absTop != -1){
           try {
               writer.append("<div  style=\" position: absolute; top: " + absTop + "px; "
                       + "left: 20px; text-align: center; color: #000;"
                       + "\">");
           } catch (IOException e) {
               e.printStackTrace();
           }
        }

        try {
            writer.append("<table class=\"bbrdo\"><tr><th>" +
                    activity.getString(R.string.text_appoitment_date) + "</th>");
            if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_dur) , true)) {
                writer.append("<th>"+activity.getString(R.string.text_reserv_duration)+"</th>");
            }
            if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_resource) , true)) {
                writer.append("<th>" + activity.getString(R.string.text_ResourceC) + "</th>");
            }
            if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_title) , true)) {
                writer.append("<th>" + activity.getString(R.string.text_Title) + "</th>");
            }
            if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_participants) , true)) {
                writer.append("<th>" + activity.getString(R.string.text_Participants) + "</th>");
            }

            if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_srvcs) , true)) {
                writer.append("<th>" + activity.getString(R.string.text_ServicesC) + "</th>");
            }
           if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_desc) , true)) {
               writer.append("<th>" + activity.getString(R.string.text_Description) + "</th>");
            }
            writer.append("<tr>");
        } catch (IOException ignored) { }


        // cl is reused for both bounds; each is cut to midnight of its own day.
        Calendar cl = Calendar.getInstance();
        // Normalize the bounds to midnight
        if (fromDate != -1){
            cl.setTimeInMillis(fromDate);
            cl.set(Calendar.SECOND, 0);
            cl.set(Calendar.MINUTE, 0);
            cl.set(Calendar.HOUR_OF_DAY, 0);
            fromDate = cl.getTimeInMillis();
        }
        if (toDate != -1){
            cl.setTimeInMillis(toDate);
            cl.set(Calendar.SECOND,0);
            cl.set(Calendar.MINUTE, 0);
            cl.set(Calendar.HOUR_OF_DAY,0);
            toDate = cl.getTimeInMillis();
        }

        String tableRsv = activity.getString(R.string.db_tbl_reservation);
        String colYear = activity.getString(R.string.tc_reservation_year);
        String colMonth = activity.getString(R.string.tc_reservation_month);
        String colDay = activity.getString(R.string.tc_reservation_day);
        String[] colsRsv = {
                "_id",
                activity.getString(R.string.tc_reservation_year),
                activity.getString(R.string.tc_reservation_month),
                activity.getString(R.string.tc_reservation_day),
                activity.getString(R.string.tc_reservation_duration),
                activity.getString(R.string.tc_reservation_user_id),
                activity.getString(R.string.tc_reservation_srvc_id),
                activity.getString(R.string.tc_reservation_title),
                activity.getString(R.string.tc_reservation_note),
                activity.getString(R.string.tc_rsv_progress_note),
                activity.getString(R.string.tc_rsv_group_dbId),
                activity.getString(R.string.tc_rsv_persons_list),
                activity.getString(R.string.tc_rsv_srvcs)
        };
        // Rows are sorted by year, then month, then day, so the table reads in date order.
        String sortOrder = colYear + "," + colMonth + "," + colDay;
        // Every reservation state except the in-cache one is listed.
        String whereClause = activity.getString(R.string.tc_reservation_state) + " <> ? ";
        String[] reservationStates = {"" + activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE)};


        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cRes = db.query(tableRsv, colsRsv, whereClause, reservationStates, null, null, sortOrder, null);
        long rsv_rowId;
        int year, month, day, duration;

        if (cRes.moveToFirst()) {
            Calendar cBegin = Calendar.getInstance();
            Calendar cEnd   = Calendar.getInstance();

            do {
                rsv_rowId = cRes.getLong(cRes.getColumnIndex("_id"));
                year = cRes.getInt(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_year)));
                month = cRes.getInt(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_month)));
                day = cRes.getInt(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_day)));
                duration = cRes.getInt(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_duration)));

                // cBegin is midnight of the start day and cEnd midnight duration days later, so 2
                // days from the 10th end at midnight starting the 12th.
                cBegin.set(year, month, day);
                cBegin.set(Calendar.SECOND, 0);
                cBegin.set(Calendar.MINUTE, 0);
                cBegin.set(Calendar.HOUR_OF_DAY, 0);

                cEnd.set(year, month, day);
                cEnd.set(Calendar.SECOND, 0);
                cEnd.set(Calendar.MINUTE, 0);
                cEnd.set(Calendar.HOUR_OF_DAY, 0);
                cEnd.add(Calendar.DAY_OF_MONTH,duration);
                // A bound of -1 disables that side of the filter; otherwise reservations ending
                // before fromDate or beginning after toDate are skipped, and equality keeps the
                // row.
                if ((fromDate != -1 && cEnd.getTimeInMillis()  < fromDate) ||
                    (toDate != -1 && cBegin.getTimeInMillis() > toDate))  continue;




                // The weekday abbreviation is shortened to two letters, first upper and second
                // lower case, set in bold before the formatted date.
                String date = String.format(Locale.getDefault(),"%ta", cBegin,cBegin).substring(0,1).toUpperCase();
                if (String.format(Locale.getDefault(),"%ta", cBegin,cBegin).length()>1) {
                    date = date + String.format(Locale.getDefault(), "%ta", cBegin, cBegin).substring(1, 2).toLowerCase();
                }
                date = "<b>" + date + "</b>&nbsp;&nbsp;" + AppointmentListHelper.formatDate(activity, cBegin);



                // The optional end part adds the weekday and date of cEnd, start plus duration
                // days, on a new line.
                if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_to) , true)) {
                    String s = String.format(Locale.getDefault(), "%ta", cEnd, cEnd).substring(0, 1).toUpperCase();
                    if (String.format(Locale.getDefault(), "%ta", cEnd, cEnd).length() > 1) {
                        s = s + String.format(Locale.getDefault(), "%ta", cEnd, cEnd).substring(1, 2).toLowerCase();
                    }
                    date = date + " ... <br>&nbsp;&nbsp;&nbsp;<b>" + s + "</b>&nbsp;&nbsp;" + AppointmentListHelper.formatDate(activity, cEnd);
                }

                ContentValues rv = new ContentValues();

                String s = "";
                // Participants are listed one per line, surname first when present, with
                // unreadable users skipped.
                String personsList = cRes.getString(cRes.getColumnIndex(activity.getString(R.string.tc_rsv_persons_list)));
                ArrayList<Long> ls = ReservationDao.parseIdList(personsList);
                for (Long item : ls) {
                    ContentValues uv = FreeUserTable.readUserSummary(item, activity, dbHelper);
                    if (uv == null) continue;
                    if (s.length() > 0) {
                        s = s + ",<br>";
                    }
                    if (uv.getAsString(activity.getString(R.string.tc_user_surname)).length() > 0) {
                        s = s + uv.get(activity.getString(R.string.tc_user_surname)) + " ";
                    }
                    s = s + uv.get(activity.getString(R.string.tc_user_name));
                }

                // Rows whose resource cannot be loaded are left out of the table entirely.
                ContentValues resSrvc = ResourceDao.loadValues(cRes.getLong(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_srvc_id))), (Context) activity, dbHelper);
                if (resSrvc == null || resSrvc.size() == 0) continue;




                String servicesText = ReservationDao.buildPriceText(rsv_rowId,
                                                                   cRes.getString(cRes.getColumnIndex(activity.getString(R.string.tc_rsv_srvcs))),
                                                                   activity, dbHelper);

                // The progress note is appended after a dashed separator only when it is
                // non-empty.
                String note = cRes.getString(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_note)));
                String s1    = cRes.getString(cRes.getColumnIndex(activity.getString(R.string.tc_rsv_progress_note)));
                if (s1 != null && !s1.isEmpty()) {
                    note = note + "\n-------\n"  + s1;
                }

                // Cells follow the same preference checks as the header, so columns stay aligned.
                try {
                    writer.append("<tr>");
                    writer.append("<td id=\"cdt1\">" + date + "</td>");
                    if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_dur) , true)) {
                        writer.append("<td id=\"c2\">" + duration + "" + "</td>");
                    }
                    if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_resource) , true)) {
                        writer.append("<td id=\"cdt1\">" + resSrvc.get(activity.getString(R.string.tc_res_shortName)) + "</td>");
                    }
                    if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_title) , true)) {
                        writer.append("<td id=\"cdt1\">" + cRes.getString(cRes.getColumnIndex(activity.getString(R.string.tc_reservation_title))) + "</td>");
                    }
                    if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_participants) , true)) {
                        writer.append("<td id=\"cdt1\">" + s + "</td>");
                    }
                    if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_srvcs) , true)) {
                        writer.append("<td id=\"cdt1\">" + servicesText.replace("\n","<br>") + "</td>");
                    }
                    if ( prefs.getBoolean(activity.getString(R.string.appShPref_htmlRsv_desc) , true)) {
                        writer.append("<td id=\"cdt1\">" + note.replace("\n","<br>") + "</td>");
                    }
                    writer.append("</tr>");


                } catch (IOException ignored) { }

            }while (cRes.moveToNext());
        }

        // The cursor is closed whether or not any row was written.
        cRes.close();
        try {
            writer.append("</table>");
            // Closes the positioned div opened at the start when absTop was given.
            if ( absTop != -1){
               writer.append("</div>");
            }
        } catch (IOException ignored) { }


    }

    /**
     * Shows a one-button report dialog: with rsvExist true a saved message and the path without
     * /mnt, otherwise the not-saved message. Nothing is shown for a missing or finishing activity,
     * and any exception from show() is swallowed so the caller continues.
     */
    public static void showResultDialog(Activity activity, boolean rsvExist, String fnm){
        if (activity == null || activity.isFinishing()  ) return;

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        if (rsvExist) {
            alertDialog.setTitle(activity.getResources().getString(R.string.text_report));
            alertDialog.setMessage(activity.getResources().getString(R.string.text_file_saved)+":\n"+fnm.replace("/mnt", ""));
            alertDialog.setButton("OK",new CancelDialogListener());
        }else {
            alertDialog.setTitle(activity.getResources().getString(R.string.text_report));
            alertDialog.setMessage(activity.getResources().getString(R.string.text_file_not_saved));
            alertDialog.setButton("OK", new CancelDialogOnClickListener());

        }
        try{
            alertDialog.show();
        }catch (Exception e){

        }


    }

    /**
     * Replaces groupColors entries 1 to 15 with the matching group colors from resources as
     * #rrggbb strings.
     */
    private static void loadGroupColors(Context context){

    for (int k = 1 ; k< groupColors.length; k++){
        int clr =-1;
        switch (k){
            case  1:{   clr = R.color.cu_group1_hColor; break;      }
            case  2:{   clr = R.color.cu_group2_hColor; break;      }
            case  3:{   clr = R.color.cu_group3_hColor; break;      }
            case  4:{   clr = R.color.cu_group4_hColor; break;      }
            case  5:{   clr = R.color.cu_group5_hColor; break;      }
            case  6:{   clr = R.color.cu_group6_hColor; break;      }
            case  7:{   clr = R.color.cu_group7_hColor; break;      }
            case  8:{   clr = R.color.cu_group8_hColor; break;      }
            case  9:{   clr = R.color.cu_group9_hColor; break;      }
            case 10:{   clr = R.color.cu_group10_hColor; break;     }
            case 11:{   clr = R.color.cu_group11_hColor; break;     }
            case 12:{   clr = R.color.cu_group12_hColor; break;     }
            case 13:{   clr = R.color.cu_group13_hColor; break;     }
            case 14:{   clr = R.color.cu_group14_hColor; break;     }
            case 15:{   clr = R.color.cu_group15_hColor; break;     }
        }
        int color = ContextCompat.getColor(context, clr);
        // The color int is printed as hex; when longer than six digits its first two digits, the
        // alpha byte, are dropped, so 0xFFAACCAA becomes ffaaccaa, then aaccaa, then #aaccaa.
        groupColors[k] = String.format("%x", color);
        // Drop the alpha byte
        if (groupColors[k].length() > 6){
            groupColors[k] = groupColors[k].substring(2, groupColors[k].length());
        }
        groupColors[k] = "#"+groupColors[k];
       }

    }

    /**
     * Appends the app name and footer suffix as a centered line at the current position; write
     * errors are ignored.
     */
    public static void writeFooter(FileWriter writer, Context context) {
        try {
        writer.append("<div class=\"lbl\" style=\" left: 20px; "+
                "text-align: center; color: #000;"+
                "\">'" + context.getString(R.string.app_name)+"' "
                + context.getResources().getString(R.string.text_fotterLogoSuffix) + "</div>");
         }catch (IOException ignored){}

    }

    // write the reservations of given service into a report file
    public static void writeServiceReport(Activity activity, DatabaseHelper dbHelper,
                                               long serviceId, Calendar dateFrom, Calendar dateTo, String path, String fileName){

        Resources        resources = activity.getResources();

        ConfigStore dbSetup = new ConfigStore(activity);
        // Entire-day mode only when the stored mode equals the entire-day code, as in
        // writeUserReport.
        TimeMode mode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        if ( Integer.parseInt(dbSetup.getConfig(activity.getString(R.string.app_cfg_param_reservMode))) ==
                                                        activity.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)){
            mode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        }else {
            mode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
        }

        // Same inclusive period bounds as writeUserReport: dateFrom at 00:00:01 through dateTo at
        // 23:58:01.
        Calendar cal = Calendar.getInstance();
           cal.setTimeInMillis(dateFrom.getTimeInMillis());
           cal.set(Calendar.HOUR_OF_DAY,0);
           cal.set(Calendar.MINUTE, 0);
           cal.set(Calendar.SECOND, 1);
        long periodStart = cal.getTimeInMillis();

           cal.setTimeInMillis(dateTo.getTimeInMillis());
           cal.set(Calendar.HOUR_OF_DAY,23);
           cal.set(Calendar.MINUTE,58);
           cal.set(Calendar.SECOND,1);
        long periodEnd = cal.getTimeInMillis();

        FileWriter writer = null;
        File       file = null;

        try {
            File dir = new File(path + "/HTML");
            if (!dir.exists()) dir.mkdirs();
            file = new File(dir, fileName);
            writer = new FileWriter(file);
        } catch (Exception e) {
            writer = null;
        }

        if (writer == null){
            ReportWriter.showResultDialog(activity, false, "");
            return;
        }

        try {
            writer.append(readRawResource(activity, R.raw.rpt_hdr1));


        } catch (IOException ignored) { }


        // An id with no resource row switches the report to all services: serviceId becomes -9999,
        // which queries every resource and adds the service column.
        ContentValues resourceValues = ResourceDao.loadValues(serviceId, (Context) activity, dbHelper);

        // Insert the description
        String serviceName = activity.getResources().getString(R.string.text_All);
        String serviceDesc = "";
        if (resourceValues == null || resourceValues.size() == 0){   // All Services
                serviceId = -9999L;
        }else{
            serviceName  = resourceValues.getAsString(resources.getString(R.string.tc_res_shortName));
            serviceDesc  = resourceValues.getAsString(resources.getString(R.string.tc_res_note));
        }

        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_service)+":</i></td><td><b>" + serviceName +"</b></td></tr>"+
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_Description)+":</i></td><td>"+serviceDesc.replace("\n", "<br>")+"</td></tr>"+
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_report)+":</i></td><td id=\"nowrp\"><b>"
                    +String.format(Locale.getDefault(),"%te-%tb-%tY", dateFrom, dateFrom, dateFrom)
                    +"&nbsp; .... &nbsp;"
                    +String.format(Locale.getDefault(),"%te-%tb-%tY", dateTo, dateTo, dateTo)
                    +"</b></td></tr>" +
                    "</table><p>");
        } catch (IOException ignored) { }



        try {

            // Header columns are written in pieces so the service column can be inserted only for
            // the all-services report.
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><th>"
                    +activity.getResources().getString(R.string.text_appoitment_date)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_days)
                    +"</th>");
                    if ( serviceId == -9999L ){
                        writer.append("<th>" + activity.getResources().getString(R.string.text_service) + "</th>");
                    }
                     writer.append("<th>"
                    +activity.getResources().getString(R.string.text_Title)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_Group)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_Participants)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_ServicesC)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_Description)
                    +"</th></tr>");
        } catch (IOException ignored) { }

        // -9999: any group
        ArrayList<RowValues> resultList = ReservationDao.queryReservations(
                                                       -9999L,
                                                       serviceId,
                                                        activity ,dbHelper, resources.getInteger(R.integer.APPOINTMENT_STATE_OK));
        // A null query result is treated as an empty list.
        if ( resultList == null){
            resultList = new ArrayList<>();
        }


        Calendar cl = Calendar.getInstance();
        long endOfReservTime,
             rsvBegin;



        for (RowValues item : resultList){
            int y = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_year));
            int m = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_month));
            int d = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_day));

            item.getValues().getAsLong(resources.getString(R.string.tc_reservation_user_id)).longValue();
            int duration = item.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration));

            cal.set(Calendar.YEAR,y);
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DAY_OF_MONTH, d);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 1);
            if (mode == TimeMode.RESERV_MODE_FROM_HALF_DAY){
                cal.add(Calendar.HOUR_OF_DAY,12);
            }
             // Start and end follow the same rules as writeUserReport: 00:00:01 or 12:00:01 on the
             // start day, and either the last day at 23:55 or exactly duration days later.
             rsvBegin = cal.getTimeInMillis();
            if (mode == TimeMode.RESERV_MODE_ENTIRE_DAY){
               cal.add( Calendar.DAY_OF_MONTH, duration - 1);
               cal.set(Calendar.HOUR_OF_DAY,23);
               cal.set(Calendar.MINUTE,55);
            }else {
               cal.add( Calendar.DAY_OF_MONTH, duration);
            }

            endOfReservTime = cal.getTimeInMillis();
            // Overlap test keeps reservations crossing either edge of the period.
            if (endOfReservTime < periodStart || rsvBegin > periodEnd) continue;


            // Build the strings

            String durationText              = item.getValues().getAsString(resources.getString(R.string.tc_reservation_duration)) +" ";
            if (duration == 1 ){durationText = durationText + resources.getString(R.string.text_dayUnit_day);   }
            else {durationText = durationText+resources.getString(R.string.text_dayUnit_days); }

            ContentValues val;
            // Service column only when reporting all services
            if ( serviceId == -9999L){
                // Only the all-services report loads each reservation's resource name; otherwise
                // the name is blank and its cell is not written.
                val = ResourceDao.loadValues(item.getValues().getAsLong(resources.getString(R.string.tc_reservation_srvc_id)), (Context) activity, dbHelper);
                serviceName = val == null ? "" :val.getAsString(activity.getString(R.string.tc_res_shortName));
            }else {
                   serviceName = "";
            }

            // Group name from the group row, surname and name without a separator, or empty when
            // it cannot be loaded.
            val = ServantTable.loadServant(item.getValues().getAsLong(resources.getString(R.string.tc_rsv_group_dbId)), activity, dbHelper);
            String    groupName = val == null ? "" : val.getAsString(activity.getString(R.string.tc_servant_surname)) + val.getAsString(activity.getString(R.string.tc_servant_name));
            // Participants joined with a comma and a line break, surname first when present.
            String s = "";
            String personsList = item.getValues().getAsString(resources.getString(R.string.tc_rsv_persons_list));
            ArrayList<Long> ls = ReservationDao.parseIdList(personsList);
            for (Long item1 : ls) {
                ContentValues uv = FreeUserTable.readUserSummary(item1, activity, dbHelper);
                if (uv == null) continue;
                if (s.length() > 0) {
                    s = s + ",<br>";
                }
                if (uv.getAsString(resources.getString(R.string.tc_user_surname)).length() > 0) {
                    s = s + uv.get(resources.getString(R.string.tc_user_surname)) + " ";
                }
                s = s + uv.get(resources.getString(R.string.tc_user_name));
            }

            // Declare Dates

            cl.set(Calendar.YEAR,y);
            cl.set(Calendar.MONTH, m);
            cl.set(Calendar.DAY_OF_MONTH, d);

            cal.setTimeInMillis(endOfReservTime);
            String dateText = String.format(Locale.getDefault(),"%te-%tb-%tY",cl,cl,cl) +
                    "  ...<br>&nbsp;&nbsp;&nbsp;" +
                    String.format(Locale.getDefault(),"%te-%tb-%tY", cal, cal, cal);




            String servicesText = ReservationDao.buildPriceText(item.getId(), item.getValues().getAsString(activity.getString(R.string.tc_rsv_srvcs)), activity, dbHelper);


            try {
                writer.append("<tr><td id=\"cdt1\">" + dateText + "</td>"+
                              "<td id=\"c2\">" + durationText + "</td>" );
                // The service cell mirrors the conditional header column so cells line up.
                if ( serviceId == -9999L){
                    writer.append( "<td id=\"cdt1\">" + serviceName +"</td>" );
                }
                    writer.append("<td>" + item.getValues().getAsString(resources.getString(R.string.tc_reservation_title))+"</td>" +
                                "<td id=\"cdt1\">"+groupName+"</td>"+
                                "<td id=\"cdt1\">"+s+"</td>" +
                                "<td>" + servicesText.replace("\n", "<br>") + "</td>" +
                                  "<td>" + item.getValues().getAsString(resources.getString(R.string.tc_reservation_note)).replace("\n","<br>") + "<br>" +
                                  "-----<br>" + item.getValues().getAsString(resources.getString(R.string.tc_rsv_progress_note)).replace("\n","<br>") +
                                  "</td>" +
                                  "</tr>");
            }catch (IOException e){

            }
        }

        try {
            writer.append("</table>");
            writeFooter(writer, activity);
            writer.append("</body>");
            writer.flush();
            writer.close();
        } catch (IOException ignored) {

        }

        // The saved dialog shows the absolute path of the written file.
        ReportWriter.showResultDialog(activity, true, file.getAbsolutePath());
    }



    // Write a report for given group into a html file

    public static void writeGroupReport(Activity activity, DatabaseHelper dbHelper, long group_dbid, Calendar dateFrom, Calendar dateTo, String path, String fileName){

        Resources        resources = activity.getResources();

        ConfigStore dbSetup = new ConfigStore(activity);
        // Entire-day mode only when the stored mode equals the entire-day code.
        TimeMode mode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        if ( Integer.parseInt(dbSetup.getConfig(activity.getString(R.string.app_cfg_param_reservMode))) ==
                activity.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)){
            mode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        }else {
            mode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
        }

        Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateFrom.getTimeInMillis());
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 1);
        long periodStart = cal.getTimeInMillis();
            cal.setTimeInMillis(dateTo.getTimeInMillis());
            cal.set(Calendar.HOUR_OF_DAY,23);
            cal.set(Calendar.MINUTE,58);
            cal.set(Calendar.SECOND,1);
        long periodEnd = cal.getTimeInMillis();

        FileWriter writer = null;
        File       file = null;

        try {
            File dir = new File(path + "/HTML");
            if (!dir.exists()) dir.mkdirs();
            file = new File(dir, fileName);
            writer = new FileWriter(file);
        } catch (Exception e) {
            writer = null;
        }

        if (writer == null){
            ReportWriter.showResultDialog(activity, false, "");
            return;
        }



        try {
            writer.append(readRawResource(activity, R.raw.rpt_hdr1));
        } catch (IOException ignored) { }



        // The group row supplies the name and description for the header block.
        ContentValues val = ServantTable.loadServant(group_dbid, activity, dbHelper);
        String groupName = val.getAsString(activity.getString(R.string.tc_servant_surname)) + val.getAsString(activity.getString(R.string.tc_servant_name));

        // Insert the description
        String groupDesc = "";


        groupDesc  = val.getAsString(activity.getString(R.string.tc_servant_note));


        try {
            writer.append("<table class=\"bbrdo\">" +
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_Group)+":</i></td><td><b>" + groupName +"</b></td></tr>"+
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_Description)+":</i></td><td>"
                    +groupDesc.toString().replace("\n", "<br>")+"</td></tr>"+
                    "<tr><td id=\"c1\"><i>"+activity.getResources().getString(R.string.text_report)+":</i></td><td id=\"nowrp\"><b>"
                    +String.format(Locale.getDefault(),"%te-%tb-%tY", dateFrom, dateFrom, dateFrom)
                    +"&nbsp; .... &nbsp;"
                    +String.format(Locale.getDefault(),"%te-%tb-%tY", dateTo, dateTo, dateTo)
                    +"</b></td></tr>" +
                    "</table><p>");
        } catch (IOException ignored) { }



        try {

            writer.append("<table class=\"bbrdo\">" +
                    "<tr><th>"
                    +activity.getResources().getString(R.string.text_appoitment_date)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_days)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_service)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_Title)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_Participants)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_ServicesC)
                    +"</th><th>"
                    +activity.getResources().getString(R.string.text_Description)
                    +"</th></tr>");
        } catch (IOException ignored) { }

        // -9999: any group, any resource
        ArrayList<RowValues> resultList = ReservationDao.queryReservations(
                               -9999L,
                               -9999L,
                               activity ,dbHelper, resources.getInteger(R.integer.APPOINTMENT_STATE_OK));
        if ( resultList == null){
            resultList = new ArrayList<>();
        }


        Calendar cl = Calendar.getInstance();
        long endOfReservTime,
                rsvBegin;



        for (RowValues item : resultList){

            // The query returns reservations of every group; rows of other groups are skipped
            // here.
            if (group_dbid != item.getValues().getAsInteger(resources.getString(R.string.tc_rsv_group_dbId)) ) continue;


            int y = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_year));
            int m = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_month));
            int d = item.getValues().getAsInteger(resources.getString(R.string.tc_reservation_day));

            int duration = item.getValues().getAsInteger(activity.getString(R.string.tc_reservation_duration));


            cal.set(Calendar.YEAR,y);
            cal.set(Calendar.MONTH, m);
            cal.set(Calendar.DAY_OF_MONTH, d);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 1);
            if (mode == TimeMode.RESERV_MODE_FROM_HALF_DAY){
                cal.add(Calendar.HOUR_OF_DAY,12);
            }
            // Start and end follow the same rules as the user and service reports.
            rsvBegin = cal.getTimeInMillis();
            if (mode == TimeMode.RESERV_MODE_ENTIRE_DAY){
                cal.add( Calendar.DAY_OF_MONTH, duration - 1);
                cal.set(Calendar.HOUR_OF_DAY,23);
                cal.set(Calendar.MINUTE,55);
            }else {
                cal.add( Calendar.DAY_OF_MONTH, duration);
            }

            endOfReservTime = cal.getTimeInMillis();
            // Overlap test keeps reservations crossing either edge of the period.
            if (endOfReservTime < periodStart || rsvBegin > periodEnd) continue;



            // Build the strings

            String durationText              =  ""+ duration;
            durationText = durationText+ " ";
            if (duration == 1 ){durationText = durationText + resources.getString(R.string.text_dayUnit_day);   }
            else {durationText = durationText+resources.getString(R.string.text_dayUnit_days); }

            ContentValues val1;

            // A missing resource leaves the service cell empty instead of dropping the row.
            val1 = ResourceDao.loadValues(item.getValues().getAsLong(resources.getString(R.string.tc_reservation_srvc_id)), (Context) activity, dbHelper);
            String serviceName = val1 == null ? "" :val1.getAsString(activity.getString(R.string.tc_res_shortName));


            String s = "";
            String personsList = item.getValues().getAsString(resources.getString(R.string.tc_rsv_persons_list));
            ArrayList<Long> ls = ReservationDao.parseIdList(personsList);
            for (Long item1 : ls) {
                ContentValues uv = FreeUserTable.readUserSummary(item1, activity,dbHelper);
                if (uv == null) continue;
                if (s.length() > 0) {
                    s = s + ",<br>";
                }
                if (uv.getAsString(resources.getString(R.string.tc_user_surname)).length() > 0) {
                    s = s + uv.get(resources.getString(R.string.tc_user_surname)) + " ";
                }
                s = s + uv.get(resources.getString(R.string.tc_user_name));
            }

            // Declare Dates

            cl.set(Calendar.YEAR,y);
            cl.set(Calendar.MONTH, m);
            cl.set(Calendar.DAY_OF_MONTH, d);

            cal.setTimeInMillis(endOfReservTime);
            String dateText = String.format(Locale.getDefault(),"%te-%tb-%tY",cl,cl,cl) +
                    "  ...<br>&nbsp;&nbsp;&nbsp;" +
                    String.format(Locale.getDefault(),"%te-%tb-%tY", cal, cal, cal);




            String servicesText = ReservationDao.buildPriceText(item.getId(), item.getValues().getAsString(activity.getString(R.string.tc_rsv_srvcs)), activity, dbHelper);


            // Each row has date range, duration, service, title, participants, services text and
            // the combined note cell.
            try {
                writer.append("<tr><td id=\"cdt1\">" + dateText + "</td>"+
                        "<td id=\"c2\">" + durationText + "</td>" +
                        "<td id=\"cdt1\">" + serviceName +"</td>" +
                        "<td>" + item.getValues().getAsString(resources.getString(R.string.tc_reservation_title))+"</td>" +
                        "<td id=\"cdt1\">"+s+"</td>" +
                        "<td>" + servicesText.replace("\n", "<br>") + "</td>" +
                        "<td>" + item.getValues().getAsString(resources.getString(R.string.tc_reservation_note)).replace("\n","<br>") + "<br>" +
                        "-----<br>" + item.getValues().getAsString(resources.getString(R.string.tc_rsv_progress_note)).replace("\n","<br>") +
                        "</td>" +
                        "</tr>");
            }catch (IOException e){

            }
        }

        try {
            writer.append("</table>");
            writeFooter(writer, activity);
            writer.append("</body>");
            writer.flush();
            writer.close();
        } catch (IOException ignored) {

        }

        // The saved dialog shows the absolute path of the written file.
        ReportWriter.showResultDialog(activity, true, file.getAbsolutePath());
    }



     /**
      * Reads a raw resource as UTF-8 text and returns it as one string, or null when reading
      * fails.
      */
     private static String readRawResource(Context ctx, int resId){
         StringBuilder buf = new StringBuilder();
         InputStream json = null;
         String line = null;
         String tabel=null;
         try {
             json = ctx.getResources().openRawResource(resId);
             InputStreamReader inputStreamReader = new InputStreamReader(json, "UTF-8");
             BufferedReader reader = new BufferedReader(inputStreamReader);

             // readLine drops each line ending, and a single \n is appended after every line, so
             // the result always ends with a newline when the resource has content.
             while ((line = reader.readLine()) != null) {
                 buf.append(line);
                 buf.append('\n');
             }
         } catch (IOException e) {
             return tabel;
         }
         tabel = buf.toString();
         return tabel;
     }




}
