/*
 * Manages the one DatagramSocket that the UDP Thrift transports receive on or send through.
 * Calling open() creates it only when none is set, and calling close() closes it and clears the
 * field.
 */
package com.amazon.whisperlink.transport.udp;

import com.amazon.whisperlink.util.Log;

import java.net.DatagramSocket;
import java.net.SocketException;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 *
 *         Base Class for UDP Transport which contains some common methods used for both reading and writing
 */
public abstract class TUdpBase extends TTransport {
    private static final String TAG = "TUdpBase";

    /**
     * Volatile so that a close() on one thread is seen by a receive loop or sender running on
     * another thread.
     */
    protected volatile DatagramSocket socket = null;

    @Override
    public boolean isOpen() {
        return socket != null && !socket.isClosed();
    }

    @Override
    public void open() throws TTransportException {
        // A socket already assigned, such as one given to the TUdpWriter constructor, is kept and
        // no new one is bound.
        if (socket == null) {
            try {
                socket = new DatagramSocket();
            } catch (SocketException e) {
                throw new TTransportException("Could not open a datagram socket");
            }
        }
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close(); // This is thread-safe
            // Clearing the field makes isOpen() false and lets a later open() bind a fresh socket.
            socket = null;
            Log.debug(TAG, "Closing the Datagram socket");
        }
    }
}
