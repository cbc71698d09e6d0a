/*
 * Handles the per-person buttons on the reservation screen: msg.obj carries the user's row id as a
 * Long and arg1 carries the pressed button id. The user row is read first; if it is missing,
 * nothing happens and the message is reported as unhandled. Delete rebuilds the activity's
 * comma-separated person list without that id and posts a task that clears the selection. Edit
 * opens the user editor, email and SMS fill in the configured message template and send it, and
 * call dials the stored number.
 */
package gmin.app.reservations.datastore.free;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ContactActionHandler implements Handler.Callback
{
	final AddReservationActivity activity;
	
	ContactActionHandler(AddReservationActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		// Unboxing requires obj to be a non-null Long; a null obj throws NullPointerException
		// here.
		final long userDbId  = (Long)msg.obj;
		ContentValues rowData = FreeUserTable.readUser(userDbId, activity.context, activity.dbHelper);
		if(rowData == null)
			return false;
		final String mobileNo = rowData.getAsString(activity.context.getString(R.string.tc_user_tel_no));
		switch(msg.arg1)
		{
			case R.id.delete_btn:
				// Parses the id string, drops the first entry equal to this user and joins the
				// rest back with commas. For example, "3,7,9" with user 7 becomes "3,9", and
				// removing the only id leaves "".
				ArrayList<Long> tmp = ReservationDao.parseIdList(activity.personsList);
				tmp.remove( Long.valueOf(userDbId) );
				activity.personsList = "";
				for(long id : tmp)
				{
					if(activity.personsList.length() == 0)
						activity.personsList = "" + id;
					else
						activity.personsList += ("," + id);
				}

				// Posted through the handler, so the selection reset and list reload run after
				// this callback returns rather than inside it.
				activity.handler.post(new ClearSelectionTask(this));
			break;				
			
			case R.id.edit_btn:
				final Intent dlgIntent = new Intent(activity.getApplicationContext(), CreateUserActivity.class);
				dlgIntent.putExtra("user_db_id", userDbId);
				activity.startActivity(dlgIntent);
			break;
				
			case R.id.email_btn:
			case R.id.sms_btn:
				// Placeholders are replaced in this order: date, duration in days, resource note
				// (only when the resource row exists and has values), first display name (mode 0),
				// name (mode 1) and signature. A placeholder the template lacks is left untouched.
				String text = activity.appConfig.getConfig(activity.context.getString(R.string.appCfg_msgExtTemplate));
				text = text.replace(activity.getApplicationContext().getString(R.string.smsPattern_date), activity.headerDate);
				text = text.replace(activity.getApplicationContext().getString(R.string.smsPattern_duration), AppointmentListHelper.formatDayCount(activity.getApplicationContext(), activity.durationDays));
				final ContentValues r = ResourceDao.loadValues(AddReservationActivity.serviceId, activity.context, activity.dbHelper);
				if(r != null && r.size() > 0)
					text = text.replace(activity.getApplicationContext().getString(R.string.smsPattern_resource), r.getAsString(activity.getApplicationContext().getString(R.string.tc_res_note)));
				text = text.replace(activity.context.getString(R.string.smsPattern_fname), FreeUserTable.getDisplayName(activity.context, activity.dbHelper, userDbId, 0));	
				text = text.replace(activity.context.getString(R.string.smsPattern_name), FreeUserTable.getDisplayName(activity.context, activity.dbHelper, userDbId, 1));
				text = text.replace(activity.context.getString(R.string.smsPattern_signature), activity.appConfig.getConfig(activity.context.getString(R.string.app_cfg_param_sms_sign)));
				if(msg.arg1 == R.id.sms_btn)
				{
					// A number shorter than four characters after trimming counts as missing, so
					// nothing is sent; the email and call branches use the same four-character
					// threshold.
					if(mobileNo.trim().length() >= 4)
					{
						CallStateReceiver.sendSms(activity.context, mobileNo, text);
					}
				}
				else if(msg.arg1 == R.id.email_btn)
				{
					final String email = rowData.getAsString(activity.context.getString(R.string.tc_user_email));
					if(email.trim().length() >= 4)
					{
						final Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
						// The subject line is fixed text; only the body comes from the filled
						// template.
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, " ... ?");
						emailIntent.putExtra(Intent.EXTRA_TEXT, text);
						emailIntent.setType("message/rfc822");
						activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.text_email)));
					}
				}				
			break;
				
			case R.id.call_btn:
				if(mobileNo.trim().length() >= 4)
				{
					CallStateReceiver.dialNumber(activity.context, mobileNo);
				}
			break;			
		}
		return true;
	}
}
