package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SubscriptionRenewer helps automatically renew an existing subscription.
 *
 */
public class SubscriptionRenewer {
    private static final String TAG = "SubscriptionRenewer";
    protected static final long RENEWAL_THRESHOLD_TIME_IN_MILLIS = 1000; // 1 second
    protected String subscriptionId;
    protected long expirationTimeInMillis;
    protected Timer autoRenewalTimer;

    public SubscriptionRenewer(String subscriptionId, long expirationTimeInMillis, boolean autoRenew) {
        this.subscriptionId = subscriptionId;
        this.expirationTimeInMillis = expirationTimeInMillis;
    }

    /**
     * Method that automatically renews the subscription
     */
    public synchronized void autoRenew() {
        Log.info(TAG, "Starting auto renewal for :" + this.subscriptionId);
        cancelAutoRenewal();
        TimerTask autoRenewalTask = getAutoRenewalTask();
        if (autoRenewalTask != null && this.expirationTimeInMillis > 0) {
            autoRenewalTimer = new Timer();
            // Make the renewal threshold 1 second. If expiration in less than a second, leave as is.
            long thresholdTime = this.expirationTimeInMillis > RENEWAL_THRESHOLD_TIME_IN_MILLIS ?
                    (this.expirationTimeInMillis - RENEWAL_THRESHOLD_TIME_IN_MILLIS) :
                    this.expirationTimeInMillis;
            autoRenewalTimer.schedule(autoRenewalTask, thresholdTime);
        } else {
            Log.warning(TAG, "Either Auto Renewal Task not set [" + autoRenewalTask + "] or expiration "
                    + "time is not valid " + this.expirationTimeInMillis + ". Cannot auto-renew");
        }
    }

    /**
     * Method that cancels any auto renewal for the subscription. If no auto renewal was setup,
     * then a no-op.
     */
    public synchronized void cancelAutoRenewal() {
        if (this.autoRenewalTimer != null) {
            autoRenewalTimer.cancel();
            autoRenewalTimer = null;
        }
    }

    public TimerTask getAutoRenewalTask() {
        return null;
    }
}
