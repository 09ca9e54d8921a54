/*
 * Exports keyed data to remote requesters. A caller first adds data providers by sid;
 * initiateTransfer then checks the source sid against them, opens the data through the reader
 * factory and returns a numbered Session at once. A new thread streams the data over a Connection
 * to the requester and closes both the connection and the stream whatever the outcome. Session ids
 * come from one shared atomic counter.
 */
package com.amazon.whisperlink.services.datatransfer;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.data.DataExporter;
import com.amazon.whisperlink.service.data.DataRequester;
import com.amazon.whisperlink.service.data.Session;
import com.amazon.whisperlink.services.DefaultCallback;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

/**
 * Serves DataExporter for the data providers of its server. A transfer reads the data under the
 * key and pushes it, on a thread of its own, in chunks to the requester's DataRequester callback,
 * then tells it the transfer is complete. It registers as a callback whose prefix is
 * "dataexporter".
 */
public class DataExporterService extends DefaultCallback implements DataExporter.Iface {
    private static final String TAG = "DataExporterService";
    private static final int CHUNK_SIZE = 8192;

    private final DataReaderFactory readerFactory;

    /**
     * Keyed by provider sid; the concurrent map lets providers be added while transfers look them
     * up.
     */
    private final Map<String, WPProcessor> dataProviders = new ConcurrentHashMap<String, WPProcessor>();

    /**
     * Starts at 0, so the first session id is 1, the next 2.
     */
    private final AtomicInteger lastSessionId = new AtomicInteger();

    public DataExporterService(DataReaderFactory readerFactory) {
        this.readerFactory = readerFactory;
    }

    public void addDataProvider(Description description, WPProcessor provider) {
        // A later provider with the same sid replaces the earlier one.
        dataProviders.put(description.sid, provider);
    }

    /**
     * True once a data provider has been added.
     */
    public boolean isEnabled() {
        return !dataProviders.isEmpty();
    }

    @Override
    public String getCallbackPrefix() {
        return "dataexporter";
    }

    @Override
    public Session initiateTransfer(Description dataSource, String dataKey, DeviceCallback requester)
            throws TException {
        // Only the sid is compared; the rest of the description is not checked.
        if (!dataProviders.containsKey(dataSource.sid)) {
            throw new TException("Not a data provider here :" + dataSource);
        }
        final InputStream reader;
        try {
            reader = readerFactory.getInstance(dataKey);
        } catch (IOException e) {
            // No session or thread exists yet, so a failed open leaves nothing to clean up.
            throw new TException("Failed to read data key :" + dataKey, e);
        }
        final Session session = new Session();
        session.setSessionId(lastSessionId.incrementAndGet());
        session.setDataKey(dataKey);
        // Null until handleCallbackRegistered has run.
        session.setDataExporter(getRegisteredCallback());
        final DeviceCallback target = requester;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread works on a separate Session object, so the total it sets never
                // reaches the one returned to the caller.
                sendData(reader, new Session(session), target);
            }
        }, TAG + "-" + session.sessionId).start();
        // Returned before any data is sent, so totalBytes is unset here.
        return session;
    }

    private void sendData(InputStream reader, Session session, DeviceCallback requester) {
        Connection<DataRequester.Iface, DataRequester.Client> conn =
                new Connection<DataRequester.Iface, DataRequester.Client>(requester,
                        new DataRequester.Client.Factory());
        try {
            DataRequester.Iface client = conn.connect();
            byte[] chunk = new byte[CHUNK_SIZE];
            long total = 0;
            int read;
            // For 20000 bytes this sends chunks of 8192, 8192 and 3616, giving a total of 20000.
            while ((read = reader.read(chunk)) != -1) {
                // Wrapping only read bytes keeps a short final read from resending stale bytes of
                // the previous chunk.
                client.writeChunk(ByteBuffer.wrap(chunk, 0, read));
                total += read;
            }
            session.setTotalBytes(total);
            // Reached only if every chunk was written; on any failure the requester never gets
            // transferComplete.
            client.transferComplete(session);
            Log.debug(TAG, "Data sent :" + session);
        } catch (Exception e) {
            Log.error(TAG, "Failed to send data for session :" + session, e);
        } finally {
            conn.close();
            try {
                reader.close();
            } catch (IOException e) {
                Log.warning(TAG, "Failed to close data reader", e);
            }
        }
    }

    @Override
    public TProcessor createProcessor() {
        // Each connection gets its own processor, all backed by this one service.
        return new DataExporter.Processor<DataExporterService>(this);
    }
}
