package com.amazon.whisperlink.port.android.feature;

import android.content.Context;

import com.amazon.whisperlink.platform.PlatformFeature;

/**
 * Feature of a platform that runs on an Android context.
 */
public interface AndroidApplicationContext extends PlatformFeature {
    Context getAndroidContext();
}
