/*
 * Stand-in for the device maker's metrics client (com.amazon.client.metrics), which no registry
 * serves. Only the members this library calls; it records nothing.
 */
package com.amazon.client.metrics;

import android.content.Context;

/**
 * The process's metrics factory: its events keep nothing and recording does nothing.
 */
public class AndroidMetricsFactoryImpl implements MetricsFactory {
  private static final AndroidMetricsFactoryImpl INSTANCE = new AndroidMetricsFactoryImpl();

  private AndroidMetricsFactoryImpl() {
  }

  public static MetricsFactory getInstance(Context context) {
    return INSTANCE;
  }

  @Override
  public MetricEvent createConcurrentMetricEvent(String program, String source) {
    return new NullMetricEvent(program, source);
  }

  @Override
  public void record(MetricEvent event) {
  }
}
