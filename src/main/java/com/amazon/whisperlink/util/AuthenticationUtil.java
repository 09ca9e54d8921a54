/*
 * Decides from a service description whether a connection may proceed. A null description, or a
 * service whose access level needs no authentication, passes with SUCCESS. An unsupported
 * authentication mode fails with NOT_AUTHORIZED, and a too-low version throws. A null return is
 * left for services that need authentication through none of the unsupported modes.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.AuthResult;
import com.amazon.whisperlink.service.AuthResultCode;
import com.amazon.whisperlink.service.Description;

public class AuthenticationUtil {
    private static final String TAG = "AuthenticationUtil";

    /**
     * Performs an authentication check on the provided service description, and returns the result.
     * @param serviceDescription The description of the service being checked
     * @param version The version for the service
     * @return An AuthResult value indicating the authentication status, or null if no check failed
     * for a service requiring authentication
     */
    public static AuthResult checkServiceDescription(Description serviceDescription, int version) throws WPTException {
        AuthResult result;
        if (serviceDescription == null) {
            Log.debug(TAG, "checkServiceDescription: Service description is null");
            // With no description there is nothing to check against, so the result is an
            // unconditional success.
            result = new AuthResult(AuthResultCode.SUCCESS, 0);
        } else {
            // The version check runs before the access-level check, so even services needing no
            // authentication reject an old client. With a minimum of 3 and version 2 this throws
            // WPTException with code 601, while version 3 passes. If no minimum is set, any
            // version is accepted.
            if (serviceDescription.isSetMinSupportedVersion() && version < serviceDescription.getMinSupportedVersion()) {
                Log.debug(TAG, "Service version provided ["+version+"] is lesser than minimum supported version " +
                        "for the service ["+serviceDescription.getMinSupportedVersion()+"] for " + serviceDescription.sid);
                throw new WPTException(601, "Service version provided ["+version+"] is lesser than minimum supported version " +
                        "for the service ["+serviceDescription.getMinSupportedVersion()+"] for " + serviceDescription.sid);
            }

            if (!WhisperLinkUtil.serviceRequiresAuthentication(serviceDescription.accessLevel)) {
                Log.debug(TAG,"checkServiceDescription: Service " + serviceDescription.sid + " not require authentication.");
                result = new AuthResult(AuthResultCode.SUCCESS, 0);
            } else {
                Log.debug(TAG,"checkServiceDescription: Service " + serviceDescription.sid + " requires authentication, validating service access level.");
                // Verification is tested before encryption, and either requirement yields the same
                // NOT_AUTHORIZED result, so the order only changes which message is logged.
                if (WhisperLinkUtil.serviceRequiresVerification(serviceDescription)) {
                    Log.info(TAG,"Verified connections are not supported in this version, failing authentication.");
                    result = new AuthResult(AuthResultCode.NOT_AUTHORIZED, 0);
                } else if (WhisperLinkUtil.serviceRequiresEncryption(serviceDescription)) {
                    Log.info(TAG,"Service level encryption is not supported in this version, failing authentication.");
                    result = new AuthResult(AuthResultCode.NOT_AUTHORIZED, 0);
                } else {
                    result = null;
                }
            }
        }
        return result;
    }
}
