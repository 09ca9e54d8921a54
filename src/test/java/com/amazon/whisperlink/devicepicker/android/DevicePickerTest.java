/*
 * Checks DeviceListArrayAdapter and DevicePicker against the running core. Once setUp is called,
 * the adapter lists the registrar's devices that offer one of its service ids, plus the local
 * device when asked. DevicePicker shows that adapter in a dialog and reports the clicked device to
 * a DeviceListListener. Devices are added through CoreStandIn and appear asynchronously through
 * work on the main looper, so the tests idle the looper and poll with waitFor. Each test that
 * calls setUp calls tearDown in finally, and the last test feeds the adapter from an app-defined
 * DeviceDataSource.
 */
package com.amazon.whisperlink.devicepicker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.standin.core.CoreStandIn;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 6: the device picker lists the devices the core knows for a service id and reports a click.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePickerTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = CoreFixture.start();
    // The network is up, as the platform's network listener reports it.
    PlatformManager.getPlatform().onNetworkConnected("inet");
  }

  /** A device on the network, reachable over "inet" at the loopback address. */
  private static Device remote(String uuid) {
    // Each remote device gets a fresh routes map holding one "inet" route to 127.0.0.1. Its
    // friendly name is "Device " plus the uuid, which the click assertion relies on.
    Route route = new Route();
    route.setIpv4("127.0.0.1");
    Device device = new Device("Device " + uuid, uuid, 1);
    device.setRoutes(new HashMap<String, Route>());
    device.getRoutes().put("inet", route);
    return device;
  }

  private static List<Description> offering(String sid) {
    // The single description has access level ALL; its service id is what the adapter filters on.
    Description service = new Description();
    service.setSid(sid);
    service.setAccessLevel(AccessLevel.ALL.getValue());
    return Arrays.asList(service);
  }

  /** Runs the work posted to the UI thread until the condition holds; fails after a deadline. */
  private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    // The looper is idled before each check because the adapter state being checked changes only
    // when posted work runs; checks are 20 ms apart, and the wait fails after 10 s.
    long deadline = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      assertTrue(what, System.currentTimeMillis() < deadline);
      Thread.sleep(20);
    }
  }

  /**
   * getPosition gives a negative index when the device is absent, so >= 0 means listed; this
   * depends on Device equality.
   */
  private static Callable<Boolean> listed(final DeviceListArrayAdapter adapter, final Device device) {
    return new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return adapter.getPosition(device) >= 0;
      }
    };
  }

  @Test
  public void listsTheCoresDevicesForAServiceAndReportsTheClickedOne() throws Exception {
    final String sid = "com.example.picker.cast";
    final DeviceListArrayAdapter adapter = new DeviceListArrayAdapter(app);
    adapter.setServiceIds(Arrays.asList(sid));
    adapter.showLocalDevice(true);
    adapter.setUp();
    try {
      // Once the local device is listed, the picker's registrar listener is in place.
      waitFor("local device listed", listed(adapter, WhisperLinkUtil.getLocalDevice(false)));
      Device tv = remote("picker-tv");
      // The radio offers a different service id, so the adapter must skip it.
      CoreStandIn.get().addDevice(remote("picker-radio"), offering("com.example.picker.radio"), "mdns");
      CoreStandIn.get().addDevice(tv, offering(sid), "mdns");
      waitFor("device offering the service listed", listed(adapter, tv));
      // Two rows, the local device and the TV; the radio is filtered out.
      assertEquals(2, adapter.getCount());

      final List<String> heard = new ArrayList<String>();
      // heard collects the listener's callbacks; unselect is recorded too, so an unexpected
      // unselect would make the list comparison fail.
      DevicePicker picker = new DevicePicker(app, null, adapter, new DeviceListListener() {
        @Override
        public void onDeviceSelected(View v, Device device, String primarySid) {
          heard.add("selected " + device.getFriendlyName() + " for " + primarySid);
        }

        @Override
        public void onDeviceUnselected(View v, Device device, String primarySid) {
          heard.add("unselected " + device.getFriendlyName());
        }
      }, false);
      picker.show("Play on", "Pick a device");
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      // The list view is found by the resource name "deviceList" through Util.getResIdentifier,
      // and it shows the same two rows as the adapter.
      ListView list = (ListView) dialog.findViewById(Util.getResIdentifier(app, "id", "deviceList"));
      assertEquals(2, list.getCount());
      int row = adapter.getPosition(tv);
      // The click uses the adapter's own view for the TV's row; idling afterward lets the
      // selection callback and the dialog dismissal run before the asserts.
      list.performItemClick(adapter.getView(row, null, list), row, row);
      shadowOf(Looper.getMainLooper()).idle();

      // Exactly one callback, carrying the adapter's only service id as the primary sid, and no
      // unselect.
      assertEquals(Arrays.asList("selected Device picker-tv for " + sid), heard);
      assertEquals(tv.getUuid(), adapter.getSelection().get(0).getUuid());
      assertFalse("a single pick closes the dialog", dialog.isShowing());
    } finally {
      adapter.tearDown();
    }
  }

  @Test
  public void withoutServiceIdsEveryDeviceIsListed() throws Exception {
    // No service ids are set, so a device offering any service is listed.
    DeviceListArrayAdapter adapter = new DeviceListArrayAdapter(app);
    adapter.showLocalDevice(true);
    adapter.setUp();
    try {
      waitFor("local device listed", listed(adapter, WhisperLinkUtil.getLocalDevice(false)));
      Device any = remote("any-service-device");
      CoreStandIn.get().addDevice(any, offering("com.example.picker.any"), "mdns");
      waitFor("device listed", listed(adapter, any));
    } finally {
      adapter.tearDown();
    }
  }

  @Test
  public void showLocalDeviceHoldsForServiceIdsSetLater() throws Exception {
    // Setting service ids again after showLocalDevice(true) must not reset it; the test passes
    // only if the local device still appears under the second id list.
    DeviceListArrayAdapter adapter = new DeviceListArrayAdapter(app);
    adapter.setServiceIds(Arrays.asList("com.example.picker.first"));
    adapter.showLocalDevice(true);
    adapter.setServiceIds(Arrays.asList("com.example.picker.second"));
    adapter.setUp();
    try {
      waitFor("local device listed", listed(adapter, WhisperLinkUtil.getLocalDevice(false)));
    } finally {
      adapter.tearDown();
    }
  }

  /** An app's own source of devices. */
  private static final class AppSource implements DeviceDataSource {
    private final List<Device> devices;
    /**
     * notifyChanged iterates over a copy of this list, so an observer may add or remove itself
     * during update.
     */
    private final List<DeviceDataSourceObserver> observers = new ArrayList<DeviceDataSourceObserver>();

    AppSource(Device... devices) {
      // Arrays.asList gives a fixed-size list backed by the arguments, and getDevices returns that
      // list as it is.
      this.devices = Arrays.asList(devices);
    }

    @Override
    public List<Device> getDevices() {
      return devices;
    }

    @Override
    public void notifyChanged() {
      for (DeviceDataSourceObserver observer : new ArrayList<DeviceDataSourceObserver>(observers)) {
        observer.update(this);
      }
    }

    @Override
    public void addObserver(DeviceDataSourceObserver observer) {
      observers.add(observer);
    }

    @Override
    public void removeObserver(DeviceDataSourceObserver observer) {
      observers.remove(observer);
    }
  }

  @Test
  public void removedDataSourcesNoLongerFeedTheList() throws Exception {
    // The adapter is never set up here; the count of 1 after idling is the source's one device.
    DeviceListArrayAdapter adapter = new DeviceListArrayAdapter(app);
    AppSource source = new AppSource(remote("app-source-device"));
    adapter.addDataSource(source);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, adapter.getCount());

    // Removing the sources empties the list, and the later notifyChanged must not bring the device
    // back, which is why the count is checked after that call.
    adapter.removeAllDataSource();
    source.notifyChanged();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, adapter.getCount());
  }
}
