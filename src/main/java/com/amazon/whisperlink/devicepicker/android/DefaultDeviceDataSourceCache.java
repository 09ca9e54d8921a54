/*
 * Shares one DefaultDeviceDataSource for each list of service ids across callers, and counts
 * references so a source is torn down only when its last user releases it. getDataSource locks the
 * static map, finds or creates the entry, and increments its count. removeDataSource finds the
 * entry by the source's own service ids and decrements the count; at zero it removes the entry and
 * tears the source down. Each getDataSource call needs a matching removeDataSource call.
 */
package com.amazon.whisperlink.devicepicker.android;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDeviceDataSourceCache {
    private static final String TAG = "DefaultDeviceDataSourceCache";

    @Concurrency.GuardedBy("dataSourceMap")
    private static Map<List<String>,DataSourceEntry> dataSourceMap = new HashMap<List<String>, DataSourceEntry>();

    private static class DataSourceEntry {
        private DefaultDeviceDataSource defaultDeviceDataSource = null;
        /**
         * Starts at zero and reaches one on the first getDataSource call, because the entry is
         * created and then incremented under the same map lock.
         */
        private int refCount = 0;

        private DataSourceEntry(List<String> serviceIds) {
            this.defaultDeviceDataSource = new DefaultDeviceDataSource(serviceIds);
        }

        private synchronized void incrementRefCount() {
            refCount++;
            Log.debug(TAG, "incrementRefCount: sid " + defaultDeviceDataSource.getServiceIds() + " new refCount " + refCount);
        }

        private synchronized void decrementRefCount() {
            refCount--;
            Log.debug(TAG, "decrementRefCount: sid " + defaultDeviceDataSource.getServiceIds() + " new refCount " + refCount);
        }

        private synchronized boolean isInUse() {
            return refCount > 0;
        }

        private void tearDownDataSource() {
            defaultDeviceDataSource.tearDown();
        }
    }

    public static DefaultDeviceDataSource getDataSource(List<String> serviceIds) {
        DefaultDeviceDataSource defaultDeviceDataSource;

        // An empty list is treated the same as null.
        if (serviceIds != null && serviceIds.isEmpty()) {
            serviceIds = null;
        }
        Log.debug(TAG, "getDataSource: dataSourceMap instance:" + dataSourceMap);
        synchronized (dataSourceMap) {
            DataSourceEntry dataSourceEntry = dataSourceMap.get(serviceIds);
            if (dataSourceEntry == null) {
                Log.debug(TAG, "getDataSource: creating new data source:" + serviceIds);
                dataSourceEntry = new DataSourceEntry(serviceIds);
                dataSourceMap.put(serviceIds, dataSourceEntry);
            }
            dataSourceEntry.incrementRefCount();
            defaultDeviceDataSource = dataSourceEntry.defaultDeviceDataSource;
        }
        return defaultDeviceDataSource;
    }

    public static void removeDataSource(DefaultDeviceDataSource defaultDeviceDataSource) {

        if (defaultDeviceDataSource != null) {
            // The key comes from the source, so the entry is found only if getServiceIds returns a
            // list equal to the key it was stored under.
            List<String> serviceIds = defaultDeviceDataSource.getServiceIds();
            synchronized (dataSourceMap) {
                DataSourceEntry dataSourceEntry = dataSourceMap.get(serviceIds);
                if (dataSourceEntry != null) {
                    dataSourceEntry.decrementRefCount();
                    // Example: two getDataSource calls raise the count to 2. The first removal
                    // leaves 1 and keeps the source; the second drops it to 0, removes the entry
                    // and tears the source down, all inside the map lock, so a concurrent
                    // getDataSource cannot be handed a source being torn down.
                    if (!dataSourceEntry.isInUse()) {
                        dataSourceMap.remove(serviceIds);
                        dataSourceEntry.tearDownDataSource();
                    }
                    Log.debug(TAG, "removeDataSource: after remove dataSourceMap instance:" + dataSourceMap);
                }
            }
        }
    }
}
