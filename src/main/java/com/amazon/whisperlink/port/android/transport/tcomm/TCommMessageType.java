package com.amazon.whisperlink.port.android.transport.tcomm;

/**
 * This enum represents the type of TComm message to the thrift layer
 */
public enum TCommMessageType {
    OPEN(1),
    CLOSE(2),
    WHISPERLINK_MESSAGE(3),
    INTERNAL_SHUTDOWN(4);

    private final int type;

    TCommMessageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static TCommMessageType valueOf(int type) {
        for (TCommMessageType t : TCommMessageType.values()) {
            if (t.getType() == type) {
                return t;
            }
        }
        return null;
    }
}
