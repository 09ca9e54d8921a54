/*
 * Checks the handler the platform installs behind the library's Log facade. Messages reach
 * Android's log under the tag "WhisperLink" and are passed on to added listeners, and perf calls
 * go out only while perf logging is on and only for known traces. setUp finds the installed
 * handler by swapping it out and back with setLogHandler, then adds a Recorder as a listener. The
 * Recorder turns each call into a string, so the tests match calls by content in ShadowLog and in
 * its own list.
 */
package com.amazon.whisperlink.core.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperlink.testing.CoreFixture;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.Log.LogHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonLogHandlerTest {
  private final Recorder recorder = new Recorder();
  private AmazonLogHandler platformHandler;

  @Before
  public void setUp() throws Exception {
    CoreFixture.start();
    // setLogHandler returns the handler it replaces, so setting null and then restoring that
    // handler reads the current one without leaving it removed.
    LogHandler current = Log.setLogHandler(null);
    Log.setLogHandler(current);
    assertTrue("the platform's handler is " + current, current instanceof AmazonLogHandler);
    platformHandler = (AmazonLogHandler) current;
    platformHandler.addListener(recorder);
  }

  @After
  public void tearDown() {
    // Perf logging is turned off after each test, so a failing perf test cannot leave it on.
    Log.turnOffPerfLogs();
  }

  @Test
  public void theLibrarysMessagesAndMetricsReachAndroidLogAndTheListener() {
    Log.error("Probe", "disk on fire", new IllegalStateException("x"));
    Log.warning("Probe", "getting warm");
    Log.metric("Probe", "CONNECTION_SUCCESS_inet", LogHandler.Metrics.COUNTER, 1.0);

    List<String> written = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WhisperLink")) {
      written.add(item.type + " " + item.msg);
    }
    // Each Android log entry is rendered as its numeric priority, then "tag: message";
    // android.util.Log.ERROR is that priority, matching item.type.
    assertTrue(written.toString(), written.contains(android.util.Log.ERROR + " Probe: disk on fire"));
    assertTrue(written.toString(), written.contains(android.util.Log.WARN + " Probe: getting warm"));
    List<String> heard = recorder.calls();
    // The listener receives the throwable and the recorder renders its message, "x"; warning
    // passes no throwable, which prints as "null".
    assertTrue(heard.toString(), heard.contains("error Probe disk on fire x"));
    assertTrue(heard.toString(), heard.contains("warning Probe getting warm null"));
    assertTrue(heard.toString(), heard.contains("metric Probe CONNECTION_SUCCESS_inet COUNTER 1.0"));
  }

  @Test
  public void perfGoesOutOnlyWhenTurnedOnAndOnlyForKnownTraces() {
    // Only the middle RegularCall START goes out. The first call comes before perf is turned on,
    // NoSuchTrace is not a known trace, and the last call comes after perf is turned off.
    Log.perf("Probe", "RegularCall", "before", LogHandler.PerfIndicator.START);
    Log.turnOnPerfLogs();
    Log.perf("Probe", "RegularCall", "call", LogHandler.PerfIndicator.START);
    Log.perf("Probe", "NoSuchTrace", "call", LogHandler.PerfIndicator.END);
    Log.turnOffPerfLogs();
    Log.perf("Probe", "RegularCall", "after", LogHandler.PerfIndicator.END);

    List<String> perf = new ArrayList<String>();
    // Only entries with the Probe tag are kept, so other perf output from the library is ignored.
    for (String call : recorder.calls()) {
      if (call.startsWith("perf Probe ")) {
        perf.add(call);
      }
    }
    List<String> expected = new ArrayList<String>();
    expected.add("perf Probe RegularCall call START");
    assertEquals(expected, perf);
  }

  /** A listener that notes each call it gets. */
  private static final class Recorder implements LogHandler {
    /**
     * Guarded by its own monitor because log calls may arrive on other threads; calls() returns a
     * copy, so callers iterate without holding the lock.
     */
    private final List<String> calls = new ArrayList<String>();

    private void note(String call) {
      synchronized (calls) {
        calls.add(call);
      }
    }

    List<String> calls() {
      synchronized (calls) {
        return new ArrayList<String>(calls);
      }
    }

    @Override
    public void debug(String tag, String msg, Throwable t) {
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
      note("error " + tag + " " + msg + " " + (t == null ? null : t.getMessage()));
    }

    @Override
    public void info(String tag, String msg, Throwable t) {
    }

    @Override
    public void metric(String tag, String metricName, Metrics metric, double value) {
      note("metric " + tag + " " + metricName + " " + metric + " " + value);
    }

    @Override
    public void perf(String tag, String perfSubTag, String msg, PerfIndicator indicator) {
      note("perf " + tag + " " + perfSubTag + " " + msg + " " + indicator);
    }

    @Override
    public void warning(String tag, String msg, Throwable t) {
      // Unlike error, this appends the throwable itself, so a null throwable prints as "null".
      note("warning " + tag + " " + msg + " " + t);
    }
  }
}
