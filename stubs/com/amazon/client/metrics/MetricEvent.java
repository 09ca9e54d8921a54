/*
 * Stand-in for the device maker's metrics client (com.amazon.client.metrics), which no registry
 * serves. Only the members this library calls; it records nothing.
 */
package com.amazon.client.metrics;

/**
 * Counters and timers gathered for one recording.
 */
public interface MetricEvent {

  void incrementCounter(String name, double value);

  void startTimer(String name);

  void stopTimer(String name);

  void removeTimer(String name);
}
