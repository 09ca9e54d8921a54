package com.amazon.whisperlink.port.android.transport.tcomm;

import amazon.communication.Message;
import amazon.communication.MessageFactory;

import android.util.JsonWriter;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;

import org.apache.thrift.transport.TTransportException;

/**
 * Output protocol that builds a TComm message from a header and appended payload.
 */
public class TCommOutputProtocol {
	private static final String TAG = "OutputProtocol";
	
	/**
	 * Message wrapper object that wraps the output protocol. This allows for dynamic 
	 * polymorphism when the output protocol needs to be normal or decorated
	 */
	private MessageWrapper messageWrapper;
	
	/**
	 * Current whisperlink TCOMM protocol version available
	 */
	private static final int WHISPERLINK_TCOMM_PROTOCOL_VERSION = 1;
	
	/**
	 * Constructor for output protocol that takes device related parameters 
	 * from caller and uses a basic protocol
	 * @param messageType whether oneway, server, client reply etc.
	 * @param socketId tcomm socket Id
	 * @param responseChannel response channel
	 * @param deviceSerialNumber dsn for the server
	 * @param deviceType device type
	 * @param sequenceNumber sequence number for the message
	 * @throws TTransportException 
	 * @throws IllegalArgumentException 
	 */
	public TCommOutputProtocol(TCommMessageType messageType, String socketId, 
			int responseChannel, String deviceSerialNumber, String deviceType, long sequenceNumber) throws TTransportException, IllegalArgumentException {
		this(messageType,socketId,responseChannel, deviceSerialNumber, deviceType,sequenceNumber, null);
	}

	/**
	 * Constructor for output protocol that takes device related parameters 
	 * from caller
	 * @param messageType whether oneway, server, client reply etc.
	 * @param socketId tcomm socket Id
	 * @param responseChannel response channel
	 * @param deviceSerialNumber dsn for the server
	 * @param deviceType device type
	 * @param sequenceNumber sequence number for the message
	 * @param messageWrapper the wrapper object
	 * @throws TTransportException 
	 * @throws IllegalArgumentException 
	 */
	TCommOutputProtocol(TCommMessageType messageType, String socketId, 
			int responseChannel, String deviceSerialNumber, String deviceType, 
			long sequenceNumber, MessageWrapper messageWrapper) 
			throws TTransportException, IllegalArgumentException {
		this(messageType, socketId, responseChannel, deviceSerialNumber, deviceType, sequenceNumber, messageWrapper, false);
	}
	
	/**
	 * Constructor for output protocol that takes device related parameters 
	 * from caller
	 * @param messageType whether oneway, server, client reply etc.
	 * @param socketId tcomm socket Id
	 * @param responseChannel response channel
	 * @param deviceSerialNumber dsn for the server
	 * @param deviceType device type
	 * @param sequenceNumber sequence number for the message
	 * @param messageWrapper the wrapper object
	 * @param jsonSupported if JSON Header support is required or not
	 * @throws TTransportException 
	 * @throws IllegalArgumentException 
	 */
	TCommOutputProtocol(TCommMessageType messageType, String socketId, 
			int responseChannel, String deviceSerialNumber, String deviceType, 
			long sequenceNumber, MessageWrapper messageWrapper, boolean jsonSupported) 
			throws TTransportException, IllegalArgumentException {
		// Socket id and DSN must be non-empty, but the device type only needs to be non-null, so
		// an empty device type is accepted and written as an empty string.
		if(StringUtil.isEmpty(socketId)) {
			throw new IllegalArgumentException("Invalid Arguments. Socket Id is null/empty.");
		}
		if(StringUtil.isEmpty(deviceSerialNumber)) {
			throw new IllegalArgumentException("Invalid Arguments. DSN is null/empty.");
		}
		if(deviceType == null) {
			throw new IllegalArgumentException("Invalid Arguments. Device Type is null");
		}
		// The JSON and binary headers carry the same fields in the same order. Only the encoding
		// differs, and the receiver must expect the one chosen here.
		ByteArrayOutputStream baos;
		if(jsonSupported) {
			Log.debug(TAG, "Creating JSON header for :"+socketId);
			baos = createJSONHeader(messageType, socketId, responseChannel, 
					deviceSerialNumber, deviceType, sequenceNumber);
		} else {
			Log.debug(TAG, "Creating binary header for :"+socketId);
			baos = createBinaryHeader(messageType, socketId, responseChannel, 
					deviceSerialNumber, deviceType, sequenceNumber);
		}
		
		// A null wrapper falls back to the plain wrapper, so callers without a decorated wrapper
		// can pass null.
		if(messageWrapper == null) {
			this.messageWrapper = new MessageWrapper();
		} else {
			this.messageWrapper = messageWrapper;
		}
		// The header becomes the start of the message, and every later write() appends payload
		// after it. The header must therefore exist before any payload is written.
		this.messageWrapper.createMessage(baos);
	}

	/**
	 * Helper method to create the JSON header, terminated by '~'
	 * @param messageType the message type
	 * @param socketId socket Id of the transport
	 * @param responseChannel response channel
	 * @param deviceSerialNumber dsn 
	 * @param deviceType device type
	 * @param sequenceNumber sequence number of the message
	 * @return stream holding the header bytes
	 * @throws TTransportException 
	 */
	private ByteArrayOutputStream createJSONHeader(TCommMessageType messageType, String socketId, 
			int responseChannel, String deviceSerialNumber, String deviceType, long sequenceNumber) throws TTransportException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(baos);
		JsonWriter jsonWriter = new JsonWriter(outputStreamWriter);
		try {
			jsonWriter.beginObject();
			jsonWriter.name("version").value(WHISPERLINK_TCOMM_PROTOCOL_VERSION);
			jsonWriter.name("dsn").value(deviceSerialNumber);
			jsonWriter.name("deviceType").value(deviceType);
			jsonWriter.name("messageType").value(messageType.getType());
			jsonWriter.name("socketId").value(socketId);
			jsonWriter.name("responseChannel").value(responseChannel);
			jsonWriter.name("sequenceNumber").value(sequenceNumber);
			jsonWriter.endObject();
			// Both writers buffer text. They must be flushed before '~' is written straight to the
			// byte stream, or the terminator would land ahead of part of the JSON.
			jsonWriter.flush();
			outputStreamWriter.flush();
			// '~' marks where the JSON header ends and the payload begins.
			baos.write(String.valueOf('~').getBytes());
			baos.flush();
		} catch (IOException e) {
			throw new TTransportException("Could not build message", e);
		} finally {
			try {
				jsonWriter.close();
				outputStreamWriter.close();
				// Closing a ByteArrayOutputStream has no effect on its contents, so the returned
				// stream can still be read with toByteArray().
				baos.close();
			} catch (IOException e) {
				throw new TTransportException("Could not build message. " +
						"Could not close streams", e);
			}
		}
		return baos;
	}
	
	/**
	 * Helper function to create the basic binary header
	 * @param messageType the message type
	 * @param socketId socket Id of the transport
	 * @param responseChannel response channel
	 * @param deviceSerialNumber dsn 
	 * @param deviceType device type
	 * @param sequenceNumber sequence number of the message
	 * @return stream holding the header bytes
	 * @throws TTransportException 
	 */
	private ByteArrayOutputStream createBinaryHeader(
			TCommMessageType messageType, String socketId, int responseChannel,
			String deviceSerialNumber, String deviceType, long sequenceNumber) throws TTransportException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(baos);
		try {
			// Field order and widths must match the reader. Ints take 4 big-endian bytes and the
			// long takes 8.
			dataOutputStream.writeInt(WHISPERLINK_TCOMM_PROTOCOL_VERSION);
			// writeUTF writes a 2-byte length and then modified UTF-8, for example "ABC" becomes 5
			// bytes. A string over 65535 encoded bytes throws, which surfaces as
			// TTransportException. The header is 20 fixed bytes plus 6 length bytes plus the three
			// strings.
			dataOutputStream.writeUTF(deviceSerialNumber);
			dataOutputStream.writeUTF(deviceType);
			dataOutputStream.writeInt(messageType.getType());
			dataOutputStream.writeUTF(socketId);
			dataOutputStream.writeInt(responseChannel);
			dataOutputStream.writeLong(sequenceNumber);
			dataOutputStream.flush();
			baos.flush();
		} catch (IOException e) {
			throw new TTransportException("Could not build message", e);
		} finally {
			try {
				dataOutputStream.close();
				baos.close();
			} catch (IOException e) {
				throw new TTransportException("Could not build message. " +
						"Could not close streams", e);
			}
		}
		return baos;
	}

	/** 
	 * Returns the message the communication manager will be sending out
	 * @return Message
	 */
	public Message getMessage() {
		// This is the same message that write() appends to, so it holds every payload written so
		// far.
		return messageWrapper.getMessage();
	}
	
	/**
	 * This routes the write call to the MessageWrapper object that
	 * has the actual message
	 * @param buf buffer to be written out
	 * @param off offset in the buffer
	 * @param len length of the buffer to be written
	 * @throws IOException
	 */
	public void write(byte[] buf, int off, int len) throws IOException {
		messageWrapper.write(buf, off, len);
	}
	
	/**
	 * Class used internally to wrap the output protocol to allow for dynamic
	 * polymorphism when the output protocol needs to be normal or decorated
	 */
	static class MessageWrapper {
		
		/**
		 * The actual message that will finally be sent
		 */
		protected Message message;
		/**
		 * Creates a comm manager message
		 * @param baos it contains the header information required by the protocol
		 * @return Message
		 */
		protected Message createMessage(ByteArrayOutputStream baos) {
			// toByteArray() copies the header, so the message holds the header bytes as they were
			// at this point.
			message = MessageFactory.createMessage(
                ByteBuffer.wrap(baos.toByteArray()));
			return message;
		}
		
		/**
		 * This method appends the contents of the buffer to the message that is being sent out on the wire
		 * @param buf buffer to be appended to the message
		 * @param off offset in the buffer 
		 * @param len length of data to be appended
		 */
		protected void write(byte[] buf, int off, int len) throws IOException {
			// ByteBuffer.wrap throws IndexOutOfBoundsException when off and len do not fit inside
			// buf.
			message.appendPayload(ByteBuffer.wrap(buf, off, len));
		}
		
		/**
		 * Returns a message that will be sent out on the wire using the comm manager
		 * @return Message
		 */
		public Message getMessage() {
			return message;
		}
	}
}
