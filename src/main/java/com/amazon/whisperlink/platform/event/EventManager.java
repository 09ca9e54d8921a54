/*
 * Keeps a separate listener list for each of four event kinds and forwards platform events to the
 * listeners of the matching kind: sleep and wake-up, system time change, network connect and
 * disconnect, and inet route change. registerListener and deregisterListener sort one
 * EventListener into every list whose interface it implements. Each send method walks one list in
 * registration order. Every callback runs in its own try block, so a listener that throws is
 * logged and the remaining listeners still receive the event.
 */
package com.amazon.whisperlink.platform.event;

import com.amazon.whisperlink.platform.listener.DeviceStateListener;
import com.amazon.whisperlink.platform.listener.EventListener;
import com.amazon.whisperlink.platform.listener.InetRouteChangeListener;
import com.amazon.whisperlink.platform.listener.NetworkStateListener;
import com.amazon.whisperlink.platform.listener.TimeChangeEventListener;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private static final String TAG = "EventManager";

    /**
     * Each list holds a listener at most once, because registerListener checks contains first;
     * list order is the order listeners are called.
     */
    private List<DeviceStateListener> deviceStateListeners = new ArrayList();
    private List<TimeChangeEventListener> timeChangeListeners = new ArrayList();
    private List<NetworkStateListener> networkStateListeners = new ArrayList();
    private List<InetRouteChangeListener> inetRouteChangeListeners = new ArrayList();

    /**
     * The four checks are independent rather than else-if, so an object implementing both
     * DeviceStateListener and NetworkStateListener is added to both lists; registering the same
     * object again changes nothing, since contains compares with equals.
     */
    public void registerListener(EventListener listener) {
        // This only logs and does not return, but instanceof is false for null, so no list
        // changes.
        if (listener == null) {
            Log.error(TAG, "Cannot register a null listener");
        }
        if (listener instanceof DeviceStateListener && !this.deviceStateListeners.contains(listener)) {
            this.deviceStateListeners.add((DeviceStateListener) listener);
        }
        if (listener instanceof TimeChangeEventListener && !this.timeChangeListeners.contains(listener)) {
            this.timeChangeListeners.add((TimeChangeEventListener) listener);
        }
        if (listener instanceof NetworkStateListener && !this.networkStateListeners.contains(listener)) {
            this.networkStateListeners.add((NetworkStateListener) listener);
        }
        if ((listener instanceof InetRouteChangeListener) && !this.inetRouteChangeListeners.contains(listener)) {
            this.inetRouteChangeListeners.add((InetRouteChangeListener) listener);
        }
    }

    /**
     * Removes the listener from every list it was added to; a listener that was never registered
     * leaves all lists as they were.
     */
    public void deregisterListener(EventListener listener) {
        if (listener == null) {
            Log.error(TAG, "Cannot deregister a null listener");
        }
        if (listener instanceof DeviceStateListener && this.deviceStateListeners.contains(listener)) {
            this.deviceStateListeners.remove((DeviceStateListener) listener);
        }
        if (listener instanceof TimeChangeEventListener && this.timeChangeListeners.contains(listener)) {
            this.timeChangeListeners.remove((TimeChangeEventListener) listener);
        }
        if (listener instanceof NetworkStateListener && this.networkStateListeners.contains(listener)) {
            this.networkStateListeners.remove((NetworkStateListener) listener);
        }
        if ((listener instanceof InetRouteChangeListener) && this.inetRouteChangeListeners.contains(listener)) {
            this.inetRouteChangeListeners.remove((InetRouteChangeListener) listener);
        }
    }

    /**
     * Calls onSleep on each device-state listener; the log line records only the listener, not the
     * caught exception.
     */
    public void sendOnSleepEvent() {
        for (DeviceStateListener listener : this.deviceStateListeners) {
            try {
                listener.onSleep();
            } catch (Exception e) {
                Log.error(TAG, "Exception when calling listener :" + listener);
            }
        }
    }

    /**
     * Same delivery as sendOnSleepEvent, but calls onWakeUp.
     */
    public void sendOnWakeUpEvent() {
        for (DeviceStateListener listener : this.deviceStateListeners) {
            try {
                listener.onWakeUp();
            } catch (Exception e) {
                Log.error(TAG, "Exception when calling listener :" + listener);
            }
        }
    }

    public void sendSystemTimeChangedEvent() {
        for (TimeChangeEventListener listener : this.timeChangeListeners) {
            try {
                listener.handleSystemTimeChange();
            } catch (Exception e) {
                Log.error(TAG, "Exception when calling listener :" + listener);
            }
        }
    }

    /**
     * The same externalChannelId goes unchanged to every network listener.
     */
    public void sendOnNetworkConnectedEvent(String externalChannelId) {
        for (NetworkStateListener listener : this.networkStateListeners) {
            try {
                listener.onNetworkConnected(externalChannelId);
            } catch (Exception e) {
                Log.error(TAG, "Exception when calling listener :" + listener);
            }
        }
    }

    /**
     * Mirror of sendOnNetworkConnectedEvent for disconnects, over the same list.
     */
    public void sendOnNetworkDisconnectedEvent(String externalChannelId) {
        for (NetworkStateListener listener : this.networkStateListeners) {
            try {
                listener.onNetworkDisconnected(externalChannelId);
            } catch (Exception e) {
                Log.error(TAG, "Exception when calling listener :" + listener);
            }
        }
    }

    public void sendOnInetRouteChangedEvent() {
        for (InetRouteChangeListener listener : this.inetRouteChangeListeners) {
            try {
                listener.onInetRouteChanged();
            } catch (Exception e) {
                Log.error(TAG, "Exception when calling listener :" + listener);
            }
        }
    }
}
