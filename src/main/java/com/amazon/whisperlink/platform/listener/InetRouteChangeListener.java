/*
 * Callback type that EventManager keeps in its route-change list and invokes through
 * onInetRouteChanged.
 */
package com.amazon.whisperlink.platform.listener;

public interface InetRouteChangeListener extends EventListener {
    void onInetRouteChanged();
}
