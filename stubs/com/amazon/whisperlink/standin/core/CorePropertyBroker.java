/*
 * Part of the stand-in for the core service (a separate host program on the device): its
 * PropertyBroker ("amzn.wpen.brok") and PropertySubscriptionManager ("amzn.wpen.sub"), kept in
 * memory. Publishers register their properties and report changes; subscribers subscribe to
 * some or all of a publisher's properties for a while (renewable) and get each change pushed to
 * their DeviceCallback: plain properties through PropertyChangeCallback, extended ones through
 * ExtendedPropertyChangeCallback with the publisher's data exporter as the data source.
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.EventNotificationConstants;
import com.amazon.whisperlink.service.event.ExtendedPropertyChangeCallback;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.PropertyBroker;
import com.amazon.whisperlink.service.event.PropertyChangeCallback;
import com.amazon.whisperlink.service.event.PropertySubscriptionInfo;
import com.amazon.whisperlink.service.event.PropertySubscriptionManager;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.thrift.TException;

final class CorePropertyBroker implements PropertyBroker.Iface, PropertySubscriptionManager.Iface {
  // How long a subscription lasts unless renewed; the reply gives it relative, as a delay.
  private static final long SUBSCRIPTION_DURATION = 5 * 60 * 1000;

  private static final class Publisher {
    Description publisher;
    Device device;
    final Map<String, Property> properties = new LinkedHashMap<String, Property>();
    final Set<String> extendedKeys = new HashSet<String>();
  }

  private static final class Subscription {
    String publisherSid;
    DeviceCallback callback;
    Set<String> keys; // null: all properties
    long expiresAt;
  }

  private final CoreStandIn core;
  private final Map<String, Publisher> publishers = new HashMap<String, Publisher>();
  private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();

  CorePropertyBroker(CoreStandIn core) {
    this.core = core;
  }

  private synchronized ResultCode register(Description publisher, List<Property> properties,
      Device device, boolean extended) {
    Publisher pub = publishers.get(publisher.sid);
    if (pub == null) {
      pub = new Publisher();
      publishers.put(publisher.sid, pub);
    }
    pub.publisher = new Description(publisher);
    pub.device = new Device(device);
    for (Property p : properties) {
      if (!pub.properties.containsKey(p.key)) {
        pub.properties.put(p.key, new Property(p));
      }
      if (extended) {
        pub.extendedKeys.add(p.key);
      }
    }
    return ResultCode.SUCCESSFUL;
  }

  @Override
  public ResultCode registerProperties(Description publisher, List<Property> properties,
      Device device) throws TException {
    return register(publisher, properties, device, false);
  }

  @Override
  public ResultCode registerExtendedProperties(Description publisher, List<Property> properties,
      Device device) throws TException {
    return register(publisher, properties, device, true);
  }

  @Override
  public ResultCode publisherPropertiesChanged(Description publisher, List<Property> properties,
      Device device) throws TException {
    Publisher pub;
    List<Subscription> targets = new ArrayList<Subscription>();
    synchronized (this) {
      pub = publishers.get(publisher.sid);
      if (pub == null) {
        return ResultCode.UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED;
      }
      for (Property p : properties) {
        if (!pub.properties.containsKey(p.key)) {
          return ResultCode.UNSUCCESSFUL_PROPERTIES_NOT_REGISTERED;
        }
      }
      for (Property p : properties) {
        pub.properties.put(p.key, new Property(p));
      }
      long now = System.currentTimeMillis();
      for (Iterator<Subscription> it = subscriptions.values().iterator(); it.hasNext();) {
        Subscription sub = it.next();
        if (sub.expiresAt < now) {
          it.remove();
        } else if (sub.publisherSid.equals(publisher.sid)) {
          targets.add(sub);
        }
      }
    }
    for (Subscription sub : targets) {
      List<Property> plain = new ArrayList<Property>();
      List<Property> extended = new ArrayList<Property>();
      for (Property p : properties) {
        if (sub.keys == null || sub.keys.contains(p.key)) {
          (pub.extendedKeys.contains(p.key) ? extended : plain).add(new Property(p));
        }
      }
      push(sub.callback, pub, plain, extended);
    }
    return ResultCode.SUCCESSFUL;
  }

  private void push(DeviceCallback callback, Publisher pub, final List<Property> plain,
      final List<Property> extended) {
    final Device device = pub.device;
    final Description publisher = pub.publisher;
    if (!plain.isEmpty()) {
      core.callBack(callback, new PropertyChangeCallback.Client.Factory(),
          new CoreStandIn.CallbackCall<PropertyChangeCallback.Iface>() {
            @Override
            public void call(PropertyChangeCallback.Iface client) throws TException {
              client.propertiesUpdated(device, publisher, plain);
            }
          });
    }
    if (!extended.isEmpty()) {
      final DeviceCallback dataSource = core.deviceManager.getDataExporterFor(
          WhisperLinkUtil.getActivityKeyFromWPENId(publisher.sid).serviceId);
      core.callBack(callback, new ExtendedPropertyChangeCallback.Client.Factory(),
          new CoreStandIn.CallbackCall<ExtendedPropertyChangeCallback.Iface>() {
            @Override
            public void call(ExtendedPropertyChangeCallback.Iface client) throws TException {
              client.extendedPropertiesUpdated(device, publisher, extended, dataSource);
            }
          });
    }
  }

  @Override
  public synchronized ResultCode deregisterAllProperties(Description publisher, Device device)
      throws TException {
    return publishers.remove(publisher.sid) == null
        ? ResultCode.UNSUCCESSFUL_PUBLISHER_NOT_REGISTERED : ResultCode.SUCCESSFUL;
  }

  @Override
  public synchronized SubscriptionReply subscribeListener(Description publisher,
      DeviceCallback callback, List<PropertySubscriptionInfo> propSubsInfo) throws TException {
    SubscriptionReply reply = new SubscriptionReply();
    Publisher pub = publishers.get(publisher.sid);
    if (pub == null) {
      reply.setResult(SubscriptionResult.NO_PROPERTIES_SUBSCRIBED);
      reply.setReason(SubscriptionResultReason.PUBLISHER_NOT_PRESENT);
      return reply;
    }
    Set<String> keys = new HashSet<String>();
    boolean all = false;
    for (PropertySubscriptionInfo info : propSubsInfo) {
      if (EventNotificationConstants.ALL_AVAILABLE_PROPERTIES.equals(info.key)) {
        all = true;
      } else {
        keys.add(info.key);
      }
    }
    Set<String> exposed = new HashSet<String>(keys);
    exposed.retainAll(pub.properties.keySet());
    if (!all && exposed.isEmpty()) {
      reply.setResult(SubscriptionResult.NO_PROPERTIES_SUBSCRIBED);
      reply.setReason(SubscriptionResultReason.PROPERTY_NOT_EXPOSED);
      return reply;
    }
    Subscription sub = new Subscription();
    sub.publisherSid = publisher.sid;
    sub.callback = new DeviceCallback(callback);
    sub.keys = all ? null : exposed;
    sub.expiresAt = System.currentTimeMillis() + SUBSCRIPTION_DURATION;
    String id = UUID.randomUUID().toString();
    subscriptions.put(id, sub);
    if (all || exposed.size() == keys.size()) {
      reply.setResult(SubscriptionResult.ALL_PROPERTIES_SUBSCRIBED);
      reply.setReason(SubscriptionResultReason.ALL_PROPERTIES_AVAILABLE);
    } else {
      reply.setResult(SubscriptionResult.FEW_PROPERTIES_SUBSCRIBED);
      reply.setReason(SubscriptionResultReason.PROPERTY_NOT_EXPOSED);
    }
    reply.setSubscriptionId(id);
    reply.setExpirationTimeInMillis(SUBSCRIPTION_DURATION);
    reply.setSubscribedProperties(subscribed(sub));
    return reply;
  }

  private List<Property> subscribed(Subscription sub) {
    List<Property> out = new ArrayList<Property>();
    Publisher pub = publishers.get(sub.publisherSid);
    if (pub != null) {
      for (Property p : pub.properties.values()) {
        if (sub.keys == null || sub.keys.contains(p.key)) {
          out.add(new Property(p));
        }
      }
    }
    return out;
  }

  @Override
  public synchronized SubscriptionReply renewSubscription(String subscriptionId)
      throws TException {
    SubscriptionReply reply = new SubscriptionReply();
    Subscription sub = subscriptions.get(subscriptionId);
    if (sub == null || sub.expiresAt < System.currentTimeMillis()) {
      subscriptions.remove(subscriptionId);
      reply.setResult(SubscriptionResult.RENEWAL_FAILURE);
      reply.setReason(SubscriptionResultReason.SUBSCRIPTION_ID_INVALID);
      return reply;
    }
    sub.expiresAt = System.currentTimeMillis() + SUBSCRIPTION_DURATION;
    reply.setSubscriptionId(subscriptionId);
    reply.setResult(SubscriptionResult.RENEWED);
    reply.setReason(SubscriptionResultReason.RENEWAL_SUCCESSFUL);
    reply.setExpirationTimeInMillis(SUBSCRIPTION_DURATION);
    reply.setSubscribedProperties(subscribed(sub));
    return reply;
  }

  @Override
  public synchronized ResultCode cancelSubscription(String subscriptionId) throws TException {
    return subscriptions.remove(subscriptionId) == null
        ? ResultCode.UNSUCCESSFUL_INVALID_PARAMS : ResultCode.SUCCESSFUL;
  }
}
