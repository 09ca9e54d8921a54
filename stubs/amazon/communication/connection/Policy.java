/*
 * Stand-in for the device maker's cloud message relay client (amazon.communication), which no
 * registry serves. Only the members this library calls; a small working relay kept in memory in
 * this process (see amazon.communication.CommunicationFactory).
 */
package amazon.communication.connection;

/**
 * Options asked for when acquiring a connection. An in-memory relay has no latency or
 * compression to choose, so they change nothing.
 */
public class Policy {

  private Policy() {
  }

  public static class Builder {

    public Builder() {
    }

    public Builder setIsLowLatencyNecessary(boolean lowLatencyNecessary) {
      return this;
    }

    public Builder setCompressionOption(CompressionOption compressionOption) {
      return this;
    }

    public Policy build() {
      return new Policy();
    }
  }
}
