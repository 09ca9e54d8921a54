/*
 * Stand-in for the device maker's metrics client (com.amazon.client.metrics), which no registry
 * serves. Only the members this library calls; it records nothing.
 */
package com.amazon.client.metrics;

/**
 * A metric event that keeps nothing.
 */
public class NullMetricEvent implements MetricEvent {

  public NullMetricEvent(String program, String source) {
  }

  @Override
  public void incrementCounter(String name, double value) {
  }

  @Override
  public void startTimer(String name) {
  }

  @Override
  public void stopTimer(String name) {
  }

  @Override
  public void removeTimer(String name) {
  }
}
