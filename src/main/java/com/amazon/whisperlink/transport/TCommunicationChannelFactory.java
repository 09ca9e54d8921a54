package com.amazon.whisperlink.transport;

/**
 * A channel, identified by its id. Factories are ordered by their transport features, the
 * preferred one first.
 */
public interface TCommunicationChannelFactory extends Comparable<TCommunicationChannelFactory> {
    public String getCommunicationChannelId();

    public boolean isDiscoverable();

    public void start();

    public void stop();

    public TransportFeatures getTransportFeatures();

    @Override
    public int compareTo(TCommunicationChannelFactory other);
}
