package com.amazon.whisperlink.services.event;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AccessLevel;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.PropertySubscriptionInfo;
import com.amazon.whisperlink.service.event.PropertySubscriptionManager;
import com.amazon.whisperlink.service.event.ResultCode;
import com.amazon.whisperlink.service.event.SubscriptionReply;
import com.amazon.whisperlink.service.event.SubscriptionResult;
import com.amazon.whisperlink.service.event.SubscriptionResultReason;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WPENValidationUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public class PropertySubscriberUtil {
    private static final String TAG = "WPEN.PropertySubscriberUtil";

    /**
     * Register interest in a List of Properties of a dynamic Service (Publisher Service) hosted
     * on a WhisperLink device. Upon successful registration, a unique subscription id is returned
     * in the result, which is the handle for the subscription just created.
     *
     * @param callback      DeviceCallback intended to be used by a publisher service to publish
     *                      property values
     * @param device        Publisher device
     * @param publisher     Publisher Description
     * @param propSubsInfo  List of PropertySubscriptionInfo containing properties to subscribe to
     * @param autoSubscribe true if the subscription should be auto renewed
     * @return Subscription A Subscription object encapsulating this subscription
     */
    public static Subscription subscribe(DeviceCallback callback, Device device, Description publisher,
                                         List<PropertySubscriptionInfo> propSubsInfo, boolean autoSubscribe) {
        Log.debug(TAG, "Subscribing to publisher :" + publisher + ": callback :" + WhisperLinkUtil
                .printDeviceCallback(callback) + ": publisher Device :"
                + WhisperLinkUtil.printDeviceUuid(device) + ": properties :" + propSubsInfo);

        SubscriptionReply reply = new SubscriptionReply();
        reply.setResult(SubscriptionResult.NO_PROPERTIES_SUBSCRIBED);

        // Check if parameters are present
        if (!WPENValidationUtil.isDeviceValid(device) || !WPENValidationUtil.isPublisherValid(publisher)
                || !WPENValidationUtil.arePropertiesInfoValid(propSubsInfo)
                || !WPENValidationUtil.isCallbackValid(callback)) {
            Log.error(TAG, "subscribe: Invalid parameter(s). All Params : " + "Device :"
                    + WhisperLinkUtil.printDeviceUuid(device) + ": Publisher :" + publisher + ": Properties " +
                    "Info " + ":" + propSubsInfo + ": callback :" + WhisperLinkUtil.printDeviceCallback(callback));
            reply.setReason(SubscriptionResultReason.INVALID_PARAMS);
            // No need to setup auto renewal automatically if the subscription could not be done.
            return new Subscription(reply, null, device, publisher);
        }

        Connection<PropertySubscriptionManager.Iface, PropertySubscriptionManager.Client> device_client = null;
        device_client = new Connection<PropertySubscriptionManager.Iface, PropertySubscriptionManager.Client>(device, getPropertySubscriptionManagerDescription(), new PropertySubscriptionManager.Client.Factory());
        try {
            PropertySubscriptionManager.Iface client = device_client.connect();
            reply = client.subscribeListener(publisher, callback, propSubsInfo);
        } catch (WPTException wpte) {
            Log.error(TAG, "Failed to subscribe callback, reason=" + wpte.getType());
            reply.setReason(SubscriptionResultReason.DEVICE_UNREACHABLE);
        } catch (TException te) {
            Log.error(TAG, "Failed to subscribe callback", te);
            reply.setReason(SubscriptionResultReason.DEVICE_UNREACHABLE);
        } finally {
            if (device_client != null) {
                device_client.close();
            }
        }
        Log.info(TAG, "Obtained Subscription reply :" + reply + ": result :" + (reply.result != null ? reply
                .result.getValue() : null) + ": reason :" + (reply.reason != null ? reply.reason.getValue() :
                null));
        WPENSubscriptionRenewer subRenewer = null;
        // Set up auto renewal if need be. Only do if this was a successful subscription.
        if (autoSubscribe && reply != null && SubscriptionResult.ALL_PROPERTIES_SUBSCRIBED.equals(reply
                .result) && SubscriptionResultReason.ALL_PROPERTIES_AVAILABLE.equals(reply.reason)) {
            Log.info(TAG, "Settting up subscription manager automatically");
            subRenewer = new WPENSubscriptionRenewer(reply.subscriptionId, reply.expirationTimeInMillis,
                    device, true);
        }
        // In-case of failures, just put the reason in the reply.
        return new Subscription(reply, subRenewer, device, publisher);
    }

    /**
     * Register interest in a List of Properties of a dynamic Service (Publisher Service) hosted
     * on a remote WhisperLink device.
     * This is same as above except that you can pass activity id, which is combined with the
     * publisher's service id.
     *
     * @param callback       DeviceCallback intended to be used by a publisher service to publish
     *                       property values
     * @param device         Publisher device
     * @param publisher      Publisher Description
     * @param propSubsInfo   List of PropertySubscriptionInfo containing properties to subscribe to
     * @param autoSubscribe  true if the subscription should be auto renewed
     * @param activityId Id of the activity that launched this publisher. <b>Can be null</b> for
     * some services/cases.
     * @return Subscription A Subscription object encapsulating this subscription
     */
    public static Subscription subscribe(DeviceCallback callback, Device device, Description publisher,
                                         String activityId, List<PropertySubscriptionInfo> propSubsInfo, boolean autoSubscribe) {
        // Check if parameters are present
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "subscribe: Invalid Publisher :" + publisher);
            SubscriptionReply reply = new SubscriptionReply();
            reply.setResult(SubscriptionResult.NO_PROPERTIES_SUBSCRIBED);
            reply.setReason(SubscriptionResultReason.INVALID_PARAMS);
            // No need to setup auto renewal automatically if the subscription could not be done.
            return new Subscription(reply, null, device, publisher);
        }
        Description updatedPublisher = new Description(publisher);
        // Set the id for this special activity based subscription case
        updatedPublisher.sid = WhisperLinkUtil.getWPENId(updatedPublisher.sid, activityId);
        return subscribe(callback, device, updatedPublisher, propSubsInfo, autoSubscribe);
    }

    /**
     * Register interest in a List of Properties of a dynamic Service (Publisher Service) hosted
     * on a remote WhisperLink device.
     *
     * @param callback       DeviceCallback intended to be used by a publisher service to publish
     *                       property values
     * @param device         Publisher device
     * @param publisher      Publisher Description
     * @param propSubsInfo   PropertySubscriptionInfo containing properties to subscribe to
     * @param autoSubscribe  true if the subscription should be auto renewed
     * @return Subscription A Subscription object encapsulating this subscription
     */
    public static Subscription subscribe(DeviceCallback callback, Device device, Description publisher,
                                         PropertySubscriptionInfo propSubsInfo, boolean autoSubscribe) {
        List<PropertySubscriptionInfo> propSubsInfoList = new ArrayList<PropertySubscriptionInfo>();
        propSubsInfoList.add(propSubsInfo);
        return subscribe(callback, device, publisher, propSubsInfoList, autoSubscribe);
    }

    /**
     * Register interest in a List of Properties of a dynamic Service (Publisher Service) hosted
     * on a remote WhisperLink device.
     * This is same as above except that you can pass activity id, which is combined with the
     * publisher's service id.
     *
     * @param callback DeviceCallback intended to be used by a publisher service to publish property
     *                 values
     * @param device        Publisher device
     * @param publisher     Publisher Description
     * @param propSubsInfo  PropertySubscriptionInfo containing properties to subscribe to
     * @param autoSubscribe true if the subscription should be auto renewed
     * @param activityId Id of the activity that launched this publisher. <b>Can be null</b> for
     * some services/cases.
     * @return Subscription A Subscription object encapsulating this subscription
     */
    public static Subscription subscribe(DeviceCallback callback, Device device, Description publisher,
                                         String activityId, PropertySubscriptionInfo propSubsInfo, boolean autoSubscribe) {
        // Check if parameters are present
        if (!WPENValidationUtil.isPublisherValid(publisher)) {
            Log.error(TAG, "subscribe: Invalid Publisher :" + publisher);
            SubscriptionReply reply = new SubscriptionReply();
            reply.setResult(SubscriptionResult.NO_PROPERTIES_SUBSCRIBED);
            reply.setReason(SubscriptionResultReason.INVALID_PARAMS);
            // No need to setup auto renewal automatically if the subscription could not be done.
            return new Subscription(reply, null, device, publisher);
        }
        Description updatedPublisher = new Description(publisher);
        // Set the id for this special activity based subscription case
        updatedPublisher.sid = WhisperLinkUtil.getWPENId(updatedPublisher.sid, activityId);
        return subscribe(callback, device, updatedPublisher, propSubsInfo, autoSubscribe);
    }

    /**
     * Register interest in all the Properties of a dynamic Service (Publisher Service) hosted
     * on a remote WhisperLink device.
     *
     * @param callback      DeviceCallback intended to be used by a publisher service to publish
     *                      property values
     * @param device        Publisher device
     * @param publisher     Publisher Description
     * @param autoSubscribe true if the subscription should be auto renewed
     * @return Subscription A Subscription object encapsulating this subscription
     */
    public static Subscription subscribeToAllProperties(DeviceCallback callback, Device device,
                                                        Description publisher, boolean autoSubscribe) {
        // Special subscription to register interest in All Properties
        PropertySubscriptionInfo allPropsSubInfo = new PropertySubscriptionInfo(
                "com.amzn.whisperlink.ALL_AVAILABLE_PROPERTIES");
        return subscribe(callback, device, publisher, allPropsSubInfo, autoSubscribe);
    }


    /**
     * Register interest in all the Properties of a dynamic Service (Publisher Service) hosted
     * on a remote WhisperLink device.
     * This is same as above except that you can pass activity id, which is combined with the
     * publisher's service id.
     *
     * @param callback DeviceCallback intended to be used by a publisher service to publish property
     *                 values
     * @param device        Publisher device
     * @param publisher     Publisher Description
     * @param autoSubscribe true if the subscription should be auto renewed
     * @param activityId Id of the activity that launched this publisher. <b>Can be null</b> for
     * some services/cases.
     * @return Subscription A Subscription object encapsulating this subscription
     */
    public static Subscription subscribeToAllProperties(DeviceCallback callback, Device device,
                                                        Description publisher, String activityId, boolean autoSubscribe) {
        // Special subscription to register interest in All Properties
        PropertySubscriptionInfo allPropsSubInfo = new PropertySubscriptionInfo(
                "com.amzn.whisperlink.ALL_AVAILABLE_PROPERTIES");
        return subscribe(callback, device, publisher, activityId, allPropsSubInfo, autoSubscribe);
    }

    /**
     * Method to renew an existing subscription
     *
     * @param device         Publisher device on which the renewal call is to be made.
     * @param subscriptionId id for this subscription
     * @return SubscriptionReply
     */
    public static SubscriptionReply renewSubscription(Device device,
                                                      String subscriptionId) {
        SubscriptionReply reply = null;
        if (device == null) {
            return reply;
        }

        Connection<PropertySubscriptionManager.Iface, PropertySubscriptionManager.Client> device_client = null;
        device_client = new Connection<PropertySubscriptionManager.Iface, PropertySubscriptionManager.Client>(device, getPropertySubscriptionManagerDescription(), new PropertySubscriptionManager.Client.Factory());
        try {
            PropertySubscriptionManager.Iface client = device_client.connect();
            reply = client.renewSubscription(subscriptionId);
        } catch (WPTException wpte) {
            Log.error(TAG, "Failed to subscription, reason=" + wpte.getType());
        } catch (TException te) {
            Log.error(TAG, "Failed to review subscription", te);
        } finally {
            if (device_client != null) {
                device_client.close();
            }
        }

        return reply;
    }

    public static ResultCode cancelSubscription(Device device, String subscriptionId) {
        ResultCode reply = ResultCode.UNSUCCESSFUL;
        if (device == null) {
            return reply;
        }

        Connection<PropertySubscriptionManager.Iface, PropertySubscriptionManager.Client> device_client = null;
        device_client = new Connection<PropertySubscriptionManager.Iface, PropertySubscriptionManager.Client>(device, getPropertySubscriptionManagerDescription(), new PropertySubscriptionManager.Client.Factory());
        try {
            PropertySubscriptionManager.Iface client = device_client.connect();
            reply = client.cancelSubscription(subscriptionId);
        } catch (WPTException wpte) {
            Log.error(TAG, "Failed to cancel subscription, reason=" + wpte.getType());
        } catch (TException te) {
            Log.error(TAG, "Failed to cancel subscription", te);
        } finally {
            if (device_client != null) {
                device_client.close();
            }
        }

        return reply;
    }

    public static Description getPropertySubscriptionManagerDescription() {
        Description sd = new Description();
        sd.sid = "amzn.wpen.sub";
        sd.accessLevel = AccessLevel.ALL.getValue();

        return sd;
    }
}
