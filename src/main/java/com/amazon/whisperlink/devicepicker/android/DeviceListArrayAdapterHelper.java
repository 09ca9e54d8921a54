/*
 * Feeds devices from one shared default data source, and from any number of extra sources, into a
 * device list adapter, skipping duplicates and anything a custom filter rejects. The helper
 * observes each source it attaches to. update and deviceAdded pass devices through
 * filterAndAddToAdapter, and deviceRemoved drops them, with every adapter change posted to the UI
 * thread. The default source is taken from DefaultDeviceDataSourceCache by service ids and handed
 * back on tearDown or when the ids change. Transport, local-device and setUp state is kept here so
 * that a replacement default source is configured the same way.
 */
package com.amazon.whisperlink.devicepicker.android;

import android.content.Context;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceListArrayAdapterHelper implements DeviceDataSourceObserver {
    private static final String TAG = "DeviceListArrayAdapterHelper";
    private final DeviceListArrayAdapter adapter;
    /**
     * Extra sources attached through addDataSource; the helper never tears them down, and
     * removeAllDataSource only stops observing them.
     */
    private final List<DeviceDataSource> otherDS;
    private DefaultDeviceDataSource defaultDS;
    private DeviceListFilter customFilter;
    private boolean showLocalDevice = false;
    private Set<String> transportIds;
    /**
     * Records whether setUp has run, so setUpDefaultDataSource starts a replacement default source
     * only when the helper is already set up.
     */
    private volatile boolean isSetupCalled = false;

    DeviceListArrayAdapterHelper(Context context, DeviceListArrayAdapter devicesAdapter) {
        this.adapter = devicesAdapter;
        this.otherDS = new ArrayList<DeviceDataSource>();
    }

    public synchronized final void setTransports(Set<String> transportIds) {
        Log.debug(TAG, "setUp");
        this.transportIds = transportIds;
        if (defaultDS != null) {
            defaultDS.setTransports(transportIds);
        }
    }

    public void setCustomFilter(DeviceListFilter customFilter) {
        Log.debug(TAG, "setCustomFilter");
        this.customFilter = customFilter;
    }

    public synchronized void setUp() {
        Log.debug(TAG, "setUp");
        // With no earlier setServiceIds call, the default source is the cache's shared entry for
        // null service ids.
        if (defaultDS == null) {
            setUpDefaultDataSource(null);
        }
        defaultDS.setUp();
        isSetupCalled = true;
    }

    public void onDetachFromWindow() {
        Log.debug(TAG, "onDetach");
    }

    public synchronized void tearDown() {
        Log.debug(TAG, "tearDown");

        tearDownDefaultDataSource();
        isSetupCalled = false;
    }

    private synchronized void tearDownDefaultDataSource() {
        Log.debug(TAG, "tearDownDefaultDataSource - clean up old defaultDS");

        // If default data source is already set up, clean that up first.
        if (defaultDS != null) {
            // The observer is removed before the reference is released, so no callbacks arrive
            // from a source this helper no longer holds.
            defaultDS.removeObserver(this);
            //Actual tearDown happens if it was the last reference to defaultDS.
            DefaultDeviceDataSourceCache.removeDataSource(defaultDS);
            defaultDS = null;
        }
    }

    public void addDataSource(DeviceDataSource ds) {
        Log.debug(TAG, "addDataSource");

        // contains relies on the source's equals; a source already present is neither observed
        // twice nor added again.
        if (!otherDS.contains(ds)) {
            ds.addObserver(this);
            otherDS.add(ds);
            List<Device> devices = ds.getDevices();
            filterAndAddToAdapter(devices);
        }
    }

    public void removeAllDataSource() {
        for (DeviceDataSource ds : otherDS) {
            ds.removeObserver(this);
        }
        otherDS.clear();
        // Devices from the default source are cleared too, and come back only through that
        // source's later update or deviceAdded callbacks.
        adapter.clear();
    }

    /**
     * The flag is kept here for a default source set up later, and goes to the current source.
     */
    public synchronized void showLocalDevice(boolean showLocalDevice) {
        this.showLocalDevice = showLocalDevice;
        if (defaultDS != null) {
            defaultDS.showLocalDevice(showLocalDevice);
        }
    }

    public synchronized void setServiceIds(List<String> serviceIds) {
        Log.debug(TAG, "setServiceIds : " + serviceIds);

        // When the ids match, the current source is kept and only its list is refreshed.
        // Otherwise, or when there is no source yet, the current source goes back to the cache and
        // the source for the new ids is taken, which may be shared with other helpers.
        if (defaultDS != null && defaultDS.isSameServiceIds(serviceIds)) {
            Log.debug(TAG, "setServiceIds - reusing same defaultDS as sids are the same");
            defaultDS.refreshDeviceDataList();
        } else {
            tearDownDefaultDataSource();
            setUpDefaultDataSource(serviceIds);
        }
    }

    private synchronized void setUpDefaultDataSource(List<String> serviceIds) {
        Log.debug(TAG, "setUpDefaultDataSource - set up new defaultDS");

        // The cache raises the source's reference count here; the removeDataSource call in
        // tearDownDefaultDataSource is the matching release.
        defaultDS = DefaultDeviceDataSourceCache.getDataSource(serviceIds);
        defaultDS.addObserver(this);
        defaultDS.showLocalDevice(showLocalDevice);
        defaultDS.setTransports(transportIds);

        if (isSetupCalled) {
            defaultDS.setUp();
        }
        // The ids are passed on as given, even an empty list, although the cache keyed the source
        // under null for an empty list.
        defaultDS.setServiceIds(serviceIds);
    }

    public void update(DeviceDataSource ds) {
        Log.debug(TAG, "update");
        List<Device> devices = ds.getDevices();
        filterAndAddToAdapter(devices);
    }

    public void deviceAdded(DeviceDataSource ds, Device d) {
        Log.debug(TAG, "deviceAdded");

        List<Device> devices = new ArrayList<Device>();
        devices.add(d);
        filterAndAddToAdapter(devices);
    }

    public void deviceRemoved(DeviceDataSource ds, final Device device) {
        Runnable runnable = new Runnable() {
            public void run() {
                Log.debug(TAG, "deviceRemoved");
                adapter.remove(device);
                adapter.notifyDataSetChanged();
            }
        };
        Util.runOnUIThread(runnable);
    }

    public synchronized String getDevicePrimarySid(String uuid) {
        if (defaultDS != null) {
            return defaultDS.getDevicePrimarySid(uuid);
        }
        return null;
    }

    private void filterAndAddToAdapter(final List<Device> devices) {
        Log.debug(TAG, "filterAndAddToAdapter - received device count:" + devices.size());

        Runnable runnable = new Runnable() {
            // getPosition below zero means the device is not yet listed. Such a device is added
            // when no custom filter is set, or when the filter accepts it.
            private boolean shouldAddDevice(Device device) {
                if (adapter.getPosition(device) < 0) {
                    if (customFilter == null) {
                        return true;
                    }
                    return customFilter.isApplicable(device);
                }
                return false;
            }

            public void run() {
                Log.perf(TAG, "DevicePicker_CustomFilter", "Perf Logging", Log.LogHandler.PerfIndicator.START);

                // Example: for incoming [A, B], with A already listed and the filter rejecting B,
                // nothing is added, yet the list is still sorted and observers are notified.
                for (Device device : devices) {
                    if (shouldAddDevice(device)) {
                        adapter.add(device);
                    }
                }

                Log.perf(TAG, "DevicePicker_CustomFilter", "Perf Logging", Log.LogHandler.PerfIndicator.END);

                adapter.sort();
                adapter.notifyDataSetChanged();

                Log.perf(TAG, "DevicePicker_AddToDialog", "Perf Logging", Log.LogHandler.PerfIndicator.END);
            }
        };
        Util.runOnUIThread(runnable);
    }
}
