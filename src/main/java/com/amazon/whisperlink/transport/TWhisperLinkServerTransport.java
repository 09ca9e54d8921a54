/*
 * Accepts connections from a wrapped server transport and returns each one wrapped in a
 * TWhisperLinkTransport that carries this server's handler, channel, security flag and
 * connection-value flag. The wrapper is opened with alreadyOpen before it is returned. If opening
 * fails, the raw accepted connection is closed and the error is rethrown, so a caller gets either
 * an opened wrapper or an exception.
 */
package com.amazon.whisperlink.transport;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.util.Log;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/*
    Server transport that wraps each accepted connection in a TWhisperLinkTransport.
 */
public class TWhisperLinkServerTransport extends TLayeredServerTransport {
    private static final String TAG = "TWhisperLinkServerTransport";
    protected WhisperLinkConnHandler handler;
    protected String channel;
    protected boolean isSecure;
    protected boolean canChangeConnectionValues;
    // Passed to open() of each accepted transport
    protected boolean alreadyOpen;

    public TWhisperLinkServerTransport(TServerTransport underlying, String channel, boolean isSecure) {
        // Delegates with no handler and with canChangeConnectionValues false, and alreadyOpen
        // keeps its default of false.
        this(underlying, null, channel, isSecure, false);
    }

    public TWhisperLinkServerTransport(TServerTransport underlying, boolean alreadyOpen,
                                       boolean isSecure, boolean canChangeConnectionValues) {
        this(underlying, null, null, isSecure, canChangeConnectionValues);
        // Set after delegation because the five-argument constructor has no alreadyOpen parameter,
        // and handler and channel stay null here.
        this.alreadyOpen = alreadyOpen;
    }

    public TWhisperLinkServerTransport(TServerTransport underlying,
                                       WhisperLinkConnHandler handler,
                                       String channel, boolean isSecure,
                                       boolean canChangeConnectionValues) {
        super(underlying);
        this.handler = handler;
        this.channel = channel;
        this.isSecure = isSecure;
        this.canChangeConnectionValues = canChangeConnectionValues;
    }

    @Override
    protected TTransport acceptImpl() throws TTransportException {
        TTransport accepted = underlying.accept();
        // The wrapper's constructor takes canChangeConnectionValues before isSecure, which is the
        // reverse of this class's own constructor order.
        TWhisperLinkTransport tt = new TWhisperLinkTransport(accepted, handler, channel, canChangeConnectionValues, isSecure);
        try {
            tt.open(alreadyOpen);
        } catch (WPTException e) {
            Log.error(TAG, "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", e);
            // The wrapper is discarded and never reaches the caller, so the raw connection is
            // closed here to release it.
            accepted.close();
            throw new WPTException(e.getType(), e);
        } catch (TTransportException e) {
            Log.error(TAG, "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", e);
            accepted.close();
            throw new TTransportException(e);
        }
        return tt;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isSecure() {
        return isSecure;
    }
}
