/*
 * Collects Thrift output in a fixed 65536-byte buffer and sends everything written since the last
 * flush as one datagram to a fixed remote address. Callers write a whole message and then call
 * flush(). The socket must be set before flush(), either by the constructor or by open().
 */
package com.amazon.whisperlink.transport.udp;

import com.amazon.whisperlink.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.apache.thrift.transport.TTransportException;

/**
 *
 *         UDP Transport to send the data to remote device.
 */
public class TUdpWriter extends TUdpBase {
    private static final String TAG = "TUdpWriter";
    private static final int BUFFER_SIZE = 65536;

    private final Object bufferProtector = new Object();
    private ByteBuffer buffer;
    //The remote endpoint to which the data is sent
    protected InetSocketAddress remoteAddress;

    /**
     * The socket may be null. The base open() then creates one on a local ephemeral port.
     */
    TUdpWriter(String remoteHost, int remotePort, DatagramSocket socket) {
        if (StringUtil.isEmpty(remoteHost)) {
            throw new IllegalArgumentException("Remote host cannot be null");
        }
        this.remoteAddress = new InetSocketAddress(remoteHost, remotePort);
        this.socket = socket;
        synchronized (bufferProtector) {
            buffer = ByteBuffer.wrap(new byte[BUFFER_SIZE]);
        }
    }

    public TUdpWriter(String socketHostname, int unsecurePort) {
        this(socketHostname, unsecurePort, null);
    }

    ByteBuffer getCopyOfUnderlyingBuffer() {
        synchronized (bufferProtector) {
            return buffer.duplicate();
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        throw new UnsupportedOperationException("Read is not supported on an UDP Client");
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        synchronized (bufferProtector) {
            try {
                // Each write appends after the previous one, so the 65536-byte limit applies to
                // the total written between flushes.
                buffer.put(buf, off, len);
            } catch (BufferOverflowException ex) {
                // When the buffer has too little room, put fails without copying anything. Earlier
                // bytes stay buffered: after 60000 bytes, a 6000-byte write is rejected and the
                // 60000 bytes are still sent by the next flush.
                throw new TTransportException("Messages more than " + BUFFER_SIZE + " are not supported. Failed message size :" + len);
            }
        }
    }

    @Override
    public void flush() throws TTransportException {
        synchronized (bufferProtector) {
            try {
                ((Buffer) buffer).flip();
                // After flip the limit equals the bytes written, so writes of 100, 50 and 150
                // bytes go out as one 300-byte packet.
                byte[] data = new byte[buffer.limit()];
                buffer.get(data, 0, buffer.limit());

                // Send packet to the remote endpoint.
                DatagramPacket packet = new DatagramPacket(data, 0, data.length, remoteAddress);
                socket.send(packet);
                ((Buffer) buffer).clear();
            } catch (IOException e) {
                ((Buffer) buffer).clear();
                // The buffer is already cleared, so the failed message is dropped and is not
                // resent.
                throw new TTransportException("Exception when writing data from UDP Socket", e);
            }
        }
    }
}
