/*
 * Keeps a list of Subscription objects and finds them by publishing device uuid and publisher sid.
 * manage adds a subscription once. unmanageSubscriptions only stops local auto-renewal and drops
 * the matches, while cancelAll also cancels each one on its device and empties the list. Lookups
 * return the first match in insertion order. Every public method locks this instance, so a
 * cancelAll making remote calls holds up all other callers until it ends.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsManager {
    private static final String TAG = "SubscriptionManager";
    private List<Subscription> subscriptions = new ArrayList<Subscription>();

    public synchronized void manage(Subscription subscription) {
        Log.debug(TAG, "Managing subscription=" + subscription);
        if (subscription == null
                || StringUtil.isEmpty(subscription.getId())) {
            throw new IllegalArgumentException("Malformed subscription : " + "Subscription ID"
                    + " is not present :" + subscription);
        }

        // contains relies on Subscription.equals, which compares id, publisher sid and device
        // uuid, so a second object for the same triple is ignored and the first one, with its
        // renewer, is kept.
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
    }

    public synchronized void unmanageSubscriptions(Device publishingDevice, Description publisher) {
        Log.debug(TAG, "this=" + this);
        if (publishingDevice == null || publisher == null) {
            return;
        }

        // Matches are gathered first and removed after the loop, because removing from the
        // ArrayList inside the for-each would throw ConcurrentModificationException.
        List<Subscription> toRemove = new ArrayList<Subscription>();
        for (Subscription sub : subscriptions) {
            // A null uuid or sid on the query never matches anything, and a stored entry with a
            // null uuid or sid fails equals, so it never matches either.
            if (publishingDevice.uuid != null && publishingDevice.uuid.equals(sub.getPublishingDevice().uuid)
                    && publisher.sid != null && publisher.sid.equals(sub.getPublisher().sid)) {
                // Only the local renewal timer stops; the subscription on the publisher is not
                // cancelled here.
                sub.cancelAutoRenewal();
                toRemove.add(sub);
            }
        }
        Log.debug(TAG, "#subscriptions to remove" + toRemove.size());
        subscriptions.removeAll(toRemove);
    }

    public synchronized void cancelAll() {
        Log.debug(TAG, "this=" + this);
        for (Subscription sub : subscriptions) {
            // The ResultCode from each remote cancel is ignored, and the list is cleared whether
            // or not the cancels succeed.
            sub.cancel();
        }
        subscriptions.clear();
    }


    public synchronized Subscription getSubscription(Device publishingDevice, Description publisher,
                                                      String propKey) {
        Log.debug(TAG, "this=" + this);
        if (publishingDevice == null || publisher == null) {
            return null;
        }

        for (Subscription sub : subscriptions) {
            if (publishingDevice.uuid != null && publishingDevice.uuid.equals(sub.getPublishingDevice().uuid)
                    && publisher.sid != null && publisher.sid.equals(sub.getPublisher().sid)) {
                // A null propKey accepts the first device and publisher match. Otherwise that
                // subscription's reply must have listed the key, or the search moves on to later
                // entries.
                if (propKey == null || sub.hasProperty(propKey)) {
                    return sub;
                }
            }
        }

        return null;
    }

    public synchronized Subscription getSubscription(Device publishingDevice, Description publisher) {
        Log.debug(TAG, "this=" + this);
        return getSubscription(publishingDevice, publisher, null);
    }

    public synchronized boolean isSubscribed(Device publishingDevice, Description publisher) {
        Log.debug(TAG, "this=" + this);
        if (publishingDevice != null && publisher != null) {
            Log.debug("WPEN.SubscriptionsManager", "Device uuid=" + publishingDevice.uuid + ", " +
                    "Publiher=" + publisher.sid);
            for (Subscription sub : subscriptions) {
                Log.debug("WPEN.SubscriptionsManager", "Subscription : Device uuid=" + sub
                        .getPublishingDevice().uuid + ", sid=" + sub.getPublisher().sid);
                // Same device and publisher rule as getSubscription, with no property check.
                if (publishingDevice.uuid != null && publishingDevice.uuid.equals(sub.getPublishingDevice()
                        .uuid)
                        && publisher.sid != null && publisher.sid.equals(sub.getPublisher().sid)) {
                    return true;
                }
            }
        } else {
            Log.info("WPEN.SubscriptionsManager", "Null device or publisher - isSubscribed");
        }
        return false;
    }
}
