/*
 * Stand-in of the phone's telephony provider (content://telephony/carriers): one preferred APN whose proxy is the
 * loopback stand-in server, the setting that points the app's HTTP clients at it.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class TelephonyProvider extends ContentProvider {

	static volatile int proxyPort;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// URI, projection and selection are ignored; the phone's provider filters by them.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "apn", "proxy", "port", "user", "password",
				"mcc", "mnc", "type", "current", "numeric" });
		cursor.addRow(new Object[] { 1, "cmwap", "cmwap", "127.0.0.1", String.valueOf(proxyPort), "", "", "460", "00",
				"default", "1", "46000" });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
