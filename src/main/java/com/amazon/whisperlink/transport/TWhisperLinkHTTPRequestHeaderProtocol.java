package com.amazon.whisperlink.transport;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;

/**
 * <p>
 * Custom protocol used to read and write the message headers of an HTTP Request
 * ("POST /whisperlink HTTP/1.0" and its header lines). There is no size available, so we must
 * parse the header to find out when it is done.
 */
public class TWhisperLinkHTTPRequestHeaderProtocol extends TWhisperLinkHTTPResponseHeaderProtocol {

    protected static final int UPPER_P_UTF8 = (int)'P';  // all request headers start with "POST" UTF-8

    public TWhisperLinkHTTPRequestHeaderProtocol(TTransport trans) {
        super(trans);
    }

    public String readString() throws TException {
        // Check that the header starts with 'P' as required.
        byte[] onebyte = new byte[1];
        trans_.readAll(onebyte, 0, 1);
        if (onebyte[0] != UPPER_P_UTF8)
            throw new TWPProtocolException((int)(onebyte[0]), 1, "Request header must start with POST");

        // Read the rest up until there are two carriage return, line feeds in a row.
        return "P" + readStringBody();
    }
}
