package com.amazon.whisperlink.transport;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A transport over one memory buffer: writes append to it, reads consume it from a read position.
 * Both ends of an in-memory connection share one object.
 */
public class TMemoryBuffer extends TTransport {

    protected ByteArrayOutputStream arr_;

    private int pos_;

    public TMemoryBuffer(int size) {
        arr_ = new ByteArrayOutputStream(size);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void open() throws TTransportException {
    }

    @Override
    public void close() {
    }

    /**
     * Returns 0 when every written byte has been read.
     */
    @Override
    public synchronized int read(byte[] buf, int off, int len) {
        byte[] written = arr_.toByteArray();
        int amount = Math.min(len, written.length - pos_);
        System.arraycopy(written, pos_, buf, off, amount);
        pos_ += amount;
        return amount;
    }

    @Override
    public synchronized void write(byte[] buf, int off, int len) {
        arr_.write(buf, off, len);
    }
}
