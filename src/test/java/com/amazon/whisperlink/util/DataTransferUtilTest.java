/*
 * Tests file transfer between a data exporter and a requester callback. In the first test
 * ArtProvider is hosted through createDefaultServer; getFile copies a 20000-byte random file to a
 * target path, and the test waits for the completion handler and then compares bytes. In the
 * second an exporter that provides one other source is hosted alone; a request for an unknown
 * source must fail, and the test polls until the requester callback the exporter was handed can no
 * longer be connected to. Completions pass through a queue, so the handler's thread and the test's
 * thread stay apart.
 */
package com.amazon.whisperlink.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.media.BaseMediaService;
import com.amazon.whisperlink.mediaservice.MediaService;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.data.DataRequester;
import com.amazon.whisperlink.service.data.Session;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.services.datatransfer.DataExporterService;
import com.amazon.whisperlink.services.datatransfer.DefaultFileReaderFactory;
import com.amazon.whisperlink.services.datatransfer.TransferCompleteHandler;
import com.amazon.whisperlink.testing.CoreFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Data transfer: a file moved from a data provider's DataExporterService, hosted as
 * WhisperLinkUtil.createDefaultServer hosts it, to the requester's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTransferUtilTest {
  /**
   * The handler adds each finished target path here; the test waits on it with poll.
   */
  private final BlockingQueue<String> completed = new LinkedBlockingQueue<String>();
  private final TransferCompleteHandler handler = new TransferCompleteHandler() {
    public void transferComplete(String filePath) {
      completed.add(filePath);
    }
  };

  /** A media service that also provides data (say, its cover art) under file paths. */
  public static class ArtProvider extends BaseMediaService {
    public ArtProvider() {
      super("test.data.art");
    }

    @Override
    public boolean isDataProvider() {
      return true;
    }

    @Override
    public TProcessor createProcessor() {
      return new MediaService.Processor<ArtProvider>(this);
    }
  }

  /** The exporter, noting the requester callback it is asked to send to. */
  public static class NotingExporter extends DataExporterService {
    /**
     * Volatile: the server thread writes it in initiateTransfer and the test thread reads it.
     */
    volatile DeviceCallback requester;

    public NotingExporter() {
      super(new DefaultFileReaderFactory());
    }

    @Override
    public Session initiateTransfer(Description source, String key, DeviceCallback requester)
        throws TException {
      // Noted before super runs, so it is kept even when super throws, which the second test
      // needs.
      this.requester = requester;
      return super.initiateTransfer(source, key, requester);
    }
  }

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
  }

  @Test
  public void aFileMovesFromTheProviderToTheRequester() throws Exception {
    byte[] art = new byte[20000]; // more than one chunk
    // The fixed seed 7 gives the same content on every run.
    new Random(7).nextBytes(art);
    File source = File.createTempFile("art", ".bin");
    File target = File.createTempFile("copy", ".bin");
    Files.write(source.toPath(), art);
    ArtProvider provider = new ArtProvider();
    WPServer server = WhisperLinkUtil.createDefaultServer(new WPProcessor[] {provider});
    server.start();
    try {
      DataTransferUtil.getFile(new Description(provider.getDescription()),
          WhisperLinkUtil.getLocalDevice(false), source.getPath(), target.getPath(), handler);
      // poll returns null after 10 s, which then fails the comparison with the target path.
      assertEquals(target.getPath(), completed.poll(10, TimeUnit.SECONDS));
      // Reads the copy only after the handler reported it complete.
      assertArrayEquals(art, Files.readAllBytes(target.toPath()));
    } finally {
      server.stop();
      source.delete();
      target.delete();
    }
  }

  @Test
  public void aRefusedTransferLeavesNoRequesterServing() throws Exception {
    NotingExporter exporter = new NotingExporter();
    // The exporter now provides only "test.data.other", so "test.data.unknown" below is not one of
    // its sources.
    exporter.addDataProvider(new Description("test.data.other", null, 0, 0, 0, (short) 0),
        new ArtProvider());
    // A plain server with only the exporter, not the one createDefaultServer builds.
    WPServer server = new WPServer(new WPServer.Args(Arrays.<WPProcessor>asList(exporter)));
    server.start();
    File target = File.createTempFile("copy", ".bin");
    try {
      // Not a source this exporter provides: initiateTransfer fails.
      DataTransferUtil.getFileFrom(new Description("test.data.unknown", null, 0, 0, 0, (short) 0),
          "key", exporter.getRegisteredCallback(), target.getPath(), handler);
      // Set only if initiateTransfer was reached and handed a requester.
      assertNotNull(exporter.requester);
      long deadline = System.currentTimeMillis() + 10000;
      // Polls every 20 ms until connecting fails or 10 s pass.
      while (reachable(exporter.requester)) {
        assertTrue("requester callback still served", System.currentTimeMillis() < deadline);
        Thread.sleep(20);
      }
    } finally {
      server.stop();
      target.delete();
    }
  }

  /**
   * True if a DataRequester connection to the callback opens, false on any TException; the
   * connection is closed either way.
   */
  private static boolean reachable(DeviceCallback callback) {
    Connection<DataRequester.Iface, DataRequester.Client> conn =
        new Connection<DataRequester.Iface, DataRequester.Client>(callback,
            new DataRequester.Client.Factory());
    try {
      conn.connect();
      return true;
    } catch (TException e) {
      return false;
    } finally {
      conn.close();
    }
  }
}
