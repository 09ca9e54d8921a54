package com.amazon.whisperlink.transport;

import java.io.UnsupportedEncodingException;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TTransport;

/**
 * <p>
 * Custom protocol used to read message headers from an HTTP Response.
 * There is no size available, so we must parse the header to find out when it
 * is done.
 */
public class TWhisperLinkHTTPResponseHeaderProtocol extends TWhisperLinkHTTPHeaderProtocol {

    protected static final int UPPER_H_UTF8 = (int)'H';  // all response headers starts with "HTTP" UTF-8

    public TWhisperLinkHTTPResponseHeaderProtocol(TTransport trans) {
        super(trans);
    }

    public String readString() throws TException {
        // Read the HTTP header up to the first carriage return, line feed. Will throw an exception
        // if the header is bad.
        StringBuffer buf = readHeaderStart();

        // Read the rest of the headers up until there are two carriage return, line feeds in a row,
        // starting after a line feed. Will throw an exception if the header is bad.
        buf = buf.append(readStringBody(FIRST_N_STATE));

        return buf.toString();
    }

    /**
     * This will read an HTTP response header up to the first carriage return, line feed.
     * @return a StringBuffer containing the bytes read
     * @throws TException if the header doesn't look right.
     */
    private StringBuffer readHeaderStart() throws TException {

        StringBuffer buf;
        int numRead = 0;
        int curState = NORMAL_STATE;

        try {
            byte[] onebyte = new byte[1];
            int httpVerAndCodeSize = "HTTP/1.0".length() + 4;  // 'HTTP/1.0|xxx ' is the smallest valid HTTP header starting
            buf = new StringBuffer(httpVerAndCodeSize + 20);

            // Check that the header starts with 'H' as required.
            trans_.readAll(onebyte, 0, 1);
            if (onebyte[0] != UPPER_H_UTF8)
                throw new TWPProtocolException((int)(onebyte[0]), 1, "Response header must start with HTTP");
            buf.append(new String(onebyte, "UTF-8"));  // add the header byte we already read.

            // Read the HTTP version and status code without checking them.
            byte[] bytebuf = new byte[httpVerAndCodeSize];
            trans_.readAll(bytebuf, 0, httpVerAndCodeSize);
            buf.append(new String(bytebuf, "UTF-8"));  // add the header bytes we already read.

            // Keep reading until you see the carriage return followed by the line feed by itself, or until we've
            // read too many bytes without seeing it.
            while (++numRead < MAX_STRING_LENGTH) {
                trans_.readAll(onebyte, 0, 1);
                buf.append(new String(onebyte, "UTF-8"));

                switch (curState) {
                    case NORMAL_STATE:
                        if (onebyte[0] == SLASH_R_UTF8) {
                            curState = FIRST_R_STATE;
                        }
                        break;

                    case FIRST_R_STATE:
                        if (onebyte[0] == SLASH_N_UTF8) {
                            return buf;
                        }
                        curState = NORMAL_STATE;
                        break;

                    default:
                        // should never get here
                        throw new TException("Unknown state reading header.");
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new TException("JVM does not support UTF-8");
        }
        throw new TProtocolException(TProtocolException.INVALID_DATA, "Response header text too long");
    }

    /**
     * Factory for creating instances of TWhisperLinkHTTPResponseHeaderProtocol from a
     * TTransport.
     */
    public static class Factory implements TProtocolFactory {
        public TProtocol getProtocol(TTransport trans) {
            return new TWhisperLinkHTTPResponseHeaderProtocol(trans);
        }
    }
}
