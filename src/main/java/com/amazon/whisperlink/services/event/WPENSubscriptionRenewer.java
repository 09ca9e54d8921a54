/*
 * Keeps a property subscription alive by running one renewal task per cycle, then calling
 * autoRenew() again to start the next cycle. Inside a task, renewal is tried up to three times,
 * until some reply arrives. A RENEWED reply resets the failed-cycle count and takes the new expiry
 * when it is positive. A missing reply or any other result counts as a failed cycle, and once
 * three cycles have failed no further cycle is started.
 */
package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.util.Log;

import java.util.TimerTask;

/**
 * Renews a property subscription on the publishing device before it expires.
 */
public class WPENSubscriptionRenewer extends SubscriptionRenewer {
    /**
     * Only a null reply is retried within a cycle; a reply with another result ends the cycle at
     * once.
     */
    private static final int MAX_IMMEDIATE_RETRIES = 3;
    private static final int MAX_RENEWAL_CYCLE_FAILURES = 3;
    private static final String TAG = "WPEN.SubscriptionRenewer";
    private final Device publishingDevice;
    // Kept here, not in the task: autoRenew() makes a new task for every cycle.
    private int numRenewalRetries = 0;

    public WPENSubscriptionRenewer(String subscriptionId, long expirationTimeInMillis, Device publishingDevice,
                                   boolean autoRenew) {
        super(subscriptionId, expirationTimeInMillis, autoRenew);
        this.publishingDevice = publishingDevice;
        if (autoRenew) {
            autoRenew();
        }
    }

    @Override
    public TimerTask getAutoRenewalTask() {
        return new TimerTask() {
            @Override
            public void run() {
                int retryCount = 0;
                SubscriptionReply reply = null;
                while (retryCount < MAX_IMMEDIATE_RETRIES && reply == null) {
                    reply = PropertySubscriberUtil.renewSubscription(publishingDevice, subscriptionId);
                    retryCount++;
                }
                if (reply == null || !SubscriptionResult.RENEWED.equals(reply.result)) {
                    numRenewalRetries++;
                    // The first failed cycle sets the count to 1 and the second sets it to 2, and
                    // both reschedule. The third reaches 3 and stops renewal for good, unless a
                    // success has reset the count in between.
                    if (numRenewalRetries < MAX_RENEWAL_CYCLE_FAILURES) {
                        Log.warning(TAG, "Could not renew subscription " + subscriptionId + ", reply :" + reply
                                + ". #Retries completed :" + numRenewalRetries);
                        autoRenew();
                    } else {
                        Log.error(TAG, "Exceeded maximum number of renewal retries. Stopping auto renewal.");
                    }
                } else {
                    numRenewalRetries = 0;
                    // An expiry of zero or less keeps the previous expiration time.
                    if (reply.expirationTimeInMillis > 0) {
                        expirationTimeInMillis = reply.expirationTimeInMillis;
                    }
                    autoRenew();
                }
            }
        };
    }
}
