/*
 * Forwards log calls at four levels to a DPLogger and then to each added listener, turns perf
 * calls into trapz trace points, and turns metric calls into updates on a metric event. Trace
 * names are resolved to trapz ids once, at construction, from the static traces list; perf ignores
 * any other name. metric works only after the static context has been set through setContext;
 * before that it just writes a debug line. A recorded event is handed to a shared background
 * handler thread instead of being recorded on the caller's thread. perf and metric are
 * synchronized per instance, while the listener list itself is not locked.
 */
package com.amazon.whisperlink.core.android.log;

import amazon.profile.TLogger;
import amazon.profile.TLoggerFactory;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.dp.logger.DPLogger;
import com.amazon.whisperlink.util.Log.LogHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of Log.LogHandler interface. This logs to the Amazon supported DP logger, to trapz and to any added listeners
 */
public class AmazonLogHandler implements LogHandler {

    /**
     * Program name used when creating metric events
     */
    public static final String PROGRAM_NAME = "Whisperlink";
    public static final String TAG = "AmazonLogHandler";
    private static final String WHISPERLINK = "WhisperLink";
    public static final String TURN_OFF_PERF_LOGS_INTENT = "com.amazon.whisperlink.intent.action.TURN_OFF_PERF_LOGS";
    public static final String TURN_ON_PERF_LOGS_INTENT = "com.amazon.whisperlink.intent.action.TURN_ON_PERF_LOGS";
    /**
     * Each log call goes to these after the DPLogger, in the order they were added; addListener
     * does not check for duplicates, so a listener added twice is called twice.
     */
    private final List<LogHandler> listeners = new ArrayList<LogHandler>();
    private final String name;
    private final TLogger tLogger;
    /**
     * Trace name to the id that tLogger.getTraceId returned for it; filled once in the constructor
     * and only read afterwards.
     */
    private final Map<String, Integer> trapzIdMapping;
    private final DPLogger dpLogger;
    /**
     * The event that COUNTER and timer calls act on; it is created on the first metric call and
     * replaced on CREATE_METRIC_EVENT, so a RECORD call sends whatever event is current at that
     * moment.
     */
    public MetricEvent metricEvent;
    /**
     * Shared by all instances and read on the handler thread; volatile so a value set on one
     * thread is seen there.
     */
    public volatile static Context context = null;
    public volatile static MetricsFactory metricsFactory = null;
    /**
     * predefined trapz traces
     */
    public final static List<String> traces = Arrays.asList(new String[]{

            // Common
            "Server_TransportBridge",
            "Tx_Time",

            // Data plane
            "RegularCall",
            "Secure_RegularCall",
            "OneWayCall",
            "Secure_OneWayCall",
            "VoidCall",
            "Secure_VoidCall",
            "UdpOneWayCall",

            "RegistrarCallBack_ServiceAdded",
            "RegistrarCallBack_ServiceRemoved",
            "WPENCallBack_PropertiesChanged",

            // ActivityView
            "ActView_Action",
            "ActView_AddAct",
            "ActView_RemoveAct",
            "ActView_StartUpAdd",
            "Activity_Added_E2E",
            "Activity_Removed_E2E",
            "ActView_UpdateProperties",
            "Activity_PropertiesUpdated_E2E",

            // DevicePicker
            "DevicePicker_AddToDialog",
            "DevicePicker_CheckAllDeviceConnectivity",
            "DevicePicker_CheckDeviceConnectivity",
            "DevicePicker_CustomFilter",
            "DevicePicker_ShowDialog",
            "DevicePicker_Sort",

            // Discovery
            "End2EndDiscovery",
            "AvahiBrowse",
            "AvahiResolveService",
            "ExchangeServices",
            "BlueToothE2E_Discovery",
            "BlueTooth_Discovery_Device",
            "Device_Wakeup_Discovery",
            "DiscoveryManager_Start",
            "PlatformManager_Wakeup",

            // Activity
            "SubscribeToActivityChanges",
            "SearchForActivities",
            "SearchActivitiesOnAllDevices"});

    /**
     * Enum singleton, so its thread and Handler are created once, when INSTANCE is first used;
     * messages are then handled one at a time in the order they were posted.
     */
    public enum MetricsRecordHandler {
        INSTANCE;
        private final Handler metricsRecordHandler;

        MetricsRecordHandler() {
            HandlerThread metricsRecordThread = new HandlerThread("MetricsRecordHandler");
            metricsRecordThread.start();
            metricsRecordHandler = new Handler(metricsRecordThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // A message that arrives while no context is set is dropped, and so is any
                    // payload that is not a MetricEvent.
                    if (msg != null && context != null) {
                        if(msg.obj instanceof MetricEvent)
                            AndroidMetricsFactoryImpl.getInstance(context).record(((MetricEvent) msg.obj));
                    }
                }
            };
        }
        public void sendMessage(MetricEvent metricEvent) {
            // The handler reads only obj, so the what code of 0 carries no meaning.
            metricsRecordHandler.sendMessage(metricsRecordHandler.obtainMessage(0, metricEvent));
        }

    }
    public AmazonLogHandler(String name) {
        this(null, name, null);
    }

    public AmazonLogHandler(LogHandler listener, String name) {
        this(listener, name, null);
    }

    public AmazonLogHandler(String name, String trapzComponent) {
        this(null, name, trapzComponent);
    }

    /**
     * With a null trapzComponent the "WhisperPlay" logger is used. initTracePoints must run after
     * both tLogger and trapzIdMapping are assigned, because it reads both of them.
     */
    public AmazonLogHandler(LogHandler listener, String name, String trapzComponent) {
        if (listener != null) {
            this.listeners.add(listener);
        }
        this.name = name;
        if (trapzComponent == null) {
            this.tLogger = TLoggerFactory.getLogger("WhisperPlay").enableLog(true).enableTrapz(true);
        } else {
            this.tLogger = TLoggerFactory.getLogger(trapzComponent).enableLog(true).enableTrapz(true);
        }
        trapzIdMapping = new HashMap<String, Integer>();
        initTracePoints();
        this.dpLogger = new DPLogger(WHISPERLINK);
    }

    @Override
    public String toString() {
        return "AmazonLogHandler :" + name;
    }

    /**
     * Add an external listener for logging
     */
    public void addListener(LogHandler listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
        // The DPLogger overload depends on whether t is null, but listeners always get the same
        // three arguments, including a null t.
        if (t == null) {
            dpLogger.error(tag, msg);
        } else {
            dpLogger.error(tag, msg, t);
        }

        // Call error on external loggers also
        for (LogHandler logger : listeners) {
            logger.error(tag, msg, t);
        }
    }

    @Override
    public void warning(String tag, String msg, Throwable t) {
        if (t == null) {
            dpLogger.warn(tag, msg);
        } else {
            dpLogger.warn(tag, msg, t);
        }
        for (LogHandler logger : listeners) {
            logger.warning(tag, msg, t);
        }
    }

    @Override
    public void info(String tag, String msg, Throwable t) {
        if (t == null) {
            dpLogger.info(tag, msg);
        } else {
            dpLogger.info(tag, msg, t);
        }
        for (LogHandler logger : listeners) {
            logger.info(tag, msg, t);
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable t) {
        if (t == null) {
            dpLogger.debug(tag, msg);
        } else {
            dpLogger.debug(tag, msg, t);
        }
        for (LogHandler logger : listeners) {
            logger.debug(tag, msg, t);
        }
    }

    /**
     * tag - TAG for Android Logger subtag - Trapz trace name
     */
    @Override
    public synchronized void perf(String tag, String subtag, String msg,
                                  PerfIndicator perfIndicator) {
        // A null subtag is ignored. An unknown name is logged as an error and is not passed to
        // listeners.
        if (subtag != null) {
            if (!trapzIdMapping.containsKey(subtag)) {
                dpLogger.error(tag, "Given trace name not found in static trace list" + subtag);
            } else {
                int traceId = trapzIdMapping.get(subtag);
                int startStatus = 0;
                // Only START gives a status of 1 and every other indicator gives 0. For example, a
                // trace id of 7 with START is logged as l(7, 0, 1).
                if (PerfIndicator.START.equals(perfIndicator)) {
                    startStatus = 1; // START;
                }
                tLogger.l(traceId, 0, startStatus);

                // Builds "subtag:indicator:msg"; for example "Tx_Time", START and "ok" give
                // "Tx_Time:START:ok" when the indicator's toString is START.
                StringBuffer logMsg = new StringBuffer();
                logMsg.append(subtag);
                logMsg.append(":");
                logMsg.append(perfIndicator.toString());
                logMsg.append(":");
                logMsg.append(msg);
                dpLogger.debug(tag, logMsg.toString());

                for (LogHandler logger : listeners) {
                    logger.perf(tag, subtag, msg, perfIndicator);
                }
            }
        }
    }

    // populate hashmap with list of trace points
    private void initTracePoints() {
        for (String s : traces) {
            // The containsKey check means a name listed twice keeps the id from its first lookup.
            if (!trapzIdMapping.containsKey(s)) {
                trapzIdMapping.put(s, tLogger.getTraceId(s));
            }
        }
    }

    /**
     * Sets both statics together, so metric normally finds a ready factory and does not have to
     * look one up itself.
     */
    public static void setContext(Context c) {
        context = c;
        metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
    }

    private void record(MetricEvent metricEvent) {
        // Posting to the handler thread means the caller does not wait for the metrics library to
        // record the event.
        MetricsRecordHandler.INSTANCE.sendMessage(metricEvent);
    }

    @Override
    public synchronized void metric(String programName, String subTag, Metrics metricsType, double counterValue) {
        // Without a context the call stops here, and listeners are not told about it either.
        if (null == context) {
            dpLogger.debug(TAG, "Coxtext is null");
        } else {
            if (null == metricsFactory) {
                metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
                if (null == metricsFactory) {
                    return;
                }
            }

            // Even when the first call is CREATE_METRIC_EVENT, an event named after the package is
            // created here first and then replaced in the switch, so that first event is never
            // used.
            if (null == metricEvent) {
                metricEvent = metricsFactory.createConcurrentMetricEvent("Whisperlink", context.getPackageName());
                if (null == metricEvent) {
                    return;
                }
            }

            // COUNTER, the timer cases and RECORD all act on the current event, so counts keep
            // adding to the same object after a RECORD until CREATE_METRIC_EVENT swaps it out.
            switch (metricsType) {
                case CREATE_METRIC_EVENT:
                    metricEvent = metricsFactory.createConcurrentMetricEvent("Whisperlink", programName);
                    break;
                case COUNTER:
                    metricEvent.incrementCounter(subTag, counterValue);
                    break;
                case START_TIMER:
                    metricEvent.startTimer(subTag);
                    break;
                case STOP_TIMER:
                    metricEvent.stopTimer(subTag);
                    break;
                case REMOVE_TIMER:
                    metricEvent.removeTimer(subTag);
                    break;
                case RECORD:
                    record(metricEvent);
                    break;
                default:
                    // An unhandled type returns before the listener loop, so listeners see only
                    // types that were acted on.
                    return;
            }
            for (LogHandler logger : listeners) {
                logger.metric(programName, subTag, metricsType, counterValue);
            }
        }
    }
}
