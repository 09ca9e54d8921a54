/*
 * Part of the stand-in for the core service (a separate host program on the device): the
 * provider at WhisperLinkDeviceInfo.Device.DEVICE_URI. It answers one row, the local device the
 * host set on CoreStandIn, with the columns asked for (classMajor, classMinor, manufacturer,
 * model, type, uuid, friendlyName, account, sso_type, capabilities as a flat JSON object, cdsId).
 */
package com.amazon.whisperlink.standin.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONObject;

public class DeviceInfoProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    CoreStandIn.DeviceInfo info = CoreStandIn.get().getLocalDeviceInfo();
    if (info == null) {
      return null;
    }
    MatrixCursor cursor = new MatrixCursor(projection);
    Object[] row = new Object[projection.length];
    for (int i = 0; i < projection.length; i++) {
      row[i] = valueOf(info, projection[i]);
    }
    cursor.addRow(row);
    return cursor;
  }

  private static Object valueOf(CoreStandIn.DeviceInfo info, String column) {
    switch (column) {
      case "classMajor":
        return info.classMajor;
      case "classMinor":
        return info.classMinor;
      case "manufacturer":
        return info.manufacturer;
      case "model":
        return info.model;
      case "type":
        return info.type;
      case "uuid":
        return info.uuid;
      case "friendlyName":
        return info.friendlyName;
      case "account":
        return info.account;
      case "sso_type":
        return info.ssoType;
      case "capabilities":
        return info.capabilities == null ? null : new JSONObject(info.capabilities).toString();
      case "cdsId":
        return info.cdsId;
      default:
        return null;
    }
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("The device info is read-only");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("The device info is read-only");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("The device info is read-only");
  }
}
