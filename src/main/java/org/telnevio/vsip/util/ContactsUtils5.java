/*
 * Implements the contacts wrapper on the Android ContactsContract provider. It finds a contact's
 * phone numbers and SIP addresses, runs filtered searches for dialing, lists callable entries,
 * resolves a number into a CallerInfo and gathers csip addresses for a group. SIP and csip
 * addresses are stored as IM rows with protocol -1 (custom) and a custom protocol naming them, so
 * several queries combine phone rows with such IM rows. Methods returning a Cursor leave closing
 * it to the caller, while the others close their own cursors before returning.
 */
package org.telnevio.vsip.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.telnevio.vsip.model.CallerInfo;

public class ContactsUtils5 extends ContactsWrapper
{
	/**
	 * Column positions in PROJECTION_PHONE below (_ID 0, CONTACT_ID 1, TYPE 2, NUMBER 3, LABEL 4,
	 * DISPLAY_NAME 5). They hold only for cursors built with that projection.
	 */
	public static final int CONTACT_ID_INDEX = 1;
	public static final int NAME_INDEX = 5;
	public static final int NUMBER_INDEX = 3;
	public static final int TYPE_INDEX = 2;
	public static final int LABEL_INDEX = 4;

	private static final String THIS_FILE = "ContactsUtils5";

	@Override
	public void bindContactView(View view, Context context, Cursor cursor)
	{
	}

	@Override
	public void bindAutoCompleteView(View view, Context context, Cursor cursor)
	{
	}

	@Override
	public void bindContactPhoneView(View view, Context context, Cursor cursor)
	{
	}

	@Override
	public Intent getAddContactIntent(String displayName, String csipUri)
	{
		return null;
	}

	@Override
	public Bitmap getContactPhoto(Context context, Uri contactUri, Integer defaultRessource)
	{

		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
				contactUri);

		// If no bitmap can be decoded from the contact's stream, the method falls back to the
		// drawable resource given by defaultRessource. That resource must be a bitmap drawable for
		// the cast to succeed.
		Bitmap photo = BitmapFactory.decodeStream(input);
		if (photo == null)
		{
			BitmapDrawable dPhoto = (BitmapDrawable) context.getResources().getDrawable(defaultRessource);
			if (dPhoto != null)
			{
				photo = dPhoto.getBitmap();
			}
		}
		return photo;
	}

	@Override
	public List<ContactsWrapper.Phone> getPhoneNumbers(Context context, String id)
	{
		ArrayList<ContactsWrapper.Phone> phones = new ArrayList<ContactsWrapper.Phone>();
		// First pass: every phone row of the contact, keeping the number and the TYPE column read
		// as a string.
		Cursor pCur = context.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
				CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
		while (pCur.moveToNext())
		{
			phones.add(new ContactsWrapper.Phone(pCur.getString(pCur.getColumnIndex(CommonDataKinds.Phone.NUMBER)),
					pCur.getString(pCur.getColumnIndex(CommonDataKinds.Phone.TYPE))));
		}
		pCur.close();

		// SIP addresses are stored as IM entries with a custom "sip" protocol
		pCur = context.getContentResolver().query(Data.CONTENT_URI, null,
				Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
				new String[] { id, CommonDataKinds.Im.CONTENT_ITEM_TYPE }, null);
		while (pCur.moveToNext())
		{
			// Only custom-protocol rows whose custom protocol is "sip" in any letter case count.
			// Their address is added with the fixed type "sip", after all phone numbers.
			if (pCur.getInt(pCur.getColumnIndex(CommonDataKinds.Im.PROTOCOL)) == -1
					&& "sip".equalsIgnoreCase(pCur.getString(pCur.getColumnIndex(CommonDataKinds.Im.CUSTOM_PROTOCOL))))
			{
				phones.add(new ContactsWrapper.Phone(pCur.getString(pCur.getColumnIndex(CommonDataKinds.Im.DATA)),
						"sip"));
			}
		}
		pCur.close();
		return phones;
	}

	/**
	 * Most contacted first, then by name, then by number type.
	 */
	private static final String SORT_ORDER = CommonDataKinds.Phone.TIMES_CONTACTED + " DESC,"
			+ CommonDataKinds.Phone.DISPLAY_NAME + "," + CommonDataKinds.Phone.TYPE;
	private static final String[] PROJECTION_PHONE = new String[] { CommonDataKinds.Phone._ID,
			CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.NUMBER,
			CommonDataKinds.Phone.LABEL, CommonDataKinds.Phone.DISPLAY_NAME };

	@Override
	public Cursor searchContact(Context context, CharSequence constraint)
	{
		// pattern stays empty unless keypad conversion changes the text. For example, "ABC"
		// becomes "222", so pattern is "222", while "123" converts to itself and pattern is reset
		// to empty.
		String pattern = "";
		String orig = null;
		if (constraint != null)
		{
			orig = constraint.toString();
			if (usefulAsDigits(orig))
			{
				pattern = PhoneNumberUtils.convertKeypadLettersToDigits(orig);
				if (pattern.equals(orig))
				{
					pattern = "";
				}
				else
				{
					pattern = pattern.trim();
				}
			}
		}
		// The provider filters by the original text, not by the converted digits.
		Uri uri = Uri.withAppendedPath(CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(orig));
		Cursor phonesCursor = context.getContentResolver().query(uri, PROJECTION_PHONE, null, null, SORT_ORDER);

		if (pattern.length() > 0)
		{
			// One extra row in PROJECTION_PHONE order: ids -1, type 0, the original text as both
			// number and name, and a non-breaking space as label. It is merged ahead of the
			// provider rows, so it is listed first.
			MatrixCursor extraCursor = new MatrixCursor(PROJECTION_PHONE, 1);
			RowBuilder b = extraCursor.newRow();
			b.add(-1);
			b.add(-1l);
			b.add(0);
			b.add(orig);
			b.add("\u00a0");
			b.add(orig);

			return new MergeCursor(new Cursor[] { extraCursor, phonesCursor });
		}

		return phonesCursor;
	}

	@Override
	public Cursor getContactsPhones(Context context)
	{
		Uri uri = Data.CONTENT_URI;
		// Matches phone rows that have a number, or custom-protocol IM rows whose custom protocol
		// is exactly 'sip' or 'csip'. Case matters here, unlike getPhoneNumbers, and every string
		// comes from constants.
		String where = "(" + CommonDataKinds.Phone.MIMETYPE + "='" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND "
				+ CommonDataKinds.Phone.NUMBER + " IS NOT NULL ) ";
		where += " OR (" + CommonDataKinds.Phone.MIMETYPE + "='" + CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'  AND "
				+ CommonDataKinds.Im.PROTOCOL + "=-1 AND " + CommonDataKinds.Im.CUSTOM_PROTOCOL + "='sip')";
		where += " OR (" + CommonDataKinds.Phone.MIMETYPE + "='" + CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'  AND "
				+ CommonDataKinds.Im.PROTOCOL + "=-1 AND " + CommonDataKinds.Im.CUSTOM_PROTOCOL + "='csip')";
		// Rows of contacts without a display name are dropped, and the rest are sorted by name
		// ascending.
		String whereClause = ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL "
				+ " AND (" + where + ")";
		String[] projection = new String[] { CommonDataKinds.Phone._ID, CommonDataKinds.Phone.CONTACT_ID,
				CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.PHOTO_ID,
				CommonDataKinds.Phone.LOOKUP_KEY};
		Cursor sortCursor = context.getContentResolver().query(uri, projection, whereClause, null,
				ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		return sortCursor;
	}

	@Override
	public CharSequence transformToSipUri(Context context, Cursor cursor)
	{
		// Reads column 3, which is NUMBER in the PROJECTION_PHONE layout returned by
		// searchContact. A null value becomes an empty string, and any other value is trimmed.
		String number = cursor.getString(NUMBER_INDEX);
		if (number == null)
		{
			number = "";
		}
		else
		{
			number = number.trim();
		}
		return number;
	}

	/**
	 * used to get more info about a calleridentity and use the contacts
	 * database as a provider.
	 */
	@Override
	public CallerInfo findCallerInfo(Context context, String number)
	{
		// The lookup matches the number against stored phone numbers. When nothing matches,
		// callerInfo stays blank and contactExists stays unset.
		Uri phoneLookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		CallerInfo callerInfo = new CallerInfo();
		Cursor contactNumberCursor = context.getContentResolver().query(phoneLookupUri,
				new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL,
						PhoneLookup.NUMBER, PhoneLookup.LOOKUP_KEY, PhoneLookup.PHOTO_ID, PhoneLookup.CUSTOM_RINGTONE },
				null, null, null);
		if (contactNumberCursor != null)
		{
			try
			{
				if (contactNumberCursor.getCount() > 0)
				{
					contactNumberCursor.moveToFirst();

					ContentValues cv = new ContentValues();
					// Copies the first match into ContentValues, so each field can be tested for
					// presence before it is read.
					DatabaseUtils.cursorRowToContentValues(contactNumberCursor, cv);

					callerInfo.contactExists = true;
					if (cv.containsKey(PhoneLookup.DISPLAY_NAME))
					{
						callerInfo.name = cv.getAsString(PhoneLookup.DISPLAY_NAME);
					}
					callerInfo.phoneNumber = cv.getAsString(PhoneLookup.NUMBER);
					// The readable phone label needs both type and label. Without either one,
					// numberType, numberLabel and phoneLabel stay unset.
					if (cv.containsKey(PhoneLookup.TYPE) && cv.containsKey(PhoneLookup.LABEL))
					{
						callerInfo.numberType = cv.getAsInteger(PhoneLookup.TYPE);
						callerInfo.numberLabel = cv.getAsString(PhoneLookup.LABEL);
						callerInfo.phoneLabel = (String) CommonDataKinds.Phone.getTypeLabel(context.getResources(),
								callerInfo.numberType, callerInfo.numberLabel);
					}
					if (cv.containsKey(PhoneLookup._ID))
					{
						callerInfo.personId = cv.getAsLong(PhoneLookup._ID);
						callerInfo.contactContentUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
								callerInfo.personId);
						// photoId takes the contact id, not the PHOTO_ID column, and the contact
						// URI is built from that same id.
						callerInfo.photoId = callerInfo.personId;
					}
					if (cv.containsKey(PhoneLookup.CUSTOM_RINGTONE))
					{
						String ringToneStr = cv.getAsString(PhoneLookup.CUSTOM_RINGTONE);
						if (ringToneStr != null)
						{
							callerInfo.contactRingtoneUri = Uri.parse(ringToneStr);
						}
					}

					// An empty display name is turned into null, so callers need only a null
					// check.
					if (callerInfo.name != null && callerInfo.name.length() == 0)
					{
						callerInfo.name = null;
					}
				}
			}
			catch (Exception e)
			{
				// A failure while reading the row is logged and swallowed. Fields set before the
				// failure are kept, and the cursor is still closed.
				Log.e(THIS_FILE, "Exception while retrieving cursor infos");
			}
			finally
			{
				contactNumberCursor.close();
			}
		}

		// Whether or not a contact matched, a missing or empty number falls back to the number
		// that was looked up.
		if (TextUtils.isEmpty(callerInfo.phoneNumber))
		{
			callerInfo.phoneNumber = number;
		}
		return callerInfo;
	}

	@Override
	public CallerInfo findSelfInfo(Context context)
	{
		CallerInfo callerInfo = new CallerInfo();

		return callerInfo;
	}

	@Override
	public int getContactIndexableColumnIndex(Cursor contactsCursor)
	{
		return contactsCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
	}

	@Override
	public Cursor getContactsByGroup(Context context, String group)
	{
		Cursor contactsCursor = null;
		// A null or empty group returns null without any query. Otherwise the encoded group string
		// filters contacts, which come back sorted by name.
		if (!TextUtils.isEmpty(group))
		{
			String[] projection = new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
					Contacts.PHOTO_ID, Contacts.CONTACT_STATUS, Contacts.CONTACT_PRESENCE};
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_GROUP_URI, Uri.encode(group));
			contactsCursor = context.getContentResolver().query(uri, projection, null, null,
					ContactsContract.Contacts.DISPLAY_NAME + " ASC");

		}
		return contactsCursor;
	}

	@Override
	public List<String> getCSipPhonesByGroup(Context context, String group)
	{
		Uri uri = Data.CONTENT_URI;
		// IM rows whose custom protocol is 'csip' in any letter case. The contact id is bound
		// separately for each query below.
		String where = "" + CommonDataKinds.Phone.MIMETYPE + "='" + CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'  AND "
				+ CommonDataKinds.Im.PROTOCOL + "=-1 AND " + " LOWER(" + CommonDataKinds.Im.CUSTOM_PROTOCOL + ")='csip'";

		Cursor contactsCursor = getContactsByGroup(context, group);

		List<String> phoneNumbers = new ArrayList<String>();
		if (contactsCursor != null)
		{
			try
			{
				String phoneword;
				while (contactsCursor.moveToNext())
				{
					long contactsId = contactsCursor.getLong(contactsCursor.getColumnIndex(Contacts._ID));
					// One provider query per contact in the group, taking only that contact's
					// first csip row. Empty values are skipped, so the list has at most one entry
					// per contact.
					Cursor cursor = context.getContentResolver().query(uri,
							new String[] { Data._ID, CommonDataKinds.Phone.NUMBER },
							where + " AND " + CommonDataKinds.Im.CONTACT_ID + "=?",
							new String[] { Long.toString(contactsId) }, null);
					if (cursor != null)
					{
						if (cursor.getCount() > 0)
						{
							cursor.moveToFirst();
							// Phone.NUMBER and Im.DATA both name the data1 column, so this reads
							// the IM address.
							phoneword = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneword))
							{
								phoneNumbers.add(phoneword);
							}
						}
						cursor.close();
					}
				}
			}
			catch (Exception e)
			{
				// An exception ends the loop, but the addresses collected so far are still
				// returned and the group cursor is closed in finally.
				Log.e(THIS_FILE, "Error while looping on contacts", e);
			}
			finally
			{
				contactsCursor.close();
			}
		}
		return phoneNumbers;
	}
}
