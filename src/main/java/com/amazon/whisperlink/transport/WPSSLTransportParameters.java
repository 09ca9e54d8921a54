package com.amazon.whisperlink.transport;

/**
 * TLS settings of the secure channels. A server needs at least the key store or the trust store
 * set.
 */
public class WPSSLTransportParameters {
    public boolean isKeyStoreSet;
    public boolean isTrustStoreSet;
    public boolean clientAuth;
    public String protocol = "TLS";
    public String[] cipherSuites;

    protected String keyPass;
    protected String trustPass;
    protected String trustManagerType;
    protected String trustStoreType;

    public void setKeyStore(String keyPass) {
        this.keyPass = keyPass;
        isKeyStoreSet = true;
    }

    public void setTrustStore(String trustPass, String trustManagerType, String trustStoreType) {
        this.trustPass = trustPass;
        this.trustManagerType = trustManagerType;
        this.trustStoreType = trustStoreType;
        isTrustStoreSet = true;
    }

    public void setCipherSuites(String[] cipherSuites) {
        this.cipherSuites = cipherSuites;
    }
}
