/*
 * Serves one connection over a Bluetooth socket that an accept already connected, so construction
 * takes its streams directly instead of calling connect as TBtSocket.open does.
 */
package com.amazon.whisperlink.port.android.transport;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

import org.apache.thrift.transport.TTransportException;

/**
 * Server side transport over an accepted, already connected Bluetooth socket.
 */
public class TBtReceiverSocket extends TBtSocket {

    public TBtReceiverSocket(BluetoothSocket socket) throws TTransportException {
        super(socket);
        try {
            initStreams();
        } catch (IOException e) {
            close();
            throw new TTransportException(TTransportException.NOT_OPEN, e);
        }
    }
}
