/*
 * Client-side wrapper for the activity registrar service. Each public operation builds the
 * registrar's service description, opens a new Connection, calls the matching remote method and
 * closes the connection in a finally block, so no connection is kept between calls. The class
 * holds no state apart from its singleton instance. Failures are logged and returned as null or
 * silently dropped. The exceptions are `changeActivityAccessLevel`, which lets non-WPT Thrift
 * exceptions reach the caller, and the callback-taking methods, which reject an invalid callback
 * with IllegalArgumentException before connecting.
 */
package com.amazon.whisperlink.services.activity;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.activity.AccessLevelChangeCode;
import com.amazon.whisperlink.service.activity.ActivityAccessLevel;
import com.amazon.whisperlink.service.activity.ActivityRegistrar;
import com.amazon.whisperlink.service.activity.ActivityRegistrarSubscription;
import com.amazon.whisperlink.service.activity.ActivityType;
import com.amazon.whisperlink.service.activity.BasicActivityKey;
import com.amazon.whisperlink.service.activity.SubscriptionCode;
import com.amazon.whisperlink.service.activity.WPActivity;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WPENValidationUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.List;

import org.apache.thrift.TException;

public class ActivityRegistrarUtil {
    public static ActivityRegistrarUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String TAG = "ActivityRegistrarUtil";

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        public static final ActivityRegistrarUtil INSTANCE = new ActivityRegistrarUtil();
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private ActivityRegistrarUtil() {
    }

    /**
     * A new Description is built on every call and passed to each Connection below to address the
     * registrar. It is restricted to local access at version 1, with a minimum supported version
     * of 1.
     */
    public Description getActivityRegistrarServiceDescription() {
        Description sd = new Description();
        sd.sid = "amzn.act.reg";
        sd.friendlyName = "ActivityRegistrar";
        sd.accessLevel = AccessLevel.LOCAL.getValue();
        sd.setVersion((short) 1);
        sd.setMinSupportedVersion((short) 1);
        return sd;
    }

    /**
     * Only the START marker of the "Activity_Added_E2E" perf measurement is logged here; nothing
     * in this class logs its END. Registration is attributed to the local device.
     */
    public void registerActivity(WPActivity wpActivity) {
        Log.perf(TAG, "Activity_Added_E2E", "Perf Logging", Log.LogHandler.PerfIndicator.START);
        registerActivity(WhisperLinkUtil.getLocalDevice(false), wpActivity);
    }

    /**
     * Convenience overload that wraps a bare key in a WPActivity of type DAC before registering it
     * from the local device.
     */
    public void registerActivity(BasicActivityKey key) {
        WPActivity wpActivity = new WPActivity(key, ActivityType.DAC);
        registerActivity(wpActivity);
    }

    /**
     * `conn` starts as null so that the finally block can tell whether the Connection constructor
     * succeeded before closing it. Both failure kinds are only logged, so the caller cannot tell
     * whether registration happened.
     */
    public void registerActivity(Device sourceDevice, WPActivity wpActivity) {
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            client.registerActivity(sourceDevice, wpActivity);
        } catch (WPTException e) {
            Log.error(TAG, "Connection to Activity Registrar failed when registering Activity, reason" + e.getType());
        } catch (TException e) {
            Log.error(TAG, "Exception when registering an activity: " + wpActivity, e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Like registerActivity, this logs only the START perf marker and attributes the removal to
     * the local device.
     */
    public void deregisterActivity(BasicActivityKey key) {
        Log.perf(TAG, "Activity_Removed_E2E", "Perf Logging", Log.LogHandler.PerfIndicator.START);
        deregisterActivity(WhisperLinkUtil.getLocalDevice(false), key);
    }

    /**
     * Failures are logged and swallowed in the same way as in registerActivity, and the connection
     * is closed on every path where it was created.
     */
    public void deregisterActivity(Device sourceDevice, BasicActivityKey key) {
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            client.deregisterActivity(sourceDevice, key);
        } catch (WPTException e) {
            Log.error(TAG, "Connection to Activity Registrar failed when deregistering Activity. Reason :" + e.getType());
        } catch (TException e) {
            Log.error(TAG, "Exception when deregistering an activity: " + key, e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }


    /**
     * Validation runs before the START perf marker, so a rejected callback throws without logging
     * any perf event. A null return means the connection or the remote call failed, which callers
     * should keep distinct from an empty result list.
     */
    public List<Device> searchActivities(DeviceCallback deviceCallback) {
        if (!WPENValidationUtil.isCallbackValid(deviceCallback)) {
            throw new IllegalArgumentException("Both device and callback service needs to be present in the callback: "
                    + WhisperLinkUtil.printDeviceCallback(deviceCallback));
        }
        Log.perf(TAG, "SearchActivitiesOnAllDevices", "Perf Logging",
                Log.LogHandler.PerfIndicator.START);
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            return client.searchActivities(deviceCallback);
        } catch (WPTException e) {
            Log.error(TAG, "Failed to conneto to activity registrar, reason=" + e.getType());
        } catch (TException e) {
            Log.error(TAG, "Exception when searching for activities: CB :" + WhisperLinkUtil.printDeviceCallback(deviceCallback), e);
        } finally {
            if (conn != null) {
                conn.close();
            }
            // END is logged in finally, so it is paired with START on the success path and on both
            // failure paths.
            Log.perf(TAG, "SearchActivitiesOnAllDevices", "Perf Logging",
                    Log.LogHandler.PerfIndicator.END);
        }
        return null;
    }

    /**
     * The returned ActivitySubscription gets auto-renewal only if the caller asked for it and the
     * registrar replied with SUCCESS. For example, a requested renewal with a non-SUCCESS code or
     * a null reply yields autoRenew=false. A null reply still produces a subscription object.
     */
    public ActivitySubscription subscribeToChanges(DeviceCallback deviceCallback, boolean autoRenewalEnabledOnSuccess) {
        if (!WPENValidationUtil.isCallbackValid(deviceCallback)) {
            throw new IllegalArgumentException("Both device and callback service needs to be present in the callback: "
                    + WhisperLinkUtil.printDeviceCallback(deviceCallback));
        }
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            ActivityRegistrarSubscription reply = client.subscribeToChanges(deviceCallback);
            // Both `reply` and its `returnCode` are null-checked here so that logging never
            // throws.
            Log.info(TAG, "Subscription reply :" + reply + ": code :" + (reply != null && reply.returnCode != null ? reply.returnCode.getValue() : null));

            boolean autoRenew = false;
            if (autoRenewalEnabledOnSuccess && reply != null && SubscriptionCode.SUCCESS.equals(reply.returnCode)) {
                autoRenew = true;
            }
            return new ActivitySubscription(reply, autoRenew, deviceCallback);
        } catch (TException e) {
            Log.error(TAG, "Exception when subscribing to changes: CB :" + WhisperLinkUtil.printDeviceCallback(deviceCallback), e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return null;
    }

    /**
     * ActivitySubscriptionRenewer calls this repeatedly and treats a null return as a failed
     * attempt. A null therefore has to mean "no reply", whether the connection or the remote call
     * failed.
     */
    public ActivityRegistrarSubscription renewSubscriptions(DeviceCallback deviceCallback) {
        if (!WPENValidationUtil.isCallbackValid(deviceCallback)) {
            throw new IllegalArgumentException("Both device and callback service needs to be present in the callback: "
                    + WhisperLinkUtil.printDeviceCallback(deviceCallback));
        }
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            ActivityRegistrarSubscription reply = client.renewSubscriptions(deviceCallback);
            Log.info(TAG, "Subscription reply for renewal :" + reply);
            return reply;
        } catch (WPTException e) {
            Log.error(TAG, "Connection to Registrar failed when renewing subscriptions, reason=" + e.getType());
        } catch (TException e) {
            Log.error(TAG, "Exception when renewing subscriptions : CB :" + WhisperLinkUtil.printDeviceCallback(deviceCallback), e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return null;
    }

    /**
     * A failed cancellation is only logged, so after a failure the registrar may still hold
     * subscriptions for this callback.
     */
    public void cancelSubscriptions(DeviceCallback deviceCallback) {
        if (!WPENValidationUtil.isCallbackValid(deviceCallback)) {
            throw new IllegalArgumentException("Both device and callback service needs to be present in the callback: "
                    + WhisperLinkUtil.printDeviceCallback(deviceCallback));
        }
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            client.cancelSubscriptions(deviceCallback);
        } catch (WPTException e) {
            Log.error(TAG, "Failed to make connection to activity registrar, reason=" + e.getType());
        } catch (TException e) {
            Log.error(TAG, "Exception when cancelling subscriptions : CB :" + WhisperLinkUtil.printDeviceCallback(deviceCallback), e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Overload that names the local device as the activity's source device.
     */
    public AccessLevelChangeCode changeActivityAccessLevel(Device callerDevice, BasicActivityKey activityKey,
            ActivityAccessLevel accessLevel) throws TException {
        return changeActivityAccessLevel(callerDevice, WhisperLinkUtil.getLocalDevice(false), activityKey, accessLevel);
    }

    /**
     * Only WPTException is caught, and it turns into a null result. Any other TException leaves
     * the method after the finally block has closed the connection.
     */
    public AccessLevelChangeCode changeActivityAccessLevel(Device callerDevice, Device sourceDevice, BasicActivityKey activityKey,
            ActivityAccessLevel accessLevel) throws TException {
        Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client> conn = null;
        try {
            conn = new Connection<ActivityRegistrar.Iface, ActivityRegistrar.Client>(getActivityRegistrarServiceDescription(),
                    new ActivityRegistrar.Client.Factory());
            ActivityRegistrar.Iface client = conn.connect();
            return client.changeActivityAccessLevel(callerDevice, sourceDevice, activityKey, accessLevel);
        } catch (WPTException e) {
            Log.error(TAG, "Failed to make connection to activity registrar, reason=" + e.getType());
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return null;
    }
}
