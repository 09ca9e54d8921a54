/*
 * Part of the stand-in for the core service (a separate host program on the device): the
 * android.app.Service that answers the bind action "com.amzn.startWhisperlink". The platform
 * only needs the binding to connect (WhisperLinkPlatform starts the platform in
 * onServiceConnected), so the binder carries no interface. The core serves while it exists.
 */
package com.amazon.whisperlink.standin.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amazon.whisperlink.util.Log;

public class CoreService extends Service {
  private static final String TAG = "CoreService";

  private final IBinder binder = new Binder();

  @Override
  public void onCreate() {
    super.onCreate();
    CoreStandIn.get().start();
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.debug(TAG, "Bound: " + intent);
    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.debug(TAG, "Unbound: " + intent);
    return false;
  }

  @Override
  public void onDestroy() {
    CoreStandIn.get().stop();
    super.onDestroy();
  }
}
