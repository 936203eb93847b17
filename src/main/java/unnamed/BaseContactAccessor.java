/*
 * Provides shared contact and call-log queries on top of the Android content resolver, while
 * subclasses supply the URIs, projections, selections and sort orders each query uses. Lookups run
 * by exact or fuzzy name, by phone number, over all contacts, over SIM card entries and over
 * recent calls. The stored context and the static phoneTypeLabels table are shared state, and the
 * table must be filled by initPhoneTypeLabels before a name query reads a label. Every query
 * closes its cursor in finally, logs or prints failures, and then returns null or an empty or
 * partly filled collection instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds;

import com.iflytek.android.viafly.news.R;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.contacts.entities.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class BaseContactAccessor {
	public abstract Uri getContentUri();

    public abstract String findContactId(String name);
    public abstract String buildSelection(boolean isFuzzy);
    public abstract void launchInsertContact(String recordName,String phoneNumber);
    public abstract String[] buildSelectionArgs(String recordName,boolean isFuzzy);
    protected abstract String[] getProjection();
    public abstract byte[]  queryContactPhoto(String recordName);
    protected abstract String[] getNameColumns();
    protected abstract String getSortOrder();
    protected abstract Uri getPhoneLookupUri();
    public abstract Uri getPhoneUri(); 
    public abstract String[] getDataColumns();
    
    public abstract Uri insertContactRecord(String recordName,String phoneNumber);
    public abstract boolean hasPhoneNumber(String contactId);
    protected Context context = null;
    /**
     * The call-log query reads these columns by name, not by position, so their order here does
     * not matter.
     */
    protected final static String[] callLogColumns=new String[]{
    	Calls.NUMBER,
    	Calls.CACHED_NAME, 
    	Calls.DATE};
    /**
     * Static, so one table serves every instance, and each call to initPhoneTypeLabels replaces
     * it. It is indexed directly by the integer phone type, so a type of 100 or more throws, and
     * the surrounding catch ends the whole query.
     */
    protected static String[] phoneTypeLabels;
    /**
     * Only stores the context; the label table is not built here.
     */
    public BaseContactAccessor(Context constext){
    	this.context = constext;
    }
    
    /**
     * Exact-name lookup that expects getDataColumns to hold the number column first and the type
     * column second. It returns null when the cursor is null or empty, or on any exception.
     * Numbers are deduplicated, and the first label seen wins: rows with the same number as mobile
     * and then home give one number labelled mobile. Numbers that normalize to "" are dropped, so
     * a contact can come back with an empty list.
     */
    public ContactRecord queryContactGroup(String group,String recordName){
		ArrayList<String> phonesSet = new ArrayList<String>();
		Cursor cursor=null;
		HashMap<String,String> extras = new HashMap<String,String>();
    	String[] colString = getDataColumns();    	
    	try{
    	    cursor = context.getContentResolver().query(this.getPhoneUri(),colString, buildSelection(false),  buildSelectionArgs(recordName, false), null);	
	    	if (cursor == null){
	    		Logging.d("ViaFly_ContactAccessor", "queryContactSet ----------------cursor is null");
	    		return null;
	    	}
		    if (cursor.getCount() == 0){
		    	Logging.d("ViaFly_ContactAccessor", "queryContactSet ----------------cursor size is 0");
		        return null;
		    }
	    	
    	    while (cursor.moveToNext()) {
    	        // Column indexes are resolved by name on every row, so the provider may return the
    	        // columns in any order.
    	        String number = StringUtils.normalizePhoneNumber(cursor.getString(cursor.getColumnIndex(colString[0])));
    	        int phoneType = cursor.getInt(cursor.getColumnIndex(colString[1]));
    	        String phoneTypeLabel = phoneTypeLabels[phoneType];
    	        if (!number.equals("") && !extras.containsKey(number))
    	        {
    	        	extras.put(number, phoneTypeLabel);
    	        	phonesSet.add(number);
    	        }
    	    }
    	    ContactRecord contactRecord = new ContactRecord(recordName,group);
    	    contactRecord.setPhoneNumbers(phonesSet);
    	    contactRecord.setExtras(extras);
    	    return contactRecord;
    	}catch(Exception e) {
    		e.printStackTrace();
    		return null;
    	}finally {
    		if (cursor != null){
        	    cursor.close();
        	    cursor = null;		
        	}
    	}
		
    }
    
    /**
     * The number is URL-encoded and appended as a path segment to the subclass's lookup URI. The
     * method returns the first column of the first row, whatever getNameColumns lists first, and
     * null for a null or empty cursor or an exception.
     */
    public String queryContactNameByNumber(String number){
		Uri uri = Uri.withAppendedPath(this.getPhoneLookupUri(), Uri.encode(number));		
		String []colString = getNameColumns();
		Cursor cursor=null;
		String id=null;
		try {
			cursor = context.getContentResolver().query(uri,colString, null, null, null);
			if(cursor==null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactByNumer--------cursor is null");
				return null;
			}
			if(cursor.getCount()==0) {
				Logging.d("ViaFly_ContactAccessor", "queryContactByNumer--------cursor count is 0");
				return null;
			}
			if(cursor.moveToFirst()) {
				id=cursor.getString(0);
				return id;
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
     * Fuzzy lookup that groups matching rows into one ContactRecord per display name, taken from
     * the third data column. Numbers are deduplicated within each name, keeping the first label.
     * Rows whose normalized number is "" never create or extend a group.
     */
    public ArrayList queryFuzzyContactGroups(String group,String recordName){
    	HashMap<String,ContactRecord> contactGroups = new HashMap<String, ContactRecord>();
    	ArrayList<ContactRecord> contactGroupArray = new ArrayList<ContactRecord>();
    	Cursor cursor=null;
    	String[] colString = getDataColumns();    	
    	try{
 
	    	cursor = context.getContentResolver().query(this.getPhoneUri(),colString, buildSelection(true),  buildSelectionArgs(recordName, true), null);
	    	if (cursor == null){
	    		Logging.d("ViaFly_ContactAccessor", "fuzzy_queryContactSet ----------------cursor is null");
	    		return contactGroupArray;
	    	}
		    if (cursor.getCount() == 0){
		    	Logging.d("ViaFly_ContactAccessor", "fuzzy_queryContactSet ----------------cursor size is 0");
		    	return contactGroupArray;
		    }
	    	
		    while (cursor.moveToNext()) {
		    	String number = StringUtils.normalizePhoneNumber(cursor.getString(cursor.getColumnIndex(colString[0])));
		    	int phoneType = cursor.getInt(cursor.getColumnIndex(colString[1]));
		    	String displayName = cursor.getString(cursor.getColumnIndex(colString[2]));
		    	String phoneTypeLabel = phoneTypeLabels[phoneType];
		
		    	if (!number.equals(""))
		    	{
		    		if(!contactGroups.containsKey(displayName)) {
		    			ContactRecord contactRecord = new ContactRecord(displayName,group);
		    			ArrayList<String> phonesSet = new ArrayList<String>();
		    			HashMap<String,String> extras = new HashMap<String,String>();
		    			phonesSet.add(number);
		    			extras.put(number, phoneTypeLabel);
		    			contactRecord.setPhoneNumbers(phonesSet);
		    			contactRecord.setExtras(extras);
		    			contactGroups.put(displayName, contactRecord);
		    		}else {
		    			ContactRecord contactRecord = contactGroups.get(displayName);
		    			if(!number.equals("")&&!contactRecord.getPhoneNumbers().contains(number)) {
		    				contactRecord.getPhoneNumbers().add(number);
		    				contactRecord.getExtras().put(number, phoneTypeLabel);
		    			}
		    		}
		    	}
		    	
		    }
		    // The group whose name equals recordName exactly is moved to the front. The rest
		    // follow in HashMap order, which is unspecified. For example, with recordName "Li" and
		    // matches "Li Ming" and "Li", the result is "Li" first, then "Li Ming".
		    ContactRecord contactRecord = contactGroups.get(recordName);
			if(contactRecord!=null) {
	    		contactGroupArray.add(contactRecord);
	    		contactGroups.remove(recordName);
	    	}
			
		    Set keys = contactGroups.keySet(); 
	    	for(Object key:keys) {
	    		contactGroupArray.add(contactGroups.get(key));
	    	}
	    	Logging.d("ViaFly_ContactAccessor", "fuzzy_queryContactSet ----------------cursor size = "+cursor.getCount());
	     
	    	return contactGroupArray;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }finally {
		    if (cursor != null) {
		    	cursor.close();
		    }
	    }
    	return contactGroupArray;
    }
    /**
     * Builds a map from name to id, using projection[0] as the id and projection[1] as the name.
     * Rows with a null id are skipped. When two contacts share a name, the later row in
     * getSortOrder overwrites the earlier one, so only one id survives per name.
     */
    public HashMap queryContacts(){
		Cursor cursor=null;
		String[] projection = getProjection();
		HashMap map=new HashMap();
		
		try {
			cursor = context.getContentResolver().query(this.getContentUri(),projection,null,null,this.getSortOrder());

			if(cursor==null) {
				Logging.d("ViaFly_ContactAccessor", "queryContacts------cursor is null");
				return map;
			}
			if(cursor.getCount()==0) {
				Logging.d("ViaFly_ContactAccessor", "queryContacts------cursor getCount == 0");
				return map;
			}
			while(cursor.moveToNext()){
				String id=cursor.getString(cursor.getColumnIndex(projection[0]));
				String name=cursor.getString(cursor.getColumnIndex(projection[1]));
				if(id!=null){
					map.put(name, id);
				}
			}
			Logging.d("ViaFly_ContactAccessor", "queryContacts_20------count = "+cursor.getCount());
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null) {
				cursor.close();
			}
		}
		return map;
    }
    
    /**
     * Reads the SIM phonebook through the icc/adn provider with all columns and picks out "name",
     * "_id" and "number" by name. Entries without a name are skipped, and each item gets the SIM
     * label stored at index 9. An exception mid-loop returns the items collected so far.
     */
    public List querySimContacts(){
		Uri SIMCardUri=Uri.parse("content://icc/adn");
		Cursor cursor=null;
				    
    	List cardList = new ArrayList();
		try {
			cursor=context.getContentResolver().query(SIMCardUri, null, null, null, null);
			if(cursor!=null&&cursor.getCount()>0)
			{
				while(cursor.moveToNext()) {
				    String displayname = cursor.getString(cursor.getColumnIndex("name"));
				    String id = cursor.getString(cursor.getColumnIndex("_id"));
					String number = StringUtils.normalizePhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
					if (displayname!=null){
						ContactItem contactItem = new ContactItem(id,displayname,null,number,null,phoneTypeLabels[9]);
						cardList.add(contactItem);
					}
				}
				Logging.d("ViaFly_ContactAccessor", "querySIM-------count = "+cursor.getCount());
			}else {
				Logging.d("ViaFly_ContactAccessor", "querySIM-------cursor getCount = 0 or cursor is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null) {
				cursor.close();
			}
		}
		return cardList;
    }
    
    public HashMap queryCallLogs(int count){
		Cursor cursor=null;
		// The row limit rides on the sort-order string, giving "ORDER BY <default order> limit
		// count".
		String orderBy = Calls.DEFAULT_SORT_ORDER+" limit "+count;
		HashMap groups = new HashMap<String, String>();
		try {
			// The selection closes the parenthesis the provider wraps around the WHERE clause and
			// opens a new one, producing WHERE (0==0) GROUP BY (number). This yields one row per
			// number before the limit applies.
			cursor=context.getContentResolver().query(Calls.CONTENT_URI, callLogColumns, "0==0) GROUP BY (number", null, orderBy);
			if(cursor==null) {
				Logging.d("ViaFly_ContactAccessor", "queryCallLog ----------------cursor is null");
			}else if (cursor.getCount() == 0){
				Logging.d("ViaFly_ContactAccessor", "queryCallLog ----------------cursor getCount == 0");
			}else {	
				while (cursor.moveToNext()) {
					String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
					String cachedName = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
					String date = cursor.getString(cursor.getColumnIndex(Calls.DATE));
					
					// Calls with no cached contact name fall back to the normalized number as the
					// display name.
					String contactName = cachedName == null ? StringUtils.normalizePhoneNumber(number) : cachedName;

					// The map is keyed by the date string, so two rows with the same date keep
					// only the last one. Because it is a HashMap, recency order is lost, and
					// callers must sort the keys themselves.
					groups.put(date,contactName);
				}		
				Logging.d("ViaFly_ContactAccessor", "queryCallLog ----------------cursor getCount ==" + cursor.getCount());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null) {
				cursor.close();
			}
		}
		return groups;
    }
    
    public Uri getCallLogUri(){
    	return android.provider.CallLog.Calls.CONTENT_URI;
    }
    
	/**
	 * Builds a fresh 100-entry table and swaps it into the static field. Custom and other types
	 * share the "other" text. Index 9 is reserved for SIM entries, and 10 to 99 all get the custom
	 * label. Types not set here, such as 8, keep a null label.
	 */
	protected void initPhoneTypeLabels(Context context) {
		phoneTypeLabels = new String[100];
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_CUSTOM] = context.getString(R.string.phone_type_other);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_HOME] = context.getString(R.string.phone_type_home);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_MOBILE] = context.getString(R.string.phone_type_mobile);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_WORK] = context.getString(R.string.phone_type_work);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_FAX_WORK] = context.getString(R.string.phone_type_work_fax);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_FAX_HOME] = context.getString(R.string.phone_type_home_fax);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_PAGER] = context.getString(R.string.phone_type_call);
		phoneTypeLabels[CommonDataKinds.Phone.TYPE_OTHER] = context.getString(R.string.phone_type_other);
		// label used for SIM card contacts
		phoneTypeLabels[9] = context.getString(R.string.phone_type_sim);
		for (int i = 10; i < phoneTypeLabels.length; i++) {
			phoneTypeLabels[i] = context.getString(R.string.phone_type_custom);
		}
	}
}
