package com.amazon.whisperlink.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.amazon.whisperlink.android.util.WhisperLinkSettingsManager;
import com.amazon.whisperlink.port.android.WhisperLinkDeviceInfo;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.standin.core.CoreService;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.standin.core.DeviceInfoProvider;
import com.amazon.whisperlink.standin.core.SettingsProvider;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The example's set-up for tests: the core stand-in knows the local device, its providers and its
 * service for the bind action are registered, and the platform is bound. Each test class runs in a
 * JVM of its own (surefire reuseForks=false), so the platform is bound once per class; providers and
 * the service are registered again for each test, as Robolectric resets them between tests.
 */
public final class CoreFixture {
  public static final String LOCAL_UUID = "local-device-uuid";
  public static final String LOCAL_NAME = "Local device";

  private static boolean bound;

  private CoreFixture() {
  }

  /** Registers the core's providers and service for the bind action; the platform is not bound. */
  public static Application registerCore() {
    Application app = RuntimeEnvironment.getApplication();
    CoreStandIn.DeviceInfo device = new CoreStandIn.DeviceInfo();
    device.uuid = LOCAL_UUID;
    device.friendlyName = LOCAL_NAME;
    device.type = 1;
    device.manufacturer = "Maker";
    device.model = "Model";
    device.classMajor = "tests";
    device.classMinor = "robolectric";
    device.ssoType = "TESTTYPE";
    CoreStandIn.get().setLocalDevice(device);
    Robolectric.setupContentProvider(DeviceInfoProvider.class,
        WhisperLinkDeviceInfo.Device.DEVICE_URI.getAuthority());
    Robolectric.setupContentProvider(SettingsProvider.class,
        WhisperLinkSettingsManager.SETTINGS_URI.getAuthority());
    ComponentName core = new ComponentName(app, CoreService.class);
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    packages.addServiceIfNotPresent(core);
    packages.addIntentFilterForService(core, new IntentFilter(WhisperLinkUtil.WHISPERLINK_START_ACTION));
    System.setProperty("robolectric.bindRealServices", "true");
    return app;
  }

  /** Registers the core and binds the platform, once per JVM; waits until it is connected. */
  public static Application start() throws InterruptedException {
    Application app = registerCore();
    if (!bound) {
      final CountDownLatch connected = new CountDownLatch(1);
      WhisperLinkPlatform.bind(app, new WhisperLinkPlatformListener() {
        public void onConnected() {
          connected.countDown();
        }

        public void onDisconnected() {
        }

        public void onConnectFailed(int errorCode) {
        }

        public void onDisconnectFailed(int errorCode) {
        }
      });
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue("platform connected", connected.await(30, TimeUnit.SECONDS));
      bound = true;
    }
    return app;
  }
}
