/*
 * Declares what a platform setup object supplies. It provides a platform manager before
 * initialization, feature queries by class, whether the device can sleep, a new platform, and the
 * internal and external channel factories keyed by string, with the external ones built for a
 * given platform.
 */
package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.transport.TInternalCommunicationChannelFactory;

import java.util.Map;

public interface PlatformInitializer<T extends WPPlatform<?>> {
    public PlatformManager getNonInitializedPlatformManager();

    public <F extends PlatformFeature> boolean supportsFeature(Class<F> cls);

    public <F extends PlatformFeature> F getFeature(Class<F> cls);

    public boolean canSleep();

    public T createPlatform();

    Map<String, TInternalCommunicationChannelFactory> createInternalChannels();

    Map<String, TExternalCommunicationChannelFactory> createExternalChannels(T platform);

    PasswordProvider getPasswordProvider();
}
