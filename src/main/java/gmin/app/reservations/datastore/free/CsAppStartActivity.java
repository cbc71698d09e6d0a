/*
 * Runs the launch screen: onCreate reads the "start_lang" extra, shows the app version, opens
 * ConfigStore and DatabaseHelper, and wraps a SplashRunnable in a Thread that onStart then starts.
 * upgradeSchema brings an older database to the current layout, adding columns through
 * addColumnIfMissing and seeding config rows through insertDefaultConfig. Both helpers only add
 * and never overwrite, so repeat runs leave existing data as it is. Both use dbHelper, which must
 * be created in onCreate before they run and is closed in onDestroy.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * The initial activity for this application.
 * Shows the version, opens the database helpers and runs the start task on a separate thread.
 */
public class CsAppStartActivity extends Activity {
	ConfigStore configStore = null;
	DatabaseHelper dbHelper=null;

	int retryCount = 0;
	Runnable startTask = null;
	Thread startThread = null;
	String startLang = null;			// language selected at start
	Activity activity = this;

	/**
	 * Inserts a config parameter with the given value if it is not present yet.
	 * 
	 * @return true
	 */
	private boolean insertDefaultConfig(String paramName, String paramValue){
		// readAllConfig loads the whole config table on every call. An entry that already exists,
		// even one the user changed, is left untouched.
		if(!ConfigStore.readAllConfig(activity).containsKey(paramName)){
			String tableName= activity.getResources().getString(R.string.db_tbl_config);
			ContentValues upValues=new ContentValues();
			upValues.clear();
			upValues.put(activity.getResources().getString(R.string.tc_cfg_param_name), paramName);
			upValues.put(activity.getResources().getString(R.string.tc_cfg_param_value), paramValue);    						
			// insertOrThrow raises an SQLException instead of returning -1 on failure, and nothing
			// here catches it, so a failed insert stops the rest of upgradeSchema.
			dbHelper.getWritableDatabase().insertOrThrow(tableName, null, upValues);
		}
		return true;
	}
	
	// adds the column with the given type and default value if the table lacks it
	private boolean addColumnIfMissing( String tableStr, String tcStr, String fieldTypeStr, String defaultVal){
    	Cursor cursor = dbHelper.getReadableDatabase().rawQuery("PRAGMA table_info("+ tableStr + ")", null);
    	boolean altered=false;
    	if(cursor!=null && cursor.moveToFirst()){
			do {
				String currentColumn = cursor.getString(1);
				// This is an exact, case-sensitive match, so the resource string must equal the
				// stored column name.
				if(currentColumn.equals(tcStr)){
					// altered here means the column was found, which skips the ALTER below.
					altered=true;
    					break;
    					}    					
    				} while (cursor.moveToNext());
			if(altered==false){
				// The default is pasted in as SQL text, so text defaults must carry their own
				// quotes, as the "''" arguments in upgradeSchema do. Existing rows receive this
				// default.
				String upgradeQuery="ALTER TABLE "+tableStr+" ADD COLUMN "+tcStr+" "+fieldTypeStr+" DEFAULT "+ defaultVal ;
				dbHelper.getWritableDatabase().execSQL(upgradeQuery);
				} 
    		}
    	// The cursor is closed on every path, whether the column was found, added or the table was
    	// empty.
    	if(cursor!=null) cursor.close();
		return true;
		}

	/**
	 * Adds missing columns and default config parameters.
	 */
	public boolean upgradeSchema() {
    	// check servants table
		String tableString= getResources().getString(R.string.db_tbl_servant);
		String servantGroupPositionStr=getResources().getString(R.string.tc_grp_list_position);
		// Each step checks before it writes, so on an up-to-date database every call finds its
		// column or key and changes nothing.
		addColumnIfMissing(tableString, servantGroupPositionStr, "INTEGER", "-1");

		insertDefaultConfig(getResources().getString(R.string.appCfg_paymentUnits), getResources().getString(R.string.text_defaultPayUnits));
		
		String tableStr = getResources().getString(R.string.db_tbl_reservation); 
		String tc_rsv_payUnitStr=getResources().getString(R.string.tc_rsv_paymentUnit);
		addColumnIfMissing(tableStr, tc_rsv_payUnitStr, "TEXT", "''");

		String tc_rsv_payTotalStr=getResources().getString(R.string.tc_rsv_paymentTotal);
		addColumnIfMissing(tableStr, tc_rsv_payTotalStr, "REAL", "0.0");

		String tc_rsv_payAdvanceStr=getResources().getString(R.string.tc_rsv_paymentAdvance);
		addColumnIfMissing(tableStr, tc_rsv_payAdvanceStr, "REAL", "0.0");

		String tc_rsv_payDepositStr=getResources().getString(R.string.tc_rsv_paymentDeposit);
		addColumnIfMissing(tableStr, tc_rsv_payDepositStr, "REAL", "0.0");

		String tc_rsv_srvcsCsvStr=getResources().getString(R.string.tc_rsv_srvcs);	
		addColumnIfMissing(tableStr, tc_rsv_srvcsCsvStr, "TEXT", "''");

		String tc_rsv_res_price_idStr=getResources().getString(R.string.tc_rsv_res_price_id);	
		addColumnIfMissing(tableStr, tc_rsv_res_price_idStr, "INTEGER", "-1");
		String resourceTableString= getResources().getString(R.string.db_tbl_resource);					
		String tc_res_list_positionStr = getResources().getString(R.string.tc_res_list_position);
		addColumnIfMissing(resourceTableString, tc_res_list_positionStr, "INTEGER", "1");
		
		insertDefaultConfig(getResources().getString(R.string.appCfg_msgAutoConfirmOnRsvCreatedTemplate), getResources().getString(R.string.msgText_autoConfirm_created)) ;
		insertDefaultConfig(getResources().getString(R.string.appCfg_msgAutoConfirmOnRsvCancelTemplate), getResources().getString(R.string.msgText_autoConfirm_cancelled)) ;
		
		insertDefaultConfig(getResources().getString(R.string.appCfg_autoSmsOnRsvCreated), "0") ;
		// The result is that of the last insert, which is true whenever no exception was thrown.
		return insertDefaultConfig(getResources().getString(R.string.appCfg_autoSmsOnRsvCancelled), "0") ;
	}
  

    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
  		default:  // handle launch of other activities
  			// Every request code falls to default, so the return of any activity launched from
  			// here ends the start screen.
  			finish();		
  			}
    	} // end of onActivityResult
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // This is null when the launching intent has no "start_lang" extra.
	    startLang = getIntent().getStringExtra("start_lang");
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_start_activity);

		PackageManager manager=activity.getPackageManager();
		if(manager!=null)
			try { 
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				TextView tv=(TextView) findViewById(R.id.label2);
		    	// The label shows "v" plus versionName. If the package lookup fails, the layout's
		    	// own text stays.
		    	tv.setText("v"+info.versionName);    		
			} catch (NameNotFoundException e) {
			}		

		// db helpers
		configStore = new ConfigStore(getApplicationContext());
		dbHelper=new DatabaseHelper(activity);

		// start task runs on its own thread
	    if(startTask== null) startTask = new SplashRunnable(this);

	    // The thread is only created here; onStart is what starts it.
	    if(startThread == null) startThread = new Thread(startTask);
	} // end of onCreate

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that comes before onCreate created the helper.
		if(dbHelper!= null) dbHelper.close();  
		super.onDestroy();
		}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Only a NEW or TERMINATED thread passes this test. A TERMINATED thread cannot be
		// restarted: start() then throws IllegalThreadStateException, and the catch finishes the
		// activity. So an onStart after the task has ended closes this screen.
		if(
				startThread.getState()!=Thread.State.RUNNABLE
				&& startThread.getState()!=Thread.State.WAITING
				&& startThread.getState()!=Thread.State.TIMED_WAITING
				&& startThread.getState()!=Thread.State.BLOCKED
				){
			try {
				startThread.start();
				} // end of try
			catch (Exception e) {
				finish();
				} 
			} // end of starter
		} // end of onStart

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);			
		} // end of onWindowFocusChanged	    
} // end of extends Activity
