/*
 * Parses the header at the front of a TComm message payload, then hands out the rest of the
 * payload through read and getAvailableBytes. The constructor marks the buffered stream and reads
 * a leading int. If that int equals the supported version, it parses the binary layout; otherwise
 * it rewinds and reads a '~'-terminated JSON header. Both paths fill the same fields, which the
 * getters expose, and leave the stream just past the header. Instances sort by sequence number.
 */
package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.Message;

import android.util.JsonReader;

import com.amazon.whisperlink.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.apache.thrift.transport.TTransportException;

/**
 * This is the wrapper around Message incoming from TComm
 * It parses the header of the incoming message (binary or JSON) and gives buffered access
 * to the rest of the payload.
 */
public class TCommInputProtocol implements Comparable<TCommInputProtocol> {

    private static final String TAG = "InputProtocol";
    private static final int WHISPERLINK_TCOMM_PROTOCOL_VERSION = 1;
    /**
     * How far the stream may be read past its mark and still be reset; only the four-byte version
     * int is read before the reset.
     */
    private static final int MARK_LIMIT = 8192;

    private final BufferedInputStream bufferedInputStream;
    private String deviceSerialNumber;
    private String deviceType;
    private TCommMessageType messageType;
    private String socketId;
    private int responseChannel;
    private long sequenceNumber;
    private JsonReader jsonReader;
    private boolean hasJsonHeader = true;

    public TCommInputProtocol(Message message) throws IllegalArgumentException {
        InputStream inputStream = message.getPayload();
        bufferedInputStream = new BufferedInputStream(inputStream);
        // Marking before any read lets the JSON path rewind to byte zero, because in that format
        // the first four bytes are JSON text rather than a version int.
        bufferedInputStream.mark(MARK_LIMIT);
        DataInputStream dis = new DataInputStream(bufferedInputStream);
        // Stays -1 when fewer than four bytes can be read, which sends the message down the JSON
        // path.
        int msgVersion = -1;
        try {
            msgVersion = dis.readInt();
        } catch (IOException e) {
            Log.warning(TAG, "Exception when reading message version", e);
        }
        try {
            // Example: leading bytes 00 00 00 01 read as 1 and select the binary layout; a payload
            // starting with '{' reads as some other int and falls back to JSON.
            if (msgVersion == WHISPERLINK_TCOMM_PROTOCOL_VERSION) {
                processBinaryFormat(dis);
                hasJsonHeader = false;
            } else {
                bufferedInputStream.reset();
                processJSONFormat(bufferedInputStream);
                hasJsonHeader = true;
            }

        } catch (IOException e) {
            // Only IOException is wrapped here; the IllegalArgumentException thrown for a bad
            // message type, a missing '~' or a version mismatch passes through unchanged.
            throw new IllegalArgumentException(
                "Malformed message. Could not get operation and socket identifier", e);
        }

    }

    public void close() {
        try {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (jsonReader != null) {
                jsonReader.close();
            }
        } catch (IOException e) {
            Log.error(TAG, "Could not close streams", e);
        }
    }

    public boolean isJsonHeader() {
        return hasJsonHeader;
    }

    /**
     * Returns payload bytes that follow the header, since both parsers stop right after it, and
     * returns -1 at the end of the payload.
     */
    public int read(byte[] buf, int off, int len) throws IOException {
        return bufferedInputStream.read(buf, off, len);
    }

    public TCommMessageType getMessageType() {
        return messageType;
    }

    public String getSocketId() {
        return socketId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getResponseChannel() {
        return responseChannel;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public int getAvailableBytes() throws TTransportException {
        try {
            return bufferedInputStream.available();
        } catch (IOException e) {
            throw new TTransportException(
                "Exception when getting the available number of bytes from stream", e);
        }
    }

    @Override
    public int compareTo(TCommInputProtocol other) {
        // Orders by the difference of sequence numbers, so 5 against 3 gives 2 and the lower
        // number sorts first.
        return (int) (sequenceNumber - other.sequenceNumber);
    }

    /**
     * Field order after the version int: serial number and device type as modified-UTF-8 strings
     * with a two-byte length, message type int, socket id string, response channel int, then
     * sequence number long. DataInputStream adds no buffer of its own, so later payload reads
     * start right after the long.
     */
    private void processBinaryFormat(DataInputStream dis) throws IOException {
        deviceSerialNumber = dis.readUTF();
        deviceType = dis.readUTF();
        int operationAsInt = dis.readInt();
        messageType = TCommMessageType.valueOf(operationAsInt);
        if (messageType == null) {
            throw new IllegalArgumentException("Invalid operation in message :" + operationAsInt);
        }
        socketId = dis.readUTF();
        responseChannel = dis.readInt();
        sequenceNumber = dis.readLong();
    }

    private void processJSONFormat(BufferedInputStream inputStream) throws IOException {
        String jsonString = readJSONHeader(bufferedInputStream);
        parseJSONHeader(jsonString);
    }

    private String readJSONHeader(BufferedInputStream inputStream) throws IOException {
        int readChar;
        StringBuilder builder = new StringBuilder();
        // Each byte becomes one char, so a multi-byte UTF-8 character turns into several chars;
        // the '~' is consumed, so the payload begins right after it.
        while ((readChar = inputStream.read()) != TCommJSONHeaderIds.JSON_HEADER_END &&
                readChar != -1) {
            builder.append((char) readChar);
        }
        if ((char) readChar != TCommJSONHeaderIds.JSON_HEADER_END) {
            throw new IllegalArgumentException("JSON not in expected format. Read so far :" +
                    builder.toString());
        }
        Log.debug(TAG, "JSON Header :" + builder.toString() + ": read char :" +
                (char) readChar + ". Bytes available in given message :" + inputStream.available());
        return builder.toString();
    }

    private void parseJSONHeader(String jsonHeader) throws IOException {
        StringReader sReader = new StringReader(jsonHeader);
        jsonReader = new JsonReader(sReader);
        jsonReader.beginObject();
        // Fields may come in any order and unknown names are skipped. A field left out keeps its
        // default: null for strings, 0 for numbers and a null message type, which the broker's
        // worker drops. The version is checked only when present.
        while (jsonReader.hasNext()) {
            String field = jsonReader.nextName();
            if (field.equals(TCommJSONHeaderIds.JSON_HEADER_PROTOCOL_VERSION)) {
                int msgVersion = jsonReader.nextInt();
                if (msgVersion != WHISPERLINK_TCOMM_PROTOCOL_VERSION) {
                    throw new IllegalArgumentException("Version mismatch. Doesn't support version# "
                            + msgVersion + ". Supported version# " +
                            WHISPERLINK_TCOMM_PROTOCOL_VERSION);
                }
            } else if (field.equals(TCommJSONHeaderIds.JSON_HEADER_DSN)) {
                deviceSerialNumber = jsonReader.nextString();
            } else if (field.equals(TCommJSONHeaderIds.JSON_HEADER_DEVICE_TYPE)) {
                deviceType = jsonReader.nextString();
            } else if (field.equals(TCommJSONHeaderIds.JSON_HEADER_MESSAGE_TYPE)) {
                int operationAsInt = jsonReader.nextInt();
                messageType = TCommMessageType.valueOf(operationAsInt);
                if (messageType == null) {
                    throw new IllegalArgumentException(
                        "Invalid operation in message :" + operationAsInt);
                }
            } else if (field.equals(TCommJSONHeaderIds.JSON_HEADER_SOCKET_ID)) {
                socketId = jsonReader.nextString();
            } else if (field.equals(TCommJSONHeaderIds.JSON_HEADER_RESPONSE_CHANNEL)) {
                responseChannel = jsonReader.nextInt();
            } else if (field.equals(TCommJSONHeaderIds.JSON_HEADER_SEQUENCE_NUMBER)) {
                sequenceNumber = jsonReader.nextLong();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }
}
