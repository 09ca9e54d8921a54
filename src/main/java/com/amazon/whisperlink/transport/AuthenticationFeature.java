package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AuthResult;

/**
 * A transport that can authenticate the peer by itself, in place of an auth token.
 */
public interface AuthenticationFeature {

    boolean isAuthenticationSupported();

    AuthResult getAuthenticationLevel(String remoteUuid, String serviceId, int version)
            throws WPTException;
}
