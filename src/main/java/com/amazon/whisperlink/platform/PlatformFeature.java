package com.amazon.whisperlink.platform;

/**
 * Marker for an optional capability a platform offers through getFeature.
 */
public interface PlatformFeature {
}
