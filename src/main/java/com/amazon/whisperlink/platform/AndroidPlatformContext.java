/*
 * Carries the Android Context to platform code as a PlatformContext. It also has a public listener
 * field that stays null until a caller assigns it.
 */
package com.amazon.whisperlink.platform;

import android.content.Context;

public class AndroidPlatformContext implements PlatformContext {
    public Context androidContext;
    public LifecycleListener lifecycleCallback;

    public AndroidPlatformContext(Context ac) {
        androidContext = ac;
    }

    public interface LifecycleListener {
        public void abnormalStart();

        public void abnormalStop();
    }
}
