package com.amazon.whisperlink.android.transport.tcomm;

/**
 * Type of transported tcomm messages
 */
public enum TCommMessageType {
    /**
     * Connection open
     */
    OPEN(1),
    /**
     * Connection close
     */
    CLOSE(2),
    /**
     * WhisperLink Message
     */
    WHISPERLINK_MESSAGE(3),
    /**
     * Shuts down the destination receiver
     */
    INTERNAL_SHUTDOWN(4);

    private final int type;

    private TCommMessageType(int type) {
        this.type = type;
    }

    /**
     * Returns the numeric value of the message type
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the MessageType with the given numeric value, or null if none matches
     */
    public static TCommMessageType valueOf(int type) {
        // Linear scan over the constants. Any unknown wire value returns null, which the worker
        // logs and skips. This int overload is separate from the generated valueOf(String).
        for (TCommMessageType messageType : values()) {
            if (messageType.getType() == type) {
                return messageType;
            }
        }
        return null;
    }
}
