/*
 * Robolectric shadow of android.net.LocalSocket (the Android host's local stream socket), backed
 * by the JDK's Unix domain sockets (a SocketChannel to the file that ShadowLocalServerSocket binds
 * for a name). Robolectric's own local sockets can't connect ("socket not created"). As on
 * Android, setSoTimeout bounds each blocking read, which then fails with "Try again" (EAGAIN).
 */
package com.amazon.whisperlink.standin.shadows;

import android.net.Credentials;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardSocketOptions;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Backs each LocalSocket with a non-blocking SocketChannel that setChannel attaches, either after
 * connect or, through the SHADOWS map that links each real object to its shadow, after
 * ShadowLocalServerSocket accepts. Each direction has its own Selector and lock, so one reader and
 * one writer can block at the same time without holding up each other. Reads and writes loop: they
 * try the channel and wait on the selector whenever nothing moved. close sets the closed flag and
 * then closes the channel and both selectors, so a blocked read or write wakes up and fails with
 * "Socket closed".
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

  // Lets ShadowLocalServerSocket hand an accepted channel to the LocalSocket it creates.
  private static final Map<LocalSocket, ShadowLocalSocket> SHADOWS =
      Collections.synchronizedMap(new WeakHashMap<LocalSocket, ShadowLocalSocket>());

  @RealObject
  private LocalSocket realSocket;

  private volatile SocketChannel channel;
  private volatile boolean closed;
  private volatile int soTimeout;
  private int sendBufferSize;
  private int receiveBufferSize;
  private final Object readLock = new Object();
  private final Object writeLock = new Object();
  private Selector readSelector;
  private Selector writeSelector;
  private InputStream inputStream;
  private OutputStream outputStream;

  static void attach(LocalSocket socket, SocketChannel accepted) throws IOException {
    SHADOWS.get(socket).setChannel(accepted);
  }

  @Implementation
  protected void __constructor__() {
    SHADOWS.put(realSocket, this);
  }

  @Implementation
  protected void connect(LocalSocketAddress endpoint) throws IOException {
    if (channel != null) {
      throw new IOException("already connected");
    }
    setChannel(SocketChannel.open(
        UnixDomainSocketAddress.of(ShadowLocalServerSocket.socketPath(endpoint.getName()))));
  }

  private synchronized void setChannel(SocketChannel ch) throws IOException {
    ch.configureBlocking(false);
    readSelector = Selector.open();
    writeSelector = Selector.open();
    ch.register(readSelector, SelectionKey.OP_READ);
    ch.register(writeSelector, SelectionKey.OP_WRITE);
    if (sendBufferSize > 0) {
      ch.setOption(StandardSocketOptions.SO_SNDBUF, sendBufferSize);
    }
    if (receiveBufferSize > 0) {
      ch.setOption(StandardSocketOptions.SO_RCVBUF, receiveBufferSize);
    }
    inputStream = new InputStream() {
      @Override
      public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
      }

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        return doRead(b, off, len);
      }
    };
    outputStream = new OutputStream() {
      @Override
      public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
      }

      @Override
      public void write(byte[] b, int off, int len) throws IOException {
        doWrite(b, off, len);
      }
    };
    channel = ch;
  }

  /**
   * Like a blocking read of an Android local socket, a wait here ignores thread interrupts; the
   * interrupt status is kept for the caller.
   */
  private int doRead(byte[] b, int off, int len) throws IOException {
    if (len == 0) {
      return 0;
    }
    ByteBuffer buf = ByteBuffer.wrap(b, off, len);
    boolean interrupted = false;
    synchronized (readLock) {
      try {
        long deadline = soTimeout > 0 ? System.currentTimeMillis() + soTimeout : 0;
        while (true) {
          int n = channel.read(buf);
          if (n != 0) {
            return n;
          }
          long wait = 0;
          if (deadline > 0) {
            wait = deadline - System.currentTimeMillis();
            if (wait <= 0) {
              throw new IOException("Try again");
            }
          }
          await(readSelector, wait);
          interrupted |= Thread.interrupted();
        }
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  private void doWrite(byte[] b, int off, int len) throws IOException {
    ByteBuffer buf = ByteBuffer.wrap(b, off, len);
    boolean interrupted = false;
    synchronized (writeLock) {
      try {
        while (buf.hasRemaining()) {
          if (channel.write(buf) == 0) {
            await(writeSelector, 0);
            interrupted |= Thread.interrupted();
          }
        }
      } finally {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  private void await(Selector selector, long timeout) throws IOException {
    try {
      selector.select(timeout);
      selector.selectedKeys().clear();
    } catch (ClosedSelectorException e) {
      // closed below
    }
    if (closed) {
      throw new IOException("Socket closed");
    }
  }

  @Implementation
  protected synchronized boolean isConnected() {
    return channel != null && !closed;
  }

  @Implementation
  protected InputStream getInputStream() throws IOException {
    if (channel == null || closed) {
      throw new IOException("socket not connected");
    }
    return inputStream;
  }

  @Implementation
  protected OutputStream getOutputStream() throws IOException {
    if (channel == null || closed) {
      throw new IOException("socket not connected");
    }
    return outputStream;
  }

  @Implementation
  protected void setSoTimeout(int n) throws IOException {
    soTimeout = n;
  }

  @Implementation
  protected synchronized void setSendBufferSize(int n) throws IOException {
    sendBufferSize = n;
    if (channel != null) {
      channel.setOption(StandardSocketOptions.SO_SNDBUF, n);
    }
  }

  @Implementation
  protected synchronized void setReceiveBufferSize(int n) throws IOException {
    receiveBufferSize = n;
    if (channel != null) {
      channel.setOption(StandardSocketOptions.SO_RCVBUF, n);
    }
  }

  /**
   * Both ends live in this process (the socket files sit in its own temporary directory), so the
   * peer is this process; an app's primary gid equals its uid on Android.
   */
  @Implementation
  protected Credentials getPeerCredentials() throws IOException {
    return new Credentials(Process.myPid(), Process.myUid(), Process.myUid());
  }

  @Implementation
  protected void close() throws IOException {
    SocketChannel ch;
    synchronized (this) {
      closed = true;
      ch = channel;
    }
    if (ch != null) {
      ch.close();
      readSelector.close();
      writeSelector.close();
    }
  }
}
