/*
 * Caches, in an on-device SQLite table, the service Descriptions found for each hash string,
 * stored as one serialized BLOB per hash with the hash as primary key. start must run first to
 * open the writable database; stop closes it and clears the handle, after which reads return empty
 * results and writes return -1 or 0. Writes serialize through SerializeUtil and reads deserialize
 * the BLOB back, and failures in both directions come back as return values rather than
 * exceptions. Space is bounded by a maximum file size and by countAndPurge, which empties the
 * table when it holds too many rows.
 */
package com.amazon.whisperlink.port.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.platform.HashServicesProvider;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.SerializeUtil;
import com.amazon.whisperlink.util.StringUtil;

import java.util.Collections;
import java.util.List;

import org.apache.thrift.TException;

public class GenericAndroidHashServicesProvider extends SQLiteOpenHelper implements HashServicesProvider {
    private static final String BLOB_TYPE = " BLOB";
    private static final String COMMA_SEPARATOR = ",";
    /**
     * Column order fixes HASH_INDEX at 0 and SERVICES_INDEX at 1 for cursors built with this
     * projection.
     */
    private static final String[] DEFAULT_PROJECTION = new String[]{"hash", "services"};
    private static final int HASH_INDEX = 0;
    /**
     * Returned when the insert hits a constraint error, kept apart from the general failure value
     * -1.
     */
    private static final long INSERT_CONFLICT = -2;
    private static final long INVALID_ID = -1;
    /**
     * Byte limit passed to setMaximumSize; reaching it surfaces as SQLiteFullException in
     * addOneEntry.
     */
    private static final long MAX_DATABASE_SIZE = 1000000;
    private static final int SERVICES_INDEX = 1;
    private static final String SQL_CREATE_TABLE = "CREATE TABLE hashservices (hash TEXT PRIMARY KEY,services BLOB )";
    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS hashservices";
    private static final String TAG = "GenericAndroidHashServicesProvider";
    public static final String WP_HASHSERVICES_DB_NAME = "hashservices.db";
    public static final int WP_HASHSERVICES_DB_VERSION = 1;
    /**
     * Null until start succeeds and again after stop; methods either test it for null or catch the
     * resulting exception.
     */
    private SQLiteDatabase database;

    public GenericAndroidHashServicesProvider(Context context) {
        super(context, WP_HASHSERVICES_DB_NAME, null, 1);
    }

    /**
     * Returns the new row id, -2 for a constraint conflict, or -1 when serialization fails, the
     * database is not open, the hash is empty, or SQLite reports another error.
     */
    @Override
    public long addHashServices(String hash, List<Description> services) {
        try {
            return addOneEntry(this.database, hash, SerializeUtil.serializeServices(services));
        } catch (TException e) {
            Log.error(TAG, "Failed to serialize services", (Throwable) e);
            return -1;
        }
    }

    private long addOneEntry(SQLiteDatabase db, String hash, byte[] servicesBytes) {
        if (!(db == null || StringUtil.isEmpty(hash) || servicesBytes == null)) {
            ContentValues newEntry = new ContentValues();
            newEntry.put("hash", hash);
            newEntry.put("services", servicesBytes);
            try {
                return db.insertWithOnConflict("hashservices", null, newEntry, 3);
            } catch (SQLiteFullException e) {
                // The whole table is dropped and recreated, erasing every cached hash, and the
                // insert is tried once more; an exception from that retry is not caught by the
                // handlers below and leaves the method.
                Log.error(TAG, "Database is full, drop all the tables and recreate again");
                onUpgrade(db, 1, 1);
                return db.insertWithOnConflict("hashservices", null, newEntry, 3);
            } catch (SQLiteConstraintException e2) {
                Log.info(TAG, "Insertion conflict hit, ignore. hash=" + hash);
                return INSERT_CONFLICT;
            } catch (Exception cause) {
                Log.error(TAG, "Unknown SQLite database exception", cause);
                return -1;
            }
        }
        Log.error(TAG, "Fail to add one entry, invalid arguments");
        return -1;
    }

    @Override
    public int deleteHashServices(String hash) {
        int result = 0;
        if (this.database == null) {
            Log.error(TAG, "Failed to delete the hash, database is null.");
        } else {
            Log.info(TAG, "Deleting entry with hash " + hash);
            result = this.database.delete("hashservices", "hash=?", new String[]{hash});
        }
        return result;
    }

    @Override
    @NotNull
    public List<Description> getServicesByHash(String hash) {
        Cursor c = null;
        List<Description> emptyList;
        try {
            c = this.database.query("hashservices", DEFAULT_PROJECTION, "hash=?", new String[]{hash}, null, null, null);
            if (c != null && c.moveToFirst()) {
                byte[] servicesHashData = c.getBlob(SERVICES_INDEX);
                if (servicesHashData != null && servicesHashData.length != 0) {
                    List<Description> asList;
                    try {
                        asList = SerializeUtil.deserializeServices(servicesHashData);
                        if (c != null) {
                            c.close();
                        }
                        return asList;
                    } catch (TException e) {
                        Log.error(TAG, "Failed to de-serialize services hash data", (Throwable) e);
                        // An undecodable BLOB is deleted so later lookups miss instead of failing
                        // again; control then falls through to the empty result below.
                        deleteHashServices(hash);
                    }
                }
                if (c != null) {
                    c.close();
                }
                emptyList = Collections.emptyList();
                return emptyList;
            }
            if (c != null) {
                c.close();
            }
            emptyList = Collections.emptyList();
            return emptyList;
        } catch (Exception e2) {
            Log.error(TAG, "Fail to query database", e2);
            if (c != null) {
                c.close();
            }
            emptyList = Collections.emptyList();
            return emptyList;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    @Override
    public void stop() {
        // Nulling the field sends later calls down their not-open paths.
        close();
        this.database = null;
    }

    @Override
    public boolean hasHash(String hash) {
        Cursor c = null;
        try {
            c = this.database.query("hashservices", new String[]{"hash"}, "hash=?", new String[]{hash}, null, null, null);
            if (c != null && c.moveToFirst() && !StringUtil.isEmpty(c.getString(0))) {
                c.close();
                return true;
            } else if (c != null) {
                c.close();
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.error(TAG, "Fail to query database", e);
            if (c != null) {
                c.close();
            }
            return false;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    @Override
    public void countAndPurge(int cacheSize) {
        if (this.database == null) {
            Log.error(TAG, "Need to start the hash services provider first");
            return;
        }
        Cursor c = null;
        // The count and the drop share one transaction; if anything throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the drop back.
        this.database.beginTransaction();
        try {
            c = this.database.query("hashservices", new String[]{"hash"}, null, null, null, null, null);
            Log.debug(TAG, "count of database=" + c.getCount());
            if (c != null && c.getCount() > cacheSize) {
                onUpgrade(this.database, 1, 1);
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.error(TAG, "Fail to commit transaction to count and purge database", e);
        } finally {
            this.database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
        db.setMaximumSize(MAX_DATABASE_SIZE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_TABLE);
        onCreate(db);
    }

    @Override
    public void start() {
        try {
            if (this.database != null) {
                // Calling start again closes the helper's open database before reopening it.
                close();
            }
            this.database = getWritableDatabase();
            // Set here too because onCreate applies the limit only when the file is first created.
            this.database.setMaximumSize(MAX_DATABASE_SIZE);
        } catch (Exception e) {
            Log.error(TAG, "Failed to get the database", e);
        }
    }
}
