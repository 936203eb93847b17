/*
 * Contact source built on the legacy android.provider.Contacts API, with its People and Phones
 * tables. Most overrides only hand the base class fixed URIs, projections, name columns and a sort
 * order. The rest run queries, inserts or an insert screen directly through the context. These
 * methods catch exceptions and print them rather than throwing. Both cursor queries close their
 * cursor in a finally block.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import com.iflytek.util.log.Logging;

public class ContactsAccessor extends BaseContactAccessor {
    // Projections used by the contact queries.
    private static final String[] idAndNameColumns = new String[] {
            Contacts.People._ID, Contacts.People.NAME
    };
    
    /**
     * findContactId reads this single column from the phones table and returns it as the contact
     * id.
     */
    private static final String[] personTable = new String[] { "person"};
    
    private static final String[] displayNameColumn = new String[] { "display_name"
    };

    private static final String[] phoneColumns = { Contacts.PhonesColumns.NUMBER,
            Contacts.PhonesColumns.TYPE, Contacts.PeopleColumns.NAME };

    private static final String[] phoneFullColumns = {
            Contacts.Phones._ID, Contacts.Phones.NAME, Contacts.Phones.NUMBER, Contacts.Phones.TYPE
    };

    private static final String[] numberColumn = { Contacts.PhonesColumns.NUMBER };

    public ContactsAccessor(Context context) {
        super(context);
        initPhoneTypeLabels(context);
    }

    @Override
    public Uri getContentUri() {
        return Contacts.People.CONTENT_URI;
    }

    /**
     * qurey id of a contact which contains a specific mobile number.
     * 
     * @param number
     *            mobile number
     * @return id
     */
    @Override
    public String findContactId(String number) {
        String id = null;
        Cursor contactCursor = null;
        try {
            // A null number returns null at once, before any query; a missing cursor or zero rows
            // also return null.
            if (null == number) {
                Logging.d("ViaFly_ContactAccessor", "queryContactId_16----------id is null");
                return null;
            }
            ContentResolver contentResolver = context.getContentResolver();
            // Matches phones.number exactly, with the number passed as a bound argument rather
            // than written into the selection text.
            contactCursor = contentResolver.query(Contacts.Phones.CONTENT_URI,
                    personTable, "phones.number = ?", new String[] { number },
                    null);
            if (null == contactCursor) {
                Logging.d("ViaFly_ContactAccessor", "queryContactId_16---------cursor is null");
                return null;
            }


            if (0 == contactCursor.getCount()) {
                Logging.d("ViaFly_ContactAccessor", "queryContactId_16---------cursor count is 0");
                return null;
            }


            // Only the first matching row is used, so other people sharing the number are ignored.
            if (contactCursor.moveToNext()) {
                id = contactCursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != contactCursor) {
                contactCursor.close();
            }
        }

        return id;
    }

    /**
     * Returns the WHERE text for a name lookup with one placeholder, using LIKE for fuzzy and =
     * for exact. Pass the same isFuzzy to buildSelectionArgs so the placeholder gets a matching
     * argument.
     */
    @Override
    public String buildSelection(boolean isFuzzy){
        String selection;
        if (isFuzzy) {
            selection = Contacts.People.NAME + " like ?";
        } else {
            selection = Contacts.People.NAME + " = ?";
        }
        return selection;
    }

    @Override
    public void launchInsertContact(String name, String number) {
        try {
            // Opens the system insert screen rather than writing anything. Name and number are
            // filled in only when non-null, and the phone type is always mobile.
            Intent intent = null;
            Uri uri = Contacts.People.CONTENT_URI;
            intent = new Intent(Intent.ACTION_INSERT, uri);
            if (null != name) {
                intent.putExtra(Contacts.People.NAME, name);
            }

            if (null != number) {
                intent.putExtra(Contacts.Intents.Insert.PHONE, number);
            }
            intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.People.Phones.TYPE_MOBILE);

            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, because
            // startActivity from such a context otherwise fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] buildSelectionArgs(String name, boolean isFuzzy){
        String[] selectionArgs;
        // Fuzzy mode passes the name, after StringUtils.replaceSpacesWithUnderscore, between %
        // wildcards, so LIKE can match it at any position. Exact mode passes the name unchanged,
        // so "Li Lei" stays "Li Lei".
        if (isFuzzy) {
            selectionArgs = new String[] { "%"+StringUtils.replaceSpacesWithUnderscore(name) + "%"};
        } else {
            selectionArgs = new String[] { name };
        }
        return selectionArgs;
    }

    /**
     * inserts a specific contact record into the data source.
     * 
     * @param name
     *            display name of contact.
     * @param phoneNumber
     *            mobile number belongs to the contact.
     */
    @Override
    public Uri insertContactRecord(String name, String phoneNumber) {
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(Contacts.People.NAME, name);
            values.put(Contacts.People.STARRED, 0);
            // The person is created first, in the My Contacts group, because the phone row is then
            // inserted under that person's URI.
            uri = Contacts.People.createPersonInMyContactsGroup(
                    context.getContentResolver(), values);
            // Clearing drops NAME and STARRED, so the phone insert carries only TYPE and NUMBER.
            values.clear();
            Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);

            values.put(Contacts.Phones.TYPE, Contacts.Phones.TYPE_HOME);
            values.put(Contacts.Phones.NUMBER, phoneNumber);
            // uri is replaced by the new phone row's URI, so callers get the phone entry, not the
            // person; any exception yields null.
            uri = context.getContentResolver().insert(numberUri, values);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return uri;
    }

    /**
     * whether we record some number for this name.
     * @param name
     *            display name of the contact.
     * @return true if a number is recorded for the name
     */
    @Override
    public boolean hasPhoneNumber(String name) {
        Cursor cursor = null;
        boolean hasPhone = false;
        try {
            String[] params = { name };
            // Selects People rows whose name equals the argument exactly, sorted by name;
            // numberColumn reads only their NUMBER column.
            cursor = context.getContentResolver().query( Contacts.People.CONTENT_URI,
                    numberColumn, "name = ?", params, "name");
            // A missing cursor, or no person with that name, gives false.
            if (null == cursor) {
                Logger.d("ViaFly_ContactAccessor",
                        "has_contact_number_16 ----------------------- cursor is null");
                return false;
            }
            int size = cursor.getCount();
            if (0 == size) {
                Logger.d("ViaFly_ContactAccessor",
                        "has_contact_number_16 ----------------------- cursor size is 0");
                return false;
            }
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(Contacts.People.NUMBER));

                hasPhone = (null != id);
            }
            return hasPhone;
        } catch (Exception e) {
            e.printStackTrace();
            return hasPhone;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    protected String[] getProjection() {
        return idAndNameColumns;
    }

    @Override
    public byte[] queryContactPhoto(String id) {
        return null;
    }

    @Override
    protected String[] getNameColumns() {
        return displayNameColumn;
    }

    @Override
    protected String getSortOrder() {
        return Contacts.People.NAME;
    }

    @Override
    protected Uri getPhoneLookupUri() {
        return Contacts.Phones.CONTENT_FILTER_URL;
    }

    @Override
    public Uri getPhoneUri() {
        return Contacts.Phones.CONTENT_URI;
    }

    @Override
    public String[] getDataColumns() {
        return phoneColumns;
    }

}
