/*
 * Maps recipient ids to addresses through one static instance. init stores that instance and then
 * query fills its map from the canonical-addresses provider, taking column 0 as the id and column
 * 1 as the address. getAddress and getAddresses answer from the map. For an id that is not there,
 * they query the single-address URI and cache the result, which is an empty string when no row
 * exists. Every static method dereferences sInstance, so init must run first. The static methods
 * touch the map while holding that instance's monitor.
 */
package com.iflytek.viafly.sms.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Logger;

/**
 * 缓存Contacts编号与电话号码信息
 */
public class RecipientIdCache {
    private static final String TAG = "RecipientIdCache";

    private static RecipientIdCache sInstance;
    private static Uri ALL_CANONICAL_URI = Uri.parse("content://mms-sms/canonical-addresses");
    /**
     * A cached empty string marks an id the provider had no row for; getAddress returns it as is
     * instead of querying again.
     */
    private final HashMap mCache = new HashMap();
    private final Context mContext;

    public RecipientIdCache(Context context) {
        this.mContext = context;
    }

    public static String getAddress(String id) {
        synchronized (sInstance) {
            String str = null;
            try {
                str = (String) sInstance.mCache.get(id);
                if (str != null) {
                    return str;
                } else {
                    Logger.d(TAG, "RecipientId " + id + "  not in cache!");
                    // The looked-up value is cached when the provider returns a cursor, so a
                    // second call for the same id skips the provider.
                    return sInstance.extractIdToAddresses(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return str;
            }
        }
    }

    public static List getAddresses(String recipientIds) {
        synchronized (sInstance) {
            // Ids are separated by single spaces. Example: "3 8" gives two Entry objects in input
            // order, and two spaces in a row produce an empty id that is looked up like any other.
            String[] ids = recipientIds.split(" ");
            List list = new ArrayList();
            int count = ids.length;
            int index = 0;
            while (true) {
                if (index >= count) {
                    return list;
                }
                String id = ids[index];
                String address = (String) sInstance.mCache.get(id);
                if (address == null) {
                    Logger.d(TAG, "RecipientId " + id + "  not in cache!");
                    address = sInstance.extractIdToAddresses(id);
                }
                list.add(new Entry(id, address));
                ++index;
            }
        }
    }

    protected static RecipientIdCache getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance = new RecipientIdCache(context);
        query();
    }

    public static void query() {
        Cursor cursor = null;
        Context context = sInstance.mContext;

        try {
            cursor = context.getContentResolver().query(ALL_CANONICAL_URI, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            Logger.w(TAG, "null Cursor in fill()");
            return;
        }

        try {
            synchronized (sInstance) {
                // The map is cleared only after a cursor was obtained, so a query that fails or
                // returns null keeps the old entries.
                sInstance.mCache.clear();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String address = cursor.getString(1);
                    sInstance.mCache.put(id, address);
                }
            }
        } finally {
            cursor.close();
        }

    }

    private String extractIdToAddresses(String id) {
        Cursor cursor = null;
        String str = "";
        // The id is appended as the last path segment of the single-address base URI, e.g. id 12
        // becomes its final segment "12".
        Uri uri = Uri.parse(ALL_CANONICAL_SINGLE_URI + id);

        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            // With no cursor nothing is cached and the empty string comes back; an exception
            // likewise returns whatever str held so far.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    str = cursor.getString(0);
                } else {
                    str = "";
                }

                // Stores into sInstance rather than this; through the static methods the two are
                // the same object.
                sInstance.mCache.put(id, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return str;
    }

    public Map getRecipientIdCache() {
        // Returns the live map without a copy and without taking the instance lock.
        return mCache;
    }

    public static class Entry {
        public String id;
        public String number;

        public Entry(String id, String number) {
            this.id = id;
            this.number = number;
        }
    }
    /**
     * A static field is initialized when the class loads, so it is set before extractIdToAddresses
     * can run even though it is declared after it.
     */
    private static String ALL_CANONICAL_SINGLE_URI = "content://mms-sms/canonical-address/";
    
}
