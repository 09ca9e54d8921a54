/*
 * Holds the JSON header field names and the '~' character that ends the header, both used by
 * TCommInputProtocol's JSON reader.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

public class TCommJSONHeaderIds {
    public static final String JSON_HEADER_PROTOCOL_VERSION = "version";
    public static final String JSON_HEADER_DSN = "dsn";
    public static final String JSON_HEADER_DEVICE_TYPE = "deviceType";
    public static final String JSON_HEADER_MESSAGE_TYPE = "messageType";
    public static final String JSON_HEADER_SOCKET_ID = "socketId";
    public static final String JSON_HEADER_RESPONSE_CHANNEL = "responseChannel";
    public static final String JSON_HEADER_SEQUENCE_NUMBER = "sequenceNumber";
    /**
     * The header reader stops at the first occurrence of this character, so it cannot appear
     * inside the header text.
     */
    public static final char JSON_HEADER_END = '~';
}
