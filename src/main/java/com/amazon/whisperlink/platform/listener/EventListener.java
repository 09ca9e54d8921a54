package com.amazon.whisperlink.platform.listener;

/**
 * Marker of the listeners EventManager accepts; it sorts them by their sub-interfaces.
 */
public interface EventListener {
}
