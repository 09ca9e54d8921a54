package com.amazon.whisperlink.platform;

/**
 * Marker for the system specific object a platform is initialized with.
 */
public interface PlatformContext {
}
