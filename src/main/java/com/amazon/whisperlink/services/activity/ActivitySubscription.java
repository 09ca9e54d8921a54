package com.amazon.whisperlink.services.activity;

import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.activity.ActivityRegistrarSubscription;

/**
 * The result of a <code>subscribeToChanges()</code> call made on the Activity Registrar.
 */
public class ActivitySubscription {
    private final DeviceCallback callback;
    private final ActivitySubscriptionRenewer subscriptionRenewer;

    /**
     * Constructor
     *
     * @param reply     ActivityRegistrarSubscription, may be null when the registrar gave none
     * @param autoRenew true to renew the subscription automatically
     * @param callback  DeviceCallback the subscription was made for
     */
    public ActivitySubscription(ActivityRegistrarSubscription reply, boolean autoRenew, DeviceCallback callback) {
        this.callback = callback;
        // The registrar keys subscriptions by callback: the reply carries no subscription id.
        this.subscriptionRenewer = new ActivitySubscriptionRenewer(null,
                reply != null ? reply.expirationTimeInMillis : 0, callback, autoRenew);
    }

    /**
     * Automatically renews this subscription.
     */
    public void autoRenew() {
        subscriptionRenewer.autoRenew();
    }

    /**
     * Cancels auto-renewal for this subscription.
     */
    public void cancelAutoRenewal() {
        subscriptionRenewer.cancelAutoRenewal();
    }

    /**
     * Cancels the subscription. This also removes any auto-renewal timer tasks active.
     */
    public void cancel() {
        cancelAutoRenewal();
        ActivityRegistrarUtil.getInstance().cancelSubscriptions(callback);
    }
}
