/*
 * Part of the stand-in for the core service (a separate host program on the device): the
 * settings provider at WhisperLinkSettingsManager.SETTINGS_URI. It keeps what it is given: one
 * row, one column per setting key; a query answers the keys asked for (null if never set), an
 * update stores the values given.
 */
package com.amazon.whisperlink.standin.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class SettingsProvider extends ContentProvider {

  private final Map<String, String> settings = new HashMap<String, String>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    Object[] row = new Object[projection.length];
    for (int i = 0; i < projection.length; i++) {
      row[i] = settings.get(projection[i]);
    }
    cursor.addRow(row);
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    synchronized (this) {
      for (String key : values.keySet()) {
        settings.put(key, values.getAsString(key));
      }
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return 1;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Settings are one row, changed by update");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Settings are kept, not deleted");
  }
}
