/*
 * Synchronized map from callback interface class to the set of device callbacks registered for it.
 * Only interfaces given at construction are accepted: the constructor adds each as a key with a
 * null set. Every add, remove and lookup checks that the key exists first, so an unknown interface
 * is rejected and never added. Each public method synchronizes on the instance, and readers get
 * copies of sets or of the map so they can iterate without holding the lock.
 */
package com.amazon.whisperlink.services;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.annotation.Nullable;
import com.amazon.whisperlink.annotation.VisibleForTesting;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Concurrency.ThreadSafe
public class DeviceCallbackRegistry {
    private static final String TAG = "DeviceCallbackRegistry";
    /**
     * Keys are fixed at construction; a key's value is null until the first callback is added for
     * that interface.
     */
    private final Map<Class<?>, Set<DeviceCallback>> deviceCallbackMap;

    public DeviceCallbackRegistry(@Nullable Class<?>[] callbackInterfaces) {
        this.deviceCallbackMap = new HashMap<>();
        if (callbackInterfaces != null && callbackInterfaces.length != 0) {
            for (Class<?> cb : callbackInterfaces) {
                // A null placeholder marks the interface as supported without allocating a set;
                // duplicate classes in the array collapse into one key.
                this.deviceCallbackMap.put(cb, null);
            }
        }
    }

    public synchronized boolean addDeviceCallback(@Nullable Class<?> callbackInterface, @Nullable DeviceCallback deviceCallback) {
        boolean z = false;
        Log.info(TAG, "Adding callback, type=" + (callbackInterface == null ? "null" : callbackInterface.getName()) + ", callback=" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback));
        if (!isInputParamsValid(callbackInterface, deviceCallback)) {
            Log.debug(TAG, "Invalid input parameters, skip addDeviceCallback");
        } else {
            Set<DeviceCallback> deviceCallbacks = this.deviceCallbackMap.get(callbackInterface);
            if (deviceCallbacks == null) {
                deviceCallbacks = new HashSet<>();
                this.deviceCallbackMap.put(callbackInterface, deviceCallbacks);
            }
            // The object from deepCopy is stored, not the caller's object; adding a callback equal
            // to one already present leaves the set unchanged but still returns true.
            deviceCallbacks.add(deviceCallback.deepCopy());
            z = true;
        }
        return z;
    }

    public synchronized boolean removeDeviceCallback(@Nullable Class<?> callbackInterface, @Nullable DeviceCallback deviceCallback) {
        boolean z = false;
        Log.info(TAG, "Removing callback, type=" + (callbackInterface == null ? "null" : callbackInterface.getName()) + ", callback=" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback));
        if (!isInputParamsValid(callbackInterface, deviceCallback)) {
            Log.debug(TAG, "Invalid input parameters, skip addDeviceCallback");
        } else {
            Set<DeviceCallback> deviceCallbacks = this.deviceCallbackMap.get(callbackInterface);
            // The stored object is a copy, so removal relies on DeviceCallback equality. It
            // returns false when nothing was ever added for the interface (the set is still null)
            // or no member matched.
            if (deviceCallbacks != null && deviceCallbacks.remove(deviceCallback)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Queued callback tasks call this to confirm that a callback is still registered before
     * connecting.
     */
    public synchronized boolean hasDeviceCallback(@Nullable Class<?> callbackInterface, @Nullable DeviceCallback deviceCallback) {
        boolean z = false;
        if (!isInputParamsValid(callbackInterface, deviceCallback)) {
            Log.debug(TAG, "Invalid input parameters, skip addDeviceCallback");
        } else {
            Set<DeviceCallback> deviceCallbacks = this.deviceCallbackMap.get(callbackInterface);
            if (deviceCallbacks != null && deviceCallbacks.contains(deviceCallback)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Both arguments must be non-null and the interface must be one of the constructor keys; for
     * example, an interface not passed to the constructor gives false with only a debug log.
     */
    private boolean isInputParamsValid(@Nullable Class<?> callbackInterface, @Nullable DeviceCallback deviceCallback) {
        if (callbackInterface == null || deviceCallback == null) {
            Log.debug(TAG, "Input callback interface or device callback is null, callbackInterface=" + callbackInterface + ", deviceCallback=" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback));
            return false;
        } else if (this.deviceCallbackMap.containsKey(callbackInterface)) {
            return true;
        } else {
            Log.debug(TAG, "Input callback interface is not supported, callbackInterface=" + callbackInterface + ", deviceCallback=" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback));
            return false;
        }
    }

    /**
     * Never returns null: a null interface, an unknown interface or no callbacks give an immutable
     * empty set; otherwise the result is a new HashSet that callers can iterate while others
     * change the registry.
     */
    @NotNull
    public synchronized Set<DeviceCallback> getDeviceCallbacks(@Nullable Class<?> callbackInterface) {
        Set<DeviceCallback> emptySet;
        if (callbackInterface == null) {
            Log.info(TAG, "Input callback interface or device callback is null");
            emptySet = Collections.emptySet();
        } else if (!this.deviceCallbackMap.containsKey(callbackInterface)) {
            emptySet = Collections.emptySet();
        } else {
            Set<DeviceCallback> deviceCallbacks = this.deviceCallbackMap.get(callbackInterface);
            if (deviceCallbacks == null || deviceCallbacks.isEmpty()) {
                emptySet = Collections.emptySet();
            } else {
                Log.debug(TAG, "Interface=" + callbackInterface.getName() + " has callbacks=" + deviceCallbacks.size());
                emptySet = new HashSet<>(deviceCallbacks);
            }
        }
        return emptySet;
    }

    /**
     * Removes every callback whose callback service is null or has an empty sid, plus every
     * callback whose sid contains appId as a substring. A null or empty appId removes only the
     * first two kinds. For example, appId "abc" also removes a callback whose sid is "xabcy".
     */
    public synchronized void removeDeviceCallbacksByApp(@Nullable String appId) {
        for (Map.Entry<Class<?>, Set<DeviceCallback>> entry : this.deviceCallbackMap.entrySet()) {
            Class<?> callbackInterface = entry.getKey();
            Set<DeviceCallback> deviceCallbacks = entry.getValue();
            if (deviceCallbacks != null) {
                Iterator<DeviceCallback> deviceCallbackIterator = deviceCallbacks.iterator();
                while (deviceCallbackIterator.hasNext()) {
                    DeviceCallback deviceCallback = deviceCallbackIterator.next();
                    Description callbackService = deviceCallback.getCallbackService();
                    if (callbackService == null) {
                        Log.info(TAG, "Removing device callback, callbackInterface=" + (callbackInterface == null ? "null" : callbackInterface.getName()) + ", deviceCallback=" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback));
                        // Removing through the iterator lets the loop delete entries without a
                        // ConcurrentModificationException.
                        deviceCallbackIterator.remove();
                    } else {
                        String callbackSid = callbackService.getSid();
                        if (StringUtil.isEmpty(callbackSid) || (!StringUtil.isEmpty(appId) && callbackSid.contains(appId))) {
                            Log.info(TAG, "Removing device callback, callbackInterface=" + (callbackInterface == null ? "null" : callbackInterface.getName()) + ", deviceCallback=" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback));
                            deviceCallbackIterator.remove();
                        }
                    }
                }
            }
        }
    }

    @VisibleForTesting
    @NotNull
    Map<Class<?>, Set<DeviceCallback>> getDeviceCallbackMap() {
        // Shallow copy: the map is new, but its values are the live sets, so changes to them reach
        // the registry.
        return new HashMap<>(this.deviceCallbackMap);
    }
}
