package com.amazon.whisperlink.services;

import com.amazon.whisperlink.service.Registrar;

import java.util.List;

import org.apache.thrift.TException;

/**
 * A processor that registers itself as a service with the Registrar.
 */
public interface WPService extends WPProcessor {

    void register(Registrar.Iface registrar, List<String> commChannelIds) throws TException;
}
