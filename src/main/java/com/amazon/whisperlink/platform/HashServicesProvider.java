package com.amazon.whisperlink.platform;

import com.amazon.whisperlink.service.Description;

import java.util.List;

/**
 * Store of service lists keyed by their hash.
 */
public interface HashServicesProvider {
    /**
     * Returns the row id, -2 when the hash is already stored, -1 on error.
     */
    public long addHashServices(String hash, List<Description> services);

    public int deleteHashServices(String hash);

    public List<Description> getServicesByHash(String hash);

    public boolean hasHash(String hash);

    public void countAndPurge(int cacheSize);

    public void start();

    public void stop();
}
