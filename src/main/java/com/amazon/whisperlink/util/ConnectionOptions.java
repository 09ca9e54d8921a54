/*
 * Holds a client's optional data-channel preferences, set through the nested Builder, and turns
 * them into a transport features filter; options never set stay null, so the filter constrains
 * only what was chosen.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.transport.TransportFeatures;

/**
 * Options for connection from the client.
 */
public class ConnectionOptions {
    /**
     * Null means no preference, and getDataChannelFilter then leaves that feature off the filter.
     */
    private Boolean dataChannel = null;
    private Boolean dataChannelReliability = null;

    private ConnectionOptions(Builder builder) {
        this.dataChannel = builder.dataChannel;
        this.dataChannelReliability = builder.dataChannelReliability;
    }

    /**
     * Builds a new filter on each call; with only dataChannel(true) set, reliability is left
     * unconstrained.
     */
    public TransportFeatures.TransportFeaturesFilter getDataChannelFilter() {
        TransportFeatures.TransportFeaturesFilter.Builder tffBuilder =
                new TransportFeatures.TransportFeaturesFilter.Builder();

        if (dataChannel != null) {
            tffBuilder.dataChannel(dataChannel);
        }

        if (dataChannelReliability != null) {
            tffBuilder.dataChannelReliability(dataChannelReliability);
        }

        return tffBuilder.build();
    }

    public boolean isDataChannelRequested() {
        // An unset option (null) counts as not requested, the same as false.
        return Boolean.TRUE.equals(dataChannel);
    }

    public static class Builder {
        private Boolean dataChannel = null;
        private Boolean dataChannelReliability = null;

        public Builder dataChannel(boolean option) {
            dataChannel = option;
            return this;
        }

        public Builder dataChannelReliability(boolean option) {
            dataChannelReliability = option;
            return this;
        }

        public ConnectionOptions build() {
            return new ConnectionOptions(this);
        }
    }
}
