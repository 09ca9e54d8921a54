/*
 * Part of the stand-in for the core service (a separate host program on the device): its
 * ActivityRegistrar ("amzn.act.reg"), kept in memory. It keeps the activities devices register
 * and the callbacks subscribed to changes (for a while, renewable); a search answers at once
 * with the devices that have activities. How the core would call subscribers back is not in the
 * tree, so changes are not pushed.
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.activity.AccessLevelChangeCode;
import com.amazon.whisperlink.service.activity.ActivityAccessLevel;
import com.amazon.whisperlink.service.activity.ActivityRegistrar;
import com.amazon.whisperlink.service.activity.ActivityRegistrarSubscription;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.activity.SubscriptionCode;
import com.amazon.whisperlink.service.activity.WPActivity;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

final class CoreActivityRegistrar implements ActivityRegistrar.Iface {
  // How long a subscription lasts unless renewed; the reply gives it relative, as a delay.
  private static final long SUBSCRIPTION_DURATION = 5 * 60 * 1000;

  private static final class Activity {
    Device sourceDevice;
    WPActivity activity;
  }

  private final CoreStandIn core;
  // By source device uuid and event id (service id and activity id).
  private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
  // Subscription expiry by callback sid and device uuid.
  private final Map<String, Long> subscriptions = new HashMap<String, Long>();

  CoreActivityRegistrar(CoreStandIn core) {
    this.core = core;
  }

  private static String keyOf(Device device, BasicActivityKey key) {
    return device.uuid + "/" + WhisperLinkUtil.getWPENId(key.serviceId, key.activityId);
  }

  private static String keyOf(DeviceCallback cb) {
    return cb.callbackService.sid + "/" + cb.device.uuid;
  }

  private static boolean isValid(DeviceCallback cb) {
    return cb != null && cb.device != null && cb.callbackService != null;
  }

  @Override
  public synchronized void registerActivity(Device sourceDevice, WPActivity activity)
      throws TException {
    Activity a = new Activity();
    a.sourceDevice = new Device(sourceDevice);
    a.activity = new WPActivity(activity);
    activities.put(keyOf(sourceDevice, activity.key), a);
  }

  @Override
  public synchronized void deregisterActivity(Device sourceDevice, BasicActivityKey activityKey)
      throws TException {
    activities.remove(keyOf(sourceDevice, activityKey));
  }

  @Override
  public synchronized List<Device> searchActivities(DeviceCallback callback) throws TException {
    List<Device> devices = new ArrayList<Device>();
    List<String> seen = new ArrayList<String>();
    for (Activity a : activities.values()) {
      if (!seen.contains(a.sourceDevice.uuid)) {
        seen.add(a.sourceDevice.uuid);
        devices.add(new Device(a.sourceDevice));
      }
    }
    return devices;
  }

  @Override
  public synchronized ActivityRegistrarSubscription subscribeToChanges(DeviceCallback callback)
      throws TException {
    if (!isValid(callback)) {
      return new ActivityRegistrarSubscription(SubscriptionCode.FAILURE_INVALID_CALLBACK, 0);
    }
    subscriptions.put(keyOf(callback), System.currentTimeMillis() + SUBSCRIPTION_DURATION);
    return new ActivityRegistrarSubscription(SubscriptionCode.SUCCESS, SUBSCRIPTION_DURATION);
  }

  @Override
  public synchronized ActivityRegistrarSubscription renewSubscriptions(DeviceCallback callback)
      throws TException {
    if (!isValid(callback)) {
      return new ActivityRegistrarSubscription(SubscriptionCode.FAILURE_INVALID_CALLBACK, 0);
    }
    Long expiresAt = subscriptions.get(keyOf(callback));
    if (expiresAt == null || expiresAt < System.currentTimeMillis()) {
      subscriptions.remove(keyOf(callback));
      return new ActivityRegistrarSubscription(SubscriptionCode.FAILURE_SUBSCRIPTION_NOT_PRESENT, 0);
    }
    subscriptions.put(keyOf(callback), System.currentTimeMillis() + SUBSCRIPTION_DURATION);
    return new ActivityRegistrarSubscription(SubscriptionCode.SUCCESS, SUBSCRIPTION_DURATION);
  }

  @Override
  public synchronized void cancelSubscriptions(DeviceCallback callback) throws TException {
    if (isValid(callback)) {
      subscriptions.remove(keyOf(callback));
    }
  }

  /**
   * The device that registered an activity, or the local device, may change its access level.
   */
  @Override
  public synchronized AccessLevelChangeCode changeActivityAccessLevel(Device callerDevice,
      Device sourceDevice, BasicActivityKey activityKey, ActivityAccessLevel accessLevel)
      throws TException {
    Activity a = activities.get(keyOf(sourceDevice, activityKey));
    if (a == null) {
      return AccessLevelChangeCode.FAILURE_ACTIVITY_NOT_PRESENT;
    }
    if (callerDevice == null || !(core.isLocal(callerDevice.uuid)
        || callerDevice.uuid.equals(a.sourceDevice.uuid))) {
      return AccessLevelChangeCode.FAILURE_NO_PERMISSION_TO_MODIFY;
    }
    a.activity.setAccessLevel(accessLevel);
    return AccessLevelChangeCode.SUCCESS;
  }
}
