package com.amazon.whisperlink.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.amazon.whisperlink.android.util.WhisperLinkSettingsManager;
import com.amazon.whisperlink.media.BaseMediaService;
import com.amazon.whisperlink.media.BaseMediaServiceListener;
import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.port.android.WhisperLinkDeviceInfo;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.android.DefaultAndroidWhisperPlayService;
import com.amazon.whisperlink.services.android.WhisperLinkPlatform;
import com.amazon.whisperlink.services.android.WhisperLinkPlatformListener;
import com.amazon.whisperlink.standin.core.CoreService;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.standin.core.DeviceInfoProvider;
import com.amazon.whisperlink.standin.core.SettingsProvider;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TProcessor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part, under Robolectric: starts the core stand-in, starts an app's
 * DefaultAndroidWhisperPlayService hosting a media service, sends it media commands from a client
 * and prints what the service's listener got, then destroys the app's service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaExample {
  private static final String MEDIA_SID = "com.amazon.whisperlink.example.media";

  // What the media service's listener received.
  static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<String>();

  public static class ExampleMediaService extends BaseMediaService {
    public ExampleMediaService() {
      super(MEDIA_SID);
    }

    @Override
    public TProcessor createProcessor() {
      return new MediaService.Processor<ExampleMediaService>(this);
    }
  }

  /**
   * The app's Android service: Android starts it, and it binds the platform and hosts the media
   * service.
   */
  public static class ExampleMediaHost extends DefaultAndroidWhisperPlayService {
    @Override
    protected WPProcessor[] getProcessors() {
      ExampleMediaService media = new ExampleMediaService();
      media.setMediaServiceListener(new BaseMediaServiceListener() {
        public void onPlay() { RECEIVED.add("onPlay"); }
        public void onPause() { RECEIVED.add("onPause"); }
        public void onStop() { RECEIVED.add("onStop"); }
        public void onNext() { RECEIVED.add("onNext"); }
        public void onPrev() { RECEIVED.add("onPrev"); }
        public void onSeekTo(long msec) { RECEIVED.add("onSeekTo(" + msec + ")"); }
      });
      return new WPProcessor[] {media};
    }
  }

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();

    // The core stand-in: the local device it tells, its providers, its service for the bind action.
    CoreStandIn.DeviceInfo device = new CoreStandIn.DeviceInfo();
    device.uuid = "example-device-uuid";
    device.friendlyName = "Example device";
    device.type = 1;
    device.manufacturer = "Example maker";
    device.model = "Example model";
    device.classMajor = "example";
    device.classMinor = "robolectric";
    device.ssoType = "EXAMPLETYPE";
    CoreStandIn.get().setLocalDevice(device);
    Robolectric.setupContentProvider(DeviceInfoProvider.class,
        WhisperLinkDeviceInfo.Device.DEVICE_URI.getAuthority());
    Robolectric.setupContentProvider(SettingsProvider.class,
        WhisperLinkSettingsManager.SETTINGS_URI.getAuthority());
    ComponentName core = new ComponentName(app, CoreService.class);
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    packages.addServiceIfNotPresent(core);
    packages.addIntentFilterForService(core,
        new IntentFilter(WhisperLinkUtil.WHISPERLINK_START_ACTION));
    // Robolectric then creates and binds the service that answers a bind, as Android does.
    System.setProperty("robolectric.bindRealServices", "true");

    // The app's service starts; a listener of our own tells when the platform is up. It is
    // bound after the service's, so it hears onConnected after the service has started serving.
    ServiceController<ExampleMediaHost> host = Robolectric.buildService(ExampleMediaHost.class).create();
    final CountDownLatch connected = new CountDownLatch(1);
    WhisperLinkPlatformListener waiter = new WhisperLinkPlatformListener() {
      public void onConnected() { connected.countDown(); }
      public void onDisconnected() { }
      public void onConnectFailed(int errorCode) { }
      public void onDisconnectFailed(int errorCode) { }
    };
    WhisperLinkPlatform.bind(app, waiter);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("platform connected", connected.await(30, TimeUnit.SECONDS));
    WhisperLinkPlatform.unbind(waiter);
    System.out.println("Platform connected");

    // A client finds the media service on the local device and sends it commands.
    Device local = WhisperLinkUtil.getLocalDevice(false);
    Description media = WhisperLinkUtil.quickDescriptionLookup(new DescriptionFilter(MEDIA_SID, local));
    assertNotNull("media service registered", media);
    Connection<MediaService.Iface, MediaService.Client> connection =
        new Connection<MediaService.Iface, MediaService.Client>(local, media,
            new MediaService.Client.Factory());
    try {
      MediaService.Iface client = connection.connect();
      client.play();
      client.seekTo(42000);
    } finally {
      connection.close();
    }
    for (int i = 0; i < 2; i++) {
      System.out.println("Media service listener received: " + RECEIVED.poll(10, TimeUnit.SECONDS));
    }

    // Destroying the app's service removes the platform's last listener, so the platform stops
    // and unbinds its connection from the core service.
    host.destroy();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Platform's core connection unbound: "
        + !shadowOf(app).getUnboundServiceConnections().isEmpty());
  }
}
