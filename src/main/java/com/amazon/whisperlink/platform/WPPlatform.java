package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.service.Device;

/**
 * The platform implementation that PlatformManager loads by class name. T is the type of the
 * platform object handed to initialize (PlatformManager passes its platform object unchecked).
 */
public interface WPPlatform<T> {
    public void initialize(T platformObject);

    public void start();

    public void stop();

    public void waitForStart();

    public boolean isLocalDevice(Device device);

    public Device getLocalDevice(boolean fullInfo);

    /**
     * Null when the platform offers no TLS material.
     */
    public default PasswordProvider getPasswordProvider() {
        return null;
    }

    public String getLocalDeviceUUID();

    public String getLocalDeviceType();

    public String getAppId();

    public <F extends PlatformFeature> boolean supportsFeature(Class<F> featureClass);

    public <F extends PlatformFeature> F getFeature(Class<F> featureClass);
}
