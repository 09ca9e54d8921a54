package com.amazon.whisperlink.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the features will be used 
 * by a communication channel/transport to let other dev know 
 * what their limitations and capacity are. 
 * When there is ambiguity and move than one channel/transport 
 * can be used, they will be used in the order provided by compareTo()
 * low to high
 */
public class TransportFeatures implements Comparable<TransportFeatures> {

    private static final String TAG = "TransportFeatures";
    
    public enum Feature {
        PRIORITY("priority"),
        DATA_CHANNEL("dataChannel"),
        DATA_CHANNEL_RELIABILITY("dataChannelReliability");

        private final String text;
        
        Feature(String text) {
            this.text = text;
        }
        
        @Override
        public String toString() {
            return text;
        }
    }
    
    private static int DEFAULT_PRIORITY = 10;
    
    private Map<Feature,Object> features;

    public TransportFeatures() {
        this.features = new HashMap<Feature, Object>();
    }

    /**
     * This is the preference toward this transport during connection negotiation. 
     * The 0 priority the highest and to the max priority the least important
     * @return
     */
    public int getPriority() {
        //If priority is not set, the default priority is used.
        if (features.containsKey(Feature.PRIORITY)) {
            Object feature = features.get(Feature.PRIORITY);
            if (feature instanceof Integer) {
                return (Integer)feature;
            }
        }
        return DEFAULT_PRIORITY;
    }

    public void setPriority(int priority) {
        features.put(Feature.PRIORITY, new Integer(priority));
    }
    
    /**
     * Tells if the channel can be used as a data channel in either ways.
     * @param support
     * @return this object in case you want to chain calls.
     */
    public TransportFeatures setDataChannelSupport(boolean support) {
        features.put(Feature.DATA_CHANNEL, support);
        return this;
    }
    
    /**
     * If the channel is used as a data channel, is it reliable.
     * @param support
     * @return this object in case you want to chain calls.
     */
    public TransportFeatures setDataChannelReliabilitySupport(boolean support) {
        features.put(Feature.DATA_CHANNEL_RELIABILITY, support);
        return this;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(TransportFeatures target) {
        return getPriority() - target.getPriority();
    }
    
    /**
     * This method verifies if the features of this transport (or transport server) 
     * matches a consumer requirements.
     * @param filter
     * @return True if this transport can be used by that consumer.
     */
    public boolean satisfiesFilter(TransportFeaturesFilter filter) {
        //null or empty filter means nothing is accepted.
        if (filter.features == null || filter.features.size() == 0) {
            return false;
        }
        //iterate through the filter and verify that all iems match.
        for (Map.Entry<Feature,Object> filterValue : filter.features.entrySet()) {
            Object featureValue = features.get(filterValue.getKey());
            if (featureValue == null) {
                return false;
            }
            switch (filterValue.getKey()) {
                case PRIORITY:
                    if (!(featureValue instanceof Integer)) {
                        return false;
                    }
                    int intValue = ((Integer)featureValue).intValue();
                    if (intValue < ((Integer)filterValue.getValue()).intValue()) {
                        return false;
                    }
                    break;
                case DATA_CHANNEL:
                case DATA_CHANNEL_RELIABILITY:
                    if (!(featureValue instanceof Boolean)) {
                        return false;
                    }
                    boolean boolValue = ((Boolean)featureValue).booleanValue();
                    if (boolValue != ((Boolean)filterValue.getValue()).booleanValue()) {
                        return false;
                    }
                    break;
                default: 
                    //unimplemented
            }
        }
        return true;
    }

    /**
     * This is a filter to use to query TransportFeatures to check whether it satisfies
     * the capability requirments advertised in a perticular situation.
     *
     */
    public static class TransportFeaturesFilter {
        private Map<Feature,Object> features;

        private TransportFeaturesFilter(Map<Feature,Object> features) {
            this.features = features;
        }

        public static class Builder {
            private Map<Feature,Object> features;
            
            public Builder() {
                this.features = new HashMap<Feature,Object>();
            }
            
            /**
             * @param value
             * @return
             */
            public Builder dataChannel(boolean value) {
                features.put(Feature.DATA_CHANNEL, value);
                return this;
            }

            public Builder dataChannelReliability(boolean value) {
                features.put(Feature.DATA_CHANNEL_RELIABILITY, value);
                return this;
            }
            
            public TransportFeaturesFilter build() {
                return new TransportFeaturesFilter(features);
            }
        }
    }
}
