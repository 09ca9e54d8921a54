/*
 * Receives pushed data through Thrift callbacks and streams it into the one OutputStream it was
 * given. writeChunk appends the unread bytes of each buffer to that stream, and transferComplete
 * closes the stream and then tells the optional handler. The handler and session are volatile, so
 * a value set on one thread is seen by the threads that make the callbacks. createProcessor wraps
 * this object in the DataRequester processor.
 */
package com.amazon.whisperlink.services.datatransfer;

import com.amazon.whisperlink.service.data.DataRequester;
import com.amazon.whisperlink.service.data.Session;
import com.amazon.whisperlink.services.DefaultCallback;
import com.amazon.whisperlink.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

/**
 * The callback a data exporter pushes the requested data to: each chunk is written as it comes,
 * and the completion closes the writer and tells the handler.
 */
public class DataRequesterService extends DefaultCallback implements DataRequester.Iface {
    private static final String TAG = "DataRequesterService";

    private final OutputStream writer;

    private volatile DRSTransferCompleteHandler transferCompleteHandler;

    private volatile Session session;

    public DataRequesterService(OutputStream writer) {
        this.writer = writer;
    }

    public void setTransferCompleteHandler(DRSTransferCompleteHandler transferCompleteHandler) {
        this.transferCompleteHandler = transferCompleteHandler;
    }

    /**
     * The session initiateTransfer returned.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    @Override
    public void writeChunk(ByteBuffer data) throws TException {
        try {
            // Offsets into the backing array so that a buffer sliced from a larger array writes
            // only its remaining bytes. For example, arrayOffset 4, position 2 and limit 10 write
            // array bytes 6 to 13. The buffer's position is not advanced.
            writer.write(data.array(), data.arrayOffset() + data.position(), data.remaining());
        } catch (IOException e) {
            // Wraps the IOException so that the failure reaches the caller as a Thrift error.
            throw new TException("Failed to write data", e);
        }
    }

    @Override
    public void transferComplete(Session session) throws TException {
        // The stored session is only logged here; the handler gets the session argument.
        Log.debug(TAG, "Transfer complete :" + session + ": session set :" + this.session);
        try {
            // The stream is closed before the handler runs, and if closing fails the handler is
            // never called.
            writer.close();
        } catch (IOException e) {
            throw new TException("Failed to close the data writer", e);
        }
        if (transferCompleteHandler != null) {
            transferCompleteHandler.transferComplete(session);
        }
    }

    @Override
    public TProcessor createProcessor() {
        return new DataRequester.Processor<DataRequesterService>(this);
    }

    public interface DRSTransferCompleteHandler {
        void transferComplete(Session session);
    }
}
