/*
 * Stores DeviceAuthenticationRecord objects in a SQLite table keyed by device UUID, with each
 * record held as a Thrift-serialized blob. start opens, or reopens, a writable database kept in a
 * static field and caps its size. The add, replace and remove methods work on that handle, and
 * stop closes and clears it. When an insert or replace hits the size cap, the whole table is
 * dropped and recreated rather than allowed to grow. getAllEntries reads every row back into a map
 * and skips rows that fail to deserialize.
 */
package com.amazon.whisperlink.android.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.whisperlink.platform.AuthDataStorageProvider;
import com.amazon.whisperlink.platform.authentication.DeviceAuthenticationRecord;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.SerializeUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TException;

/**
 * Generic Android implementation of AuthDataStorageProvider backed by SQLite.
 * 
 * @see AuthDataStorageProvider
 */
public class GenericAuthDataStorageProvider extends SQLiteOpenHelper implements
        AuthDataStorageProvider {

    private static final String TAG = "GenericAuthDataStorageProvider";

    private static final String AUTH_DATA_DB_NAME = "knownDeviceData.db";
    private static final int AUTH_DATA_DB_VERSION = 1;
    private static final String AUTH_DATA_TABLE_NAME = "deviceAuthRecords";
    private static final String COLUMN_NAME_UUID = "uuid";
    private static final String COLUMN_NAME_AUTH_DATA = "authdata";
    /**
     * Using uuid as the primary key allows one row per device, which is what makes addRecord
     * reject duplicates and replaceRecord overwrite.
     */
    private static final String CREATE_TABLE_COMMAND = "CREATE TABLE " + AUTH_DATA_TABLE_NAME
            + "( " + COLUMN_NAME_UUID + " TEXT PRIMARY KEY," + COLUMN_NAME_AUTH_DATA + " BLOB )";
    private static final String DROP_TABLE_COMMAND = "DROP TABLE IF EXISTS " + AUTH_DATA_TABLE_NAME;

    // Maximum size (in bytes) of our database
    private static final int MAXIMUM_SIZE_IN_BYTES = 10 * 1024 * 1024;
    private static final String COUNT_ALL_COMMAND = "SELECT COUNT(*) FROM " + AUTH_DATA_TABLE_NAME;
    private static final String GET_ALL_COMMAND = "SELECT * FROM " + AUTH_DATA_TABLE_NAME;

    /**
     * Static, so every instance shares the handle opened by the most recent start.
     */
    private static SQLiteDatabase database;
    /**
     * started represents if this object has been started yet
     */
    private static boolean started = false;

    /**
     * Resets the shared started flag, so a new instance reports not started even if another
     * instance already opened the database.
     */
    public GenericAuthDataStorageProvider(Context context) {
        super(context, AUTH_DATA_DB_NAME, null, AUTH_DATA_DB_VERSION);
        started = false;
    }

    @Override
    public boolean addRecord(String uuid, DeviceAuthenticationRecord record) {
        boolean added = false;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_UUID, uuid);
        try {
            cv.put(COLUMN_NAME_AUTH_DATA, SerializeUtil.serialize(record));
        } catch (TException e) {
            Log.error(TAG, "Unable to serialize DeviceAuthenticationRecord");
            return false;
        }
        try {
            // CONFLICT_FAIL makes an existing uuid fail the insert, so addRecord returns false
            // instead of overwriting.
            added = database.insertWithOnConflict(AUTH_DATA_TABLE_NAME, null, cv,
                    SQLiteDatabase.CONFLICT_FAIL) != -1;
        } catch (SQLiteFullException e) {
            // Hit the maximum size of the database so delete the old one
            // rather than let the database grow any bigger
            Log.error(TAG, "Device Authentication table grew too large! Purging table");
            // Dropping and recreating the table through onUpgrade empties it: this record is not
            // stored, earlier ones are lost, and false is returned.
            onUpgrade(database, AUTH_DATA_DB_VERSION, AUTH_DATA_DB_VERSION);
        } catch (Exception e) {
            Log.error(TAG, "Exception adding record in table.", e);
        }
        return added;
    }

    @Override
    public boolean replaceRecord(String uuid, DeviceAuthenticationRecord record) {
        boolean replaced = false;
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_UUID, uuid);
        try {
            cv.put(COLUMN_NAME_AUTH_DATA, SerializeUtil.serialize(record));
        } catch (TException e) {
            Log.error(TAG, "Unable to serialize DeviceAuthenticationRecord");
            return false;
        }
        try {
            // replace deletes any row with this uuid and then inserts, so it works whether or not
            // the uuid is already present.
            replaced = database.replace(AUTH_DATA_TABLE_NAME, null, cv) != -1;
        } catch (SQLiteFullException e) {
            // Hit the maximum size of the database so delete the old one
            // rather than let the database grow any bigger
            Log.error(TAG, "Device Authentication table grew too large! Purging table");
            onUpgrade(database, AUTH_DATA_DB_VERSION, AUTH_DATA_DB_VERSION);
        } catch (Exception e) {
            Log.error(TAG, "Exception replacing record in table.", e);
        }
        return replaced;
    }

    @Override
    public boolean removeRecord(String uuid) {
        // Starts true because delete returns the number of rows removed; a uuid with no row still
        // reports success.
        boolean removed = true;
        try {
            if (database.delete(AUTH_DATA_TABLE_NAME, COLUMN_NAME_UUID + "=?",
                    new String[] { uuid }) == -1) {
                removed = false;
            }
        } catch (Exception e) {
            Log.error(TAG, "Exception deleting record in table.", e);
            removed = false;
        }
        return removed;
    }

    @Override
    public synchronized boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void start() {
        try {
            // Closes any handle from an earlier start before opening a new one. If opening throws,
            // started keeps its previous value.
            if (database != null) {
                close();
            }
            database = getWritableDatabase();
            // The cap has to be set on each fresh handle so that writes past it raise
            // SQLiteFullException, which addRecord and replaceRecord handle by purging.
            database.setMaximumSize(MAXIMUM_SIZE_IN_BYTES);
            started = true;
        } catch (Exception e) {
            Log.error(TAG, "Error occured attempting to open databse", e);
        }
    }

    @Override
    public synchronized void stop() {
        try {
            close();
        } catch (Exception e) {
            Log.error(TAG, "Unable to close database!", e);
        } finally {
            // Cleared in finally so the provider reads as stopped even when close throws.
            database = null;
            started = false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_COMMAND);
    }

    /**
     * Also called with equal versions as the purge routine. With version 1, the helper itself only
     * calls it if the version constant is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_COMMAND);
        onCreate(db);
    }

    /**
     * Returns an empty map when not started. Rows are counted first to size the map, with a
     * fallback of 16 if the count fails; for example, 3 rows give a capacity of 3.
     */
    @Override
    public Map<String, DeviceAuthenticationRecord> getAllEntries() {
        Map<String, DeviceAuthenticationRecord> map;
        if (started) {

            int listEntries = 16;
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(COUNT_ALL_COMMAND, null);
                if (cursor.moveToFirst()) {
                    listEntries = cursor.getInt(0);
                }
            } catch (Exception e) {
                Log.error(TAG, "Error attempting to count rows in database.", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            map = new HashMap<String, DeviceAuthenticationRecord>(listEntries);
            try {
                cursor = database.rawQuery(GET_ALL_COMMAND, null);
                if (cursor.moveToFirst()) {
                    do {
                        DeviceAuthenticationRecord record = new DeviceAuthenticationRecord();
                        try {
                            // SELECT * returns columns in table order, so index 0 is the uuid and
                            // index 1 the serialized blob.
                            SerializeUtil.deserialize(record, cursor.getBlob(1));
                        } catch (TException e) {
                            Log.error(TAG,
                                    "Failed to deserialize record for " + cursor.getString(0));
                            // In a do-while, continue jumps to moveToNext, so an unreadable row is
                            // logged and skipped without ending the loop.
                            continue;
                        }
                        map.put(cursor.getString(0), record);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.error(TAG, "Error attempting to get all entries in table.", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.error(TAG, "Database not started! Unable to getAllEntries");
            map = new HashMap<String, DeviceAuthenticationRecord>(0);
        }
        return map;
    }

}
