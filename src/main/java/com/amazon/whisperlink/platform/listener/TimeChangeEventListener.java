package com.amazon.whisperlink.platform.listener;

/**
 * Receives changes of the system time.
 */
public interface TimeChangeEventListener extends EventListener {
    void handleSystemTimeChange();
}
