/*
 * A transport exception that carries a WhisperLink error code as its Thrift transport-exception
 * type, read back through getType or the deprecated getReason. The codes fall into groups: route
 * and reachability failures, connection-request validation in the 600s, and core, remote-service
 * and callback failures from 1000 upward, with -1 for an unknown error.
 */
package com.amazon.whisperlink.exception;

import org.apache.thrift.transport.TTransportException;

public class WPTException extends TTransportException {
    /**
     * Error codes for exceptions
     */
    public static final int ERROR_NO_ROUTE_TO_DEVICE = 1;
    public static final int ERROR_DEVICE_UNREACHABLE = 2;

    public static final int INVALID_VERSION_IN_CONNECTION = 601;
    public static final int INVALID_SERVICE_ID_IN_CONNECTION = 602;
    public static final int INVALID_DEVICE_UUID_IN_CONNECTION = 603;
    public static final int INVALID_HEADER_FORMAT_IN_CONNECTION = 604;
    public static final int INVALID_PROTOCOL_IN_CONNECTION = 605;
    public static final int INVALID_CONNECTION_REQUEST = 650;
    public static final int REMOTE_SIDE_CLOSED_PREMATURELY = 699;

    public static final int CORE_SERVICE_FAILURE = 1000;
    public static final int REMOTE_WP_CORE_BUSY = 1001;
    public static final int REMOTE_SERVICE_BUSY = 1002;
    public static final int REMOTE_SERVICE_NOT_FOUND = 1003;
    public static final int REMOTE_SERVICE_INTERNAL_ERROR = 1004;
    public static final int REMOTE_DEVICE_AUTHENTICATION_ERROR = 1005;

    public static final int CALLBACK_NOT_OPEN = 1006;
    public static final int SOCKET_TIMEOUT = 1007;
    public static final int CALLER_DEVICE_NOT_FOUND = 1008;
    public static final int TRANSPORT_CONNECT_ERROR = 1009;
    public static final int OPEN_ACK_TIMEOUT = 1010;

    public static final int UNKNOWN_ERROR = -1;

    /**
     * @deprecated use {@link #getType()}
     */
    @Deprecated
    public int getReason() {
        return getType();
    }

    public WPTException(int type) {
        // TTransportException stores the code as its type, and nothing here limits it to the
        // constants above.
        super(type);
    }

    public WPTException(int type, String message) {
        super(type, message);
    }

    public WPTException(int type, Throwable cause) {
        super(type, cause);
    }
}
