/*
 * Links the app to the system contacts provider: it creates, finds, reads, updates and deletes
 * phonebook contacts and lists contact names not yet linked in FreeUserTable. Writes go through
 * ContentProviderOperation batches applied under ContactsContract.AUTHORITY, and lookups walk
 * cursors row by row. addContact first calls findContactId to reuse a matching contact, and after
 * an insert it maps the new raw contact id back to a contact id through findContactIdByRawId.
 * Batch failures in addContact, updateContact and deleteContact, and any failure in
 * getContactNames, are caught and show up as -1, a printed stack trace or a partial list.
 */
package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactUtils {
	/**
	 * Returns the existing contact id when findContactId matches name and phone. Otherwise it
	 * inserts a new contact and returns its contact id, or -1 when the batch fails or no Data row
	 * carries the new raw id.
	 */
	public static int addContact(Activity context, String firstName, String lastName, String phone, String email, String address) {
		int result = -1, contactId;
		contactId = findContactId(firstName, lastName, phone, context);
		if (contactId == -1) {
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			// Index of the raw-contact insert inside the batch, which is 0 because the list is
			// still empty. Each later insert back-references this index, so it attaches to the raw
			// contact created in the same batch.
			int rawContactID = operationList.size();

			// Adding insert operation to operations list
			// to insert a new raw contact in the table ContactsContract.RawContacts
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
			builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
			// Null account type and name create a contact with no account, and disabled
			// aggregation keeps the provider from merging it with other contacts.
			builder.withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
			operationList.add(builder.build());

			// Adding insert operation to operations list
			// to insert display name in the table ContactsContract.Data
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID);
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			// The display name is the first and last name joined by one space, without trimming.
			builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, firstName + " " + lastName);
			operationList.add(builder.build());
			// Adding insert operation to operations list
			// to insert Mobile Number in the table ContactsContract.Data
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID);
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			operationList.add(builder.build());

			// Adding insert operation to operations list
			// to insert Email in the table ContactsContract.Data
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactID);
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
			operationList.add(builder.build());

			// Adding insert operation to operations list
			// to insert Address in the table ContactsContract.Data
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, rawContactID);
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address);
			operationList.add(builder.build());

			try {
				// Executing all the insert operations as a single database transaction
				ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);

				// here we can get RawContact Id
				String rid=results[0].uri.toString();
				// The raw contact id is the last path segment of the first result's URI: for a URI
				// ending in /57, the text after the last slash is "57" and result becomes 57. A
				// non-numeric segment throws and ends in the catch with -1.
				int idx=rid.lastIndexOf("/");
				int len=rid.length();
				rid= (String) rid.subSequence(idx + 1, len);
				result=Integer.parseInt(rid);

			}catch (Exception e) {
				result=-1;
			}
			// map the new raw contact id to its contact id
			if (result > 0) {
				// Callers work with contact ids, so the new raw id is mapped to its contact id
				// here; this returns -1 when no Data row matches.
				contactId = findContactIdByRawId(context, result);
				return contactId;
			} else {
				return result;
			}
		} else {
			return contactId;
		}
	}

	/**
	 * Scans every row of the Data table, with no selection, and returns the CONTACT_ID of the
	 * first row whose RAW_CONTACT_ID equals rawId, skipping rows with a null CONTACT_ID. Returns
	 * -1 when the query yields no cursor or no row matches, and closes the cursor on both the
	 * found and not-found paths. The cost grows with the whole Data table, not with one contact.
	 */
	private static int findContactIdByRawId(Activity context, int rawId) {
		Uri rawContactUri = ContactsContract.Data.CONTENT_URI;
		Cursor rawContactCur = context.getContentResolver().query(rawContactUri, null, null, null, null);
		String id;
		if (rawContactCur != null) {
			// getCount bounds the loop, and moveToNext advances one row per pass, starting before
			// the first row.
			for (int i = 0; i < rawContactCur.getCount(); i++) {
				if (rawContactCur.moveToNext()) {
					id = rawContactCur.getString(rawContactCur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
					if (id != null) {
						if (rawContactCur.getInt(rawContactCur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)) == rawId) {
							int contactId = rawContactCur.getInt(rawContactCur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
							if (rawContactCur != null) {
								rawContactCur.close();
							}
							return contactId;
						}
					}
				}
			}
			if (rawContactCur != null) {
				rawContactCur.close();
			}
		} else {
			return -1;
		}
		return -1;
	}

	// returns contactId or -1 if not found
	public static int findContactId(String firstName, String lastName,String phone, Context context) {
		// Walks every phone row in the provider, ordered by display name, and returns the
		// CONTACT_ID of the first row that passes both the name check and the phone check, else
		// -1. firstName and lastName must be non-null because both are trimmed.
		int contactId = -1, checked;
		String[] projectionContact = new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.Data._ID, "name" };
		String[] proj = new String[] { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

		Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, proj, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		// The search name is the two trimmed parts joined by one space, so " A " and "B" give "A
		// B". The row's display name must equal it exactly, including case.
		firstName =  firstName.trim() + " " + lastName.trim();

		if (phones != null && phones.moveToFirst()) {
			do {
				String theName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				if (theName != null) {
					// The phone check also passes when the phone argument is null or empty or the
					// row has no number, so an empty phone lets a contact match by name alone.
					checked = 0;
					// first and second phone number may differ in many aspects, so only the min. match parts are compared
					if (phone == null || phone.isEmpty() || phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) == null) checked++; else if ((PhoneNumberUtils.toCallerIDMinMatch(phone)).equals(PhoneNumberUtils.toCallerIDMinMatch(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))))
						checked++;
					if (phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).equals(firstName))
						checked++;
					// Both checks must pass: a matching name with a different min-match number
					// leaves checked at 1, and the loop moves to the next row.
					if (checked == 2) {	
						contactId = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
						break;
					}
				}
			} while (phones.moveToNext());
		}
		// The cursor is closed whether a match ended the loop early or the rows ran out.
		if (phones != null)
			phones.close();
		return contactId;
	}

	/**
	 * Reads a contact's name, phone, email and street through four Data queries, each filtered by
	 * contact id and MIME type, and returns them in ContentValues under fn, nm, tn, em and ad.
	 * Only the first row of each kind is used, and a kind with no row gives an empty string.
	 */
	public static ContentValues getContactValues(Activity context, int contactId) {
		ArrayList<String[]> contacts = new ArrayList<String[]>();
		String strContactId = contactId + "";
		// get the name of the person
		String phoneWhere = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
		String[] nameWhereParams = new String[] { String.valueOf(contactId) };
		Cursor nameCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data._ID,
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME }, phoneWhere, nameWhereParams, null);
		String name = "";
		if (nameCur != null && nameCur.moveToNext()) {
			name = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
		}
		if (nameCur != null)
			nameCur.close();

		// phone
		String strPhone = "";
		phoneWhere = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
		nameWhereParams = new String[] { String.valueOf(contactId) };
		Cursor phoneCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Phone.NUMBER }, phoneWhere, nameWhereParams, null);

		if (phoneCur != null && phoneCur.moveToNext()) {
			strPhone = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		}
		if (phoneCur != null)
			phoneCur.close();

		// email
		String strEmail = "";
		String emailWhere = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";
		String[] emailWhereParams = new String[] { String.valueOf(contactId) };
		Cursor emailCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Email.ADDRESS }, emailWhere, emailWhereParams, null);
		if (emailCur != null && emailCur.moveToNext()) {
			strEmail = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
		}
		if (emailCur != null)
			emailCur.close();

		// address(es)
		String strAddress = "";
		String addrWhere = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE + "'";
		String[] addrWhereParams = new String[] { String.valueOf(contactId) };
		Cursor addrCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.StructuredPostal.STREET }, addrWhere,
				addrWhereParams, null);
		if (addrCur != null && addrCur.moveToNext()) {
			strAddress = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
		}
		if (addrCur != null)
			addrCur.close();

		// firstname and lastname heuristic
		String[] split = name.split("[ \t]");
		String firstName = "";
		String lastName = "";
		for (int i = 0; i < split.length; i++) {
			if (i == 0)
				firstName = split[i];
			else {
				if (lastName.length() > 0)
					lastName += " ";
				lastName += split[i];
			}
		}
		ContentValues cv = new ContentValues();
		cv.put("fn", firstName);
		cv.put("nm", lastName);
		cv.put("tn", strPhone);
		cv.put("em", strEmail);
		cv.put("ad", strAddress);
		if (addrCur != null)
			addrCur.close();
		return cv;
	}

	/**
	 * Rewrites the name, phone, email and street rows of one contact in a single batch. Each
	 * update selects Data rows by contact id and MIME type, so every existing row of that kind
	 * gets the same value, and a kind the contact lacks is not created. A failing batch is printed
	 * and otherwise ignored.
	 */
	public static void updateContact(Activity context, int contactId, String firstName, String lastName, String phone, String email,
			String address) {
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		String where;

		// name
		where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " = ?";
		String[] params = new String[] { contactId + "", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };

		// The name is stored as one display name, first and last joined by a space, the same form
		// findContactId compares against.
		operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, params)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, firstName + " " + lastName).build());

		// phone
		where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " = ?";
		params = new String[] { contactId + "", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
		operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, params)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone).withValue(ContactsContract.CommonDataKinds.Phone.TYPE, 0)
				.build());

		// mail
		where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " = ?";
		params = new String[] { contactId + "", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE };
		operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, params)
				.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email).withValue(ContactsContract.CommonDataKinds.Email.TYPE, 0).build());

		// address
		where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " = ?";
		params = new String[] { contactId + "", ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
		operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection(where, params)
				.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address)
				.withValue(ContactsContract.CommonDataKinds.Email.TYPE, 0).build());

		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findContactIdByRawId(context, contactId);
	}

	/**
	 * Lists phonebook contacts whose ids are not already in FreeUserTable. Each entry is the
	 * display name followed by " cxn:" and the contact id, for example "A B cxn:12", and the list
	 * is sorted in natural String order. Any exception stops the scan and returns the names
	 * gathered so far.
	 */
	public static String[] getContactNames(Activity context, DatabaseHelper entry) {
		ArrayList<String> names = new ArrayList<String>();
		int[] existingIds=FreeUserTable.getPhonebookIds(context, entry);
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

			if (cur != null) {
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {
						String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
						
						String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						boolean existing=false;
						// This is a linear search of the linked ids for each contact, so the cost
						// is the number of contacts times the number of linked ids.
						for (final int cid: existingIds) {
							if (Integer.parseInt(id)==cid) {
								existing=true;
								break;
							}
						}
						if (!existing) {
							// identify the contacts
							name=name+" "+"cxn:"+id; 
							names.add(name);
						}
					}
				}
				if (cur != null)
					cur.close();
			}
		} catch (Exception ex) {
		}

		String[] uniqnames = null;
		uniqnames = new String[names.size()];
		for (int i = 0; i < names.size(); i++) {
			uniqnames[i] = names.get(i);
		}
		// The sort is case-sensitive, so names with uppercase initials come before names with
		// lowercase ones.
		Arrays.sort(uniqnames);
		return uniqnames;
	}

	/**
	 * Deletes every raw contact that belongs to the contact id in one batch, which removes the
	 * contact from the phonebook; failures are printed and ignored.
	 */
	public static void deleteContact(Activity context, int contactId) {
		String where = ContactsContract.RawContacts.CONTACT_ID + "=?";
		String[] params = new String[] { contactId + "" };

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(where, params).build());
		try {
			ContentResolver resolver = context.getContentResolver();
			resolver.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
        }
	}
}
