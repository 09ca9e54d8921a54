/*
 * Robolectric shadow of android.net.LocalServerSocket (the Android host's listening local socket),
 * backed by the JDK's Unix domain sockets. Robolectric's own local sockets can't connect ("socket
 * not created"). A name in Android's abstract namespace maps to a socket file under one temporary
 * directory of this process (socketPath); the file exists while the server socket is open, so a
 * second server on a name that is in use fails as it does on Android.
 */
package com.amazon.whisperlink.standin.shadows;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

  private static Path socketDir;

  private ServerSocketChannel channel;
  private Path path;

  /**
   * The socket file standing for an abstract name: a UUID of the name, as a long name would pass the
   * length limit of a Unix domain socket's path.
   */
  static synchronized Path socketPath(String name) throws IOException {
    if (socketDir == null) {
      socketDir = Files.createTempDirectory("unx");
      socketDir.toFile().deleteOnExit();
    }
    return socketDir.resolve(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString());
  }

  @Implementation
  protected void __constructor__(String name) throws IOException {
    path = socketPath(name);
    if (Files.exists(path)) {
      throw new IOException("Address already in use: " + name);
    }
    channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
    channel.bind(UnixDomainSocketAddress.of(path));
  }

  /**
   * Blocks until a client connects; close() from another thread ends the wait with an IOException.
   */
  @Implementation
  protected LocalSocket accept() throws IOException {
    SocketChannel accepted = channel.accept();
    LocalSocket socket = new LocalSocket();
    ShadowLocalSocket.attach(socket, accepted);
    return socket;
  }

  @Implementation
  protected void close() throws IOException {
    if (channel.isOpen()) {
      channel.close();
      Files.deleteIfExists(path);
    }
  }
}
