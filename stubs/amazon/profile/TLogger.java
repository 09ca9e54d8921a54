/*
 * Stand-in for the device maker's trace logger (amazon.profile), which no registry serves. Only
 * the members this library calls; it traces nothing.
 */
package amazon.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * A trace logger for one component. Trace names get distinct ids; traces are dropped.
 */
public class TLogger {
  private static final Map<String, Integer> TRACE_IDS = new HashMap<String, Integer>();

  TLogger() {
  }

  public TLogger enableLog(boolean enable) {
    return this;
  }

  public TLogger enableTrapz(boolean enable) {
    return this;
  }

  /** The id of the named trace, the same for a name each time and different between names. */
  public int getTraceId(String name) {
    synchronized (TRACE_IDS) {
      Integer id = TRACE_IDS.get(name);
      if (id == null) {
        id = TRACE_IDS.size() + 1;
        TRACE_IDS.put(name, id);
      }
      return id;
    }
  }

  public void l(int traceId, int a, int b) {
  }
}
