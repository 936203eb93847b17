/*
 * Answers contact lookups for the shared base class using ContactsContract. It supplies the URIs,
 * projections, selections and sort order used for queries. It also implements lookups of a contact
 * id by number suffix, of whether a named contact has a number, and of a contact's photo bytes.
 * Contacts are inserted either by launching the system insert screen or by writing a raw contact
 * with name and mobile number rows directly. Queries read only the first matching row and turn
 * exceptions into null or false.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import com.iflytek.util.log.Logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Contacts accessor built on the ContactsContract provider; the constructor fills the shared
 * phone-type label table that the base-class queries index into.
 */
public class ContactsContractAccessor extends BaseContactAccessor{

	/**
	 * Projection for queryContacts: column 0 must be the display name and column 1 the id, because
	 * the base class reads them by position.
	 */
	private final static String[] nameIdColumns=new String[]{
    		CommonDataKinds.Phone.DISPLAY_NAME
    		,CommonDataKinds.Phone._ID
    		};
    private final static String[] idPhoneColumns=new String[]{
	    	CommonDataKinds.Phone._ID
	    	,CommonDataKinds.Phone.HAS_PHONE_NUMBER
    	};
    /**
     * Single column, read by index 0 in findContactId.
     */
    private final static String[] contactIdColumns=new String[]{
    		CommonDataKinds.Phone.CONTACT_ID
    };
    private final static String[] nameColumns=new String[]{
    		CommonDataKinds.Phone.DISPLAY_NAME
    };
    /**
     * Order matters: the base class reads index 0 as the number, index 1 as the phone type code
     * and index 2 as the display name.
     */
    private final static String[] dataNameColumns=new String[]{
    		CommonDataKinds.Phone.DATA1
    		,CommonDataKinds.Phone.DATA2
    		,CommonDataKinds.Phone.DISPLAY_NAME
    };
    /**
     * Queried against Contacts.CONTENT_URI in hasPhoneNumber, which reads the column by name.
     */
    private final static String[] phoneFlagColumns=new String[]{CommonDataKinds.Phone.HAS_PHONE_NUMBER};
    /**
     * The labels must be ready before any query runs, since phoneType values from the cursor are
     * used directly as indices into phoneTypeLabels.
     */
    public ContactsContractAccessor(Context constext){
    	super(constext);
    	initPhoneTypeLabels(constext);
    }
    
    @Override
	public Uri getContentUri() {
		return Contacts.CONTENT_URI;
	}

	@Override
	public String findContactId(String contactName) {
		// With a leading "%" only, LIKE matches rows whose DATA1 ends with the argument, so "5678"
		// also matches "12345678". The first matching row wins.
		String selection = CommonDataKinds.Phone.DATA1+" like ?";
		Cursor cursor=null;
		try {
			// A null argument would build the pattern "%null", so it is turned away before
			// querying.
			if(contactName==null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_20----id is null");
				return null;
			}
			// Queries the phone data table, where each row is one number, so the returned
			// CONTACT_ID is the owning contact's id as a string.
			cursor=context.getContentResolver().query(
					CommonDataKinds.Phone.CONTENT_URI
					,contactIdColumns
			        , selection
			        , new String[] { "%" + contactName }
			        , null);
			if(cursor==null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_20--------cursor is null");
				return null;
			}
			if(cursor.getCount()==0) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_20--------cursor count is 0");
				return null;
			}
			// Only the first row is used; further contacts that match the same suffix are ignored.
			if(cursor.moveToNext()) {
				String contactId=cursor.getString(0);
				return contactId;
			}else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null) {
				cursor.close();
			}
		}
		return null;
	}
	/**
	 * Pairs with buildSelectionArgs, which must get the same isFuzzy value so the single
	 * placeholder receives a matching argument.
	 */
	@Override
	public String buildSelection(boolean isFuzzy) {
		String selection = isFuzzy ? CommonDataKinds.Phone.DISPLAY_NAME + " like ?" : CommonDataKinds.Phone.DISPLAY_NAME + " = ?";
		return selection;
	}
	@Override
	public void launchInsertContact(String name,String phoneNumber) {
		Intent intent;
		try {
			// Opens the system contact editor prefilled with the given fields instead of writing
			// anything itself; a failure to start it is only logged.
			intent=new Intent(Intent.ACTION_INSERT,ContactsContract.Contacts.CONTENT_URI);
			if (null!=name) {
				intent.putExtra(ContactsContract.Intents.Insert.NAME,name);
			}
			if (null!=phoneNumber) {
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
			}
			// The phone type is always mobile, even when no number is passed.
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
			// NEW_TASK is needed because the context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public String[] buildSelectionArgs(String name,boolean isFuzzy) {		
		// Fuzzy mode wraps the converted name in "%" on both sides, matching any display name that
		// contains it. Exact mode passes the name unchanged for the "= ?" selection from
		// buildSelection.
		String[] selectionArgs = isFuzzy ? new String[] { "%"	+ StringUtils.replaceSpacesWithUnderscore(name) + "%" } : new String[] { name };
		return selectionArgs;
	}

	/**
	 * Writes three rows through the resolver: a raw contact, then a structured-name row with the
	 * name as GIVEN_NAME, then a mobile phone row. The last two are tied to the raw contact id.
	 */
	@Override
	public Uri insertContactRecord(String recordName, String phoneNumber) {
		Uri numberUri = null;
		long rawContactId = 0;
		try {
			ContentValues values = new ContentValues();
			// An empty raw contact is inserted first because the name and phone data rows need its
			// id. If the insert fails, parseId throws and nothing more is written.
			Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			rawContactId = ContentUris.parseId(rawContactUri);
			
			values.clear();
			values.put(CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			values.put(CommonDataKinds.StructuredName.GIVEN_NAME, recordName);
			// The result of this insert is not checked, so the phone row is written whether or not
			// the name row was stored.
			context.getContentResolver().insert(Data.CONTENT_URI, values);
			
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			values.put(CommonDataKinds.Phone.NUMBER, phoneNumber);
			values.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
			
			// Only the phone row's URI is returned. It is null when any step throws, even though
			// earlier rows may already be stored.
			numberUri = context.getContentResolver().insert(Data.CONTENT_URI, values);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberUri;
	}
	/**
	 * The parameter is the display name to match exactly, not a SQL selection. The first row in
	 * sort order decides the answer, and any failure gives false.
	 */
	@Override
	public boolean hasPhoneNumber(String selection) {
		Cursor cursor=null;
    	try{
	    	String[] selectionArgs=new String[] { selection };
	    	// Filters Contacts.CONTENT_URI by exact display name; getSortOrder decides which row
	    	// comes first when several contacts share the name.
	    	cursor = context.getContentResolver().query(Contacts.CONTENT_URI
	        		, phoneFlagColumns
	                , CommonDataKinds.Phone.DISPLAY_NAME + " = ?"
	                , selectionArgs
	                , getSortOrder());
	    	if(cursor==null) {
	    		Logger.d("ViaFly_ContactAccessor", "has_contact_number_20 ----------------------- cursor is null");
	    		return false;
	    	}
	    	if(cursor.getCount()==0) {
	    		Logger.d("ViaFly_ContactAccessor", "has_contact_number_20 ----------------------- cursor size is 0");
	    		return false;
	    	}
	    	if(cursor.moveToNext()) {
	    		int hasNum=cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.HAS_PHONE_NUMBER));
	    		// The provider reports HAS_PHONE_NUMBER as 0 or 1, so any positive value means the
	    		// contact has at least one number.
	    		return (hasNum>0);
	    	}
	        return false;
    	}catch(Exception e) {
    		e.printStackTrace();
    	}finally {
    		
	    	if(cursor!=null) {
	    		cursor.close();
	    	}
    	}
    	return false;
	}
	@Override
	protected String[] getProjection() {
		return nameIdColumns;
	}

	/**
	 * Looks the contact up by exact display name in the phone table and reads the photo of the
	 * first row's contact. A null cursor, no rows or any exception gives null.
	 */
	@Override
	public byte[] queryContactPhoto(String recordName) {
		// The photo is copied in 512-byte chunks into memory.
		byte[] buffer = new byte[512];
		ByteArrayOutputStream bitmap_data=new ByteArrayOutputStream();
		InputStream input = null; 
		String[] colString = new String[] { CommonDataKinds.Phone.PHOTO_ID , ContactsContract.Contacts.Photo.CONTACT_ID };
		Cursor cursor = null;
		try {
			// buildSelection(false) and buildSelectionArgs(recordName, false) together form the
			// condition DISPLAY_NAME = recordName.
			cursor = context.getContentResolver().query(this.getPhoneUri(),colString, buildSelection(false),  buildSelectionArgs(recordName, false), null);	
			if (cursor == null){ 
				Logging.d("ViaFly_ContactAccessor", "queryContactPhoto ----------------cursor is null");
				return null;
			}
			if (cursor.getCount() == 0){
				Logging.d("ViaFly_ContactAccessor", "queryContactPhoto ----------------cursor size is 0");
				return null;
			}
			if (cursor.moveToFirst()) {  
			    long photoId = cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone.PHOTO_ID));
			    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.Photo.CONTACT_ID));
			    
				// A photoId of 0 means the contact has no photo. An empty array is returned then,
				// not null.
				if(photoId>0){
					// The photo stream is opened by contact id; photoId only decides whether to
					// try.
					Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,contactId);
					input = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
					int size = input.read(buffer);
					while(size!=-1){
						bitmap_data.write(buffer,0,size);
						size = input.read(buffer);
					}
				}
			}
			// An input left null because photoId was 0 is skipped here, and the buffered bytes are
			// returned either way.
			if (input != null) input.close();
			return bitmap_data.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected String[] getNameColumns() {
		return nameColumns;
	}

	/**
	 * Build.VERSION.SDK is the API level as a string, e.g. "7" gives DISPLAY_NAME and "8" gives
	 * SORT_KEY_PRIMARY.
	 */
	@Override
	protected String getSortOrder() {		
		// SDK levels below 8 sort by display name; later levels use the provider's primary sort
		// key.
		return (Integer.parseInt(android.os.Build.VERSION.SDK) < 8)? Contacts.DISPLAY_NAME : Contacts.SORT_KEY_PRIMARY;
	}
	@Override
	protected Uri getPhoneLookupUri() {
		return PhoneLookup.CONTENT_FILTER_URI;
	}
	@Override
	public Uri getPhoneUri() {
		return CommonDataKinds.Phone.CONTENT_URI;
	}
	/**
	 * Returns the shared static array itself, so callers must not modify it.
	 */
	@Override
	public String[] getDataColumns() {
		return dataNameColumns;
	}

}
