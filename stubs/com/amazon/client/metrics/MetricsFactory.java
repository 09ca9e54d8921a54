/*
 * Stand-in for the device maker's metrics client (com.amazon.client.metrics), which no registry
 * serves. Only the members this library calls; it records nothing.
 */
package com.amazon.client.metrics;

/**
 * Makes metric events and records them.
 */
public interface MetricsFactory {

  MetricEvent createConcurrentMetricEvent(String program, String source);

  void record(MetricEvent event);
}
