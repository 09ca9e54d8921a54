/*
 * Low-level helpers for the wire format and sockets used by the transports. They cover big-endian
 * encoding of bytes, ints and longs, length-prefixed strings read and written over a Thrift
 * TTransport, and SSL client and server socket creation from a PasswordProvider's settings. They
 * also provide a two-way mapping between explorer ids and transport ids. String I/O builds on the
 * int helpers, which reuse a caller's buffer when one is supplied. Server creation runs
 * getTCPServerSocket, then createSSLContext, then createTCPSocketServer.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.transport.WPSSLTransportParameters;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TransportUtil {
    private static final String TAG = "TransportUtil";
    /**
     * Upper bound on the scratch buffer readBytes allocates, whatever length the peer declares.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    /**
     * Writes dataInt big-endian into the first four slots, so 0x01020304 becomes {1, 2, 3, 4};
     * instance needs at least four bytes.
     */
    public static final byte[] toByteArr(byte[] instance, int dataInt) {
        instance[0] = (byte) (dataInt >>> 24);
        instance[1] = (byte) (dataInt >>> 16);
        instance[2] = (byte) (dataInt >>> 8);
        instance[3] = (byte) dataInt;
        return instance;
    }

    public static final byte[] toByteArr(byte[] instance, byte data) {
        instance[0] = data;
        return instance;
    }

    /**
     * Eight-byte big-endian counterpart; out needs at least eight bytes.
     */
    public static byte[] toByteArr(byte[] out, long l) {
        out[0] = (byte) ((int) (l >>> 56));
        out[1] = (byte) ((int) (l >>> 48));
        out[2] = (byte) ((int) (l >>> 40));
        out[3] = (byte) ((int) (l >>> 32));
        out[4] = (byte) ((int) (l >>> 24));
        out[5] = (byte) ((int) (l >>> 16));
        out[6] = (byte) ((int) (l >>> 8));
        out[7] = (byte) ((int) (l >>> 0));
        return out;
    }

    /**
     * Only the first byte stays signed, so it sets the sign of the result. Every other byte is
     * masked with 255, so a trailing 0xFF adds 255 instead of sign-extending to -1.
     */
    public static final long toLong(byte[] in) {
        return (((((((((long) in[0]) << 56) + (((long) (in[1] & 255)) << 48)) + (((long) (in[2] & 255)) << 40))
                + (((long) (in[3] & 255)) << 32)) + (((long) (in[4] & 255)) << 24)) + ((in[5] & 255) << 16))
                + ((in[6] & 255) << 8)) + ((in[7] & 255) << 0);
    }

    /**
     * Blocks until all eight bytes arrive; in must hold at least eight.
     */
    public static final long toLong(TTransport trans, byte[] in) throws TTransportException {
        trans.readAll(in, 0, 8);
        return toLong(in);
    }

    /**
     * Same big-endian decoding for four bytes, e.g. {0, 0, 1, (byte) 0x80} gives 256 + 128 = 384.
     */
    public static final int toInt(byte[] instance) {
        return (((instance[0] << 24) + ((instance[1] & 255) << 16)) + ((instance[2] & 255) << 8)) + (instance[3] & 255);
    }

    /**
     * Reads instance.length bytes but decodes only the first four, so callers pass a four-byte
     * buffer to keep the stream aligned.
     */
    public static final int toInt(TTransport trans, byte[] instance) throws TTransportException {
        trans.readAll(instance, 0, instance.length);
        return toInt(instance);
    }

    /**
     * Reads a single byte into instance[0] and returns it, reusing the caller's buffer.
     */
    public static final byte toByte(TTransport trans, byte[] instance) throws TTransportException {
        trans.read(instance, 0, 1);
        return instance[0];
    }

    public static byte readByte(TTransport trans, byte[] body) throws TTransportException {
        return toByte(trans, body);
    }

    public static void writeByte(byte value, TTransport trans, byte[] body) throws TTransportException {
        body[0] = value;
        trans.write(body, 0, 1);
    }

    public static String readString(TTransport trans) throws TTransportException {
        return readString(trans, null);
    }

    /**
     * Reads a four-byte big-endian length, then that many bytes decoded by
     * WhisperLinkUtil.newUTF8String. A zero length yields null, so an empty string and a null both
     * come back as null, and a negative length throws. A supplied instance buffer is reused for
     * the length and should be four bytes long.
     */
    public static String readString(TTransport trans, byte[] instance) throws TTransportException {
        String rString;
        byte[] buff = instance == null ? new byte[4] : instance;
        int len = toInt(trans, buff);
        if (len < 0) {
            throw new TTransportException("Invalid string length: " + len);
        } else if (len == 0) {
            rString = null;
        } else {
            byte[] out = readBytes(trans, len);
            rString = WhisperLinkUtil.newUTF8String(out);
        }
        return rString;
    }

    /**
     * Reads in chunks of at most READ_CHUNK_SIZE and lets the output stream grow only as data
     * arrives, so a large declared length allocates nothing up front; 20000 bytes are read as
     * 8192, 8192 and 3616.
     */
    private static byte[] readBytes(TTransport trans, int len) throws TTransportException {
        byte[] chunk = new byte[Math.min(len, READ_CHUNK_SIZE)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            trans.readAll(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void writeString(String str, TTransport trans) throws TTransportException {
        writeString(str, trans, null);
    }

    /**
     * Null and empty strings both write a zero length with no body, which readString returns as
     * null.
     */
    public static void writeString(String str, TTransport trans, byte[] holder) throws TTransportException {
        byte[] buff;
        int len = 0;
        if (holder == null) {
            buff = new byte[4];
        } else {
            buff = holder;
        }
        // Length prefix is the encoded byte count, as read back by readString
        byte[] bytes = str == null ? null : WhisperLinkUtil.getBytes(str);
        if (bytes != null) {
            len = bytes.length;
        }
        trans.write(toByteArr(buff, len));
        if (bytes != null) {
            trans.write(bytes);
        }
    }

    public static void writeInt(int len, TTransport trans) throws TTransportException {
        byte[] buff = new byte[4];
        trans.write(toByteArr(buff, len));
    }

    public static int readInt(TTransport trans) throws TTransportException {
        byte[] buff = new byte[4];
        return toInt(trans, buff);
    }

    /**
     * Refuses to build a server unless SSL parameters exist and at least one of the key store or
     * trust store is set; params.clientAuth decides whether clients must present certificates.
     */
    public static TServerSocket getTCPServerSocket(int port, int clientSocketReadTimeout, InetAddress inetAddress, PasswordProvider prov) throws TTransportException {
        WPSSLTransportParameters params = prov.getSSLParams();
        if (params == null || (!params.isKeyStoreSet && !params.isTrustStoreSet)) {
            throw new TTransportException("Either one of the KeyStore or TrustStore must be set for SSLTransportParameters");
        } else {
            return createTCPSocketServer(createSSLContext(prov).getServerSocketFactory(), port, clientSocketReadTimeout, params.clientAuth, inetAddress, params);
        }
    }

    /**
     * Initialises the context with the provider's key and trust managers and a null random source,
     * which leaves the default source to the JSSE. Any failure, including an unsupported protocol
     * name, is wrapped as a TTransportException.
     */
    public static SSLContext createSSLContext(PasswordProvider prov) throws TTransportException {
        WPSSLTransportParameters params = prov.getSSLParams();
        try {
            SSLContext ctx = SSLContext.getInstance(params.protocol);
            TrustManager[] tm = prov.getTrustManagers();
            KeyManager[] km = prov.getKeyManagers();
            ctx.init(km, tm, null);
            return ctx;
        } catch (Exception e) {
            throw new TTransportException("Error creating the transport", e);
        }
    }

    /**
     * createSocket connects at once, so timeout bounds only later reads on the socket and not the
     * connect itself; failures are logged and wrapped.
     */
    public static TSocket createTCPSocketClient(SSLSocketFactory factory, String host, int port, int timeout) throws TTransportException {
        try {
            SSLSocket socket = (SSLSocket) factory.createSocket(host, port);
            socket.setSoTimeout(timeout);
            return new TSocket(socket);
        } catch (Exception e) {
            Log.error(TAG, "Could not connect to " + host + " on port " + port, e);
            throw new TTransportException(e);
        }
    }

    /**
     * Binds with a backlog of 100 on inetAddress and uses timeout both as the accept timeout and
     * for the TServerSocket. If configuring the bound socket fails, it is closed before rethrowing
     * so the port is released, and the outer catch then wraps that failure as a bind error.
     */
    private static TServerSocket createTCPSocketServer(SSLServerSocketFactory factory, int port, int timeout, boolean clientAuth, InetAddress inetAddress, WPSSLTransportParameters params) throws TTransportException {
        try {
            SSLServerSocket serverSocket = (SSLServerSocket) factory.createServerSocket(port, 100, inetAddress);
            try {
                serverSocket.setSoTimeout(timeout);
                serverSocket.setNeedClientAuth(clientAuth);
                // Without cipher suites the socket keeps the factory's default suites, and only a
                // warning is logged.
                if (params == null || params.cipherSuites == null) {
                    Log.warning(TAG, "Attempting to call createServer (secure) without loading cipher suites");
                } else {
                    serverSocket.setEnabledCipherSuites(params.cipherSuites);
                }
                return new TServerSocket(serverSocket, timeout);
            } catch (Exception e) {
                try {
                    serverSocket.close();
                } catch (Exception closeError) {
                    Log.error(TAG, "Could not close server socket on port " + port, closeError);
                }
                throw e;
            }
        } catch (Exception e) {
            throw new TTransportException("Could not bind to port " + port, e);
        }
    }

    /**
     * Plain TCP server socket with no SSL, as is the two-argument overload below.
     */
    @Deprecated
    public static TServerSocket getTCPServerSocket(int port) throws TTransportException {
        return new TServerSocket(port);
    }

    public static TServerSocket getTCPServerSocket(int port, int clientSocketReadTimeout) throws TTransportException {
        return new TServerSocket(port, clientSocketReadTimeout);
    }

    /**
     * Both "cds" and "wfd" map to "wfd", so the mapping is not one-to-one; unknown or empty ids
     * yield null.
     */
    public static String getTransportIdByExplorerId(String explorerId) {
        String transportId = null;
        if (!StringUtil.isEmpty(explorerId)) {
            if ("mdns".equals(explorerId)) {
                transportId = "inet";
            } else if ("tcomm".equals(explorerId)) {
                transportId = "cloud";
            } else if ("cds".equals(explorerId)) {
                transportId = "wfd";
            } else if ("bt".equals(explorerId)) {
                transportId = "bt";
            } else if ("wfd".equals(explorerId)) {
                transportId = "wfd";
            } else if ("dial".equals(explorerId)) {
                transportId = "dial";
            }
        }
        return transportId;
    }

    /**
     * Reverse mapping; "wfd" returns "cds", so an explorer id of "wfd" does not round-trip, and
     * unknown or empty ids yield null.
     */
    public static String getExplorerIdByTransportId(String transportId) {
        String explorerId = null;
        if (!StringUtil.isEmpty(transportId)) {
            if ("inet".equals(transportId)) {
                explorerId = "mdns";
            } else if ("cloud".equals(transportId)) {
                explorerId = "tcomm";
            } else if ("wfd".equals(transportId)) {
                explorerId = "cds";
            } else if ("bt".equals(transportId)) {
                explorerId = "bt";
            } else if ("dial".equals(transportId)) {
                explorerId = "dial";
            }
        }
        return explorerId;
    }
}
