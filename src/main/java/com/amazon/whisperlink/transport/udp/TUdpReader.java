package com.amazon.whisperlink.transport.udp;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.TaskExecutor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.apache.thrift.transport.TTransportException;

/**
 *
 *         UDP Transport to receive the data from remote device.
 */
public class TUdpReader extends TUdpBase {
    private static final String TAG = "TUdpReader";
    private static final int BUFFER_SIZE = 65536;
    private static final int NUM_EXECUTOR_THREADS = 1;
    private static final long TIME_BEFORE_FORCE_SHUTDOWN = 2000l;
    private static final long TOTAL_SHUTDOWN_TIMEOUT = 5000l;

    private final Object bufferProtector = new Object();
    private ByteBuffer buffer;
    // Position of the next byte to be handed out by read(); data up to buffer.position() is available.
    private int nextReadPosition;
    private TaskExecutor executor = new TaskExecutor(TAG);

    public TUdpReader() {
        synchronized (bufferProtector) {
            buffer = ByteBuffer.wrap(new byte[BUFFER_SIZE]);
            nextReadPosition = buffer.position();
        }
    }

    ByteBuffer getCopyOfUnderlyingBuffer() {
        synchronized (bufferProtector) {
            return buffer.duplicate();
        }
    }

    DatagramSocket getUnderlyingSocket() {
        return socket;
    }

    int getNextReadPosition() {
        return nextReadPosition;
    }

    int getAvailableBytes() {
        synchronized (bufferProtector) {
            return buffer.position() - nextReadPosition;
        }
    }

    @Override
    public void open() throws TTransportException {
        super.open();
        executor.initialize(1);
        // Start a receive thread to listen for messages in continuous mode
        executor.execute(new ContinuousReceiveTask());

    }

    int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        super.close();
        executor.shutDown(TIME_BEFORE_FORCE_SHUTDOWN, TOTAL_SHUTDOWN_TIMEOUT);
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        boolean waitedOnce = false;
        synchronized (bufferProtector) {
            while (true) {
                int available = getAvailableBytes();
                if (available > 0) {
                    break;
                }
                if (waitedOnce) {
                    return 0;
                }
                try {
                    bufferProtector.wait();
                } catch (InterruptedException e) {
                    Log.debug(TAG, "Exception when waiting for the data to become available");
                }
                waitedOnce = true;
            }
            int localReadPos = getAvailableBytes();
            int localWritePos = buffer.position();
            ((Buffer) buffer).position(nextReadPosition);
            if (len > localReadPos) {
                len = localReadPos;
            }
            buffer.get(buf, off, len);
            nextReadPosition = buffer.position();
            ((Buffer) buffer).position(localWritePos);
        }
        return len;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        throw new UnsupportedOperationException("Write operation is not supported on an UDP Server Socket");
    }

    @Override
    public void flush() throws TTransportException {
        // Do nothing as this is a server socket.
    }

    /**
     * This task runs indefinitely and reads packets off the wire and keeps it in buffer for read methods to consume.
     */
    private class ContinuousReceiveTask extends TaskExecutor.Task {

        private volatile boolean stopped = false;

        @Override
        protected void doRun() {
            while (!stopped) {
                // Had to create this every time since read method might be reading the data at the same time and hence can't be reused.
                byte[] receiveData = new byte[BUFFER_SIZE];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                try {
                    socket.receive(receivePacket);
                    if (receivePacket.getLength() > 0) {
                        synchronized (bufferProtector) {
                            int oldPosition = buffer.position();
                            boolean added = false;
                            // If not enough space, move things around. That is, first
                            // move everything past nextReadPosition to index 0, then
                            // set nextReadPosition to 0.
                            if (receivePacket.getLength() > buffer.remaining()) {
                                ((Buffer) buffer).limit(buffer.position());
                                ((Buffer) buffer).position(nextReadPosition);
                                buffer.compact();
                                nextReadPosition = 0;
                            }
                            if (receivePacket.getLength() > buffer.remaining()) {
                                Log.error(TAG, "Discarding UDP packet as the size is larger than buffer. "
                                        + "Buffer Size :" + BUFFER_SIZE + ". Received Packet Size :" + receivePacket.getLength());
                            }
                            try {
                                buffer.put(receivePacket.getData(), 0, receivePacket.getLength());
                                added = true;
                            } catch (BufferOverflowException ex) {
                                Log.error(TAG, "BufferOverflow: Discarding UDP packet as the size is larger than buffer. "
                                        + "Buffer Size :" + BUFFER_SIZE + ". Received Packet Size :" + receivePacket.getLength());
                            }
                            int newPosition = buffer.position();
                            // Only wake up readers when data was actually added.
                            if (added || oldPosition != newPosition) {
                                bufferProtector.notifyAll();
                            }
                        }
                    }
                } catch (Exception e) {
                    if (!isOpen()) {
                        stopped = true;
                        Log.debug(TAG, "Socket closed already. Stopping continuous receive thread");
                    } else {
                        Log.error(TAG, "Exception when reading data from UDP Socket", e);
                    }
                }
            }

            // Wake up any reader still waiting for data.
            synchronized (bufferProtector) {
                bufferProtector.notifyAll();
            }
        }

        @Override
        public void interrupt() {
            stopped = true;
            socket.close(); // Socket.close is thread safe.
        }
    }
}
