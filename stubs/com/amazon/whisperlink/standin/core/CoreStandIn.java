/*
 * Stand-in for the core service, a separate host program on the device that this library binds
 * (action "com.amzn.startWhisperlink"), whose providers tell the local device and keep settings,
 * and which serves the core Thrift services on the local channel "unx". This stand-in keeps
 * everything in memory: it knows the local device the host sets and any device the host adds,
 * registers services and callbacks, and calls registered callbacks back. It is plain: enough for
 * the library's own code to run against it, no more.
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.android.util.AccountUtil;
import com.amazon.whisperlink.service.AuthDaemonInternal;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.Route;
import com.amazon.whisperlink.service.activity.ActivityRegistrar;
import com.amazon.whisperlink.service.event.PropertyBroker;
import com.amazon.whisperlink.service.event.PropertySubscriptionManager;
import com.amazon.whisperlink.services.activity.ActivityRegistrarUtil;
import com.amazon.whisperlink.services.event.PropertySubscriberUtil;
import com.amazon.whisperlink.services.event.WPENPublisherUtil;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;

/**
 * The core's state and its start and stop. CoreService starts it when the platform binds it.
 */
public final class CoreStandIn {
  private static final String TAG = "CoreStandIn";

  private static final CoreStandIn INSTANCE = new CoreStandIn();

  /**
   * What the core knows of the local device; the device-info provider answers it.
   */
  public static final class DeviceInfo {
    public String uuid;
    public String friendlyName;
    public int type = -1;
    public String manufacturer;
    public String model;
    public String classMajor;
    public String classMinor;
    public String account;
    public String ssoType;
    public String cdsId;
    public Map<String, String> capabilities = new HashMap<String, String>();
  }

  /**
   * A call on a client connected through a DeviceCallback.
   */
  interface CallbackCall<N> {
    void call(N client) throws TException;
  }

  final CoreRegistrar registrar = new CoreRegistrar(this);
  final CoreDeviceManager deviceManager = new CoreDeviceManager(this);
  final CoreAuth auth = new CoreAuth(this);
  final CorePropertyBroker propertyBroker = new CorePropertyBroker(this);
  final CoreActivityRegistrar activityRegistrar = new CoreActivityRegistrar(this);

  private volatile DeviceInfo localInfo;
  private CoreServer server;
  private ExecutorService notifier;

  private CoreStandIn() {
  }

  public static CoreStandIn get() {
    return INSTANCE;
  }

  /**
   * Set by the host before the platform starts.
   */
  public void setLocalDevice(DeviceInfo info) {
    localInfo = info;
  }

  DeviceInfo getLocalDeviceInfo() {
    return localInfo;
  }

  /**
   * Adds a device the host knows of (as discovery would) with the services it offers, found by
   * the given explorer ("mdns", "tcomm", ...).
   */
  public void addDevice(Device device, List<Description> services, String explorerId) {
    registrar.addRemoteDevice(device, services, explorerId);
  }

  /**
   * The local device as the core's services answer it.
   */
  Device localDevice() {
    DeviceInfo info = localInfo;
    Device device = new Device(info.friendlyName, info.uuid, info.type);
    device.setRoutes(new HashMap<String, Route>());
    if (!StringUtil.isEmpty(info.account)) {
      device.setAccountHint(AccountUtil.getAccountHint(info.account));
    }
    return device;
  }

  boolean isLocal(String uuid) {
    DeviceInfo info = localInfo;
    return uuid != null && info != null && uuid.equals(info.uuid);
  }

  synchronized void start() {
    if (server != null) {
      return;
    }
    Log.info(TAG, "Starting core services");
    notifier = Executors.newSingleThreadExecutor();
    server = new CoreServer(auth);
    serve(WhisperLinkUtil.getRegistrarServiceDescription(),
        new Registrar.Processor<Registrar.Iface>(registrar));
    serve(WhisperLinkUtil.getDeviceManagerServiceDescription(),
        new DeviceManager.Processor<DeviceManager.Iface>(deviceManager));
    serve(WhisperLinkUtil.getAuthDaemonInternalDescription(),
        new AuthDaemonInternal.Processor<AuthDaemonInternal.Iface>(auth));
    serve(WPENPublisherUtil.getPropertyBrokerServiceDescription(),
        new PropertyBroker.Processor<PropertyBroker.Iface>(propertyBroker));
    serve(PropertySubscriberUtil.getPropertySubscriptionManagerDescription(),
        new PropertySubscriptionManager.Processor<PropertySubscriptionManager.Iface>(propertyBroker));
    serve(ActivityRegistrarUtil.getInstance().getActivityRegistrarServiceDescription(),
        new ActivityRegistrar.Processor<ActivityRegistrar.Iface>(activityRegistrar));
  }

  private void serve(Description description, TProcessor processor) {
    registrar.addCoreService(description);
    server.serve(description.sid, processor);
  }

  synchronized void stop() {
    if (server == null) {
      return;
    }
    Log.info(TAG, "Stopping core services");
    server.stop();
    server = null;
    notifier.shutdownNow();
    notifier = null;
  }

  /**
   * Connects to a DeviceCallback and makes one call on it, on the core's notifier thread.
   */
  synchronized <N, T extends TServiceClient> void callBack(final DeviceCallback cb,
      final TServiceClientFactory<T> factory, final CallbackCall<N> call) {
    if (notifier == null) {
      return;
    }
    notifier.execute(new Runnable() {
      @Override
      public void run() {
        Connection<N, T> conn = new Connection<N, T>(cb, factory);
        try {
          call.call(conn.connect());
        } catch (Exception e) {
          Log.warning(TAG, "Calling back " + cb.getCallbackService() + " failed: " + e.getMessage());
        } finally {
          conn.close();
        }
      }
    });
  }

  /**
   * Runs work after the current call has been answered, on the core's notifier thread.
   */
  synchronized void later(Runnable work) {
    if (notifier != null) {
      notifier.execute(work);
    }
  }
}
