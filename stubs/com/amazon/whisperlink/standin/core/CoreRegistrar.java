/*
 * Part of the stand-in for the core service (a separate host program on the device): its
 * Registrar ("amzn.reg"), kept in memory. It registers services and callbacks of local apps,
 * knows the local device and the devices the host adds (or that peers announce through the
 * DeviceManager), answers from what it knows, and calls registered listeners back through
 * RegistrarCb on every service added or removed. A search finds what it knows at once.
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.service.RegistrarCb;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TException;

/**
 * Holds the core's local services, app-registered callbacks and host-added remote devices in
 * memory, keyed by sid and by uuid, and remembers the connection each local registration came in
 * on so that findCallbackOfSameServer can pair a service with a callback from the same connection.
 * Callback sids are built from the callback prefix, the prefix given, the delimiter and a rising
 * counter. Every change is announced to registrar listeners by copying the listener list under the
 * lock and handing each call to core.callBack outside it; addRemoteDevice announces only sids new
 * to that device. searchAll and verifyConnectivity run later on the core's notifier thread:
 * searchAll re-announces the matching known remote services as added and then sends searchComplete
 * for each explorer id, and verifyConnectivity drops remote devices that fail the probe and
 * announces their services as removed. Every query returns copies, so callers never hold the
 * stored objects.
 */
final class CoreRegistrar implements Registrar.Iface {
  private static final String TAG = "CoreRegistrar";
  private static final int CONNECTIVITY_TIMEOUT = 5000;

  /**
   * A device other than the local one, with its services and the explorer that found it.
   */
  private static final class RemoteDevice {
    Device device;
    final Map<String, Description> services = new LinkedHashMap<String, Description>();
    String explorerId;
  }

  private final CoreStandIn core;
  private final AtomicInteger callbackCount = new AtomicInteger();
  // Local services by sid: the core's own and those apps register.
  private final Map<String, Description> services = new LinkedHashMap<String, Description>();
  private final Map<String, DeviceCallback> callbacks = new HashMap<String, DeviceCallback>();
  // The registrar connection each local service or callback was registered over.
  private final Map<String, Object> origins = new HashMap<String, Object>();
  private final Map<String, RemoteDevice> remotes = new LinkedHashMap<String, RemoteDevice>();
  private final List<DeviceCallback> listeners = new ArrayList<DeviceCallback>();

  CoreRegistrar(CoreStandIn core) {
    this.core = core;
  }

  synchronized void addCoreService(Description description) {
    services.put(description.sid, new Description(description));
  }

  /**
   * The local service or callback with this sid, or null.
   */
  synchronized Description findLocal(String sid) {
    Description d = services.get(sid);
    if (d == null && callbacks.get(sid) != null) {
      d = callbacks.get(sid).callbackService;
    }
    return d;
  }

  /**
   * The callback registered over the same registrar connection as the service sid (WPServer
   * registers all of its processors over one) whose prefix ends with the given one, or null.
   */
  synchronized DeviceCallback findCallbackOfSameServer(String sid, String cbPrefix) {
    Object origin = origins.get(sid);
    for (DeviceCallback cb : callbacks.values()) {
      String cbSid = cb.callbackService.sid;
      if (origin != null && origin == origins.get(cbSid)
          && cbSid.contains(WhisperLinkUtil.CALLBACK_DELIMITER + cbPrefix
              + WhisperLinkUtil.CALLBACK_DELIMITER)) {
        return new DeviceCallback(cb);
      }
    }
    return null;
  }

  void addRemoteDevice(Device device, List<Description> offered, String explorerId) {
    List<Description> added = new ArrayList<Description>();
    synchronized (this) {
      RemoteDevice remote = remotes.get(device.uuid);
      if (remote == null) {
        remote = new RemoteDevice();
        remotes.put(device.uuid, remote);
      }
      remote.device = new Device(device);
      remote.explorerId = explorerId;
      if (offered != null) {
        for (Description d : offered) {
          if (remote.services.put(d.sid, new Description(d)) == null) {
            added.add(d);
          }
        }
      }
    }
    for (Description d : added) {
      notifyListeners(true, device, d, explorerId);
    }
  }

  private void notifyListeners(final boolean added, final Device device,
      final Description description, final String explorerId) {
    List<DeviceCallback> targets;
    synchronized (this) {
      targets = new ArrayList<DeviceCallback>(listeners);
    }
    for (DeviceCallback cb : targets) {
      core.callBack(cb, new RegistrarCb.Client.Factory(),
          new CoreStandIn.CallbackCall<RegistrarCb.Iface>() {
            @Override
            public void call(RegistrarCb.Iface client) throws TException {
              if (added) {
                client.serviceAdded(device, description, explorerId);
              } else {
                client.serviceRemoved(device, description, explorerId);
              }
            }
          });
    }
  }

  private void recordOrigin(String sid) {
    origins.put(sid, CoreServer.currentTransport());
  }

  private void forgetOrigin(String sid) {
    origins.remove(sid);
  }

  @Override
  public DeviceCallback registerCallback(String cbPrefix, String commChannelId, int accessLevel,
      short version) throws TException {
    Description service = new Description();
    service.setSid(WhisperLinkUtil.CALLBACK_PREFIX + cbPrefix + WhisperLinkUtil.CALLBACK_DELIMITER
        + callbackCount.incrementAndGet());
    service.setAccessLevel(accessLevel);
    service.setVersion(version);
    DeviceCallback cb = new DeviceCallback(core.localDevice(), service);
    cb.setCommChannelId(commChannelId);
    synchronized (this) {
      callbacks.put(service.sid, new DeviceCallback(cb));
      recordOrigin(service.sid);
    }
    Log.debug(TAG, "Registered callback " + service.sid);
    return cb;
  }

  @Override
  public void deregisterCallback(DeviceCallback cb) throws TException {
    if (cb == null || cb.callbackService == null) {
      return;
    }
    synchronized (this) {
      callbacks.remove(cb.callbackService.sid);
      forgetOrigin(cb.callbackService.sid);
      removeListener(cb);
    }
  }

  @Override
  public Description registerService(Description description, List<String> commChannelIds)
      throws TException {
    Description registered = new Description(description);
    synchronized (this) {
      services.put(registered.sid, registered);
      recordOrigin(registered.sid);
    }
    Log.debug(TAG, "Registered service " + registered.sid + " on " + commChannelIds);
    notifyListeners(true, core.localDevice(), registered, null);
    return new Description(registered);
  }

  @Override
  public void deregisterService(Description description) throws TException {
    Description removed;
    synchronized (this) {
      removed = services.remove(description.sid);
      forgetOrigin(description.sid);
    }
    if (removed != null) {
      Log.debug(TAG, "Deregistered service " + removed.sid);
      notifyListeners(false, core.localDevice(), removed, null);
    }
  }

  @Override
  public synchronized List<Description> getLocalRegisteredServices() throws TException {
    return copies(services.values());
  }

  @Override
  public synchronized Device getDevice(String uuid) throws TException {
    if (core.isLocal(uuid)) {
      return core.localDevice();
    }
    RemoteDevice remote = remotes.get(uuid);
    return remote == null ? null : new Device(remote.device);
  }

  @Override
  public synchronized void addRegistrarListener(DeviceCallback cb) throws TException {
    removeListener(cb);
    listeners.add(new DeviceCallback(cb));
  }

  @Override
  public synchronized void removeRegistrarListener(DeviceCallback cb) throws TException {
    removeListener(cb);
  }

  private void removeListener(DeviceCallback cb) {
    for (int i = listeners.size() - 1; i >= 0; i--) {
      DeviceCallback l = listeners.get(i);
      if (l.callbackService.sid.equals(cb.callbackService.sid)
          && (l.device == null ? cb.device == null
              : cb.device != null && l.device.uuid.equals(cb.device.uuid))) {
        listeners.remove(i);
      }
    }
  }

  @Override
  public void whisperlinkConsumerInit(String appId) throws TException {
    Log.debug(TAG, "Consumer app " + appId);
  }

  @Override
  public synchronized List<Description> getFilteredServices(DescriptionFilter filter)
      throws TException {
    List<Description> out = new ArrayList<Description>();
    for (Map.Entry<Device, Map<String, Description>> e : allDevices().entrySet()) {
      if (filter.device != null && !e.getKey().uuid.equals(filter.device.uuid)) {
        continue;
      }
      for (Description d : e.getValue().values()) {
        if (filter.sid == null || filter.sid.equals(d.sid)) {
          out.add(new Description(d));
        }
      }
    }
    return out;
  }

  @Override
  public void verifyConnectivity(final List<Device> devices) throws TException {
    // Probed after the call is answered; an unreachable device is forgotten.
    core.later(new Runnable() {
      @Override
      public void run() {
        for (Device device : devices) {
          if (core.isLocal(device.uuid)
              || WhisperLinkUtil.checkConnectivity(device, null, CONNECTIVITY_TIMEOUT)) {
            continue;
          }
          RemoteDevice remote;
          synchronized (CoreRegistrar.this) {
            remote = remotes.remove(device.uuid);
          }
          if (remote != null) {
            for (Description d : remote.services.values()) {
              notifyListeners(false, remote.device, d, remote.explorerId);
            }
          }
        }
      }
    });
  }

  @Override
  public synchronized List<Device> getKnownDevices(DescriptionFilter filter) throws TException {
    List<Device> out = new ArrayList<Device>();
    for (Map.Entry<Device, Map<String, Description>> e : allDevices().entrySet()) {
      Device device = e.getKey();
      if (filter != null && filter.device != null && !device.uuid.equals(filter.device.uuid)) {
        continue;
      }
      if (filter == null || filter.sid == null || e.getValue().containsKey(filter.sid)) {
        out.add(device);
      }
    }
    return out;
  }

  @Override
  public synchronized List<Description> getServicesByDevice(Device device) throws TException {
    if (core.isLocal(device.uuid)) {
      return copies(services.values());
    }
    RemoteDevice remote = remotes.get(device.uuid);
    return remote == null ? new ArrayList<Description>() : copies(remote.services.values());
  }

  @Override
  public void searchAll(final DescriptionFilter filter, final List<String> explorerIds,
      boolean option) throws TException {
    // What the stand-in knows is all a search finds; it is announced after the call returns.
    core.later(new Runnable() {
      @Override
      public void run() {
        List<RemoteDevice> known;
        List<DeviceCallback> targets;
        synchronized (CoreRegistrar.this) {
          known = new ArrayList<RemoteDevice>(remotes.values());
          targets = new ArrayList<DeviceCallback>(listeners);
        }
        for (RemoteDevice remote : known) {
          if (explorerIds != null && !explorerIds.contains(remote.explorerId)) {
            continue;
          }
          for (Description d : remote.services.values()) {
            if (filter == null || filter.sid == null || filter.sid.equals(d.sid)) {
              notifyListeners(true, remote.device, d, remote.explorerId);
            }
          }
        }
        if (explorerIds != null) {
          for (final String explorerId : explorerIds) {
            for (DeviceCallback cb : targets) {
              core.callBack(cb, new RegistrarCb.Client.Factory(),
                  new CoreStandIn.CallbackCall<RegistrarCb.Iface>() {
                    @Override
                    public void call(RegistrarCb.Iface client) throws TException {
                      client.searchComplete(explorerId);
                    }
                  });
            }
          }
        }
      }
    });
  }

  @Override
  public void cancelSearch(List<String> explorerIds) throws TException {
    // Searches complete at once; none is left to cancel.
  }

  @Override
  public void clearDiscoveredCache() throws TException {
    // The only discovered devices are those the host added, which a search finds again.
  }

  /**
   * Every known device (the local one first) with its services.
   */
  private Map<Device, Map<String, Description>> allDevices() {
    Map<Device, Map<String, Description>> all = new LinkedHashMap<Device, Map<String, Description>>();
    all.put(core.localDevice(), services);
    for (RemoteDevice remote : remotes.values()) {
      all.put(new Device(remote.device), remote.services);
    }
    return all;
  }

  private static List<Description> copies(Iterable<Description> descriptions) {
    List<Description> out = new ArrayList<Description>();
    for (Description d : descriptions) {
      out.add(new Description(d));
    }
    return out;
  }
}
