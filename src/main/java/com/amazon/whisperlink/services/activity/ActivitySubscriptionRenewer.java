/*
 * Keeps an activity registrar subscription alive by scheduling renewal tasks through the
 * SubscriptionRenewer base. Each task tries a renewal up to three times in a row. On success it
 * resets the failure counter, adopts a positive new expiration time and schedules the next run.
 * When all three attempts fail it counts one failed cycle and reschedules, until three consecutive
 * failed cycles stop auto-renewal.
 */
package com.amazon.whisperlink.services.activity;

import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.activity.ActivityRegistrarSubscription;
import com.amazon.whisperlink.services.event.SubscriptionRenewer;
import com.amazon.whisperlink.util.Log;

import java.util.TimerTask;

public class ActivitySubscriptionRenewer extends SubscriptionRenewer {
    private static final int MAX_IMMEDIATE_RETRIES = 3;
    private static final int MAX_RENEWAL_CYCLE_FAILURES = 3;
    private static final String TAG = "Activity.SubscriptionRenewer";
    private DeviceCallback callback;
    /**
     * Counts consecutive renewal cycles in which all immediate retries failed; a successful
     * renewal resets it to 0.
     */
    private int numRenewalRetries = 0;

    public ActivitySubscriptionRenewer(String subId, long expirationTime, DeviceCallback callback, boolean autoRenewal) {
        super(subId, expirationTime, autoRenewal);
        this.callback = callback;
        // The callback is assigned before `autoRenew` runs, because the scheduled task reads it
        // when it executes.
        if (autoRenewal) {
            autoRenew();
        }
    }

    public DeviceCallback getCallback() {
        return callback;
    }

    @Override
    public TimerTask getAutoRenewalTask() {
        return new TimerTask() {
            @Override
            public void run() {
                int retryCount = 0;
                ActivityRegistrarSubscription reply = null;
                // At most MAX_IMMEDIATE_RETRIES (3) calls are made per run, and the loop stops at
                // the first non-null reply.
                while (retryCount < MAX_IMMEDIATE_RETRIES && reply == null) {
                    reply = ActivityRegistrarUtil.getInstance().renewSubscriptions(callback);
                    retryCount++;
                }
                if (reply == null) {
                    numRenewalRetries++;
                    // Trace: the first failed cycle raises the counter to 1 and reschedules, the
                    // second to 2 and reschedules, and the third reaches 3 and stops. That caps a
                    // run of failures at 9 renewal calls.
                    if (numRenewalRetries < MAX_RENEWAL_CYCLE_FAILURES) {
                        Log.warning(TAG, "Could not get a subscription reply back from Activity Registrar. #Retries completed :"
                                + numRenewalRetries);
                        autoRenew();
                    } else {
                        Log.error(TAG, "Exceeded maximum number of renewal retries. Stopping auto renewal.");
                    }
                } else {
                    numRenewalRetries = 0;
                    // A non-positive expiration in the reply keeps the previous expiration time,
                    // and the next renewal is scheduled from that.
                    if (reply.expirationTimeInMillis > 0) {
                        expirationTimeInMillis = reply.expirationTimeInMillis;
                    }
                    autoRenew();
                }
            }
        };
    }


}
