/*
 * Stand-in for the device maker's trace logger (amazon.profile), which no registry serves. Only
 * the members this library calls; it traces nothing.
 */
package amazon.profile;

/**
 * Gives the trace logger of a component.
 */
public final class TLoggerFactory {

  private TLoggerFactory() {
  }

  public static TLogger getLogger(String component) {
    return new TLogger();
  }
}
