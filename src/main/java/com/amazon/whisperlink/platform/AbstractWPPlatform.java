package com.amazon.whisperlink.platform;

/**
 * Base of platforms that start at once and offer no features.
 */
public abstract class AbstractWPPlatform implements WPPlatform<Object> {

    @Override
    public void waitForStart() {
    }

    @Override
    public <F extends PlatformFeature> boolean supportsFeature(Class<F> featureClass) {
        return false;
    }

    @Override
    public <F extends PlatformFeature> F getFeature(Class<F> featureClass) {
        return null;
    }
}
