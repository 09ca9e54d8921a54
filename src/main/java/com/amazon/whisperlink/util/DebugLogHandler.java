/*
 * Log handler that prints each error, warning, info and debug message to standard output as a
 * level prefix, tag and message, and prints the stack trace of any non-null throwable.
 */
package com.amazon.whisperlink.util;

public class DebugLogHandler implements Log.LogHandler {

    @Override
    public void error(String tag, String message, Throwable t) {
        System.out.println("Error: " + tag + ":" + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void warning(String tag, String message, Throwable t) {
        System.out.println("Warn: " + tag + ":" + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void info(String tag, String message, Throwable t) {
        System.out.println("Info: " + tag + ":" + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void debug(String tag, String message, Throwable t) {
        System.out.println("Debug: " + tag + ":" + message);
        if (t != null) {
            t.printStackTrace();
        }
    }

    /**
     * Performance records are dropped without output.
     */
    @Override
    public void perf(String tag, String handler, String message, PerfIndicator indicator) {

    }

    /**
     * Metrics are likewise ignored, so this handler prints text messages only.
     */
    @Override
    public void metric(String domainName, String metricName, Metrics metricType, double value) {

    }
}
