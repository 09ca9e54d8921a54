package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.transport.WPSSLTransportParameters;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;

/**
 * Supplies the TLS parameters and key material of the secure channels.
 */
public interface PasswordProvider {
    public WPSSLTransportParameters getSSLParams();

    public KeyManager[] getKeyManagers();

    public TrustManager[] getTrustManagers();
}
