package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.event.Property;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This object contains the result of a subscription <code>subscribe()</code> call made on a
 * <code>DynamicService</code>.
 */
public class Subscription {
    private SubscriptionReply reply;
    private WPENSubscriptionRenewer subscriptionRenewer;
    private Device publishingDevice;
    private Description publisher;
    private Map<String, Property> propertyMap;

    /**
     * Constructor
     *
     * @param reply               SubscriptionReply
     * @param subscriptionRenewer SubscriptionManager link to this subscriptionRenewer for auto
     *                            subscription setup
     * @param publishingDevice    Publisher Device
     * @param publisher           Publisher Service
     */
    public Subscription(SubscriptionReply reply, WPENSubscriptionRenewer subscriptionRenewer,
                 Device publishingDevice, Description publisher) {
        super();
        this.reply = reply;
        if (reply == null) {
            throw new IllegalArgumentException(
                    "Subscription object could not be created. Subscription Reply cannot be null.");
        }
        if (subscriptionRenewer != null) {
            this.subscriptionRenewer = subscriptionRenewer;
        } else if (publishingDevice != null) {
            this.subscriptionRenewer = new WPENSubscriptionRenewer(reply.subscriptionId,
                    reply.expirationTimeInMillis, publishingDevice, false);
        }
        this.publishingDevice = publishingDevice;
        this.publisher = publisher;
        this.propertyMap = new HashMap<String, Property>();
        if (reply.subscribedProperties != null && reply.subscribedProperties.size() > 0) {
            for (Property prop : reply.subscribedProperties) {
                this.propertyMap.put(prop.key, prop);
            }
        }
    }

    /**
     * This method returns the subscription Id associated with this subscription
     *
     * @return subscription Id
     */
    public String getId() {
        return reply.subscriptionId;
    }

    /**
     * This method returns the time in milli seconds after which this subscription is supposed to
     * expire
     *
     * @return expiration time in milli seconds
     */
    public long getExpirationTimeInMillis() {
        return reply.expirationTimeInMillis;
    }

    /**
     * This method returns the result of this subscription
     *
     * @return <code>SubscriptionResult</code>
     */
    public SubscriptionResult getSubscriptionResult() {
        return reply.result;
    }

    /**
     * This method returns the reason for this subscription result
     *
     * @return <code>SubscriptionResultReason</code>
     */
    public SubscriptionResultReason getSubscriptionResultReason() {
        return reply.reason;
    }

    /**
     * This method returns a map of the subscribed <code>Properties</code> objects where the keys
     * are the property keys.
     *
     * @return A map of the subscribed properties
     */
    public Map<String, Property> getProperties() {
        return propertyMap;
    }

    /**
     * This method finds out if a Property with a specific key is in the list of subscribed
     * properties
     *
     * @param key PropertyKey to check against
     * @return True if the Property with that key exists in the list,
     * False otherwise
     */
    public boolean hasProperty(String key) {
        return propertyMap.containsKey(key);
    }

    /**
     * This method returns a specific subscribed Property with the provided key.
     *
     * @param key Subscribed Property key
     * @return Subscribed value of property with this key
     */
    public Property getProperty(String key) {
        return propertyMap.get(key);
    }

    /**
     * Automatically renews the device-level subscription to this service.
     */
    public void autoRenew() {
        if (this.subscriptionRenewer == null) {
            this.subscriptionRenewer = new WPENSubscriptionRenewer(reply.subscriptionId,
                    reply.expirationTimeInMillis, publishingDevice, true);
        } else {
            this.subscriptionRenewer.autoRenew();
        }
    }

    /**
     * Cancels auto-renewal for this subscription to this service.
     */
    public void cancelAutoRenewal() {
        if (this.subscriptionRenewer != null) {
            this.subscriptionRenewer.cancelAutoRenewal();
        }
    }

    /**
     * Cancels subscription to the service. This also removes any auto-renewal timer tasks active.
     *
     * @return ResultCode indicating result of the call made on <code>Publisher</code> service
     */
    public ResultCode cancel() {
        cancelAutoRenewal();
        return PropertySubscriberUtil.cancelSubscription(publishingDevice, reply.subscriptionId);
    }

    /**
     * Returns the Publisher <code>Description</code> the property subscription was made on.
     *
     * @return <code>Description</code> for the Publisher this subscription object corresponds to.
     */
    public Description getPublisher() {
        return publisher;
    }

    /**
     * Returns the <code>Device</code> the publisher was running on at the time the subscription was made.
     *
     * @return <code>Device</code> for the publisher this subscription object corresponds to.
     */
    public Device getPublishingDevice() {
        return publishingDevice;
    }

    /**
     * Checks if this subscription object equals another one.
     *
     * @param other the subscription to compare against
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof Subscription) {
            Subscription o = (Subscription) other;
            if (o.getId().equals(this.getId())
                    && o.getPublisher().getSid().equals(this.getPublisher().getSid())
                    && o.getPublishingDevice().getUuid().equals(this.getPublishingDevice().getUuid())) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Returns the hashcode of the object. Overriding this method because equals is overriden.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        String id = this.getId();
        String publisherId = this.getPublisher() == null ? null : this.getPublisher().getSid();
        String deviceId = this.getPublishingDevice() == null ? null : this.getPublishingDevice().getUuid();

        result = prime * result + (id == null ? 0 : id.hashCode());
        result = prime * result + (publisherId == null ? 0 : publisherId.hashCode());
        result = prime * result + (deviceId == null ? 0 : deviceId.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(reply).append(" : ")
                .append(WhisperLinkUtil.printDeviceUuid(publishingDevice)).append(" : ").append(publisher)
                .toString();
    }
}
