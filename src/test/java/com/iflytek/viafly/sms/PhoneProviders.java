/*
 * Stands in for the phone's SMS, conversation, contacts and call log providers, all backed by one
 * static in-memory SQLite database. install creates the tables and registers this class under each
 * authority, so every registered instance works on the same db. The static helpers let tests seed
 * and read that db directly. query, insert, update and delete map each URI to a table, add the box
 * filter given by an SMS path and keep thread ids consistent through threadId. install must run
 * before any other call, since db stays null until then.
 */
package com.iflytek.viafly.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's texts (content://sms, mms-sms threads), contacts (com.android.contacts) and call log for the tests:
 * one in-memory SQLite database behind the four authorities; selections run as the app writes them.
 */
public class PhoneProviders extends ContentProvider {
	/**
	 * Each install replaces this database instead of clearing it, so no rows carry over once a
	 * test calls install again.
	 */
	static SQLiteDatabase db;

	/** Registers a fresh, empty phone. */
	public static void install() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0,"
				+ " seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT,"
				+ " service_center TEXT, reply_path_present INTEGER DEFAULT 0, protocol INTEGER, locked INTEGER"
				+ " DEFAULT 0, error_code INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1)");
		// recipients is unique, so one recipients string maps to exactly one thread row; threadId
		// relies on this.
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " raw_contact_id INTEGER, display_name TEXT, mimetype TEXT, data1 TEXT, data2 INTEGER DEFAULT 2,"
				+ " photo_id INTEGER)");
		// Contacts are derived from data rows, one per contact_id. A contact with no number rows
		// does not appear, and every listed contact reports a phone number.
		db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, display_name AS sort_key,"
				+ " 1 AS has_phone_number, photo_id FROM data GROUP BY contact_id");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
				+ " date INTEGER, type INTEGER, duration INTEGER DEFAULT 0, new INTEGER DEFAULT 1)");
		for (String authority : new String[] { "sms", "mms-sms", "com.android.contacts", "call_log" }) {
			Robolectric.setupContentProvider(PhoneProviders.class, authority);
		}
	}

	/** A contact with these numbers; returns its id. */
	public static long addContact(String name, String... numbers) {
		ContentValues raw = new ContentValues();
		raw.put("display_name", name);
		long id = db.insert("raw_contacts", null, raw);
		// One data row per number, with contact_id and raw_contact_id both set to the raw row id.
		// With no numbers, the contact exists only in raw_contacts.
		for (String number : numbers) {
			ContentValues v = new ContentValues();
			v.put("contact_id", id);
			v.put("raw_contact_id", id);
			v.put("display_name", name);
			v.put("mimetype", CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			v.put("data1", number);
			db.insert("data", null, v);
		}
		return id;
	}

	/** A received text in the inbox; returns its row id. */
	public static long addInbox(String address, String body, long date, boolean read) {
		ContentValues v = new ContentValues();
		v.put("thread_id", threadId(address));
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("read", read ? 1 : 0);
		v.put("type", 1);
		return db.insert("sms", null, v);
	}

	public static Cursor sms(String selection, String... args) {
		// Rows come back in insertion order; the caller must close the cursor.
		return db.query("sms", null, selection, args, null, null, "_id");
	}

	static long threadId(String recipients) {
		ContentValues v = new ContentValues();
		v.put("recipients", recipients);
		// A new recipients string is inserted, a known one is ignored, and the id is read back
		// either way. Two calls with "13800000001" therefore return the same id.
		db.insertWithOnConflict("threads", null, v, SQLiteDatabase.CONFLICT_IGNORE);
		try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipients = ?", new String[] { recipients })) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// The parentheses keep the caller's OR clauses apart from the AND added later: "a OR b"
		// with the inbox filter becomes "(a OR b) AND type = 1".
		String where = selection == null ? null : "(" + selection + ")";
		List<String> path = uri.getPathSegments();
		switch (uri.getAuthority()) {
		case "mms-sms":
			if (!path.isEmpty() && path.get(0).equals("threadID")) {
				// Several recipient parameters are joined with spaces into one recipients key, and
				// the one-row cursor carries its thread id as _id.
				long id = threadId(String.join(" ", uri.getQueryParameters("recipient")));
				return db.rawQuery("SELECT " + id + " AS _id", null);
			}
			// Other mms-sms paths read the sms table as it is, one row per text.
			return db.query("sms", projection, where, args, null, null, sort);
		case "sms":
			return db.query("sms", projection, and(where, smsBox(path)), args, null, null, sort);
		case "call_log":
			return db.query("calls", projection, where, args, null, null, sort);
		default:
			// The contacts authority needs at least one path segment, and the first segment names
			// the table.
			String table = path.get(0);
			if (table.equals("phone_lookup")) {
				// phone_lookup matches the second segment exactly against data1 and ignores the
				// selection, arguments and sort.
				return db.query("data", projection, "data1 = ?", new String[] { path.get(1) }, null, null, null);
			}
			// Only contacts reads the grouped view; any other table name reads the data rows.
			return db.query(table.equals("contacts") ? "contacts" : "data", projection, where, args, null, null,
					sort);
		}
	}

	private static String smsBox(List<String> path) {
		if (path.isEmpty()) {
			return null;
		}
		switch (path.get(0)) {
		case "inbox":
			return "type = 1";
		case "sent":
			return "type = 2";
		case "outbox":
			return "type = 4";
		default:
			return "_id = " + Long.parseLong(path.get(path.size() - 1));
		}
	}

	private static String and(String a, String b) {
		// Either clause may be null; both null gives null, which means no filter at all.
		return a == null ? b : b == null ? a : a + " AND " + b;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The copy keeps the type and thread_id set below out of the caller's values.
		ContentValues v = new ContentValues(values);
		String authority = uri.getAuthority();
		if (authority.equals("sms")) {
			// Only inbox and outbox force the type, so a path such as sent keeps the type the
			// caller gave.
			String box = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
			if (box.equals("inbox")) {
				v.put("type", 1);
			} else if (box.equals("outbox")) {
				v.put("type", 4);
			}
			// A thread id from the caller is kept; otherwise one is found or made from the
			// address.
			if (!v.containsKey("thread_id") && v.getAsString("address") != null) {
				v.put("thread_id", threadId(v.getAsString("address")));
			}
			long id = db.insert("sms", null, v);
			notifyChange(Uri.parse("content://sms"));
			return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
		}
		if (authority.equals("call_log")) {
			return ContentUris.withAppendedId(uri, db.insert("calls", null, v));
		}
		// contacts: a raw contact is a new contact id; its name and phone rows go into data
		if (uri.getPathSegments().get(0).equals("raw_contacts")) {
			// The given values are dropped: a raw contact starts without a name and gets one from
			// a later StructuredName row.
			return ContentUris.withAppendedId(uri, db.insert("raw_contacts", null, new ContentValues()));
		}
		// Every data insert needs raw_contact_id; without it the unboxing throws.
		long raw = v.getAsLong("raw_contact_id");
		// A name row is not stored as data. It renames the raw contact and every phone row already
		// inserted for it, so names and numbers may arrive in either order.
		if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype"))) {
			ContentValues name = new ContentValues();
			name.put("display_name", v.getAsString("data1"));
			String[] id = { String.valueOf(raw) };
			db.update("raw_contacts", name, "_id = ?", id);
			db.update("data", name, "raw_contact_id = ?", id);
			return ContentUris.withAppendedId(uri, raw);
		}
		// A phone row takes its contact id and the raw contact's current name.
		v.put("contact_id", raw);
		try (Cursor c = db.rawQuery("SELECT display_name FROM raw_contacts WHERE _id = ?",
				new String[] { String.valueOf(raw) })) {
			v.put("display_name", c.moveToFirst() ? c.getString(0) : null);
		}
		long id = db.insert("data", null, v);
		notifyChange(Uri.parse("content://com.android.contacts"));
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if (uri.getAuthority().equals("sms")) {
			int n = db.delete("sms", and(selection, smsBox(uri.getPathSegments())), args);
			notifyChange(Uri.parse("content://sms"));
			return n;
		}
		// Other authorities accept no deletes or updates and report 0 rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		if (uri.getAuthority().equals("sms")) {
			int n = db.update("sms", values, and(selection, smsBox(uri.getPathSegments())), args);
			notifyChange(Uri.parse("content://sms"));
			return n;
		}
		return 0;
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
