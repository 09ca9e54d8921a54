/*
 * Static logging facade that forwards messages, performance markers and metrics to one pluggable
 * LogHandler, and drops everything while no handler is set. The handler and the perf switch live
 * in volatile static fields, so a handler installed by setLogHandler is seen by all threads
 * without locking. Every forwarding method reads the handler into a local once before the null
 * check, so a concurrent swap to null cannot fail between check and call. Perf output is also
 * gated by turnOnPerfLogs and turnOffPerfLogs, and it starts off.
 */
package com.amazon.whisperlink.util;

public class Log {
    public static final String ACTIVITY_VIEW_NEXT = "ACTIVITY_VIEW_NEXT_";
    public static final String ACTIVITY_VIEW_PAUSE = "ACTIVITY_VIEW_PAUSE_";
    public static final String ACTIVITY_VIEW_PLAY = "ACTIVITY_VIEW_PLAY_";
    public static final String ACTIVITY_VIEW_PREVIOUS = "ACTIVITY_VIEW_PREVIOUS_";
    public static final String AVAHI_START_FAILURE = "AVAHI_START_FAILURE";
    public static final String AVAHI_STOP_FAILURE = "AVAHI_STOP_FAILURE";
    public static final Object CLIENT_TWPOCTRANSPORT_ERROR = "CLIENT_TWPOCTRANSPORT_ERROR_";
    public static final String CLIENT_WPTE_ERROR_CODE = "CLIENT_WPTE_ERROR_CODE_";
    public static final String CLOUD_ANNOUNCEMENT_FAILURE = "CLOUD_ANNOUNCEMENT_FAILURE";
    public static final String CONNECTION_ATTEMPTS = "CONNECTION_ATTEMPTS_";
    public static final String CONNECTION_FAILURE = "CONNECTION_FAILURE_";
    public static final String CONNECTION_FAIL_OVER = "CONNECTION_FAIL_OVER_";
    public static final String CONNECTION_SETUP_TIME = "CONNECTION_SETUP_TIME_";
    public static final String CONNECTION_SUCCESS = "CONNECTION_SUCCESS_";
    public static final String CORE_START_FAILURE = "CORE_START_FAILURE";
    public static final String CORE_START_TIME = "CORE_START_TIME";
    public static final String DEFAULT_LOG_MSG = "Perf Logging";
    public static final String DEVICE_OUTPUT_NULL = "DEVICE_OUTPUT_NULL";
    public static final String DPDISCOVERY_COMMUNICATION_FAILURE = "DPDISCOVERY_COMMUNICATION_FAILURE";
    private static final String LOG_TAG = "WPLOG";
    public static final String MALFORMED_ANNOUNCEMENT_FORMAT = "MALFORMED_ANNOUNCEMENT_FORMAT";
    public static final String MALFORMED_DEVICE_SERVICES = "MALFORMED_DEVICE_SERVICES";
    /**
     * These formats add no separator after the first argument, so a prefix ending in an underscore
     * joins cleanly: formatting METRIC_NAME_FORMAT with "CONNECTION_SUCCESS_", "a" and "b" gives
     * "CONNECTION_SUCCESS_a_b".
     */
    public static final String METRIC_NAME_ERROR_FORMAT = "%s%s_%s_%s";
    public static final String METRIC_NAME_FORMAT = "%s%s_%s";
    /**
     * Same shape as the error format, but the second argument must be an integer for %d:
     * ROUTER_WPTE_ERROR_CODE_, 5, "x" and "y" give "ROUTER_WPTE_ERROR_CODE_5_x_y".
     */
    public static final String METRIC_NAME_WITH_ERROR_CODE_FORMAT = "%s%d_%s_%s";
    public static final String PLATFORM_START_FAILURE = "PLATFORM_START_FAILURE_";
    public static final String PLATFORM_START_TIME = "PLATFORM_START_TIME_";
    public static final String REGISTRATION_FAILURE = "REGISTRATION_FAILURE";
    public static final String ROUTER_TTE_ERROR_CODE = "ROUTER_TTE_ERROR_CODE_";
    public static final String ROUTER_WPTE_ERROR_CODE = "ROUTER_WPTE_ERROR_CODE_";
    public static final String SERVER_START_FAILURE = "SERVER_START_FAILURE_";
    public static final String SERVICE_LAUNCH_TIME = "SERVICE_LAUNCH_TIME_";
    public static final String SERVICE_LAUNCH_TIMED_OUT = "SERVICE_LAUNCH_TIMED_OUT_";
    public static final String TOKEN_VALIDATION_RESULT = "TOKEN_VALIDATION_RESULT_";
    /**
     * Null means all log, perf and metric calls are silently discarded.
     */
    private static volatile LogHandler handler = null;
    /**
     * Starts true, so perf calls are ignored until turnOnPerfLogs runs.
     */
    private static volatile boolean perfLogOff = true;

    /**
     * Receiver for all output of this facade; the throwable argument is null whenever a
     * two-argument Log overload was used.
     */
    public interface LogHandler {

        public enum Metrics {
            CREATE_METRIC_EVENT,
            COUNTER,
            START_TIMER,
            STOP_TIMER,
            REMOVE_TIMER,
            RECORD
        }

        /**
         * toString returns the fixed label, so START prints as "START".
         */
        public enum PerfIndicator {
            START("START"),
            END("END");

            private final String text;

            private PerfIndicator(String name) {
                this.text = name;
            }

            public String toString() {
                return this.text;
            }
        }

        void debug(String tag, String msg, Throwable throwable);

        void error(String tag, String msg, Throwable throwable);

        void info(String tag, String msg, Throwable throwable);

        void metric(String tag, String metricName, Metrics metric, double value);

        void perf(String tag, String perfSubTag, String msg, PerfIndicator indicator);

        void warning(String tag, String msg, Throwable throwable);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private Log() {
    }

    /**
     * Swaps in the new handler and returns the previous one so a caller can restore it. The
     * announcement is logged after the swap, so it goes to the new handler, and it is dropped when
     * null is passed. The swap takes no lock and relies on the volatile field for visibility.
     */
    public static LogHandler setLogHandler(LogHandler logC) {
        LogHandler oldHandler = handler;
        handler = logC;
        info(LOG_TAG, "New log handler set is :" + logC);
        return oldHandler;
    }

    /**
     * Logs before enabling, through the info path, which the perf switch does not gate.
     */
    public static synchronized void turnOnPerfLogs() {
        info(LOG_TAG, "Turning on the perf logs.");
        perfLogOff = false;
    }

    public static synchronized void turnOffPerfLogs() {
        perfLogOff = true;
    }

    public static void error(String log, String msg, Throwable e) {
        LogHandler logC = handler;
        if (logC != null) {
            logC.error(log, msg, e);
        }
    }

    public static void error(String log, String msg) {
        error(log, msg, null);
    }

    public static void debug(String log, String msg, Throwable e) {
        LogHandler logC = handler;
        if (logC != null) {
            logC.debug(log, msg, e);
        }
    }

    public static void debug(String log, String msg) {
        debug(log, msg, null);
    }

    public static void warning(String log, String msg) {
        warning(log, msg, null);
    }

    public static void warning(String log, String msg, Throwable e) {
        LogHandler logC = handler;
        if (logC != null) {
            logC.warning(log, msg, e);
        }
    }

    public static void info(String log, String msg) {
        info(log, msg, null);
    }

    public static void info(String log, String msg, Throwable e) {
        LogHandler logC = handler;
        if (logC != null) {
            logC.info(log, msg, e);
        }
    }

    /**
     * Checks the perf switch before the handler, so while switched off a perf call costs only a
     * volatile read.
     */
    public static void perf(String log, String logTag, String msg, LogHandler.PerfIndicator indicator) {
        if (!perfLogOff) {
            LogHandler logC = handler;
            if (logC != null) {
                logC.perf(log, logTag, msg, indicator);
            }
        }
    }

    /**
     * Unlike perf, metrics are forwarded whenever a handler is set, regardless of the perf switch.
     */
    public static void metric(String log, String metric, LogHandler.Metrics action, double value) {
        LogHandler logC = handler;
        if (logC != null) {
            logC.metric(log, metric, action, value);
        }
    }
}
