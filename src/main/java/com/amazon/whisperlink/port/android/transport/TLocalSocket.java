/*
 * Wraps an Android LocalSocket as a Thrift stream transport with a server mode and a client mode.
 * A server instance gets an already-accepted socket, so its constructor configures it and takes
 * its streams at once. A client instance starts closed, and open() must connect to the path before
 * running the same setup. Reads and writes retry on a "Try again" IOException up to a count
 * derived from the timeout. close() flushes, closes the streams and then closes the socket.
 */
package com.amazon.whisperlink.port.android.transport;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.util.Log;

import java.io.IOException;

import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransportException;

public class TLocalSocket extends TIOStreamTransport {
	private static final String TAG = "TLocalSocket";
	/**
	 * Default client socket read timeout
	 */
	public static final int DEFAULT_TIMEOUT_BLOCK = 500;
	
	private static final int RECEIVE_BUFFER_SIZE = 8 * 1024;
	private static final int SEND_BUFFER_SIZE = 8 * 1024;
	
	protected LocalSocket socket_;
	
	protected boolean isClient;

	// number of retries of DEFAULT_TIMEOUT_BLOCK ms each, 0 means retry without limit
	protected int numReads; 
	
	/**
	 * Path given to the constructor, used as the LocalSocketAddress name when a client connects.
	 */
	protected String service;
	
	/**
	 * Volatile so that isOpen sees a close made on another thread.
	 */
	private volatile boolean open;
	
	public TLocalSocket(String path, int timeout) throws TTransportException {
		this(path, new LocalSocket(), timeout, true);
	}
	
	public TLocalSocket(String path, LocalSocket socket, int timeout) throws TTransportException {
		this(path, socket, timeout, false);
	}
	
	public TLocalSocket(String path, LocalSocket socket, int timeout, boolean isClient) throws TTransportException {
		this.socket_ = socket;
		// A timeout of 300 gives 1, 1200 gives 2 by integer division, and 0 gives 0, which read
		// and write take as no retry limit.
		this.numReads  = (timeout > 0 && timeout < DEFAULT_TIMEOUT_BLOCK) ? 1 : timeout / DEFAULT_TIMEOUT_BLOCK;
		this.service = path;
		this.isClient = isClient;
		// A server-side socket is already connected, so its streams can be fetched immediately.
		if (!isClient) { // Server side
			init();
			open = true;
		} else {
			open = false;
		}
	}
	
	private void init() throws TTransportException {
		try {
			// Sets the per-read block of DEFAULT_TIMEOUT_BLOCK ms that numReads counts.
			socket_.setSoTimeout(DEFAULT_TIMEOUT_BLOCK);
			socket_.setSendBufferSize(SEND_BUFFER_SIZE);
			socket_.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
		} catch (IOException sx) {
			// Configuration failure is only logged; the socket is still used with its defaults.
			Log.warning(TAG, "Could not configure socket.", sx);
		}

		try {
			inputStream_ = socket_.getInputStream();
			outputStream_ = socket_.getOutputStream();
		} catch (IOException iox) {
			// Closing before throwing releases the socket and leaves open false.
			close();
			throw new TTransportException(TTransportException.NOT_OPEN, iox);
		}
	}
	
	@Override
	public boolean isOpen() {
		return open;
	}

	@Override
	public void open() throws TTransportException {
		// client side will create the socket connection first
		if (open) {
			throw new TTransportException(TTransportException.ALREADY_OPEN, "Socket already connected.");
		}

		try {
			socket_.connect(new LocalSocketAddress(service));
			// Streams are taken only once the connection is confirmed.
			open = socket_.isConnected();
			if (open) {
				init();
			} else {
				close();
				throw new TTransportException(TTransportException.NOT_OPEN, "Unable to connect to client socket");
			}
		} catch (IOException iox) {
			close();
			throw new TTransportException(TTransportException.NOT_OPEN, iox);
		}

	}

	@Override
	public int read(byte[] buf, int off, int len) throws TTransportException {
		// A null stream is reported as end of file after close(), otherwise as not open.
		if (inputStream_ == null) {
			if (!open) {
				throw new TTransportException(TTransportException.END_OF_FILE, "Socket was closed already");
			} else {
				throw new TTransportException(TTransportException.NOT_OPEN, "Cannot read from null inputStream");
			}
		}

		//  Number of read retry tries
		int readCount = 0;
		// Retries do not sleep. With numReads 2 there are three attempts: failures at counts 0 and
		// 1 retry, and the failure at count 2 throws END_OF_FILE.
		while (true) {
			try {
				int bytesRead = inputStream_.read(buf, off, len);
				// A negative count means the peer closed the stream, so it becomes END_OF_FILE
				// rather than a -1 return.
				if (bytesRead < 0) {
					throw new TTransportException(TTransportException.END_OF_FILE);
				}
				return bytesRead;
			} catch (IOException iox) {
				// retry on "Try Again" message for SocketException
				if (((numReads == 0) || (readCount < numReads)) && iox.getMessage() != null && iox.getMessage().trim().equals("Try again")) {
					readCount++;
				} else {
					Log.debug(TAG, "EOF reached after reading " + numReads + " times.");
					throw new TTransportException(TTransportException.END_OF_FILE, iox.getMessage(), iox);
				}
			} catch (NullPointerException e) {
				// Covers the stream being nulled by a concurrent close after the check above.
				Log.error(TAG, "TLocalSocket is closed, and input stream is null");
				throw new TTransportException(TTransportException.END_OF_FILE);
			}
		}
	}

	@Override
	public void write(byte[] buf, int off, int len) throws TTransportException {
		if (outputStream_ == null) {
			throw new TTransportException(TTransportException.NOT_OPEN, "Cannot write to null outputStream");
		}
		int writeCount = 0;
		// Unlike read, the message must match exactly without trimming, and exhausted retries
		// throw NOT_OPEN.
		while (true) {
			try {
				outputStream_.write(buf, off, len);
				return;
			} catch (IOException iox) {
				// retry on "Try Again" message for SocketException
				if (((numReads == 0) || (writeCount < numReads)) && "Try again".equals(iox.getMessage())) {
					writeCount++;
				} else {
					throw new TTransportException(TTransportException.NOT_OPEN, iox);
				}
			} catch (NullPointerException e) {
				Log.error(TAG, "TLocalSocket is closed, and output stream is null");
				throw new TTransportException(TTransportException.NOT_OPEN);
			}
		}
	}

	@Override
	public void close() {
		// Cleared first so that concurrent reads that find a null stream report end of file.
		open = false;
		try {
			if (outputStream_ != null) {
				flush();
			}
		} catch (TTransportException e) {
			// A flush failure is only logged, so the streams and socket are still closed.
			Log.warning(TAG, "Failed to flush stream", e);
		}
		super.close();
		if (socket_ != null) {
			try {
				socket_.close();
			} catch (IOException iox) {
				Log.warning(TAG, "Could not close socket.", iox);
			}
		}
	}
	
    /**
     * Maps the peer's uid to package names through the platform Context and returns the first one,
     * or null when there are none or any exception occurs.
     */
    public String getPeerAppId() {
      try {
    	Context ctx = (Context)PlatformManager.getPlatform().getPlatformObject();
        String[] pkgIds = ctx.getPackageManager().getPackagesForUid(socket_.getPeerCredentials().getUid());
        if (pkgIds != null && pkgIds.length > 0) {
          return pkgIds[0];
        }
        Log.error(TAG, "Unable to get peer package name on LocalSocket");
      } catch (Exception e) {
        Log.error(TAG, "Unable to get peer credentials or name for uid on LocalSocket", e);
      }
      return null;
    }
}
