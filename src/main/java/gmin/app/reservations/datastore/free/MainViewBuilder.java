/*
 * Builds and refreshes the main reservation screen: a left column of service buttons, a top bar of
 * day buttons, a strip of cached reservations, a grid of reservation bars and a detail footer.
 * layoutServiceButtons places one button per available service and returns a map from service id
 * to that row's top offset in pixels. populateMainView passes the map to buildDateButtons and to a
 * ContactSyncTask started through startLoadTask, and buildReservationRows reads it to put each bar
 * into its service row. Date buttons, cache items and grid views are added by posting runnables to
 * the supplied Handler, while the service column and the footer are changed directly. Static
 * fields hold the last highlighted service id and the last started load task.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import gmin.app.reservations.ds.free.reservmode.CutShape;
import gmin.app.reservations.ds.free.reservmode.IdButton;
import gmin.app.reservations.ds.free.reservmode.ReservationBarView;
import gmin.app.reservations.ds.free.reservmode.SelectableButton;
import gmin.app.reservations.ds.free.reservmode.TaggedLayout;
import gmin.app.reservations.ds.free.reservmode.TimeMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Builds the main view: the services bar, the dates bar, the cache queue and the reservation rows.
 */
public class MainViewBuilder {

    /**
     * Written by highlightAtPosition with the item id of the service button whose vertical span
     * contains the touched y. It is package-visible and static, so other classes in the package
     * read the same value.
     */
    static long selectedServiceId;
    static int pendingCount;
    static int pendingIndex;
    /**
     * Keeps the most recently started task, so the next startLoadTask call can cancel it if it is
     * still running before it launches a replacement.
     */
    private static ContactSyncTask loadTask;


    /**
     *  Sets first column with the stored services (resources). Returns a map with the row position of each
     *  visible service.
     *
     * @param activity caller
     * @param dh ref to the DB helper
     * @param init ref to the DB setup
     * @param oQueue queue to send objects to the UIThread
     *
     * @return a map from service id to the top position of its row
     */
    public static HashMap layoutServiceButtons(Activity activity, final DatabaseHelper dh, ConfigStore init, final Handler oQueue) {

        // Clears the service column and adds one IdButton per available service, stacked top to
        // bottom. lPos is the top offset for the next row and is also the value stored in the
        // returned map. For example, with a minimum height of 48 px and a reserv_btn_topMargin of
        // 16 px, rows sit at 0, 56, 112 and so on, because each step adds 48 + 16/2.
        int lPos=0;
        //
        final RelativeLayout sl= (RelativeLayout) activity.findViewById(R.id.srvcs_left_bar_rl);

        // One params object is created per row, and its topMargin fixes the row's vertical place
        // inside the RelativeLayout.
        RelativeLayout.LayoutParams rlp;
        int minButtonHeight=activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight);
        // Widest measured label so far, used after the loop to give every button the same minimum
        // width.
        int maxButtonWidth=0;
        int width, height;
        int numButtons = 0;

        //
        sl.removeAllViews();
        //
        ArrayList<RowValues> allServices = ResourceDao.listAll(activity, dh);
        // The keys are the ids returned by getId. buildReservationRows looks them up with a boxed
        // long serviceId, so a key only matches when it is boxed to the same type.
        HashMap IDs = new HashMap();
        // When listAll returns null, the column stays empty (it was cleared above), no sizing is
        // done and an empty map is returned.
        if (allServices!=null) {

            for (RowValues rowValues : allServices) {
                //
                //  <-- only buttons for visible resources...
                //
                final ContentValues rValues = rowValues.getValues();
                // getAsInteger returns an Integer, and unboxing it throws a NullPointerException
                // if the column is absent or null. Rows with 0 get no button and no map entry, so
                // buildReservationRows later skips their reservations.
                int available = rValues.getAsInteger(activity.getString(R.string.tc_res_available));
                if (available==0)
                    continue;
                //
                IDs.put(rowValues.getId(), new Integer(lPos));
                // The WRAP_CONTENT height set in the constructor is overridden on the next lines,
                // giving every row the same fixed height.
                rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.topMargin = lPos;
                rlp.height=minButtonHeight;
                rlp.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
                // Integer division halves the margin dimension. The increment is applied before
                // the button is built, so the map value stored above is this row's own top.
                lPos+=minButtonHeight + activity.getResources().getDimensionPixelSize(R.dimen.reserv_btn_topMargin)/2;
                //
                int visible = rValues.getAsInteger(activity.getResources().getString(R.string.tc_res_available));
                if (visible!=0)  {
                    //
                    IdButton ibtn = new IdButton(activity, rowValues.getId());
                    ibtn.setTextAppearance(activity, R.style.appointment_item_ok_style);
                    ibtn.setBackgroundResource(R.drawable.resource_slctr_ds);
                    ibtn.setText(""+rValues.getAsString(activity.getResources().getString(R.string.tc_res_shortName)));
                    // The index counts only the buttons actually added, giving srvcBtn0, srvcBtn1
                    // and so on in top-to-bottom order.
                    ibtn.setContentDescription("srvcBtn" + numButtons);
                    numButtons++;
                    ibtn.setSingleLine();
                    ibtn.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0
                            , activity.getResources().getDimensionPixelSize(R.dimen.formTextInput_paddingH), 0);
                    // Each button gets its own listener instance, built with the activity and the
                    // database helper.
                    ibtn.setOnClickListener(new FooterClickListener(activity, dh));
                    //
                    sl.addView(ibtn, rlp);
                    //
                    ViewGroup.LayoutParams lp = ibtn.getLayoutParams();
                    width = lp.width;
                    height = lp.height;
                    // Measuring with UNSPECIFIED right after adding the button yields the label's
                    // natural width before any layout pass has run, which the maximum below needs.
                    ibtn.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
                    maxButtonWidth = maxButtonWidth < ibtn.getMeasuredWidth() ? ibtn.getMeasuredWidth() : maxButtonWidth;
                    //
                }
            }
            //
            ViewGroup.LayoutParams lp =  sl.getLayoutParams();
            width=lp.width;
            height=lp.height;
            //
            sl.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
            RelativeLayout rl= (RelativeLayout) activity.findViewById(R.id.reservation_rows_rl);
            // Keeps the reservation area at least as tall as the service column, so every service
            // row has a matching vertical band in the grid.
            rl.setMinimumHeight(sl.getMeasuredHeight());
            //
            // <-- Adjust every button width to the longest button
            //
            for (int i=0; i< sl.getChildCount(); i++)
                if (sl.getChildAt(i) instanceof Button) {
                    ((Button) sl.getChildAt(i)).setMinWidth(maxButtonWidth);
                }
            //
            Button button1 = (Button) activity.findViewById(R.id.gap_view1);
            // Gives the spacer the same width as the measured service column.
            button1.setMinimumWidth(sl.getMeasuredWidth());
            //
            rl.setBackgroundColor(activity.getResources().getColor(R.color.main_rsvLayout_bgColor));
            //
        }
        //
        return IDs;
    }

    //
    static void resetButtonColors(Activity activity) {
        //
        RelativeLayout sl= (RelativeLayout) activity.findViewById(R.id.srvcs_left_bar_rl);
        // Sets every service button and every date button back to white text. Children that are
        // null or not IdButton are skipped, which covers the bare placeholder View that
        // buildReservationRows adds when there are no resources.
        for (int i=0; i< sl.getChildCount(); i++) {
            if (sl.getChildAt(i)==null || !(sl.getChildAt(i) instanceof IdButton) )    continue;
            ((IdButton) sl.getChildAt(i)).setTextColor(Color.WHITE);
        }
        //
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.date_buttons_ll);
        // Every child of the date bar is cast to Button, so a child of any other type would throw
        // a ClassCastException.
        for (int i = 0; i<layout.getChildCount(); i++) {
            ((Button) layout.getChildAt(i)).setTextColor(Color.WHITE);
        }
        //
    }

    //
    static void highlightAtPosition(Activity activity, int left, int top) {
        //
        RelativeLayout sl= (RelativeLayout) activity.findViewById(R.id.srvcs_left_bar_rl);
        // Colours yellow the service button whose vertical span contains top, and the date button
        // whose horizontal span contains left; the rest become white. The bounds are strict, so a
        // point exactly on a border matches nothing. With buttons spanning 0-48 and 56-104, top=60
        // selects the second button, while top=50 selects none and leaves selectedServiceId
        // unchanged.
        for (int i=0; i< sl.getChildCount(); i++) {
            if (sl.getChildAt(i)==null || !(sl.getChildAt(i) instanceof IdButton) )    continue;
            if (top>((IdButton) sl.getChildAt(i)).getTop() && top<((IdButton) sl.getChildAt(i)).getBottom()) {
                ((IdButton) sl.getChildAt(i)).setTextColor(Color.YELLOW);
                // Updated only when a button matches, so a touch between rows keeps the previous
                // selection.
                selectedServiceId=((IdButton)sl.getChildAt(i)).itemId;
            } else {
                ((IdButton) sl.getChildAt(i)).setTextColor(Color.WHITE);
            }
        }
        //
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.date_buttons_ll);
        for (int i = 0; i<layout.getChildCount(); i++) {
            // Same strict containment test as above, using the x coordinate against each date
            // button's left and right edges.
            if (left>((Button) layout.getChildAt(i)).getLeft() && left<((Button) layout.getChildAt(i)).getRight())
                ((Button) layout.getChildAt(i)).setTextColor(Color.YELLOW);
            else
                ((Button) layout.getChildAt(i)).setTextColor(Color.WHITE);
        }
        //
    }

    //
    public static void fillFooter(Activity activity, DatabaseHelper dh, View view, boolean hourUnknown) {

        // Loads the reservation behind the clicked bar or cache item and fills the footer with
        // names, payments, services, notes, a servant icon, the date and the duration. When
        // loadReservation returns null, nothing in the footer changes.
        ContentValues rsvValues;
        String clientsNames = "";
        String txt;
        //
        long resevID=-1;
        // Only these two view types carry an itemId. Any other view leaves -1, and that value is
        // passed to loadReservation as is.
        if (view instanceof ReservationBarView) {
            resevID=((ReservationBarView)view).itemId;
        } else if (view instanceof SelectableButton) {
            resevID=((SelectableButton)view).itemId;
        }
        //
        rsvValues = ReservationDao.loadReservation(resevID, activity, dh);
        if (rsvValues!=null) {
            //
            ContentValues cuValues = new ContentValues();
            ArrayList<Long> dbIdList = null;
            //
            ((TextView) activity.findViewById(R.id.fotter_cu_name)).setText("");
            // Each readable person adds one line, "surname name / phone", with the surname and its
            // space left out when the surname is empty. Lines are joined by newlines. The text
            // view is rewritten after each person, so it ends up holding the full list.
            dbIdList = ReservationDao.parseIdList(rsvValues.getAsString(activity.getString(R.string.tc_rsv_persons_list)));
            for (Long id: dbIdList) {
                cuValues = FreeUserTable.readUser(id, activity, dh);
                if (cuValues!=null) {
                    if (clientsNames.length() > 0)
                        clientsNames += "\n";
                    // The length call requires getAsString to return a non-null surname.
                    if (cuValues.getAsString(activity.getString(R.string.tc_user_surname)).length() > 0)
                        clientsNames += cuValues.getAsString(activity.getString(R.string.tc_user_surname))+" ";
                    clientsNames += cuValues.getAsString(activity.getString(R.string.tc_user_name))+" / "+cuValues.getAsString(activity.getString(R.string.tc_user_tel_no));
                    ((TextView) activity.findViewById(R.id.fotter_cu_name)).setText(clientsNames);
                }
            }
            //
            if (rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentTotal))==0 && rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentAdvance))==0 && rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentDeposit))==0) {
                // When total, advance and deposit are all zero, the four amount fields are blanked
                // and the whole payments table is hidden.
                int payTexViewIds[]={R.id.total_price_tv, R.id.pay_advance_tv, R.id.pay_rest_tv, R.id.pay_deposit_tv};
                for (int tvId : payTexViewIds) {
                    ((TextView) activity.findViewById(tvId)).setText("");
                }
                ((TableLayout) activity.findViewById(R.id.fotter_payments_tl)).setVisibility(View.GONE);
            } else {
                // The unit string starts with a space and the format adds another before %s, so
                // two spaces separate the amount from the unit.
                String payKind = " "+rsvValues.getAsString(activity.getString(R.string.tc_rsv_paymentUnit));
                // Whole amounts print without decimals and others with two. For example, 120.0
                // gives "    120" followed by the unit, and 120.5 gives "    120.50".
                txt = rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentTotal))%1==0 ? "    %.0f %s" : "    %.2f %s";
                ((TextView) activity.findViewById(R.id.total_price_tv)).setText(String.format(txt, rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentTotal)), payKind));
                txt = rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentAdvance))%1==0 ? "    %.0f %s" : "    %.2f %s";
                ((TextView) activity.findViewById(R.id.pay_advance_tv)).setText(String.format(txt, rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentAdvance)), payKind));
                // The remaining amount is total minus advance; the deposit is not taken into
                // account. For example, a total of 100 and an advance of 30.5 show a rest of
                // 69.50.
                double rest = rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentTotal)) - rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentAdvance));
                txt = rest%1==0 ? "    %.0f %s" : "    %.2f %s";
                ((TextView) activity.findViewById(R.id.pay_rest_tv)).setText(String.format(txt, rest, payKind));
                txt = rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentDeposit))%1==0 ? "    %.0f %s" : "    %.2f %s";
                ((TextView) activity.findViewById(R.id.pay_deposit_tv)).setText(String.format(txt, rsvValues.getAsDouble(activity.getString(R.string.tc_rsv_paymentDeposit)), payKind));
                ((TableLayout) activity.findViewById(R.id.fotter_payments_tl)).setVisibility(View.VISIBLE);
            }
            //
            String srvsList = rsvValues.getAsString(activity.getString(R.string.tc_rsv_srvcs));
            // The services line is hidden when the reservation has no services text or when
            // buildPriceText returns an empty string.
            String charge = ReservationDao.buildPriceText(resevID, srvsList, activity, dh);
            if (srvsList.isEmpty() || charge.isEmpty()) {
                ((TextView) activity.findViewById(R.id.fotter_srvcs_tv)).setVisibility(View.GONE);
            } else {
                ((TextView) activity.findViewById(R.id.fotter_srvcs_tv)).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.fotter_srvcs_tv)).setText(charge);
            }
            //
            ((TextView) activity.findViewById(R.id.fotter_text)).setText(rsvValues.getAsString(activity.getString(R.string.tc_reservation_note)));
            ((TextView) activity.findViewById(R.id.fotter_text2)).setText(rsvValues.getAsString(activity.getString(R.string.tc_rsv_progress_note)));
            //
            ContentValues servantRes = ServantTable.loadServant( rsvValues.getAsLong(activity.getString(R.string.tc_rsv_group_dbId)), activity, dh);
            // The footer button background is changed only when a servant row is found; its icon
            // resource comes from the servant's constant id.
            if (servantRes!=null) {
                int resId = ServantTable.getServantIconResource(activity, servantRes.getAsInteger(activity.getResources().getString(R.string.tc_servant_const_id)));
                ((LinearLayout)activity.findViewById(R.id.fotter_btn)).setBackgroundResource(resId);
            }
            //
            int duration=(Integer) rsvValues.get(activity.getString(R.string.tc_reservation_duration));
            //
            Calendar cal = Calendar.getInstance();
            // The month column is passed straight to Calendar.MONTH, so it has to be stored
            // zero-based. Only the date part is printed, so the seconds and milliseconds left from
            // the current time have no effect.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.YEAR, rsvValues.getAsInteger(activity.getString(R.string.tc_reservation_year)));
            cal.set(Calendar.MONTH, rsvValues.getAsInteger(activity.getString(R.string.tc_reservation_month)));
            cal.set(Calendar.DAY_OF_MONTH, rsvValues.getAsInteger(activity.getString(R.string.tc_reservation_day)));

            //
            String sDay = String.format(Locale.getDefault(), "%te %tb %tY", cal, cal, cal);
            // The duration in days is turned into display text by AppointmentListHelper.
            String sDaysNum = AppointmentListHelper.formatDayCount(activity, rsvValues.getAsInteger(activity.getString(R.string.tc_reservation_duration)));
            // When the caller passes hourUnknown, a fixed placeholder is shown instead of the
            // formatted date.
            if (hourUnknown) {
                ((TextView) activity.findViewById(R.id.fotter_hour_tv)).setText("--/--");
            } else {
                ((TextView) activity.findViewById(R.id.fotter_hour_tv)).setText(sDay);
            }
            ((TextView) activity.findViewById(R.id.fotter_dur_tv)).setText(sDaysNum);
            //
            ((TextView) activity.findViewById(R.id.fotter_dur_tv)).setVisibility(View.VISIBLE);
            // Ajustar la altura del panel del footer a 1/4 de la altura del dispositivo
            adjustFooterHeight(activity);
        }
        //
        return;
    }

    /**
     *
     * @param activity  caller
     * @param dh      ref to the DB helper
     * @param init    ref to the DB setup
     * @param oQueue  ref to the UI thread exec. que
     *
     * @param basicYear year of the first shown day
     * @param basicMonth month of the first shown day
     * @param basicDay day of month of the first shown day
     * @param servicesPos row positions of the stored services (resources), by service id
     */
    public static void populateMainView(final Activity activity, final DatabaseHelper dh, final ConfigStore init, final Handler oQueue
            , int basicYear, int basicMonth, int basicDay, HashMap servicesPos) {
        //
        if (activity==null || dh==null || init==null || servicesPos==null)    return;
        //
        LinearLayout footer = (LinearLayout) activity.findViewById(R.id.listview_footerA);
        // The footer starts hidden on every rebuild. fillFooter shows it again through
        // adjustFooterHeight once a reservation is picked.
        footer.setVisibility(View.GONE);
        // ...build the top dates bar and load the reservation rows
        MainViewBuilder.buildDateButtons(activity, dh, init, oQueue, servicesPos, basicYear, basicMonth, basicDay);
        //
        startLoadTask(activity, dh, init, oQueue, servicesPos, basicYear, basicMonth, basicDay);
    }

    //
    // Get the dates bar populated with date buttons
    static void buildDateButtons(Activity activity, DatabaseHelper dh, ConfigStore init, Handler oQueue
            , HashMap servicesPos, int basicYear, int basicMonth, int basicDay) {
        //
        Button b;
        // Fills the top bar with one button per shown day, starting at the given date, and posts a
        // header text for the first day. The buttons are built on the calling thread, but clearing
        // and adding them go through runnables posted to oQueue.
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.date_buttons_ll);
        int buttonWidth=activity.getResources().getDimensionPixelSize(R.dimen.main_view_date_btn_width);
        int rightMargin=activity.getResources().getDimensionPixelSize(R.dimen.main_view_date_btn_rightMargin);
        // The day count comes from configuration and is parsed with parseInt, which throws a
        // NumberFormatException if the stored text is not a number.
        int numDays = Integer.parseInt(init.getConfig(activity.getString(R.string.app_cfg_param_numDaysOnMainView)));
        // Clear the old date buttons before building the new ones
        oQueue.post(new ClearLayoutRunnable2(layout));
        // ... New day buttons layout
        Calendar c = Calendar.getInstance();
        // Today's date is captured before c is moved to the first shown day, so that the today
        // highlight can be tested below.
        int year_now=c.get(Calendar.YEAR);
        int month_now=c.get(Calendar.MONTH);
        int day_now=c.get(Calendar.DAY_OF_MONTH);
        // Seconds are set to 1, so c lies just after midnight of the first shown day.
        c.set(Calendar.YEAR, basicYear);
        c.set(Calendar.MONTH, basicMonth);
        c.set(Calendar.DAY_OF_MONTH, basicDay);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 1);
        //
        String sDayWeek = String.format(Locale.getDefault(), "%ta", c, c).substring(0,1).toUpperCase();		//
        // Reduces the locale's weekday abbreviation to two letters, the first upper case and the
        // second lower case. For example, "mon" becomes "Mo"; a one-letter abbreviation stays at
        // one letter.
        sDayWeek += String.format(Locale.getDefault(), "%ta", c, c).length()>1 ? String.format(Locale.getDefault(), "%ta", c, c).substring(1,2).toLowerCase() : "";
        // The header reads as the two-letter weekday, " - ", the day of month without a leading
        // zero, the short month name and the four-digit year.
        sDayWeek += " - "+ String.format(Locale.getDefault(), "%te %tb %tY", c, c, c);
        oQueue.post(new SetDateButtonTextRunnable(activity, sDayWeek));
        // Each pass builds the button for the day c currently points to, then advances c by one
        // calendar day, so month and year changes are handled by Calendar.
        for (int x=0; x<numDays; x++) {
            String sDay1 = String.format(Locale.getDefault(), "%ta", c, c).substring(0,1).toUpperCase();		//
            sDay1 += String.format(Locale.getDefault(), "%ta", c, c).length()>1 ? String.format(Locale.getDefault(), "%ta", c, c).substring(1,2).toLowerCase() : "";
            String sDay2 = String.format(Locale.getDefault(), "%te %tb", c, c) ;
            // Button text has two lines: the day and short month on top, the two-letter weekday
            // below.
            String sDay=sDay2+"\n"+sDay1;
            b = new Button(activity);
            //
            b.setContentDescription("dateBtn" + (x));
            b.setTextAppearance(activity, R.style.dataForm_labelStyle);
            b.setText(sDay);
            b.setPadding(0,0,0,0);
            //
            // <-- Sundays get their own colours; today gets a highlighted background
            if (c.get(Calendar.DAY_OF_WEEK)==1) {
                // DAY_OF_WEEK 1 is Calendar.SUNDAY, so Sundays get a pink text colour and their
                // own backgrounds; the other days get light grey text.
                b.setTextColor(Color.rgb(255,221,221));
                // The today background is chosen by comparing year, month and day with the values
                // captured before the loop.
                if (c.get(Calendar.YEAR)==year_now && c.get(Calendar.MONTH)==month_now && c.get(Calendar.DAY_OF_MONTH)==day_now) {
                    b.setBackgroundResource(R.drawable.dayhr_column_topbtn_r_td_sel);
                } else {
                    b.setBackgroundResource(R.drawable.dayhr_column_topbtn_r_sel);
                }
            } else {
                b.setTextColor(Color.rgb(238,238,238));
                if (c.get(Calendar.YEAR)==year_now && c.get(Calendar.MONTH)==month_now && c.get(Calendar.DAY_OF_MONTH)==day_now) {
                    b.setBackgroundResource(R.drawable.dayhr_column_topbtn_td_sel);
                } else {
                    b.setBackgroundResource(R.drawable.dayhr_column_topbtn_sel);
                }
            }
            // The column's date is copied into locals before c advances, so each click listener
            // keeps the date of its own column.
            int a = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH);
            int d = c.get(Calendar.DAY_OF_MONTH);
            b.setOnClickListener(new ReservationClickListener(activity, a, m, d, oQueue, dh, init, servicesPos));
            //
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(0, 0, rightMargin, 0);
            buttonParams.width=buttonWidth;
            // Every button is given the fixed column width and right margin that
            // buildReservationRows uses to work out bar positions.
            oQueue.post(new AddDateButtonRunnable(activity, b, buttonParams));
            //
            c.add(Calendar.DAY_OF_MONTH, 1);
            //
        }

        //
        return;
    }

    //
    public static void adjustFooterHeight(Activity activity)
    {
        // Sets the inner footer panel to a quarter of the screen height in pixels, for example 480
        // px on a 1920 px display, and makes the outer footer visible. fillFooter calls it after
        // filling the fields.
        int mHeight;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mHeight =  metrics.heightPixels/4;

        // The height is changed on the existing params, which are then set again so that the view
        // lays itself out with the new value.
        ViewGroup.LayoutParams layoutParams= ((LinearLayout) activity.findViewById(R.id.listview_footerB)).getLayoutParams();
        layoutParams.height = mHeight;
        ((LinearLayout) activity.findViewById(R.id.listview_footerB)).setLayoutParams(layoutParams);
        ((LinearLayout) activity.findViewById(R.id.listview_footerB)).invalidate();
        // Useful: when footerA was INVISIBLE before...
        ((LinearLayout) activity.findViewById(R.id.listview_footerA)).setVisibility(View.VISIBLE);
    }


    //
    public static void fillCacheQueue(Activity activity, DatabaseHelper dh, ConfigStore init, Handler oQueue) {
        //
        SelectableButton b;
        // Rebuilds the strip of reservations whose state is APPOINTMENT_STATE_IN_CACHE. It posts a
        // clear and then one labelled SelectableButton per cached reservation. When the query
        // returns null, only the clear is posted.
        Resources systemResources;
        //
        systemResources = activity.getResources();
        LinearLayout cacheLayout = (LinearLayout) activity.findViewById(R.id.cache_layout);
        oQueue.post(new ClearLayoutRunnable(cacheLayout));
        //
        ArrayList<RowValues> inCache=null;
        // Both -9999 arguments are passed together with the cached state to select the
        // reservations for the strip.
        inCache= ReservationDao.queryReservations(-9999, -9999, activity, dh, activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_IN_CACHE));
        if (inCache!=null) {
            // Cache buttons are 200 px wide and one service row high, with 5 px side margins.
            LinearLayout.LayoutParams ibtnParams32 = new LinearLayout.LayoutParams(200, activity.getResources().getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight));
            ibtnParams32.leftMargin=5;
            ibtnParams32.rightMargin=5;
            //
            String sLabel;
            String clientsNames;
            ContentValues cuValues;
            ArrayList<Long> dbIdList;
            ContentValues servantRes;
            String servantName = "";
            // Label mode comes from configuration, parsed the same way as the other numeric
            // settings.
            int label_code = Integer.parseInt(init.getConfig(activity.getString(R.string.app_cfg_param_use_as_label)));
            //
            int x=-1;
            for (RowValues q: inCache) {
                //
                b = new SelectableButton(activity, q.getId());
                //
                clientsNames = "";
                dbIdList = ReservationDao.parseIdList(q.getValues().getAsString(systemResources.getString(R.string.tc_rsv_persons_list)));
                for (Long id: dbIdList) {
                    cuValues = FreeUserTable.readUserSummary(id, activity, dh);
                    if (cuValues!=null) {
                        // Names are joined with ", " and hold only surname and name; unlike the
                        // footer, there are no phone numbers and no newlines.
                        if (clientsNames.length()>0)    clientsNames += ", ";
                        if (cuValues.getAsString(systemResources.getString(R.string.tc_user_surname)).length()>0)    clientsNames += cuValues.getAsString(systemResources.getString(R.string.tc_user_surname))+" ";
                        clientsNames += cuValues.getAsString(systemResources.getString(R.string.tc_user_name));
                    }
                }
                servantRes = ServantTable.loadServant( q.getValues().getAsLong(systemResources.getString(R.string.tc_rsv_group_dbId)), activity, dh);
                // Surname and name are concatenated with no separator between them.
                if (servantRes!=null)      servantName = servantRes.getAsString(activity.getString(R.string.tc_servant_surname))+servantRes.getAsString(activity.getString(R.string.tc_servant_name));
                //
                if (label_code==activity.getResources().getInteger(R.integer.OPT_LABEL_USE_TITLE)) {
                    sLabel=q.getValues().getAsString(systemResources.getString(R.string.tc_reservation_title));
                    // Title mode falls back from the title to the client names and then to the
                    // servant name. Name mode falls back from the client names to the servant
                    // name. Any other code uses the servant name only.
                    sLabel = sLabel.length()==0 ? clientsNames.length()==0 ? servantName : clientsNames : sLabel;
                } else if (label_code==activity.getResources().getInteger(R.integer.OPT_LABEL_USE_NAME)) {
                    sLabel = clientsNames.length()==0 ? servantName : clientsNames;
                } else {
                    sLabel= servantName;
                }
                //
                b.setTextAppearance(activity, R.style.cache_queue_item_style);
                b.setBackgroundResource(R.drawable.cache_queue_item_selector);
                //
                b.setContentDescription("cacheApptBtn" + (++x));
                b.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.calView_hour_btn_paddingLeft),1,activity.getResources().getDimensionPixelSize(R.dimen.calView_hour_btn_paddingLeft),1);
                // One line with an ellipsis at the end keeps long labels inside the fixed 200 px
                // width.
                b.setMaxLines(1);
                b.setSingleLine();
                b.setEllipsize(TextUtils.TruncateAt.END);
                //
                oQueue.post(new AddLabelRunnable(b, sLabel, cacheLayout, ibtnParams32));
                //
                b.setOnClickListener(new SelectDateButtonClickListener(cacheLayout, activity, dh));
                b.setOnLongClickListener(new ShowCachedMenuLongClickListener(activity));
            }
        }
        //
        return;
    }

    // Cancels a running load task and starts a new one
    static void startLoadTask(Activity activity, DatabaseHelper dh, ConfigStore init, Handler oQueue
            , HashMap servicesPos, int basicYear, int basicMonth, int basicDay) {

        // Only a task in the RUNNING state is cancelled, with interruption allowed. A task that is
        // pending or finished is left as it is. A new task is created every time, because an
        // AsyncTask instance can be executed only once.
        if (loadTask != null) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                // Cancelar el hilo antes de lanzar otro...
                loadTask.cancel(true);
            }
        }
        // Finally...
        loadTask = new ContactSyncTask(3, activity, dh, init, oQueue, servicesPos, basicYear, basicMonth, basicDay);
        // Receives the same service map and first shown date as the date bar just built.
        loadTask.execute();
    }

    //
    public static void buildReservationRows(final Activity activity, final DatabaseHelper dh, final ConfigStore init, final Handler oQueue
        , HashMap servicesPos, int basicYear, int basicMonth, int basicDay) {
        //
        if (activity==null || dh==null || init==null || oQueue==null)   return;
        //
        ReservationBarView rb;
        // Clears the grid and adds one ReservationBarView per reservation in state
        // APPOINTMENT_STATE_OK that overlaps the shown days and belongs to a service in
        // servicesPos. Optional bell and SMS icons and a text label are laid over each bar.
        // Horizontal position comes from day columns of BTN_COL_WIDTH+RIGHT_MARGIN, and vertical
        // position from the service's row offset.
        TextView rt;
        long ini, len;
        int rTop;
        String sss;
        long serviceId;
        int x, y;
        TimeMode hrMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        CutShape cut;
        //
        int groupHColor = -1;
        int groupLColor = -1;
        int groupBorderColor = -1;
        int groupBgResId = -1;
        int groupServantConstId = -1;
        String servantName = "";
        ImageView bellIcon;
        ImageView autoSmsIcon = null;
        int rBtnNum = 0;
        //
        long schedulerStartTime, schedulerStopTime;
        // A config value equal to R_MODE_ENTIRE_DAY selects whole-day mode, and any other value
        // selects half-day mode.
        if (Integer.parseInt(init.getConfig(activity.getString(R.string.app_cfg_param_reservMode))) ==
                activity.getResources().getInteger(R.integer.R_MODE_ENTIRE_DAY)) {
            hrMode = TimeMode.RESERV_MODE_ENTIRE_DAY;
        } else {
            hrMode = TimeMode.RESERV_MODE_FROM_HALF_DAY;
        }
        // This must match the number of date buttons, since both are read from the same setting.
        final int fNumDaysPlan = Integer.parseInt(init.getConfig(activity.getResources().getString(R.string.app_cfg_param_numDaysOnMainView)));
        //
        schedulerStartTime = System.currentTimeMillis();
        schedulerStopTime = System.currentTimeMillis();
        //
        Resources systemResources = activity.getResources();
        int BTN_COL_WIDTH = systemResources.getDimensionPixelSize(R.dimen.main_view_date_btn_width);
        int RIGHT_MARGIN = systemResources.getDimensionPixelSize(R.dimen.main_view_date_btn_rightMargin);
        int SERVICE_BTN_WIDTH= systemResources.getDimensionPixelSize(R.dimen.main_view_srvc_btn_width);
        int SERVICE_BTN_TOP_MARGIN= systemResources.getDimensionPixelSize(R.dimen.main_view_srvc_btn_topMargin);
        int SERVICE_ROW_HEIGHT= systemResources.getDimensionPixelSize(R.dimen.appointment_item_btn_minHeight);
        //
        RelativeLayout srvcsBar = (RelativeLayout) activity.findViewById(R.id.srvcs_left_bar_rl);
        RelativeLayout rsvBar = (RelativeLayout) activity.findViewById(R.id.reservation_rows_rl);
        //
        oQueue.post(new ClearRelativeLayoutRunnable(rsvBar));
        //
        LinearLayout.LayoutParams rParams ;
        //
        rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rParams.topMargin = SERVICE_BTN_TOP_MARGIN;
        rParams.height=SERVICE_ROW_HEIGHT;
        rParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
        //
        ContentValues[] resourcesTable = new ResourceDao(activity, dh).getAllResources();
        // A null resource table is treated like an empty one.
        if (resourcesTable==null)
            resourcesTable=new ContentValues[0];
        //
        if (resourcesTable.length == 0) {
            //
            rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rParams.topMargin = SERVICE_BTN_TOP_MARGIN;
            rParams.height = SERVICE_ROW_HEIGHT;
            // With no resources, a bare View one service button wide is added to the service
            // column so that it keeps its width.
            rParams.width = SERVICE_BTN_WIDTH;
            //
            // ... a view is needed so as to set in proper measure the gap between srvcsBar and rsvBar
            View av = new View(activity);
            oQueue.post(new AddViewToLayoutRunnable(srvcsBar, av, rParams));
        }
        rsvBar.setOnTouchListener(new TouchPositionListener(activity));
        // The long-click listener receives the column width, the margin and the first shown date,
        // along with the activity, the database helper and the handler.
        rsvBar.setOnLongClickListener(new CreateReservationLongClickListener(BTN_COL_WIDTH, RIGHT_MARGIN, basicYear, basicMonth, basicDay, activity, dh, oQueue));

        if (resourcesTable.length==0) {
            // With no resources, an empty TaggedLayout tagged -1 is added to the grid.
            TaggedLayout aux = new TaggedLayout(activity, -1L);
            oQueue.post(new AddLayoutViewRunnable(rsvBar, aux));
        }
        //
        Calendar cNow = Calendar.getInstance();
        cNow.set(Calendar.YEAR, basicYear);
        cNow.set(Calendar.MONTH, basicMonth);
        cNow.set(Calendar.DAY_OF_MONTH, basicDay);
        cNow.set(Calendar.HOUR_OF_DAY, 0);
        cNow.set(Calendar.MINUTE, 0);
        cNow.set(Calendar.SECOND, 1);
        //
        // Show reservations lines...
        //
        ArrayList<RowValues> dbRowValuesX = ReservationDao.queryReservationRows(-9999, -9999, activity, dh, activity.getResources().getInteger(R.integer.APPOINTMENT_STATE_OK));
        ServantTable.loadDefaultServant(activity, dh);
        //
        if (dbRowValuesX==null)     dbRowValuesX = new ArrayList<RowValues>();
        //
        cNow.set(Calendar.YEAR, basicYear);
        cNow.set(Calendar.MONTH, basicMonth);
        cNow.set(Calendar.DAY_OF_MONTH, basicDay);
        cNow.set(Calendar.HOUR_OF_DAY, 0);
        cNow.set(Calendar.MINUTE, 0);
        cNow.set(Calendar.SECOND, 1);
        //
        final long virtualScrollBarLeft =  cNow.getTimeInMillis();
        //
        Calendar cEnd = Calendar.getInstance();
        cEnd.set(Calendar.YEAR, basicYear);
        cEnd.set(Calendar.MONTH, basicMonth);
        cEnd.set(Calendar.DAY_OF_MONTH, basicDay);
        cEnd.set(Calendar.HOUR_OF_DAY, 0);
        cEnd.set(Calendar.MINUTE, 0);
        cNow.set(Calendar.SECOND, 1);
        // Right edge: fNumDaysPlan days after the first shown day. For example, with 7 days it
        // falls on the start of the eighth day.
        cEnd.add(Calendar.DAY_OF_MONTH, fNumDaysPlan);
        //
        final long virtualScrollBarRight = cEnd.getTimeInMillis();
        //
        Calendar cDayIni = Calendar.getInstance();
        Calendar cDayEnd = Calendar.getInstance();
        // walks over the shown day columns
        Calendar colBegin = Calendar.getInstance();
        //
        int label_code = Integer.parseInt(init.getConfig(activity.getString(R.string.app_cfg_param_use_as_label)));
        //
        String clientsName;
        ContentValues cuValues;
        ArrayList<Long> dbIdList;
        ContentValues servantRes;
        // The label is shifted right when reminder or sms icons are shown
        float labelShiftOffset=1.3f*systemResources.getDimensionPixelSize(R.dimen.rmdIcon_size);
        //
        for (RowValues rowValues : dbRowValuesX) {

            final ContentValues rrr = rowValues.getValues();
            // cDayIni is reused for every row. Its date is set from the reservation and its time
            // is then moved to the mode's start hour.
            cDayIni.set(Calendar.YEAR, rrr.getAsInteger(systemResources.getString(R.string.tc_reservation_year)));
            cDayIni.set(Calendar.MONTH, rrr.getAsInteger(systemResources.getString(R.string.tc_reservation_month)));
            cDayIni.set(Calendar.DAY_OF_MONTH, rrr.getAsInteger(systemResources.getString(R.string.tc_reservation_day)));
            cDayIni.set(Calendar.HOUR_OF_DAY, 0);
            cDayIni.set(Calendar.MINUTE, 0);
            cDayIni.set(Calendar.SECOND, 1);
            //
            if (hrMode==TimeMode.RESERV_MODE_FROM_HALF_DAY)
                cDayIni.set(Calendar.HOUR_OF_DAY,7);
            else
                cDayIni.set(Calendar.HOUR_OF_DAY,1);
            //
            ini = cDayIni.getTimeInMillis();
            //
            len = 86400000L*rrr.getAsInteger(systemResources.getString(R.string.tc_reservation_duration));
            // In half-day mode the bar starts at 07:00 and lasts the given number of days plus 7
            // hours. A 2-day reservation therefore runs from 07:00 on its first day to 14:00 two
            // days later. In whole-day mode it starts at 01:00 and ends at 01:00 after the given
            // number of days.
            if (hrMode==TimeMode.RESERV_MODE_FROM_HALF_DAY)
                len += 7 * 60 * 60 * 1000;
            //
            long dayEnd = ini + len;
            //
            if (hrMode==TimeMode.RESERV_MODE_ENTIRE_DAY && dayEnd-3*3600*1000<virtualScrollBarLeft)
                continue;
            //
            serviceId = rrr.getAsLong(systemResources.getString(R.string.tc_reservation_srvc_id));
            if (!servicesPos.containsKey(serviceId))
                continue;
            //
            rTop = (Integer) servicesPos.get(serviceId);
            //
            if (rTop<0 || rTop>999000)
                continue;
            //
            cDayIni.setTimeInMillis(ini);
            cDayEnd.setTimeInMillis(len+ini);
            // x is only a first guess at the start column. Every path that draws a bar overwrites
            // it below.
            x = (int) ((ini-virtualScrollBarLeft)/85680000L);
            cut=CutShape.SQUARE;
            // The bar is one service row high. Its top is set from the row offset just before it
            // is posted.
            RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            bParams.height=SERVICE_ROW_HEIGHT;
            bParams.topMargin = 0;
            bParams.bottomMargin = 0;
            //
            colBegin.setTimeInMillis(virtualScrollBarLeft);
            colBegin.set(Calendar.HOUR_OF_DAY, 0);
            colBegin.set(Calendar.MINUTE, 0);
            colBegin.set(Calendar.SECOND, 1);
            colBegin.add(Calendar.DAY_OF_MONTH, x);
            colBegin.getTimeInMillis();
            // A bar is drawn only when its span overlaps the window. If both ends fall outside the
            // window, the cut is BOOTH_LR_CUT. If only the start falls before it, the cut is
            // SQUARE_LEFT_CUT; if only the end falls after it, SQUARE_RIGHT_CUT. Otherwise the cut
            // is SQUARE.
            if (dayEnd >= virtualScrollBarLeft && ini <= virtualScrollBarRight)  {
                // <-- Time to create the reservation bar
                //
                if (ini < virtualScrollBarLeft && dayEnd > virtualScrollBarRight)
                    cut = CutShape.BOOTH_LR_CUT;
                else if (ini < virtualScrollBarLeft)
                    cut = CutShape.SQUARE_LEFT_CUT;
                else if (dayEnd > virtualScrollBarRight)
                    cut = CutShape.SQUARE_RIGHT_CUT;
                else
                    cut = CutShape.SQUARE;
                //
                if (cut==CutShape.SQUARE_LEFT_CUT || cut==CutShape.BOOTH_LR_CUT) {
                    // A bar that starts before the window begins at the grid's left edge.
                    x = 0;      // <-- starting at 0 corner
                    bParams.leftMargin = 0;
                } else {
                    // find the day column in which the reservation starts
                    long dayStartMillis = 0L;
                    // Steps one day at a time from the left edge. The start column is the first
                    // one where ini lies strictly between that column's start and the next day's
                    // 00:00:01. For example, a reservation starting at 01:00 on the third shown
                    // day gives x=2.
                    colBegin.setTimeInMillis(virtualScrollBarLeft);
                    for (x=0; x< fNumDaysPlan; x++) {
                        dayStartMillis = colBegin.getTimeInMillis();
                        colBegin.add(Calendar.DAY_OF_MONTH, 1);
                        colBegin.set(Calendar.HOUR_OF_DAY, 0);
                        colBegin.set(Calendar.MINUTE, 0);
                        colBegin.set(Calendar.SECOND, 1);
                        //
                        if (ini>dayStartMillis && ini<colBegin.getTimeInMillis())
                            break;
                    }
                    // When no column matches, the bar falls back to column 0 with an offset
                    // measured from zero.
                    if (x >= fNumDaysPlan) {
                        x = 0;
                        dayStartMillis = 0L;
                    }
                    //
                    if (cut==CutShape.SQUARE || cut==CutShape.SQUARE_RIGHT_CUT) {
                        // Fraction of the day elapsed at the start, scaled to the column width. A
                        // 07:00 start is about 0.29 of a day, which is roughly 35 px in a 120 px
                        // column.
                        float xx =(float)(ini - dayStartMillis)/86400000f;
                        xx *= BTN_COL_WIDTH;
                        bParams.leftMargin = (int)xx ;
                    } else {
                        bParams.leftMargin =0;
                    }
                    // Adds the whole columns before the start. With 120 px columns, a 4 px margin
                    // and x=2, that is 248 px, so the 35 px offset above becomes 283.
                    bParams.leftMargin += x*(BTN_COL_WIDTH+RIGHT_MARGIN);
                }
                //
                if (cut==CutShape.SQUARE_RIGHT_CUT || cut==CutShape.BOOTH_LR_CUT) {
                    // A bar that runs past the window stretches from its left margin to the right
                    // edge of the grid.
                    bParams.width=(BTN_COL_WIDTH+RIGHT_MARGIN)*fNumDaysPlan;
                    bParams.width-=bParams.leftMargin;
                } else {
                    // find the day column in which the reservation ends
                    long dayStartMillis = 0L;
                    colBegin.setTimeInMillis(virtualScrollBarLeft);
                    // Finds the end column in the same way as the start column, this time testing
                    // dayEnd.
                    for (y=0; y< fNumDaysPlan; y++) {
                        dayStartMillis = colBegin.getTimeInMillis();
                        colBegin.add(Calendar.DAY_OF_MONTH, 1);
                        colBegin.set(Calendar.HOUR_OF_DAY, 0);
                        colBegin.set(Calendar.MINUTE, 0);
                        colBegin.set(Calendar.SECOND, 1);
                        //
                        if (dayEnd>dayStartMillis && dayEnd<colBegin.getTimeInMillis())
                            break;
                    }
                    if (y >= fNumDaysPlan) {
                        y = 0;
                        dayStartMillis = 0L;
                    }
                    //
                    if (cut==CutShape.SQUARE || cut==CutShape.SQUARE_LEFT_CUT) {
                        // The end point, plus one minute, is converted to pixels within its
                        // column. Then the whole columns are added and the left margin is
                        // subtracted. For example, a one-day whole-day bar on column 2 (120 px, 4
                        // px margin) has a leftMargin of 4+248=252 and a width of 5+372-252=125
                        // px.
                        float xx =(float)(60000L+dayEnd -dayStartMillis)/86400000f;
                        xx *= BTN_COL_WIDTH;
                        bParams.width=(int)xx ;
                    } else {
                        bParams.width=0;
                    }
                    bParams.width +=y*(BTN_COL_WIDTH+RIGHT_MARGIN);
                    bParams.width-=bParams.leftMargin;
                }
                //
                if (cut==CutShape.BOOTH_LR_CUT) {
                    bParams.leftMargin = 0;
                    bParams.width=(BTN_COL_WIDTH+RIGHT_MARGIN)*fNumDaysPlan;
                }
                //
                clientsName = "";
                // Client names are built the same way as in the cache strip: surname when present,
                // then name, separated by ", ".
                dbIdList = ReservationDao.parseIdList(rrr.getAsString(systemResources.getString(R.string.tc_rsv_persons_list)));
                for (Long id: dbIdList) {
                    cuValues = FreeUserTable.readUserSummary(id, activity, dh);
                    if (cuValues!=null) {
                        if (clientsName.length()>0)    clientsName += ", ";
                        if (cuValues.getAsString(systemResources.getString(R.string.tc_user_surname)).length()>0)    clientsName += cuValues.getAsString(systemResources.getString(R.string.tc_user_surname))+" ";
                        clientsName += cuValues.getAsString(systemResources.getString(R.string.tc_user_name));
                    }
                }
                //
                servantRes = ServantTable.loadServant( rrr.getAsLong(systemResources.getString(R.string.tc_rsv_group_dbId)), activity, dh);
                if (servantRes!=null) {
                    // The servant's constant id chooses the bar's colour set below. The colour
                    // variables are declared before the loop and are assigned only when a branch
                    // matches.
                    groupServantConstId = servantRes.getAsInteger(activity.getString(R.string.tc_servant_const_id));
                    servantName = servantRes.getAsString(activity.getString(R.string.tc_servant_surname))+servantRes.getAsString(activity.getString(R.string.tc_servant_name));
                }
                //
                //
                if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT1_CONST_ID)) {
                    // Fifteen branches map SERVANT1_CONST_ID to SERVANT15_CONST_ID onto the
                    // matching cu_group high, low and border colours and a serviceN_selector
                    // background.
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group1_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group1_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group1_borderColor);
                    groupBgResId = R.drawable.service1_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT2_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group2_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group2_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group2_borderColor);
                    groupBgResId = R.drawable.service2_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT3_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group3_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group3_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group3_borderColor);
                    groupBgResId = R.drawable.service3_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT4_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group4_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group4_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group4_borderColor);
                    groupBgResId = R.drawable.service4_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT5_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group5_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group5_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group5_borderColor);
                    groupBgResId = R.drawable.service5_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT6_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group6_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group6_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group6_borderColor);
                    groupBgResId = R.drawable.service6_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT7_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group7_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group7_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group7_borderColor);
                    groupBgResId = R.drawable.service7_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT8_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group8_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group8_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group8_borderColor);
                    groupBgResId = R.drawable.service8_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT9_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group9_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group9_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group9_borderColor);
                    groupBgResId = R.drawable.service9_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT10_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group10_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group10_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group10_borderColor);
                    groupBgResId = R.drawable.service10_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT11_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group11_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group11_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group11_borderColor);
                    groupBgResId = R.drawable.service11_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT12_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group12_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group12_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group12_borderColor);
                    groupBgResId = R.drawable.service12_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT13_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group13_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group13_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group13_borderColor);
                    groupBgResId = R.drawable.service13_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT14_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group14_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group14_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group14_borderColor);
                    groupBgResId = R.drawable.service14_selector;
                } else if (groupServantConstId==systemResources.getInteger(R.integer.SERVANT15_CONST_ID)) {
                    groupHColor = ContextCompat.getColor(activity, R.color.cu_group15_hColor);
                    groupLColor = ContextCompat.getColor(activity, R.color.cu_group15_lColor);
                    groupBorderColor = ContextCompat.getColor(activity, R.color.cu_group15_borderColor);
                    groupBgResId = R.drawable.service15_selector;
                }
                //
                rb = new ReservationBarView(activity, rowValues.getId(), hrMode, cut, bParams.width, bParams.height, groupHColor, groupLColor, groupBorderColor, groupBgResId);
                rBtnNum++;
                // The index counts only bars actually drawn: viewApptBtn0, viewApptBtn1 and so on.
                rb.setContentDescription("viewApptBtn"+(rBtnNum-1));
                // The vertical position is the service row offset taken from servicesPos.
                bParams.topMargin=rTop;
                oQueue.post(new AddLayoutViewWithParamsRunnable(rsvBar, rb, bParams));
                //
                rb.setOnClickListener(new ContactClickListener(activity, dh));
                rb.setOnLongClickListener(new AppointmentLongClickListener(activity));
                //
                if (rrr.getAsInteger(systemResources.getString(R.string.tc_reminder_mode)) >-1) {
                    // A reminder mode of -1 means no bell. Any larger value adds the bell a
                    // reserv_btn_topMargin below the bar top.
                    RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tParams.topMargin = bParams.topMargin + systemResources.getDimensionPixelSize(R.dimen.reserv_btn_topMargin);
                    tParams.leftMargin = bParams.leftMargin;
                    tParams.width = systemResources.getDimensionPixelSize(R.dimen.rmdIcon_size);
                    // In half-day mode a bar whose left end is not cut has its icon indented by
                    // the bar height. A bar cut on the left, and every whole-day bar, uses a 10 px
                    // inset.
                    if (hrMode==TimeMode.RESERV_MODE_FROM_HALF_DAY) {
                        if (cut==CutShape.BOOTH_LR_CUT || cut==CutShape.SQUARE_LEFT_CUT) {
                            tParams.leftMargin += 10;
                        } else {
                            tParams.leftMargin += bParams.height;
                        }
                    } else {
                        tParams.leftMargin += 10;
                    }
                    tParams.alignWithParent=false;
                    //
                    bellIcon = new ImageView(activity);
                    bellIcon.setImageResource(R.drawable.bell);
                    oQueue.post(new AddImageRunnable(rsvBar, bellIcon, tParams));
                }
                //
                // Like the reminder bell, show the SMS icon if an SMS reminder mode was set
                //
                if (rrr.getAsInteger(systemResources.getString(R.string.tc_sms_reminder_mode)) >-1) {
                    RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Placed like the bell, but lower by smsrmdIcon_topMarginOffset and sized with
                    // smsrmdIcon_size.
                    tParams.topMargin = bParams.topMargin + systemResources.getDimensionPixelSize(R.dimen.reserv_btn_topMargin) + systemResources.getDimensionPixelSize(R.dimen.smsrmdIcon_topMarginOffset);
                    tParams.leftMargin = bParams.leftMargin;
                    tParams.width = systemResources.getDimensionPixelSize(R.dimen.smsrmdIcon_size);
                    if (hrMode==TimeMode.RESERV_MODE_FROM_HALF_DAY) {
                        if (cut==CutShape.BOOTH_LR_CUT || cut==CutShape.SQUARE_LEFT_CUT) {
                            tParams.leftMargin += 10;
                        } else {
                            tParams.leftMargin += bParams.height;
                        }
                    } else {
                        tParams.leftMargin += 10;
                    }
                    tParams.alignWithParent=false;
                    //
                    autoSmsIcon = new ImageView(activity);
                    autoSmsIcon.setImageResource(R.drawable.auto_sms_gray);
                    oQueue.post(new AddImageWithParamsRunnable(rsvBar, autoSmsIcon, tParams));
                }
                // End SMS reminder scope
                //
                rt = new TextView(activity);
                // The white single-line label is laid over the bar using the same horizontal inset
                // rules as the icons.
                rt.setTextAppearance(activity, R.style.appointment_item_ok_style);
                //
                rt.setTextColor(Color.WHITE);
                rt.setSingleLine();
                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The label is lower than the icons by rsvBtnLabel_topMarginOffset.
                tParams.topMargin = bParams.topMargin + (systemResources.getDimensionPixelSize(R.dimen.reserv_btn_topMargin) + systemResources.getDimensionPixelSize(R.dimen.rsvBtnLabel_topMarginOffset));
                tParams.leftMargin = bParams.leftMargin;
                if (hrMode==TimeMode.RESERV_MODE_FROM_HALF_DAY) {
                    if (cut==CutShape.BOOTH_LR_CUT || cut==CutShape.SQUARE_LEFT_CUT) {
                        tParams.leftMargin += 10;
                    } else {
                        tParams.leftMargin += bParams.height;
                    }
                } else {
                    tParams.leftMargin += 10;
                }
                //
                tParams.alignWithParent=false;
                //
                if (rrr.getAsInteger(systemResources.getString(R.string.tc_reminder_mode)) > -1 || rrr.getAsInteger(systemResources.getString(R.string.tc_sms_reminder_mode)) > -1)
                    tParams.leftMargin += labelShiftOffset;
                // Adjust the width to the room left by the icons and the bar ends
                tParams.width=bParams.width;
                // When either icon is shown, the label moves right by labelShiftOffset and loses
                // the same amount of width.
                if (rrr.getAsInteger(systemResources.getString(R.string.tc_reminder_mode)) > -1 || rrr.getAsInteger(systemResources.getString(R.string.tc_sms_reminder_mode)) > -1)
                    tParams.width -= labelShiftOffset;
                //
                if (hrMode==TimeMode.RESERV_MODE_FROM_HALF_DAY) {
                    // The label is trimmed for the bar ends. In half-day mode it loses one bar
                    // height per uncut end. In whole-day mode it loses 10/25 or 10/20 of the
                    // height. With a 50 px bar, a square half-day label loses 100 px, while
                    // whole-day labels lose 20 px (one end cut) or 25 px.
                    if (cut==CutShape.SQUARE_LEFT_CUT || cut==CutShape.SQUARE_RIGHT_CUT) {
                        tParams.width -= bParams.height;
                    } else {
                        tParams.width-=2*bParams.height;
                    }
                } else {
                    if (cut==CutShape.SQUARE_LEFT_CUT || cut==CutShape.SQUARE_RIGHT_CUT) {
                        tParams.width-=10*bParams.height/25;
                    } else {
                        tParams.width-=10*bParams.height/20;
                    }
                }
                //
                if (tParams.width<0)    tParams.width=0;

                // Labels narrower than 10 px are dropped to zero width, as negative widths were
                // just above.
                if (tParams.width<10)    tParams.width=0;
                //
                if (label_code==activity.getResources().getInteger(R.integer.OPT_LABEL_USE_TITLE)) {
                    // The label text follows the same fallback order as in the cache strip: title,
                    // then client names, then servant name, depending on the mode.
                    sss = rrr.getAsString(systemResources.getString(R.string.tc_reservation_title));
                    sss = sss.length()==0 ? clientsName.length()==0 ? servantName : clientsName : sss;
                } else if (label_code==activity.getResources().getInteger(R.integer.OPT_LABEL_USE_NAME)) {
                    sss = clientsName.length()==0 ? servantName : clientsName;
                } else {
                    sss= servantName;
                }
                //
                oQueue.post(new AddTextViewRunnable(rt, sss, rsvBar, tParams));
            }
            //
        }
        // Set the rows layout width to the shown days
        ViewGroup.LayoutParams parms = rsvBar.getLayoutParams();
        // The grid's width is the number of shown days times one column plus margin; for example,
        // 7 days of 124 px give 868 px. The width is applied through the handler after all the
        // bars have been posted.
        parms.width=(BTN_COL_WIDTH+RIGHT_MARGIN)*fNumDaysPlan;
        oQueue.post(new SetLayoutParamsRunnable(rsvBar, parms));
        //
        return;
    }
}
