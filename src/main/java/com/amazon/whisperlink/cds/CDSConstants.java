package com.amazon.whisperlink.cds;

/**
 * Whisperlink constants for the Coordinated Display Service.
 */
public class CDSConstants {
    
    /** Standard key name for video format specification. */
    public static final int FORMAT_CEA = 0;
    /** Standard key name for video format specification. */
    public static final int FORMAT_VESA = 1;
    /** Standard key name for video format specification. */
    public static final int FORMAT_HH = 2;

    /** 
     * Standard identifier for the Coordinated Display Service.
     */
    public static final String CDS_SERVICE_IDENTIFIER = "com.amzn.startCDS";
    /** Coordinated Display Service (CDS) mirroring intents. */
    public static final String CDS_SERVICE_START_MIRRORING_INTENT = "com.amzn.whisperlink.cds.mirroring.start";
    /** Coordinated Display Service (CDS) mirroring intents. */
    public static final String CDS_SERVICE_STOP_MIRRORING_INTENT = "com.amzn.whisperlink.cds.mirroring.stop";
    /** Coordinated Display Service (CDS) mirroring intents. */
    public static final String CDS_SERVICE_PAUSE_MIRRORING_INTENT = "com.amzn.whisperlink.cds.mirroring.pause";
    /** Coordinated Display Service (CDS) mirroring intents. */
    public static final String CDS_SERVICE_RESUME_MIRRORING_INTENT = "com.amzn.whisperlink.cds.mirroring.resume";

    /** Coordinated Display Service (CDS) mirroring intent extras. */
    public static final String CDS_SERVICE_INTENT_EXTRAS_KEY_UUID = "UUID";

    /** WhisperCast service identifier */
    public static final String WHISPERCAST_SERVICE_IDENTIFIER = "amzn.wcast";
    /** WhisperCast source service identifier */
    public static final String WHISPERCAST_SOURCE_SERVICE_IDENTIFIER = "amzn.wcsrc";
    /** WhisperCast source property publisher name */
    public static final String WHISPERCAST_SOURCE_PROPERTY_PUBLISHER = WHISPERCAST_SOURCE_SERVICE_IDENTIFIER;

    /** WhisperCast property keys */
    public static final String PROPERTY_ACTIVE_TARGET_UUID = "target_uuid";
    public static final String PROPERTY_ACTIVE_TARGET_NAME = "target_name";
    public static final String PROPERTY_ACTIVE_TARGET_MACADDR = "target_macaddr";
    public static final String PROPERTY_SOURCE_STATE = "source_state";

    /** WhisperCast states */
    public static final String PROPERTY_VALUE_INITIALIZED = "INITIALIZED";
    public static final String PROPERTY_VALUE_IDLE = "IDLE";
    public static final String PROPERTY_VALUE_ACTIVE = "ACTIVE";
    public static final String PROPERTY_VALUE_ESTABLISHED = "ESTABLISHED";
    public static final String PROPERTY_VALUE_STANDBY = "STANDBY";
    public static final String PROPERTY_VALUE_TEARDOWN = "TEARDOWN";
    public static final String PROPERTY_VALUE_DISCOVERING = "DISCOVERING";
    public static final String PROPERTY_VALUE_STARTING = "STARTING";
    public static final String PROPERTY_VALUE_CONNECTED = "CONNECTED";
    public static final String PROPERTY_VALUE_DISCONNECTED = "DISCONNECTED";
    public static final String PROPERTY_VALUE_FAILED = "FAILED";

    /** Coordination service identifier for SOURCE side device*/
    public static final String COORDINATION_SERVICE_IDENTIFIER_SOURCE = "amzn.crdsrc";

    /** Coordination service identifier for SINK side device*/
    public static final String COORDINATION_SERVICE_IDENTIFIER_SINK = "amzn.crdsnk";

    /** Sink property key for AP shutdown */
    public static final String SINK_INFO_KEY_AP_SHUTDOWN = "sink.ap.shutdown";

    /** 
     * Intent for the status update of CDS.
     */
    public static final String CDS_SHOW_STATUS_INTENT = "com.amazon.whisperlink.MIRRORING_STATE_CHANGED";
    
    /** Intent parameter, which specifies if CDS is active. */
    public static final String CDS_INTENT_PARAM_ACTIVE = "active";

    /** Feature flag for screen mirroring */
    public static final String FEATURE_SCREEN_MIRROR = "feature.mirror";

    /** Feature flag for Second Screen */
    public static final String FEATURE_SECOND_SCREEN = "feature.second-screen";
    
    /** Feature flag for standby */
    public static final String FEATURE_STANDBY = "feature.standby";
}
