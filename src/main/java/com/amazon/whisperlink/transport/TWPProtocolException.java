package com.amazon.whisperlink.transport;

import org.apache.thrift.protocol.TProtocolException;

/**
 * A connection header that doesn't start as it must; keeps the first byte that was read.
 */
public class TWPProtocolException extends TProtocolException {
    private static final long serialVersionUID = 1L;

    public final int firstByte;

    public TWPProtocolException(int firstByte, int type, String message) {
        super(type, message);
        this.firstByte = firstByte;
    }
}
