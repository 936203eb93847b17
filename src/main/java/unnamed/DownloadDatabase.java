/*
 * Persists download tasks as rows of one SQLite table, DownloadTask, in a private database file,
 * and converts between rows and DownloadInfo objects. The constructor opens the database and
 * creates the table if needed. Every query, insert, update and delete first checks that the handle
 * is open and returns -1 or null otherwise, so callers must treat those values as failure or no
 * rows. Rows are keyed by the autoincrement id that insertTask returns and the other methods take.
 * close releases the handle, and finalize calls it as a fallback.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase {
    /**
     * Null until open succeeds; every access method treats a null or closed handle as having no
     * database.
     */
    private SQLiteDatabase database = null;

    public DownloadDatabase( Context c ) {
        open( c );
    }

    /**
     * Maps the cursor's current row to a DownloadInfo by column name, so the column order in the
     * table does not matter. getColumnIndexOrThrow throws IllegalArgumentException if a column is
     * missing.
     */
    private DownloadInfo cursorToTask( Cursor c ) {
        return c != null ? new DownloadInfo( c.getInt( c.getColumnIndexOrThrow( "id" ) ),
                c.getInt( c.getColumnIndexOrThrow( "type" ) ), c.getString( c.getColumnIndexOrThrow( "uri" ) ),
                c.getString( c.getColumnIndexOrThrow( "file_name" ) ), c.getString( c.getColumnIndexOrThrow( "mimetype" ) ),
                c.getInt( c.getColumnIndexOrThrow( "status" ) ), c.getInt( c.getColumnIndexOrThrow( "errorcode" ) ),
                c.getInt( c.getColumnIndexOrThrow( "total_bytes" ) ), c.getInt( c.getColumnIndexOrThrow( "current_bytes" ) ),
                c.getInt( c.getColumnIndexOrThrow( "visibility" ) ), c.getString( c.getColumnIndexOrThrow( "etag" ) ) ) : null;
    }

    /**
     * Builds the column values for insert and update. id is not put, so an insert receives an
     * autoincrement id and an update leaves the key unchanged. Returns null for null input, which
     * both callers turn into -1.
     */
    private ContentValues toContentValues( DownloadInfo info ) {
        ContentValues contentValues;
        if ( info != null ) {
            contentValues = new ContentValues();
            contentValues.put( "type", Integer.valueOf( info.type ) );
            contentValues.put( "uri", info.url );
            contentValues.put( "file_name", info.toFile );
            contentValues.put( "mimetype", info.mimeType );
            contentValues.put( "status", Integer.valueOf( info.status ) );
            contentValues.put( "errorcode", Integer.valueOf( info.errorCode ) );
            Logger.d( "DownloadDatabase", "error : " + info.errorCode );
            contentValues.put( "total_bytes", Long.valueOf( info.totalLength ) );
            contentValues.put( "current_bytes", Long.valueOf( info.currentLength ) );
            contentValues.put( "visibility", Integer.valueOf( info.visibility ) );
            contentValues.put( "etag", info.etag );
        } else {
            contentValues = null;
        }
        return contentValues;
    }

    /*
     * "id", "type", "uri", "file_name", "mimetype", "status", "errorcode",
     * "total_bytes", "current_bytes", "visibility", "etag"
     */
    private void createTable() {
        // Runs on every open; IF NOT EXISTS makes repeated runs leave an existing table and its
        // rows untouched.
        if ( database != null ) {
            database
                    .execSQL( "CREATE TABLE IF NOT EXISTS DownloadTask ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, type INTEGER, uri TEXT NOT NULL, file_name TEXT, mimetype TEXT, status INTEGER, errorcode INTEGER, total_bytes INTEGER, current_bytes INTEGER, visibility INTEGER, etag TEXT)" );
        }
    }

    /**
     * Writes every column except id onto the row whose id equals info.id. Returns the number of
     * rows changed: 0 when no row has that id, or -1 when the database is closed or info is null.
     */
    public int updateTask( DownloadInfo info ) {
        int numRowsAffected;
        ContentValues contentValues = toContentValues( info );
        if ( ( database == null ) || !database.isOpen() || ( contentValues == null ) ) {
            numRowsAffected = -1;
        } else {
            numRowsAffected = database.update( "DownloadTask", contentValues, "id=" + info.id, null );
        }
        return numRowsAffected;
    }

    /**
     * Returns the row with the given id as a DownloadInfo. Returns null when the database is
     * closed or no row matches. The cursor is closed on both the found path and the empty path.
     */
    public DownloadInfo queryTask( long id ) {
        DownloadInfo info = null;
        if ( ( database != null ) && database.isOpen() ) {
            Cursor cursor = database.query( "DownloadTask", null, "id=" + id, null, null, null, null );
            if ( ( cursor != null ) && cursor.moveToFirst() ) {
                info = cursorToTask( cursor );
                cursor.close();
            } else if ( cursor != null ) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Collects every row whose uri equals the argument, which is bound as a query parameter.
     * Returns null rather than an empty list when uri is null, the database is closed, or nothing
     * matches, so callers must null-check.
     */
    public List queryTasksByUrl( String uri ) {
        List infoList = null;
        if ( uri == null ) {
            Logger.e( "DownloadTaskDatabase", "queryByUrl url null." );
        } else {
            if ( ( database != null ) && database.isOpen() ) {
                Cursor cursor = database.query( "DownloadTask", null, "uri=?", new String[] {
                    uri
                }, null, null, null );
                if ( ( cursor != null ) && cursor.moveToFirst() ) {
                    infoList = new ArrayList();

                    do {
                        DownloadInfo info = cursorToTask( cursor );
                        if ( info != null ) {
                            infoList.add( info );
                        }
                    } while ( cursor.moveToNext() );
                    cursor.close();
                } else if ( cursor != null ) {
                    cursor.close();
                }
            }
        }
        return infoList;
    }

    public void close() {
        if ( database != null ) {
            database.close();
        }
    }

    /**
     * Reopens only when there is no handle or it was closed, so repeated calls do nothing. A null
     * context throws only when an open is actually needed.
     */
    public void open( Context context ) {
        if ( ( database == null ) || !database.isOpen() ) {
            if ( context == null ) {
                throw new NullPointerException( "context is null" );
            }
            database = context.openOrCreateDatabase( "donwload_task.db", Context.MODE_PRIVATE, null );
            createTable();
        }
    }

    /**
     * Deletes by id and returns the number of rows removed: 0 when the id is absent, -1 when the
     * database is closed.
     */
    public int deleteTask( long id ) {
        int numRowsAffected;
        if ( ( database == null ) || !database.isOpen() ) {
            numRowsAffected = -1;
        } else {
            numRowsAffected = database.delete( "DownloadTask", "id=" + id, null );
        }
        return numRowsAffected;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 on an insert error. Also
     * returns -1 when the database is closed or info is null. Any id already set in info is
     * ignored.
     */
    public long insertTask( DownloadInfo info ) {
        ContentValues contentValues;
        long id;
        contentValues = toContentValues( info );
        if ( ( database == null ) || !database.isOpen() || ( contentValues == null ) ) {
            id = -1;
        } else {
            id = database.insert( "DownloadTask", null, contentValues );
        }
        return id;
    }

    /**
     * Same as queryTasksByUrl but with no filter. Returns null for a closed database or an empty
     * table; otherwise returns all rows in query order.
     */
    public List queryAllTasks() {
        List infoList = null;
        if ( ( database != null ) && database.isOpen() ) {
            Cursor cursor = database.query( "DownloadTask", null, null, null, null, null, null );
            if ( ( cursor != null ) && cursor.moveToFirst() ) {
                infoList = new ArrayList();
                do {
                    DownloadInfo info = cursorToTask( cursor );
                    if ( info != null ) {
                        infoList.add( info );
                    }
                } while ( cursor.moveToNext() );
                cursor.close();
            } else if ( cursor != null ) {
                cursor.close();
            }
        }
        return infoList;
    }

    /**
     * Fallback release of the handle at garbage collection; owners that are done with the database
     * call close themselves.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
