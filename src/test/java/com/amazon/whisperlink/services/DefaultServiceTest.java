/*
 * Checks that a hosted service can reach a client callback registered through the client's
 * WPServer, and that it drops the callback once that server has stopped. On the service side,
 * Notifier keys listen, isListening and tellSearchComplete by RegistrarCb.Iface, and
 * tellSearchComplete calls searchComplete through invokeCallback. On the client side,
 * SearchListener is hosted on its own WPServer so it has a registered callback. The host server is
 * set as the service's executor before any listener is added or called.
 */
package com.amazon.whisperlink.services;

import static com.amazon.whisperlink.testing.HostingFixture.await;
import static com.amazon.whisperlink.testing.HostingFixture.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.RegistrarCb;
import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.testing.HostingFixture.RecordingMedia;
import com.amazon.whisperlink.util.Connection;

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
 * Job 2: a service calls back the callbacks that clients registered through their WPServer.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultServiceTest {

  /** A hosted service that tells its listeners when a search is complete. */
  static class Notifier extends RecordingMedia {
    Notifier() {
      super("test.default.notifier", 0, false);
    }

    @Override
    protected Class<?>[] getCallbackInterfaces() {
      // The class returned here is the same key that listen, isListening and tellSearchComplete
      // use.
      return new Class<?>[] {RegistrarCb.Iface.class};
    }

    void listen(DeviceCallback cb) {
      addListener(RegistrarCb.Iface.class, cb);
    }

    boolean isListening(DeviceCallback cb) {
      return deviceCallbackRegistry.hasDeviceCallback(RegistrarCb.Iface.class, cb);
    }

    void tellSearchComplete(final String explorerId) {
      invokeCallback(RegistrarCb.Iface.class, new RegistrarCb.Client.Factory(),
          new Connection.ConnectCompleteHandler<RegistrarCb.Iface>() {
            public void connectSuccess(RegistrarCb.Iface client) throws TException {
              client.searchComplete(explorerId);
            }

            // A failed connection does nothing here; the test sees the failure only as the
            // callback leaving the registry.
            public void connectFail(int errorCode) {
            }
          });
    }
  }

  /** A client's callback: it hears searchComplete. */
  static class SearchListener extends DefaultCallback implements RegistrarCb.Iface {
    final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

    public void serviceAdded(Device d, Description s, String explorerId) { }
    public void serviceRemoved(Device d, Description s, String explorerId) { }
    public void searchComplete(String explorerId) { heard.add(explorerId); }
    public void discoveryComplete(String explorerId) { }

    @Override
    public TProcessor createProcessor() {
      // The processor dispatches incoming RegistrarCb calls to this object, so searchComplete ends
      // up in heard.
      return new RegistrarCb.Processor<SearchListener>(this);
    }
  }

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
  }

  @Test
  public void invokeCallbackReachesACallbackRegisteredThroughWPServer() throws Exception {
    SearchListener listener = new SearchListener();
    WPServer client = startServer(listener);
    Notifier service = new Notifier();
    WPServer host = startServer(service);
    service.setExecutor(host);
    try {
      // The callback is available only after startServer has hosted listener.
      DeviceCallback cb = listener.getRegisteredCallback();
      assertNotNull(cb);
      service.listen(cb);
      service.tellSearchComplete("explorer-1");
      assertEquals("explorer-1", listener.heard.poll(10, TimeUnit.SECONDS));

      // Once the client's server is gone the callback can't be reached, and is dropped.
      client.stop(5000);
      service.tellSearchComplete("explorer-2");
      // The second invocation is what finds the client gone; await polls until the registry no
      // longer holds cb.
      await("dropped", () -> !service.isListening(cb));
    } finally {
      // Stopped in finally, so a failed assertion does not leave the host serving.
      host.stop();
    }
  }
}
