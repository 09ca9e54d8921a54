package com.amazon.whisperlink.transport;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TTransport;

/**
 * <p>
 * Custom protocol used to read message headers from an HTTP Response.
 * There is no size available, so we must parse the header to find out when it
 * is done.
 */
public class TWhisperLinkHTTPResponseHeaderProtocol extends TProtocol {

    protected static final int MAX_STRING_LENGTH = 8192;
    protected static final int NORMAL_HEADER_SIZE = 200;

    protected static final int NORMAL_STATE = 0;
    protected static final int FIRST_R_STATE = 1;
    protected static final int FIRST_N_STATE = 2;
    protected static final int SECOND_R_STATE = 3;

    protected static final int SLASH_R_UTF8 = (int)'\r';
    protected static final int SLASH_N_UTF8 = (int)'\n';
    protected static final int UPPER_H_UTF8 = (int)'H';  // all response headers starts with "HTTP" UTF-8

    public TWhisperLinkHTTPResponseHeaderProtocol(TTransport trans) {
        super(trans);
    }

    public void writeMessageBegin(TMessage message) throws TException {
        // Do nothing
    }

    public void writeMessageEnd() {
        // Do nothing
    }

    public void writeStructBegin(TStruct struct) {
        // Do nothing
    }

    public void writeStructEnd() {
        // Do nothing
    }

    public void writeFieldBegin(TField field) throws TException {
        // Do nothing
    }

    public void writeFieldEnd() {
        // Do nothing
    }

    public void writeFieldStop() throws TException {
        // Do nothing
    }

    public void writeMapBegin(TMap map) throws TException {
        // Do nothing
    }

    public void writeMapEnd() {
        // Do nothing
    }

    public void writeListBegin(TList list) throws TException {
        // Do nothing
    }

    public void writeListEnd() {
        // Do nothing
    }

    public void writeSetBegin(TSet set) throws TException {
        // Do nothing
    }

    public void writeSetEnd() {
        // Do nothing
    }

    public void writeBool(boolean b) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write boolean to headers");
    }

    public void writeByte(byte b) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write byte to headers");
    }

    public void writeI16(short i16) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write i16 to headers");
    }

    public void writeI32(int i32) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write i32 to headers");
    }

    public void writeI64(long i64) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write i64 to headers");
    }

    public void writeDouble(double dub) throws TException {
        writeI64(Double.doubleToLongBits(dub));
    }

    public void writeString(String str) throws TException {
        try {
            if (str.length() > MAX_STRING_LENGTH) {
                throw new TException("String write contains more than max chars. Size:" + str.length()
                        + ". Max:" + MAX_STRING_LENGTH);
            }
            byte[] dat = str.getBytes("UTF-8");
            trans_.write(dat, 0, dat.length);
        } catch (UnsupportedEncodingException usee) {
            throw new TException("JVM does not support UTF-8");
        }
    }

    public void writeBinary(ByteBuffer bin) throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot write binary data to headers");
    }

    public TMessage readMessageBegin() throws TException {
        return null;
    }

    public void readMessageEnd() {
        // Do nothing
    }

    public TStruct readStructBegin() {
        return new TStruct();
    }

    public void readStructEnd() {
        // Do nothing
    }

    public TField readFieldBegin() throws TException {
        return null;
    }

    public void readFieldEnd() {
        // Do nothing
    }

    public TMap readMapBegin() throws TException {
        return null;
    }

    public void readMapEnd() {
        // Do nothing
    }

    public TList readListBegin() throws TException {
        return null;
    }

    public void readListEnd() {
        // Do nothing
    }

    public TSet readSetBegin() throws TException {
        return null;
    }

    public void readSetEnd() {
        // Do nothing
    }

    public boolean readBool() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read boolean from headers");
    }

    public byte readByte() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read byte from headers");
    }

    public short readI16() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read i16 from headers");
    }

    public int readI32() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read i32 from headers");
    }

    public long readI64() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read i64 from headers");
    }

    public double readDouble() throws TException {
        return Double.longBitsToDouble(readI64());
    }

    public String readString() throws TException {
        // Read the HTTP header up to the first carriage return, line feed. Will throw an exception
        // if the header is bad.
        StringBuffer buf = readHeaderStart();

        // Read the rest of the headers up until there are two carriage return, line feeds in a row.
        // Will throw an exception if the header is bad.
        buf = buf.append(readStringBody());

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
     * This will read the rest of an HTTP response header until two carriage return line feed
     * pairs are read in a row.
     * @return a StringBuffer containing the bytes read
     * @throws TException if the header doesn't look right.
     */
    protected StringBuffer readStringBody() throws TException {

        StringBuffer buf;
        int numRead = 0;
        int curState = FIRST_N_STATE;      // start after a line feed, checking for the second carriage return

        try {
            byte[] onebyte = new byte[1];
            buf = new StringBuffer(NORMAL_HEADER_SIZE);

            // Keep reading until you see the carriage return followed by the line feed by itself, or until we've
            // read too many bytes without seeing it.
            while (numRead < MAX_STRING_LENGTH) {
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
                            curState = FIRST_N_STATE;
                        } else {
                            curState = NORMAL_STATE;
                        }
                        break;

                    case FIRST_N_STATE:
                        if (onebyte[0] == SLASH_R_UTF8) {
                            curState = SECOND_R_STATE;
                        } else {
                            curState = NORMAL_STATE;
                        }
                        break;

                    case SECOND_R_STATE:
                        if (onebyte[0] == SLASH_N_UTF8) {
                            return buf;
                        }
                        curState = NORMAL_STATE;
                        break;

                    default:
                        // should never get here
                        throw new TException("Unknown state reading header");
                }

                numRead++;
            }
        } catch (UnsupportedEncodingException e) {
            throw new TException("JVM does not support UTF-8");
        }

        // overflow condition
        throw new TProtocolException(TProtocolException.INVALID_DATA, "Header data too long.");
    }

    public ByteBuffer readBinary() throws TException {
        throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Cannot read binary data from headers");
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
