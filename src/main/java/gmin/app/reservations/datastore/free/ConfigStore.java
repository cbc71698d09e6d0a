/*
 * Sets up and reads the app's SQLite storage: a name/value settings table, plus the schema and
 * sample rows for groups, resources, prices, services, customers and reservations, and empty photo
 * and to-do tables. initTables probes the tables one after another in a fixed order. It creates
 * each table whose probe query throws, and fills most of the new ones with sample rows. Row ids
 * returned by earlier inserts (groups, resources, services, customers) are held in local variables
 * and written into later rows as keys, so the order of the sections matters. readAllConfig loads
 * every setting into a map, getConfig reads one value by name, and updateConfig rewrites one
 * existing value. Apart from the Context stored by the constructor, no state is shared between
 * calls.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps the app's name/value config table. On first run it also creates every table and fills most
 * of them with sample rows. Each method opens its own DatabaseHelper and closes it before it
 * returns.
 */
public class ConfigStore
{
/**
 * Set only in the constructor and used by updateConfig, initTables and getConfig to look up table
 * and column names in string resources and to build a new DatabaseHelper on each call.
 */
private Context context;
/**
 * The context supplies resources and DatabaseHelper instances for the instance methods.
 * readAllConfig is static and takes its own context.
 */
public ConfigStore(Context setCtx) { context = setCtx;}

// reads all config rows into a name -> value map
public static ContentValues readAllConfig(Context setCtx) 
    { ContentValues dbConfig = new ContentValues();
      // cc is assigned in both the try and the catch, so it is definitely assigned before it is
      // tested below. retVal records whether the query call returned at all.
      Cursor cc; boolean retVal = false;     
      // Table and column names come from string resources, so renaming a table or column means
      // changing the resource value, not this code.
      String TABLE_NAME = setCtx.getResources().getString(R.string.db_tbl_config);
      DatabaseHelper mDbHelper = new DatabaseHelper(setCtx);
      // These literal names must be the same as the values of the tc_cfg_param_name and
      // tc_cfg_param_value resources, because the loop below looks columns up by those resource
      // values, not by these literals.
      String[] columns = new String[] { "cfg_param_name", "cfg_param_value" };
      // Any query failure gives an empty map instead of an exception. An empty table also gives an
      // empty map.
      try { cc = mDbHelper.getReadableDatabase().query(TABLE_NAME, columns, null, null, null, null, null, null);
            retVal=true;
          }
      catch (Exception e) { cc = null; }
      // moveToFirst returns false for an empty result, which skips the do/while entirely. With
      // three stored settings, the loop runs three times and the map ends with three entries.
      if (retVal == true && cc != null && cc.moveToFirst())
      {
      // The column index is resolved again for every row from the resource string. It gives the
      // same index each time, so the per-row lookup only costs time, not correctness.
      do{String paramName = cc.getString(cc.getColumnIndex(setCtx.getResources().getString(R.string.tc_cfg_param_name)));
         String paramValue= cc.getString(cc.getColumnIndex(setCtx.getResources().getString(R.string.tc_cfg_param_value)));
         // Names are the table's primary key, so each name appears once. If a name did repeat, the
         // later row would overwrite the earlier one in the map.
         dbConfig.put(paramName, paramValue);  
        } 
        while (cc.moveToNext()); 
      } 
     // The cursor and helper are closed on every path before the map is returned, including when
     // the query failed.
     if (cc!=null) {  cc.close();  }
     if (mDbHelper!=null) { mDbHelper.close(); }
    // A new map is built on every call, so changing the returned map has no effect on the stored
    // table.
    return dbConfig;  
    }
	
/**
 * Only an existing row is changed. An unknown name updates nothing and adds no row.
 */
public void updateConfig(String paramName, String paramValue)
    {  DatabaseHelper mDbHelper = new DatabaseHelper(context);
       ContentValues values;
       values = new ContentValues();
       // The name is bound as the single argument of the where clause, so it is matched as a
       // value, and quotes or other SQL characters in it are not parsed.
       String[] clauseArgs = new String[] {paramName};
       // initTables creates the name column as the primary key, so this equality match can hit at
       // most one row per call.
       String whereClause = context.getString(R.string.tc_cfg_param_name) + " = ?";
       String TABLE_NAME  = context.getResources().getString(R.string.db_tbl_config);
	   values.clear();
	   // Concatenating with "" turns a null value into the text "null" rather than storing SQL
	   // NULL.
	   values.put(context.getString(R.string.tc_cfg_param_value),""+paramValue);
	   // The count of changed rows that update returns is not used, and the method returns
	   // nothing, so the caller cannot tell from here whether a row matched.
	   mDbHelper.getWritableDatabase().update(TABLE_NAME, values,  whereClause, clauseArgs);
       // The helper is closed straight after the single update, so each call opens and closes its
       // own connection.
       mDbHelper.close();
    }

// creates every missing table; a table that cannot be queried is created and filled with sample data
public boolean initTables(String defaultLanguage)
    {   Cursor cc = null;
        // The Resources object is fetched once and reused for every table name, column name and
        // sample value below.
        Resources res = context.getResources();
        // One helper serves every section of this method and is closed only at the very end, after
        // the last probe cursor.
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        // Only _id is selected, because the probe queries exist just to find out whether a table
        // is there. The rows they return are never read.
        String[] columns = new String[] { "_id" };
        // The empty argument array matches the empty selection, since no placeholders are used.
        String[] selectionArgs = new String[0];
        // ============================================================= config ==================
        String TABLE_NAME = res.getString(R.string.db_tbl_config); 
        // retVal stays false unless the probe query returns without throwing. It is reset to false
        // before each later probe, so one table's result never carries over to the next.
        boolean retVal = false;
        try {
            // A table counts as present if a query on its _id column succeeds. Any exception, such
            // as a missing table, leads to the CREATE path. SQLiteQueryBuilder treats the empty
            // strings as absent clauses.
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "");
            // Reaching this line means the SELECT compiled, which needs both the table and the
            // selected _id column to exist.
            retVal = true; 
            } 
        catch (Exception e) { }
        // The config table is created below without an _id column. So when it was made by this
        // method, this probe throws even though the table exists, control comes here on every run,
        // and the CREATE below then fails with the table already present.
        if (retVal==false)
            {
            // The parameter name is the primary key, so inserting a name that already exists
            // throws through insertOrThrow.
            String CREATE_CONFIG_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + 
            "(" + res.getString(R.string.tc_cfg_param_name)  + " TEXT PRIMARY KEY," +
                  res.getString(R.string.tc_cfg_param_value) + " TEXT )";
            // created tells the two outcomes of this branch apart. If the table was made just now,
            // the defaults go in. If CREATE threw, for example because the table already existed,
            // nothing is inserted and existing settings keep their values.
            boolean created = false;
            // Config defaults are inserted only if CREATE succeeded. If the table could not be
            // queried and also could not be created, it is left empty and no exception reaches the
            // caller.
            try{ mDbHelper.getWritableDatabase().execSQL(CREATE_CONFIG_TABLE_SQL); created = true; } catch (Exception e) { }
            if (created==true)
                {	
                // The database version is set to 1 each time a table is created here. The version
                // applies to the whole database file, not to one table.
                mDbHelper.getWritableDatabase().setVersion(1);
                // The database locale is set to the device's default locale as it is at the moment
                // the table is created.
                mDbHelper.getWritableDatabase().setLocale(Locale.getDefault());
                mDbHelper.getWritableDatabase().setLockingEnabled(true);
                // One ContentValues object is reused for every default row. The clear() before
                // each row stops the keys of one row from leaking into the next.
                ContentValues values = new ContentValues(); values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.app_cfg_param_reservMode)); 
                // The Integer goes into a TEXT column. SQLite's TEXT affinity stores it as text,
                // so getConfig reads it back as a string.
                values.put(res.getString(R.string.tc_cfg_param_value), Integer.valueOf(res.getInteger(R.integer.R_MODE_FROM_HALF_DAY)));  
   	            // insertOrThrow raises an SQLException instead of returning -1. So a failed
   	            // default insert ends initTables at this point, and the remaining defaults and all
   	            // later tables are not set up in this call.
   	            mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.app_cfg_param_numDaysOnMainView)); 
                // The main view's day count starts as the text "14".
                values.put(res.getString(R.string.tc_cfg_param_value),  "14");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_keep_days)); 
                // The keep-days setting starts as the word "WEEK", not a number, so readers of
                // this key must accept text.
                values.put(res.getString(R.string.tc_cfg_param_value), "WEEK");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
    
                values.clear();
                // A language code shorter than two characters falls back to "en". A null argument
                // throws a NullPointerException on length().
                String language = defaultLanguage.length()<2 ? "en" : defaultLanguage;
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_language)); 
                // The value stored is either the caller's language code or "en". For example, "de"
                // is kept, while "" or "d" becomes "en".
                values.put(res.getString(R.string.tc_cfg_param_value), language);  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_sms_sign)); 
                // The SMS signature starts as a fixed literal text, not a string resource, so it
                // is not translated with the app's resources.
                values.put(res.getString(R.string.tc_cfg_param_value), "From/Von/Od Android App");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_calendar_layout_type)); 
                // Concatenating with "" turns the integer resource into text before the put. The
                // reservation-mode row above passes an Integer instead, and both end up as text in
                // this TEXT column.
                values.put(res.getString(R.string.tc_cfg_param_value), ""+res.getInteger(R.integer.CALENDAR_LAYOUT_TYPE_SINGLE_COLUMN_PER_DAY));  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_lastSyncTs)); 
                // "-1" is stored as the initial last-sync timestamp.
                values.put(res.getString(R.string.tc_cfg_param_value), "-1");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_dev1)); 
                // Both device entries start as empty strings, not SQL NULL, so getConfig returns
                // "" for them, not null.
                values.put(res.getString(R.string.tc_cfg_param_value), "");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_dev2)); 
                values.put(res.getString(R.string.tc_cfg_param_value), "");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_useGsm)); 
                // The GSM flag defaults to "Y" only when CallStateReceiver.isPhoneDevice reports
                // true, and to "N" otherwise.
                if (CallStateReceiver.isPhoneDevice(context)) 
                    { values.put(res.getString(R.string.tc_cfg_param_value), "Y"); } else
                    { values.put(res.getString(R.string.tc_cfg_param_value), "N"); }
     	        // The GSM choice is fixed once, when the table is created. A later change in what
     	        // isPhoneDevice reports does not change the stored value.
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name), res.getString(R.string.app_cfg_param_bcp_path)); 
                // The backup path is the external storage root plus the default folder name. It is
                // stored as an absolute string, so the stored value does not follow a later change
                // of storage root.
                values.put(res.getString(R.string.tc_cfg_param_value), Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+
                                                             res.getString(R.string.app_defaultFilesDirName));
    	        // This insert happens before the folder is created below, so the row is written
    	        // whether or not the directory can be made.
    	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
                // ---------------------------------------------------------
                File dirC = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+
                                     res.getString(R.string.app_defaultFilesDirName));  
                // The folder is created only when it is not already a directory. The result of
                // mkdirs is not used, so the config row holds the path even if the folder could
                // not be made.
                if (dirC == null || !dirC.isDirectory())
                   {  try { dirC.mkdirs(); } 
                      catch (Exception e) { } 
                   }
                // ---------------------------------------------------------

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_rmdToneName)); 
                // The reminder tone name and its URI string both start empty, so a reader sees ""
                // until a tone is chosen and stored through updateConfig.
                values.put(res.getString(R.string.tc_cfg_param_value), "");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_rmdToneUriStr)); 
                values.put(res.getString(R.string.tc_cfg_param_value), "");  
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_rmdVolume)); 
                // The reminder volume starts as the text "5".
                values.put(res.getString(R.string.tc_cfg_param_value), "5");
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.app_cfg_param_use_as_label)); 
                // The label option is stored as the text form of the OPT_LABEL_USE_TITLE integer
                // resource.
                values.put(res.getString(R.string.tc_cfg_param_value), ""+res.getInteger(R.integer.OPT_LABEL_USE_TITLE));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_msgSimpleTemplate)); 
                // The message templates are copied from string resources in the current language
                // when the table is created. A later change of app language does not change the
                // stored text.
                values.put(res.getString(R.string.tc_cfg_param_value), res.getString(R.string.msgText_simpleMessage_default));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_msgExtTemplate)); 
                values.put(res.getString(R.string.tc_cfg_param_value), res.getString(R.string.msgText_extendedMessage_default));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_msgRmdTemplate)); 
                values.put(res.getString(R.string.tc_cfg_param_value), res.getString(R.string.msgText_reminder_default));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();  // ad display counter
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_adCnt_dpAct)); 
                // The ad display counter starts at "0" and is stored as text, like every other
                // config value.
                values.put(res.getString(R.string.tc_cfg_param_value), "0");
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();  // payment units
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_paymentUnits)); 
                // The default payment units come from a string resource and are stored as a single
                // text value.
                values.put(res.getString(R.string.tc_cfg_param_value), res.getString(R.string.text_defaultPayUnits));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_msgAutoConfirmOnRsvCreatedTemplate)); 
                // Both auto-confirm templates, for created and for cancelled reservations, are
                // likewise copied from string resources.
                values.put(res.getString(R.string.tc_cfg_param_value), res.getString(R.string.msgText_autoConfirm_created));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_msgAutoConfirmOnRsvCancelTemplate)); 
                values.put(res.getString(R.string.tc_cfg_param_value), res.getString(R.string.msgText_autoConfirm_cancelled));
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_autoSmsOnRsvCreated)); 
                // Both automatic-SMS switches, on reservation created and on reservation
                // cancelled, start at "0".
                values.put(res.getString(R.string.tc_cfg_param_value), "0");
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

                values.clear();
                values.put(res.getString(R.string.tc_cfg_param_name),  res.getString(R.string.appCfg_autoSmsOnRsvCancelled)); 
                values.put(res.getString(R.string.tc_cfg_param_value), "0");
     	        mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
                } // end of if (created==true)
            } // end of if (retVal==false)

        // ============================================================= servant (groups) =========
        if (cc!=null) {  cc.close();  }
        // Twenty slots are reserved but only indexes 0 to 14 ever receive ids. They all stay 0
        // when the group table already exists, and the customer and reservation sections below
        // read indexes 0 to 5 as group keys.
        long[] resGroupId = new long[20];
        TABLE_NAME = res.getString(R.string.db_tbl_servant);
        retVal = false;
        try {
            // Limit "1" keeps the existence check to a single row. An empty but existing table
            // still counts as present, and then no sample rows are added.
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            // Reaching this line only means the query compiled. The cursor is not read, and it is
            // closed before the next probe reuses cc.
            retVal = true; 
            } 
        catch (Exception e) { }
        if (retVal==false)
            {
            // The remote id (tc_rdb_id) defaults to -1 in every table that has one.
            String CREATE_GROUP_TABLE_SQL =  "CREATE TABLE " + TABLE_NAME  + "(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
      		res.getString(R.string.tc_servant_phonebook_id)  + " INTEGER DEFAULT -1,"+
    		res.getString(R.string.tc_servant_name)          + " TEXT DEFAULT '',"+
	        res.getString(R.string.tc_servant_surname)       + " TEXT DEFAULT '',"+
            res.getString(R.string.tc_servant_tel_no)        + " TEXT DEFAULT '',"+
            res.getString(R.string.tc_servant_email)         + " TEXT DEFAULT '',"+
            res.getString(R.string.tc_servant_note)          + " TEXT DEFAULT '',"+
    		res.getString(R.string.tc_servant_is_default)    + " INTEGER DEFAULT 0,"+
            res.getString(R.string.tc_servant_available)     + " INTEGER DEFAULT 1,"+
    		res.getString(R.string.tc_servant_const_id)      + " INTEGER,"+
            res.getString(R.string.tc_grp_list_position)     + " INTEGER DEFAULT -1,"+
    		res.getString(R.string.tc_rdb_id)                + " INTEGER DEFAULT -1 )";

    	  // A failed CREATE is ignored here. The first insertOrThrow below then throws, and that
    	  // exception leaves initTables before any later table is handled.
    	  try{  mDbHelper.getWritableDatabase().execSQL(CREATE_GROUP_TABLE_SQL); } catch (Exception e) { }
          mDbHelper.getWritableDatabase().setVersion(1); mDbHelper.getWritableDatabase().setLocale(Locale.getDefault()); 
          mDbHelper.getWritableDatabase().setLockingEnabled(true);
          ContentValues values = new ContentValues();
    	  values.clear();
          // Each sample group uses its display name as its note as well, and the other text
          // columns take their '' defaults.
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp1_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp1_name));   
          // const_id comes from a separate integer resource for each group. The schema declares no
          // uniqueness on this column, so duplicate values would be accepted.
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT1_CONST_ID)));
          // Groups take their list position from positionMap[1] to positionMap[15], so that array
          // needs at least 16 entries or the insert fails with an ArrayIndexOutOfBoundsException.
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[1]));
          // The returned row id is kept so that the customers and reservations created below can
          // point at this group.
          resGroupId[0] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
    	  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp2_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp2_name));   
          // The second sample group is the only one marked default, and it is also the only one
          // marked unavailable.
          values.put(res.getString(R.string.tc_servant_is_default),Integer.valueOf(1)); 
          // Every other sample group omits is_default and available, so it gets the schema
          // defaults 0 and 1: not default, available.
          values.put(res.getString(R.string.tc_servant_available),Integer.valueOf(0)); 
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT2_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[2]));
          resGroupId[1] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
    	  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp3_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp3_name));       
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT3_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[3]));
          resGroupId[2] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp4_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp4_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT4_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[4]));
          resGroupId[3] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp5_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp5_name));  
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT5_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[5]));
          resGroupId[4] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp6_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp6_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT6_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[6]));
          resGroupId[5] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp7_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp7_name));    
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT7_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[7]));
          resGroupId[6] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp8_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp8_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT8_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[8]));
          resGroupId[7] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp9_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp9_name));      
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT9_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[9]));
          resGroupId[8] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp10_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp10_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT10_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position), Integer.valueOf(ServantTable.positionMap[10]));
          resGroupId[9] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp11_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp11_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT11_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[11]));
          resGroupId[10] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp12_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp12_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT12_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[12]));
          resGroupId[11] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp13_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp13_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT13_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[13]));
          resGroupId[12] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp14_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp14_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT14_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[14]));
          resGroupId[13] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  //------------------------------
    	  values.clear();
          values.put(res.getString(R.string.tc_servant_name),res.getString(R.string.test_cu_grp15_name)); 
          values.put(res.getString(R.string.tc_servant_note),res.getString(R.string.test_cu_grp15_name));   
          values.put(res.getString(R.string.tc_servant_const_id),  Integer.valueOf(res.getInteger(R.integer.SERVANT15_CONST_ID))); 
          values.put(res.getString(R.string.tc_grp_list_position),  Integer.valueOf(ServantTable.positionMap[15]));
          // Fifteen groups are written in all, filling resGroupId[0] to resGroupId[14] with list
          // positions positionMap[1] to positionMap[15].
          resGroupId[14] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME, null, values);
		  } 

        // ============================================================= resource =========
        if (cc!=null) {  cc.close();  }
    	// Resources are set up after groups, and their row ids feed both the price section and the
    	// reservation section that follow.
    	TABLE_NAME = res.getString(R.string.db_tbl_resource);
        // Only indexes 0 to 9 receive inserted row ids. The rest stay 0, and all of them stay 0
        // when the resource table already exists.
        long [] resourceId = new long[20];
    	retVal = false;
        try {
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            retVal = true; 
            } 
        catch (Exception e) { }
        if (retVal==false)
            { 
            // The list position defaults to 1, and the sample rows below do not set it.
            String CREATE_RESOURCE_TABLE_SQL =  "CREATE TABLE " + TABLE_NAME  + "(" +
	        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    	    res.getString(R.string.tc_res_shortName)  + " TEXT,"+
    	    res.getString(R.string.tc_res_note)       + " TEXT,"+
    	    res.getString(R.string.tc_res_is_default) + " INTEGER,"+
    	    res.getString(R.string.tc_res_available)  + " INTEGER,"+
    		res.getString(R.string.tc_res_const_id)   + " INTEGER,"+
    		res.getString(R.string.tc_res_list_position) + " INTEGER DEFAULT 1,"+
    		res.getString(R.string.tc_rdb_id)         + " INTEGER DEFAULT -1 )";
            // As with the group table, the sample inserts below run whether or not this CREATE
            // succeeded.
            try{ mDbHelper.getWritableDatabase().execSQL(CREATE_RESOURCE_TABLE_SQL); } catch (Exception e) { }
            mDbHelper.getWritableDatabase().setVersion(1);
            mDbHelper.getWritableDatabase().setLocale(Locale.getDefault());
            mDbHelper.getWritableDatabase().setLockingEnabled(true);
            // A single ContentValues is reused across the ten loop passes and cleared at the start
            // of each.
            ContentValues values = new ContentValues();
            // 3 rooms, 3 cars, 3 motor boats, 1 yacht
            for (int resourceCnt = 0; resourceCnt < 10; resourceCnt++) 
                {        
                int _const_id;
                // resourceCnt runs 0 to 9, so const ids come out as 100 to 109, in the same order
                // as the rows.
                if (resourceCnt < 10) { _const_id = resourceCnt + 100; } 
                else { _const_id = resourceCnt + 200; }
                // Every branch below sets shortName and note, and the shared puts after the
                // branches set the remaining columns, so each row is built only from this pass's
                // values.
                values.clear();   
                // Indexes 0 to 2 are the rooms, and each is named by its const id, so the short
                // names are "100", "101" and "102".
                if       (resourceCnt < 3)
                         { 
                         values.put(res.getString(R.string.tc_res_shortName), "" + _const_id);
                         // Java evaluates resourceCnt + 1 before joining the text, so for
                         // resourceCnt 0 the note is "1" followed by the room text, a space and
                         // "100", and resourceCnt 2 gives "3…102".
                         values.put(res.getString(R.string.tc_res_note),      resourceCnt + 1 + res.getString(R.string.n_person_room_no) + " " + _const_id);
                         } 
                else if (resourceCnt >= 3 && resourceCnt < 6)
                         { 
                         // Indexes 3 to 5 are the cars, numbered resourceCnt - 2, so the short
                         // names are the car prefix followed by 1, 2 and 3.
                         values.put(res.getString(R.string.tc_res_shortName), res.getString(R.string.car_id_prefix) + (resourceCnt - 2));                           
                         // The number is worked out before the string is joined, so resourceCnt 3
                         // gives "1" followed by the car text, a space and "1", and resourceCnt 5
                         // gives "3…3".
                         values.put(res.getString(R.string.tc_res_note),      resourceCnt - 2 + res.getString(R.string.n_doors_car_no) + " " + (resourceCnt - 2));
                         }  
                else if (resourceCnt >= 6 && resourceCnt < 9)
                         {
                         // Indexes 6 to 8 are the motor boats, numbered resourceCnt - 5, giving
                         // the boat prefix followed by 1 to 3, with matching notes.
                         values.put(res.getString(R.string.tc_res_shortName), res.getString(R.string.motor_boat_prefix) + (resourceCnt - 5));                           
                         values.put(res.getString(R.string.tc_res_note),      res.getString(R.string.motor_boat) + " " + (resourceCnt - 5));
                         }   
                else if  (resourceCnt >= 9)
                         {
                         // Index 9 is the only yacht, numbered 9 - 8 = 1.
                         values.put(res.getString(R.string.tc_res_shortName), res.getString(R.string.sea_yacht_prefix) + (resourceCnt - 8));                          
                         values.put(res.getString(R.string.tc_res_note),      res.getString(R.string.sea_yacht) + " " + (resourceCnt - 8));
                         }   
                // Every sample resource is written as not default and available. list_position is
                // left to its schema default.
                values.put(res.getString(R.string.tc_res_is_default), Integer.valueOf(0));
                values.put(res.getString(R.string.tc_res_available),  Integer.valueOf(1));
                values.put(res.getString(R.string.tc_res_const_id),   Integer.valueOf(_const_id));
                // insertOrThrow returns the new _id, which price rows and reservations use as the
                // resource key.
                resourceId[resourceCnt] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
                }       
             } // end of resource 

        // ============================================================= resourceprice ============
        if (cc!=null) {  cc.close();  }
        // Prices are set up after resources because each price row stores a resource row id taken
        // from resourceId.
        TABLE_NAME = res.getString(R.string.db_tbl_resourceprice); 
    	retVal = false;
        try {
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            retVal = true; 
            } 
        catch (Exception e) { }
        if (retVal==false)
            {
            // The resource_id column links a price to its resource and defaults to -1 when an
            // insert leaves it out.
            String CREATE_RESOURCE_PRICE_TABLE_SQL =  "CREATE TABLE " + TABLE_NAME  + "(" +
    	    "_id INTEGER PRIMARY KEY AUTOINCREMENT,"       +
    	    res.getString(R.string.tc_rp_name)          + " TEXT    DEFAULT '',"      +
    	    res.getString(R.string.tc_rp_price)         + " REAL \tDEFAULT  0.0,"    +
    		res.getString(R.string.tc_rp_resource_id)   + " INTEGER DEFAULT  -1)";
            try{ mDbHelper.getWritableDatabase().execSQL(CREATE_RESOURCE_PRICE_TABLE_SQL); } catch (Exception e) { }
            mDbHelper.getWritableDatabase().setVersion(1);
            mDbHelper.getWritableDatabase().setLocale(Locale.getDefault());
            ContentValues values = new ContentValues();
            // The name and price arrays are matched by index and must stay the same length.
            int[] ResPrNames = new int[] { R.string.test_resPrice1_name, R.string.test_resPrice2_name,
                                           R.string.test_resPrice3_name, R.string.test_resPrice4_name };
            // Each price resource is read as a string and stored as is. Its pairing with a name
            // depends only on the shared index k.
            int[] ResPrValues = new int[] { R.string.test_resPrice1_price, R.string.test_resPrice2_price,                                
                                            R.string.test_resPrice3_price, R.string.test_resPrice4_price };
            // resourceId has 20 slots, so the bound is 20 / 3 = 6. Resources 0 to 5 (three rooms
            // and three cars) each get all four price rows, 24 rows in all, and the boats and the
            // yacht get none.
            for (int j=0; j< resourceId.length/3; j++)
                {
                // The inner bound is the length of the price array, and the same k indexes the
                // name array, so four price rows are written per resource.
                for (int k=0; k < ResPrValues.length; k++)
                    {
                    values.clear();        
                    values.put(res.getString(R.string.tc_rp_name),  res.getString(ResPrNames[k]));
                    // The price comes from a string resource. SQLite's REAL affinity converts
                    // numeric text to a real value when it is stored.
                    values.put(res.getString(R.string.tc_rp_price),  res.getString(ResPrValues[k]));
                    // If the resource table existed before this call, resourceId holds only zeros,
                    // and all 24 price rows then point at resource id 0.
                    values.put(res.getString(R.string.tc_rp_resource_id), Long.valueOf(resourceId[j]));
                    mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);            
                    }
                }
            } // end of resource price
            
        // ============================================================= services ============
        if (cc!=null) {  cc.close();  }
        // Seventeen slots are reserved but only indexes 0 to 3 are filled, one per sample service.
        // They stay 0 when the service table already exists.
        long [] srvcId=new long[17];
        TABLE_NAME = res.getString(R.string.db_tbl_service); 
    	retVal = false;
        try {
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            retVal = true; 
            } 
        catch (Exception e) { }
        if (retVal==false)
            {
            // charge_type defaults to -1 and price to 0.0 for services inserted without those
            // values.
            String CREATE_SERVICE_TABLE_SQL =  "CREATE TABLE " + TABLE_NAME  + "(" +
    	    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
    		res.getString(R.string.tc_srvc_name)   +      " TEXT    DEFAULT '',"       +
    		res.getString(R.string.tc_srvc_note) +      " TEXT    DEFAULT '',"       +
    		res.getString(R.string.tc_srvc_is_default) +  " INTEGER DEFAULT  0," +
            res.getString(R.string.tc_srvc_enabled)  +    " INTEGER DEFAULT  1," +
            res.getString(R.string.tc_srvc_charge_type) + " INTEGER DEFAULT -1," +
    		res.getString(R.string.tc_srvc_price) +       " REAL DEFAULT 0.0)";
            try{ mDbHelper.getWritableDatabase().execSQL(CREATE_SERVICE_TABLE_SQL); } catch (Exception e) { }
            mDbHelper.getWritableDatabase().setVersion(1);
            mDbHelper.getWritableDatabase().setLocale(Locale.getDefault());
            ContentValues values = new ContentValues();
            // Names, descriptions and prices are parallel arrays of resource ids, all indexed by
            // the same j.
            int[] SrvcNames = new int[] { R.string.test_srvc7_name, R.string.test_srvc8_name,
                                          R.string.test_srvc10_name, R.string.test_srvc11_name };
            int[] SrvcDescr = new int[] { R.string.test_srvc7_descr, R.string.test_srvc8_descr,
                                          R.string.test_srvc10_descr, R.string.test_srvc11_descr };
            int[] SrvcPrice = new int[] { R.string.test_srvc7_price, R.string.test_srvc8_price,
                                          R.string.test_srvc10_price, R.string.test_srvc11_price };
            // There is one charge type per service, matched by index to SrvcNames, so all four
            // arrays must stay the same length and order.
            int [] sncTypes = new int [] { -9997, -9997, -9996, -9999 };
            // The loop runs once per entry in SrvcNames, so four services are written, and
            // SrvcDescr, SrvcPrice and sncTypes must each have at least that many entries.
            for (int j=0; j< SrvcNames.length; j++)
                {
                values.clear();
                values.put(res.getString(R.string.tc_srvc_name), res.getString(SrvcNames[j]));
                values.put(res.getString(R.string.tc_srvc_note), res.getString(SrvcDescr[j]));
                // Exactly one sample service, the first, is flagged as default.
                if (j==0)
                   { // first service is the default one
                   values.put(res.getString(R.string.tc_srvc_is_default),Integer.valueOf(1));
                   } else
                   { values.put(res.getString(R.string.tc_srvc_is_default),Integer.valueOf(0));
                   } 
                // The price resource must parse as a double. Otherwise a NumberFormatException
                // ends initTables before the remaining services and tables are set up.
                values.put(res.getString(R.string.tc_srvc_price), Double.valueOf(Double.parseDouble(res.getString(SrvcPrice[j]))));
                // The charge type is stored as the integer taken from sncTypes at the same index.
                values.put(res.getString(R.string.tc_srvc_charge_type),  Integer.valueOf(sncTypes[j]));
                // The new row ids are kept for the reservation service lists built further down.
                srvcId[j] = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
                } 
            } // end of services

        // ============================================================= client =========
        if (cc!=null) {  cc.close();  }
        // The starting value 0 is also what the reservation persons lists contain when this
        // section does not run.
        long customerId1 = 0L;
        // These stay 0 unless the customer table is created in this same call. Reservations then
        // refer to customer 0.
        long customerId2 = 0L;
        long customerId3 = 0L;
        long customerId4 = 0L;
        long customerId5 = 0L;
        long customerId6 = 0L;
        TABLE_NAME = res.getString(R.string.db_tbl_user);
    	retVal = false;
        try {
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            retVal = true; 
            } 
        catch (Exception e) { }
        if (retVal==false)
            {
            // Unlike most other tables here, the customer columns other than address and rdb_id
            // have no defaults, so an insert that leaves them out stores NULL.
            String CREATE_CLIENT_TABLE_SQL =  "CREATE TABLE " + TABLE_NAME  + "("     +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT,"               +
            res.getString(R.string.tc_user_group_dbId)   + " INTEGER,"  +
            res.getString(R.string.tc_user_phonebook_id) + " INTEGER,"  +
            res.getString(R.string.tc_user_name)       +   " TEXT,"+
            res.getString(R.string.tc_user_surname)    +   " TEXT, "+
            res.getString(R.string.tc_user_tel_no)     +   " TEXT, "+
	        res.getString(R.string.tc_user_email)      +   " TEXT,"+
            res.getString(R.string.tc_user_address)    +   " TEXT DEFAULT '', "+
	        res.getString(R.string.tc_user_note)       +   " TEXT,"+
        	res.getString(R.string.tc_rdb_id)          +   " INTEGER DEFAULT -1 )";
            try{  mDbHelper.getWritableDatabase().execSQL(CREATE_CLIENT_TABLE_SQL); } catch (Exception e) { }
            mDbHelper.getWritableDatabase().setVersion(1); mDbHelper.getWritableDatabase().setLocale(Locale.getDefault());  
            mDbHelper.getWritableDatabase().setLockingEnabled(true);
            ContentValues values = new ContentValues();
            values.clear();
            // Customer k is put in sample group k-1. resGroupId is only filled when the group
            // table was created in this same call, and otherwise the group id is 0.
            values.put(res.getString(R.string.tc_user_group_dbId), Long.valueOf(resGroupId[0]));
            // Each sample customer is written with phonebook id -1, set explicitly because this
            // column has no default.
            values.put(res.getString(R.string.tc_user_phonebook_id),  Integer.valueOf(-1));
            values.put(res.getString(R.string.tc_user_name),  res.getString(R.string.test_customer1_surname));
            values.put(res.getString(R.string.tc_user_surname),  res.getString(R.string.test_customer1_name));
            values.put(res.getString(R.string.tc_user_tel_no),   "+41601601601");
            values.put(res.getString(R.string.tc_user_email),    "customer1@mail.example");
            // Addresses are the shared address text plus a suffix from "_1" to "_6", so the six
            // sample customers can be told apart.
            values.put(res.getString(R.string.tc_user_address),     res.getString(R.string.text_address)+"_1");
            values.put(res.getString(R.string.tc_user_note),  res.getString(R.string.test_customer1_note)); 
            // The new customer row id is kept for the reservation persons lists built below.
            customerId1 = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

            values.clear();
            values.put(res.getString(R.string.tc_user_group_dbId), Long.valueOf(resGroupId[1]));
            values.put(res.getString(R.string.tc_user_phonebook_id),  Integer.valueOf(-1));
            values.put(res.getString(R.string.tc_user_name),  res.getString(R.string.test_customer2_surname));
            values.put(res.getString(R.string.tc_user_surname),  res.getString(R.string.test_customer2_name));
            values.put(res.getString(R.string.tc_user_tel_no),   "+42602602602");
            values.put(res.getString(R.string.tc_user_email),    "customer2@mail.example");
            values.put(res.getString(R.string.tc_user_address),     res.getString(R.string.text_address)+"_2");
            values.put(res.getString(R.string.tc_user_note),  res.getString(R.string.test_customer2_note)); 
            customerId2 = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

            values.clear();
            values.put(res.getString(R.string.tc_user_group_dbId), Long.valueOf(resGroupId[2]));
            values.put(res.getString(R.string.tc_user_phonebook_id),  Integer.valueOf(-1));
            values.put(res.getString(R.string.tc_user_name),  res.getString(R.string.test_customer3_surname));
            values.put(res.getString(R.string.tc_user_surname),  res.getString(R.string.test_customer3_name));
            values.put(res.getString(R.string.tc_user_tel_no),   "+43603603603");
            values.put(res.getString(R.string.tc_user_email),    "customer3@mail.example");
            values.put(res.getString(R.string.tc_user_address),     res.getString(R.string.text_address)+"_3");
            values.put(res.getString(R.string.tc_user_note),  res.getString(R.string.test_customer3_note));
            customerId3 = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

            values.clear();
            values.put(res.getString(R.string.tc_user_group_dbId), Long.valueOf(resGroupId[3]));
            values.put(res.getString(R.string.tc_user_phonebook_id),  Integer.valueOf(-1));
            values.put(res.getString(R.string.tc_user_name),  res.getString(R.string.test_customer4_surname));
            values.put(res.getString(R.string.tc_user_surname),  res.getString(R.string.test_customer4_name));
            values.put(res.getString(R.string.tc_user_tel_no),   "+44604604604");
            values.put(res.getString(R.string.tc_user_email),    "customer4@mail.example");
            values.put(res.getString(R.string.tc_user_address),     res.getString(R.string.text_address)+"_4");
            values.put(res.getString(R.string.tc_user_note),  res.getString(R.string.test_customer4_note));
            customerId4 = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

            values.clear();
            values.put(res.getString(R.string.tc_user_group_dbId), Long.valueOf(resGroupId[4]));
            values.put(res.getString(R.string.tc_user_phonebook_id),  Integer.valueOf(-1));
            values.put(res.getString(R.string.tc_user_name),  res.getString(R.string.test_customer5_surname));
            values.put(res.getString(R.string.tc_user_surname),  res.getString(R.string.test_customer5_name));
            values.put(res.getString(R.string.tc_user_tel_no),   "+45605605605");
            values.put(res.getString(R.string.tc_user_email),    "customer5@mail.example");
            values.put(res.getString(R.string.tc_user_address),     res.getString(R.string.text_address)+"_5");
            values.put(res.getString(R.string.tc_user_note),  res.getString(R.string.test_customer5_note));
            customerId5 = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

            values.clear();
            values.put(res.getString(R.string.tc_user_group_dbId), Long.valueOf(resGroupId[5]));
            values.put(res.getString(R.string.tc_user_phonebook_id),  Integer.valueOf(-1));
            values.put(res.getString(R.string.tc_user_name),  res.getString(R.string.test_customer6_surname));
            values.put(res.getString(R.string.tc_user_surname),  res.getString(R.string.test_customer6_name));
            values.put(res.getString(R.string.tc_user_tel_no),   "+46606606606");
            values.put(res.getString(R.string.tc_user_email),    "customer6@mail.example");
            values.put(res.getString(R.string.tc_user_address), res.getString(R.string.text_address)+"_6");
            values.put(res.getString(R.string.tc_user_note),  res.getString(R.string.test_customer6_note));
            // Six customers are created, using group ids resGroupId[0] to resGroupId[5] in order.
            customerId6 = mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
            } // user
        if (cc!=null) {  cc.close();  }

    	// ============================================================= customer photos =========
        TABLE_NAME = res.getString(R.string.db_tbl_cuphoto); 
    	retVal = false;
        try {
            // The photo probe works like the others. Its cursor is closed before the reservation
            // probe reuses cc.
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            retVal = true;  
            } 
        catch (Exception e) { }
        if (retVal==false)
           {
           // Each photo row links to a customer through cuId, which defaults to -1, and file name,
           // title and description default to ''.
           String CREATE_CUPHOTO_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + 
               "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
               res.getString(R.string.tc_cuphoto_cuId) + " INTEGER DEFAULT -1,"+
               res.getString(R.string.tc_cuphoto_fname)+" TEXT DEFAULT '',"+
               res.getString(R.string.tc_cuphoto_title)+" TEXT DEFAULT '',"+
               res.getString(R.string.tc_cuphoto_descr)+" TEXT DEFAULT '',"+
               res.getString(R.string.tc_rdb_id)+" INTEGER DEFAULT -1 )";
           // Photo and to-do tables are created empty. A failed CREATE is ignored, and the method
           // goes on.
           try{ mDbHelper.getWritableDatabase().execSQL(CREATE_CUPHOTO_TABLE_SQL); } catch (Exception e) { }
           }

        // ============================================================= reservations =============
        if (cc!=null) {  cc.close();  }
    	TABLE_NAME = res.getString(R.string.db_tbl_reservation);
    	retVal = false;
        try {
            cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
            retVal = true; 
            } 
        catch (Exception e) { }
        if (retVal==false)
           {   
           // Dates are stored as separate year, month and day integers, not as one timestamp.
           // user_id and srvc_id default to -1 when an insert leaves them out.
           String CREATE_RESERVATION_TABLE_SQL =   "CREATE TABLE " + TABLE_NAME  + "(" +
           "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
           res.getString(R.string.tc_reservation_title) + " TEXT DEFAULT '',"+
           res.getString(R.string.tc_reservation_year)  + " INTEGER,"+
           res.getString(R.string.tc_reservation_month) + " INTEGER,"+
           res.getString(R.string.tc_reservation_day)   + " INTEGER,"+ 
           res.getString(R.string.tc_reservation_duration) + " INTEGER,"+
           res.getString(R.string.tc_reservation_user_id) + " INTEGER DEFAULT -1,"+
           res.getString(R.string.tc_reservation_srvc_id) + " INTEGER DEFAULT -1,"+
           res.getString(R.string.tc_reservation_state) + " INTEGER,"+
           res.getString(R.string.tc_reservation_note) + " TEXT DEFAULT '',"+
           res.getString(R.string.tc_rdb_id) + " INTEGER DEFAULT -1,"+	
           res.getString(R.string.tc_reminder_period_type) + " INTEGER DEFAULT -1,"+
           res.getString(R.string.tc_reminder_mode) + " INTEGER DEFAULT -1,"+
           res.getString(R.string.tc_sms_reminder_mode) + " INTEGER DEFAULT -1,"+ 
           res.getString(R.string.tc_rsv_persons_list) + " TEXT DEFAULT '', "+
           res.getString(R.string.tc_rsv_group_dbId) + " INTEGER DEFAULT -1,"+
           res.getString(R.string.tc_rsv_progress_note) + " TEXT DEFAULT '',"+
           res.getString(R.string.tc_rsv_paymentUnit) + " TEXT DEFAULT '',"+
           res.getString(R.string.tc_rsv_paymentTotal) + " REAL DEFAULT 0.0,"+
           res.getString(R.string.tc_rsv_paymentAdvance) + " REAL DEFAULT 0.0,"+
           res.getString(R.string.tc_rsv_paymentDeposit) + " REAL DEFAULT 0.0,"+
           res.getString(R.string.tc_rsv_srvcs) + " TEXT DEFAULT '',"+
           res.getString(R.string.tc_rsv_res_price_id) + " INTEGER DEFAULT -1)";
           // As with the group and resource tables, the sample reservations below are inserted
           // even if this CREATE failed.
           try{ mDbHelper.getWritableDatabase().execSQL(CREATE_RESERVATION_TABLE_SQL); } catch (Exception e) { }
           ContentValues values = new ContentValues();
           // cal holds the date and time at which this section runs. Only its year, month and day
           // fields are written, so the sample reservations follow the device date on first run.
           Calendar cal = Calendar.getInstance();
           Calendar cal1 = Calendar.getInstance();
           // setVersion, setLocale and setLockingEnabled are called again here, as after the
           // group, resource and customer CREATE statements.
           mDbHelper.getWritableDatabase().setVersion(1); mDbHelper.getWritableDatabase().setLocale(Locale.getDefault());  mDbHelper.getWritableDatabase().setLockingEnabled(true);
           // sample customers repeated in a fixed order
           long [] sysPersonsIDArr = new long[30];
           // The step of 6 matches the six customers written per pass.
           for (int j = 0; j < 24; j += 6)
               {
               // The loop fills indexes 0 to 23 in four passes of six, so sysPersonsIDArr[k] holds
               // the id of customer (k mod 6) + 1. Indexes 24 to 29 stay 0.
               sysPersonsIDArr[j]     = customerId1;
               sysPersonsIDArr[j + 1] = customerId2;
               sysPersonsIDArr[j + 2] = customerId3;
               sysPersonsIDArr[j + 3] = customerId4;
               sysPersonsIDArr[j + 4] = customerId5;
               sysPersonsIDArr[j + 5] = customerId6;
               }
           // cal1 starts on today's date, the same as cal. The day shifts below give reservation 1
           // today, 2 tomorrow, 3 today, 4 the day after tomorrow, 5 tomorrow, 6 today and 7
           // tomorrow.
           cal1.set(Calendar.YEAR, cal.get(Calendar.YEAR));
           // Setting these fields on the separate Calendar keeps cal1 apart from cal, so the add
           // calls on cal1 below never move cal.
           cal1.set(Calendar.MONTH, cal.get(Calendar.MONTH));
           cal1.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
           // The service list is comma-separated "serviceId:number" pairs. With srvcId[0] = 5 this
           // gives "5:0". srvcId only holds real ids when the service table was created in this
           // same call, and otherwise it is 0.
           String testSrvcs = ""+srvcId[0]+":0";
           // Reservation 1 is dated by cal, which is today.
           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),     res.getString(R.string.test_title1));
           values.put(res.getString(R.string.tc_reservation_year),    Integer.valueOf(cal.get(Calendar.YEAR)));       
           // Calendar.MONTH is zero-based, so January is stored as 0. Every reader of the month
           // column has to use the same base.
           values.put(res.getString(R.string.tc_reservation_month),   Integer.valueOf(cal.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day)  ,   Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(3));           
           // The persons list is comma-separated customer ids. Here it holds customers 1 and 2,
           // for example "1,2" when their ids are 1 and 2.
           values.put(res.getString(R.string.tc_rsv_persons_list),  sysPersonsIDArr[0]+","+sysPersonsIDArr[1]);
           // The reservation's srvc_id column receives a resource row id here, not a service id.
           values.put(res.getString(R.string.tc_reservation_srvc_id),  Long.valueOf(resourceId[0]));
           // Each sample reservation is given the state from the APPOINTMENT_STATE_OK resource.
           values.put(res.getString(R.string.tc_reservation_state),  Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));  		          
           values.put(res.getString(R.string.tc_reservation_note), res.getString(R.string.test_appointment1_note));  		          
           // Reminder mode 1 is set only on reservations 1 and 3. The others keep the column
           // default -1.
           values.put(res.getString(R.string.tc_reminder_mode), Integer.valueOf(1));
           values.put(res.getString(R.string.tc_rsv_group_dbId), Long.valueOf(resGroupId[0]));
           // The payment unit is a literal code for each reservation. Rows that set none keep the
           // '' default, and their amounts stay 0.0.
           values.put(res.getString(R.string.tc_rsv_paymentUnit), "EU");
           // The amounts are passed as strings into REAL columns and are stored as numbers through
           // SQLite's type affinity.
           values.put(res.getString(R.string.tc_rsv_paymentTotal), "350");
           values.put(res.getString(R.string.tc_rsv_paymentAdvance), "100");
           values.put(res.getString(R.string.tc_rsv_paymentDeposit), "100");
           values.put(res.getString(R.string.tc_rsv_srvcs), testSrvcs);
           // The generated id of each reservation is not kept, and no later section refers to it.
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

           // cal1 moves to tomorrow.
           cal1.add(Calendar.DAY_OF_MONTH, 1); 
           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),  res.getString(R.string.test_title2));
           values.put(res.getString(R.string.tc_reservation_year),   Integer.valueOf(cal1.get(Calendar.YEAR)));
           values.put(res.getString(R.string.tc_reservation_month),  Integer.valueOf(cal1.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day),    Integer.valueOf(cal1.get(Calendar.DAY_OF_MONTH)));
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(4));  
           // Reservation 2 lists customers 2 and 3 and sets no payment or service fields, so those
           // keep their schema defaults.
           values.put(res.getString(R.string.tc_rsv_persons_list),     sysPersonsIDArr[1]+","+sysPersonsIDArr[2]);
           values.put(res.getString(R.string.tc_reservation_srvc_id),   Long.valueOf(resourceId[1]));  
           values.put(res.getString(R.string.tc_reservation_state),   Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));
           values.put(res.getString(R.string.tc_reservation_note),  res.getString(R.string.test_appointment2_note));  		          
           values.put(res.getString(R.string.tc_rsv_group_dbId),       Long.valueOf(resGroupId[1]));
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

           // This gives two pairs. With service ids 5 and 8 it reads "5:0,8:0".
           String testSrvcs3 = ""+srvcId[0]+":0,"+srvcId[3]+":0";
           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),    res.getString(R.string.test_title3));
           values.put(res.getString(R.string.tc_reservation_year),    Integer.valueOf(cal.get(Calendar.YEAR)));       
           values.put(res.getString(R.string.tc_reservation_month),   Integer.valueOf(cal.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day),     Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(5));
           // Prefixing "" turns the single customer id into text, for example "3" when customer 3
           // has id 3.
           values.put(res.getString(R.string.tc_rsv_persons_list), ""+sysPersonsIDArr[2]);
           // Reservation 3 is tied to the first car, resourceId[3], and is dated today by cal.
           values.put(res.getString(R.string.tc_reservation_srvc_id), Long.valueOf(resourceId[3]));
           values.put(res.getString(R.string.tc_reservation_state),  Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));  		          
           values.put(res.getString(R.string.tc_reservation_note),   res.getString(R.string.test_appointment3_note));  		          
           values.put(res.getString(R.string.tc_reminder_mode), Integer.valueOf(1));
           values.put(res.getString(R.string.tc_rsv_group_dbId),  Long.valueOf(resGroupId[2]));
           values.put(res.getString(R.string.tc_rsv_paymentUnit), "USD");
           values.put(res.getString(R.string.tc_rsv_paymentTotal), "200");
           values.put(res.getString(R.string.tc_rsv_paymentAdvance), "100");
           values.put(res.getString(R.string.tc_rsv_paymentDeposit), "80");
           values.put(res.getString(R.string.tc_rsv_srvcs), testSrvcs3);
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

           // cal1 moves to the day after tomorrow.
           cal1.add(Calendar.DAY_OF_MONTH, 1); 
           String testSrvcs4 = ","+srvcId[1]+":0,"+srvcId[2]+":3";
           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),    res.getString(R.string.test_title4));
           values.put(res.getString(R.string.tc_reservation_year),    Integer.valueOf(cal1.get(Calendar.YEAR)));       
           values.put(res.getString(R.string.tc_reservation_month),   Integer.valueOf(cal1.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day),     Integer.valueOf(cal1.get(Calendar.DAY_OF_MONTH)));
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(1));
           values.put(res.getString(R.string.tc_rsv_persons_list), ""+sysPersonsIDArr[3]);
           values.put(res.getString(R.string.tc_reservation_srvc_id),   Long.valueOf(resourceId[4]));
           values.put(res.getString(R.string.tc_reservation_state),  Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));  		          
           values.put(res.getString(R.string.tc_reservation_note),   res.getString(R.string.test_appointment4_note));  		          
           values.put(res.getString(R.string.tc_rsv_group_dbId),  Long.valueOf(resGroupId[3]));
           values.put(res.getString(R.string.tc_rsv_paymentUnit), "EU");
           values.put(res.getString(R.string.tc_rsv_paymentTotal), "350");
           // Reservation 4 stores "0" for both advance and deposit, which REAL affinity keeps as
           // the number 0.
           values.put(res.getString(R.string.tc_rsv_paymentAdvance), "0");
           values.put(res.getString(R.string.tc_rsv_paymentDeposit), "0");
           values.put(res.getString(R.string.tc_rsv_srvcs), testSrvcs4);
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

           // cal1 moves back to tomorrow.
           cal1.add(Calendar.DAY_OF_MONTH, -1);
           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),    res.getString(R.string.test_title5));
           values.put(res.getString(R.string.tc_reservation_year),     Integer.valueOf(cal1.get(Calendar.YEAR)));
           values.put(res.getString(R.string.tc_reservation_month),    Integer.valueOf(cal1.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day),      Integer.valueOf(cal1.get(Calendar.DAY_OF_MONTH)));
           // Reservation 5 sets no persons list, reminder mode or payment fields, so all of those
           // keep their defaults.
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(6));  
           values.put(res.getString(R.string.tc_reservation_srvc_id), Long.valueOf(resourceId[5]));
           values.put(res.getString(R.string.tc_reservation_state),  Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));  		          
           values.put(res.getString(R.string.tc_reservation_note), res.getString(R.string.test_appointment5_note));  		          
           values.put(res.getString(R.string.tc_rsv_group_dbId), Long.valueOf(resGroupId[4]));
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);

           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),   res.getString(R.string.test_title6));
           values.put(res.getString(R.string.tc_reservation_year),    Integer.valueOf(cal.get(Calendar.YEAR)));       
           values.put(res.getString(R.string.tc_reservation_month),   Integer.valueOf(cal.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day),     Integer.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(2));  
           values.put(res.getString(R.string.tc_rsv_persons_list), ""+sysPersonsIDArr[3]);
           // Reservation 6 uses resourceId[8], the third motor boat, and customer 4, like
           // reservation 4.
           values.put(res.getString(R.string.tc_reservation_srvc_id), Long.valueOf(resourceId[8]));
           values.put(res.getString(R.string.tc_reservation_state),  Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));  		          
           values.put(res.getString(R.string.tc_reservation_note), res.getString(R.string.test_appointment6_note));  		          
           values.put(res.getString(R.string.tc_rsv_group_dbId), Long.valueOf(resGroupId[5]));
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);  

           // cal1 is moved back one more day before the last sample reservation is dated.
           cal1.add(Calendar.DAY_OF_MONTH, -1);
           // After the two steps back from the day after tomorrow, cal1 is on today's date again,
           // so reservation 7 gets the same day as reservations 1, 3 and 6.
           values.clear();
           values.put(res.getString(R.string.tc_reservation_title),    res.getString(R.string.test_title7));
           values.put(res.getString(R.string.tc_reservation_year),    Integer.valueOf(cal1.get(Calendar.YEAR)));
           values.put(res.getString(R.string.tc_reservation_month),    Integer.valueOf(cal1.get(Calendar.MONTH)));
           values.put(res.getString(R.string.tc_reservation_day),   Integer.valueOf(cal1.get(Calendar.DAY_OF_MONTH)));
           values.put(res.getString(R.string.tc_reservation_duration), Integer.valueOf(1));                    
           // Reservation 7 is the only sample reservation tied to the yacht, resourceId[9].
           values.put(res.getString(R.string.tc_reservation_srvc_id), Long.valueOf(resourceId[9]));
           values.put(res.getString(R.string.tc_reservation_state),  Integer.valueOf(res.getInteger(R.integer.APPOINTMENT_STATE_OK)));  		          
           values.put(res.getString(R.string.tc_reservation_note), res.getString(R.string.test_appointment7_note));
           // Reservation 7 reuses the first group, as reservation 1 does.
           values.put(res.getString(R.string.tc_rsv_group_dbId), Long.valueOf(resGroupId[0]));
           mDbHelper.getWritableDatabase().insertOrThrow(TABLE_NAME , null, values);
           cal.add(Calendar.DAY_OF_MONTH, 7);
           } // end of reservations

        // ============================================================= todo task =============
        if (cc!=null) {  cc.close();  }
	    TABLE_NAME=res.getString(R.string.db_tbl_todotask);
	    retVal = false;
	    try {
	        cc =  mDbHelper.getWritableDatabase().query(TABLE_NAME,  columns, "", selectionArgs, "", "", "", "1");
		    retVal = true;
		 	} 
	    catch (Exception e) { }
        if (retVal==false) 
            {  
            // The DATE columns default to -1. SQLite gives a DATE column numeric affinity, so that
            // default is stored as a number.
            String CREATE_TODO_TABLE_SQL =  "CREATE TABLE " + TABLE_NAME  + "(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            res.getString(R.string.tc_todotask_due_ts) + " DATE DEFAULT -1,"+       
	        res.getString(R.string.tc_todotask_rsv_id) + " INTEGER DEFAULT -1,"+
	        res.getString(R.string.tc_todotask_subitem_id) + " INTEGER DEFAULT -1,"+                    
  	        res.getString(R.string.tc_todotask_subitem_type) + " INTEGER DEFAULT -1,"+                      
	        res.getString(R.string.tc_todotask_done) + " INTEGER DEFAULT 0,"+
	        res.getString(R.string.tc_todotask_done_ts) + " DATE DEFAULT -1,"+                     
	        res.getString(R.string.tc_todotask_title) + " TEXT DEFAULT '',"+
 	        res.getString(R.string.tc_todotask_desc) + " TEXT DEFAULT '',"+    
            res.getString(R.string.tc_todotask_progress) + " TEXT DEFAULT '',"+
            res.getString(R.string.tc_create_ts) + " DATE DEFAULT -1,"+
            res.getString(R.string.tc_rdb_id) + " INTEGER DEFAULT -1 )";
            // The to-do table gets no sample rows, so a maintainer adding some would need
            // reservation ids, which this method does not keep.
            try{ mDbHelper.getWritableDatabase().execSQL(CREATE_TODO_TABLE_SQL); } catch (Exception e) { }
            }
    // The last probe's cursor is closed first, then the helper that every section of this method
    // shared.
    if (cc!=null) {  cc.close();  }
    if (mDbHelper!=null) { mDbHelper.close(); }
    // true is returned on every path that reaches the end. Failures are either swallowed in the
    // catch blocks above or leave the method as exceptions, so the result says nothing about which
    // tables were actually created.
    return true;
    }
    //--------------------------------------------------------
    public String getConfig(String paramName)
    {  String paramValue = null;
       // Like updateConfig, this opens a new helper from the stored context for this single read.
       DatabaseHelper mDbHelper = new DatabaseHelper(context);
       new ContentValues();
       String[] columns = new String[] { "cfg_param_name", "cfg_param_value" };
       String[] clauseArgs = new String[] {paramName};
       // The where clause matches the exact name in the primary-key column, so at most one row
       // comes back.
       String whereClause = context.getString(R.string.tc_cfg_param_name) + " = ?";    
       String TABLE_NAME = context.getResources().getString(R.string.db_tbl_config);
       Cursor cc = null;
      
       // The name is passed as a bound argument, so quotes in it cannot change the SQL.
       try  { cc = mDbHelper.getReadableDatabase().query(TABLE_NAME, columns, whereClause, clauseArgs, null, null, null, null);
            // moveToFirst returns false when no row has that name, and the method then returns
            // null. The same null comes back when the query throws, so a null result does not tell
            // a missing name from a failed read.
            if (cc != null && cc.moveToFirst()) 
                 { paramValue=cc.getString(cc.getColumnIndex(context.getResources().getString(R.string.tc_cfg_param_value))); }
            else { paramValue=null; }
            } 
       catch (Exception e)      { paramValue=null; }  
       // The cursor and helper are closed on every path before the value is returned.
       if (cc!=null) {  cc.close();  }
       if (mDbHelper!=null) { mDbHelper.close(); }
    
    // A stored SQL NULL would also come back as null. Values written through updateConfig are
    // never NULL, because it concatenates the value with "".
    return paramValue;   
    }    
}
