/*
 * Adapts an RFCOMM BluetoothSocket to a Thrift stream transport: open connects the socket and then
 * copies its streams into the inherited stream fields, and close shuts the streams and then the
 * socket. TBtReceiverSocket reuses initStreams for a socket that is already connected.
 */
package com.amazon.whisperlink.port.android.transport;

import android.bluetooth.BluetoothSocket;

import com.amazon.whisperlink.util.Log;

import java.io.IOException;

import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Client transport over an RFCOMM Bluetooth socket; open() connects it.
 */
public class TBtSocket extends TIOStreamTransport {
    private static final String TAG = "TBtSocket";

    protected final BluetoothSocket socket;

    public TBtSocket(BluetoothSocket socket) {
        this.socket = socket;
    }

    @Override
    public boolean isOpen() {
        return socket.isConnected() && super.isOpen();
    }

    @Override
    public void open() throws TTransportException {
        // Both the socket's connection and the inherited open check must hold for this to throw
        // ALREADY_OPEN.
        if (isOpen()) {
            throw new TTransportException(TTransportException.ALREADY_OPEN, "Socket already connected.");
        }
        try {
            socket.connect();
            initStreams();
        } catch (IOException e) {
            // close also closes the socket, so a failed connect or stream lookup leaves nothing
            // open.
            close();
            throw new TTransportException(TTransportException.NOT_OPEN, e);
        }
    }

    protected void initStreams() throws IOException {
        inputStream_ = socket.getInputStream();
        outputStream_ = socket.getOutputStream();
    }

    @Override
    public void close() {
        super.close();
        try {
            socket.close();
        } catch (IOException e) {
            Log.warning(TAG, "Could not close Bluetooth socket", e);
        }
    }
}
