/*
 * Keeps a map from device UUID to the first filter service id found on that device, built from the
 * registrar's known devices and limited to devices reachable over a supported, ready transport.
 * Observers are told about the whole list through notifyChanged and about single devices through
 * deviceAdded and deviceRemoved. All work with the registrar runs on a one-thread executor: the
 * constructor only asks for a refresh, which waits until setUp marks the source ready, starts a
 * registrar callback server and runs the waiting fill. After that, serviceAdded and serviceRemoved
 * change the map one device at a time, and tearDown unregisters the callback and shuts the
 * executor down. Changes to the map and the flags happen while holding this instance's lock, while
 * readers use the concurrent map without the lock.
 */
package com.amazon.whisperlink.devicepicker.android;

import android.os.AsyncTask;

import com.amazon.whisperlink.annotation.Concurrency;
import com.amazon.whisperlink.platform.PlatformManager;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.transport.TExternalCommunicationChannelFactory;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.SimpleFilter;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.TaskExecutor;
import com.amazon.whisperlink.util.TransportUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.thrift.TException;

/**
 * Helper class which finds all devices on which the provided set of SIDs are running and notifies any interested observers about changes.
 * This class is thread safe.
 */

public class DefaultDeviceDataSource implements DeviceDataSource {

    /**
     * Stored as the value when no filter id applies, because ConcurrentHashMap rejects null
     * values; getDevicePrimarySid turns it back into null.
     */
    private static final String NULL_SID = "";
    /**
     * This timeout and the next one are passed to taskExecutor.shutDown in tearDown as the total
     * timeout and the time to wait before forcing the shutdown.
     */
    private static final long TOTAL_TIMEOUT = 5000;
    private static final long TIMEOUT_BEFORE_FORCE = 2000;
    /**
     * A single thread makes setUp, fills and tearDown run in the order they were submitted.
     */
    private static final int NUMBER_OF_THREADS = 1;
    private static final String TAG = "DefaultDeviceDataSource";

    private final TaskExecutor taskExecutor = new TaskExecutor(TAG);

    /**
     * Records a refresh asked for before setUp; setUp runs it and clears the flag, and tearDown
     * drops it.
     */
    @Concurrency.GuardedBy("this")
    private boolean isFillDataListRequired = false;

    @Concurrency.GuardedBy("this")
    private boolean isWhisperPlayReady = false;

    /**
     * Read only by fillDeviceList, so a change takes effect at the next fill.
     */
    private boolean showLocalDevice;

    // Filter ServiceIds
    private final List<String> filterSids;

    // Observer that should be notified on device changes
    private final List<DeviceDataSourceObserver> observerList;

    // List of devices based on SIds with mapping to its first found SId
    private final Map<String, String> deviceToSidMap;

    // Transports which take part in this discovery
    private final Set<String> supportedTransports;

    /**
     * Created on the first setUp and kept after tearDown, so a later setUp restarts the same
     * server.
     */
    private WPServer mCallbackHandler;
    private RegistrarCB mRegistrarCB;

    @Deprecated
    public DefaultDeviceDataSource() {
        throw new UnsupportedOperationException("Please use DefaultDeviceDataSourceCache.getDataSource to get DefaultDeviceDataSource instance.");
    }

    /**
     * Transports are set before the refresh. Since isWhisperPlayReady is still false at this
     * point, refreshDeviceDataList only sets the flag, and the first fill waits for setUp.
     */
    protected DefaultDeviceDataSource(List<String> sids) {
        taskExecutor.initialize(NUMBER_OF_THREADS);
        filterSids = sids;

        observerList = new CopyOnWriteArrayList<>();
        deviceToSidMap = new ConcurrentHashMap<>();
        supportedTransports = new HashSet<>();

        setUpDefaultTransports();
        refreshDeviceDataList();
    }

    @Override
    public void notifyChanged() {
        for (DeviceDataSourceObserver observer : observerList) {
            observer.update(this);
        }
    }

    private Set<Device> getDevices(Set<String> uuidSet) {
        Set<Device> rv = new HashSet<>();
        // A UUID that WhisperLinkUtil.getDevice cannot resolve is left out instead of being added
        // as null.
        for (String uuid : uuidSet) {
            Device d = WhisperLinkUtil.getDevice(uuid);
            if (d != null) {
                rv.add(d);
            }
        }

        return rv;
    }

    /**
     * Returns a list of Devices
     */
    public List<Device> getDevices() {
        List<Device> deviceList = new ArrayList<>();
        // Comes from a HashSet, so the order is unspecified apart from the local device, which is
        // moved to index 0 below.
        deviceList.addAll(getDevices(deviceToSidMap.keySet()));

        //always make sure local device is first in the list
        int localDeviceIndex = -1;
        for (int i = 0; i < deviceList.size(); i++) {
            if (WhisperLinkUtil.isLocalDevice(deviceList.get(i))) {
                localDeviceIndex = i;
                break;
            }
        }

        if (localDeviceIndex >= 0) {
            Device d = deviceList.remove(localDeviceIndex);
            deviceList.add(0, d);

        }

        return deviceList;
    }

    /**
     * Set flag to show the local device or not
     */
    public void showLocalDevice(boolean force) {
        showLocalDevice = force;
    }

    /**
     * Adds the observer that should be notified on devices changes
     */
    public void addObserver(DeviceDataSourceObserver observer) {
        // The contains check keeps an observer from being notified twice; the copy-on-write list
        // lets notifications iterate while observers are added or removed.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    /**
     * Removed the observer
     */
    public void removeObserver(DeviceDataSourceObserver observer) {
        observerList.remove(observer);
    }

    private void notifyAdded(Device d) {
        for (DeviceDataSourceObserver observer : observerList) {
            observer.deviceAdded(this, d);
        }
    }

    private void notifyRemoved(Device d) {
        for (DeviceDataSourceObserver observer : observerList) {
            observer.deviceRemoved(this, d);
        }
    }

    /**
     * @return Current set of filtered SIds
     */
    List<String> getServiceIds() {
        // Returns a copy, so callers cannot change the filter.
        return filterSids == null ? null : new ArrayList<>(filterSids);
    }

    /**
     * Reloads the device list; the provided service ids are ignored
     */
    @Deprecated
    public void setServiceIds(List<String> sids) {
        refreshDeviceDataList();
    }

    /**
     * Null and empty count as equal; otherwise the list equality depends on order. For example,
     * null and [] match, but ["a","b"] and ["b","a"] do not.
     */
    protected boolean isSameServiceIds(List<String> otherSids) {
        return ((filterSids == null || filterSids.isEmpty()) && (otherSids == null || otherSids.isEmpty()))
                || (filterSids != null && filterSids.equals(otherSids));
    }

    /**
     * Get all the devices from registrar and put them in the debug list.
     */
    synchronized protected void refreshDeviceDataList() {
        if (isWhisperPlayReady) {
            fillDataList();
        } else {
            isFillDataListRequired = true;
        }
    }

    private void fillDataList() {
        // Runs on the executor thread. The fill takes the lock, connectivity is checked on a
        // snapshot of the devices, and observers get one notifyChanged after the map is rebuilt.
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fillDeviceList(filterSids);

                //Try connection to the devices which have responded
                new VerifyConnectionTask().execute(getDevices());

                //Notify activity to update the data set for the ListView
                notifyChanged();
            }
        });
    }

    /**
     * Returns one SID running on specified device / null if requested device not running in whisperplay
     */
    String getDevicePrimarySid(String uuid) {
        // Returns null for an empty uuid, an unknown uuid, or a device stored with NULL_SID.
        String rv = null;
        if (!StringUtil.isEmpty(uuid)) {
            rv = deviceToSidMap.get(uuid);
            if (NULL_SID.equals(rv)) {
                rv = null;
            }
        }

        return rv;
    }

    /**
     * Get devices from the registrar matching the current whisperplay service ids.
     */
    synchronized private void fillDeviceList(List<String> sids) {
        Log.debug(TAG, "fillDeviceList");

        // Cleared up front, so observers get no per-device removals during a fill, only the
        // notifyChanged that fillDataList sends afterwards.
        deviceToSidMap.clear();

        Connection<Registrar.Iface, Registrar.Client> regConn = null;
        try {
            regConn = WhisperLinkUtil.getRegistrarConnection();

            // One registrar query per id. Because shallAddDevice rejects a UUID that is already
            // mapped, a device running several filter ids keeps the first in filter order; with
            // filter ["a","b"] and a device running both, it maps to "a".
            if ((sids != null) && (!sids.isEmpty())) {
                for (String sid : sids) {
                    SimpleFilter.ServiceIdFilter filter = new SimpleFilter.ServiceIdFilter(sid);
                    List<Device> deviceList = regConn.getClient().getKnownDevices(filter);

                    for (Device d : deviceList) {
                        String uuid = d.getUuid();

                        // The local device is left out when the id is amzn.wcast.
                        if (!isLocalWhisperCastService(sid, d) && shallAddDevice(d)) {
                            deviceToSidMap.put(uuid, sid);
                        }
                    }
                }
            } else {
                // With no filter, every known device that passes shallAddDevice is kept.
                List<Device> deviceList = regConn.getClient().getKnownDevices(null);
                for (Device d : deviceList) {
                    if (shallAddDevice(d)) {
                        deviceToSidMap.put(d.getUuid(), NULL_SID);
                    }
                }
            }

            // The local device is added even if it is not connectable over a supported transport,
            // unless it is already mapped to a real id.
            if (showLocalDevice) {
                if (!deviceToSidMap.containsKey(WhisperLinkUtil.getLocalDeviceUUID())) {
                    deviceToSidMap.put(WhisperLinkUtil.getLocalDeviceUUID(), NULL_SID);
                }
            }

        } catch (TException e) {
            Log.error(TAG, "Exception when filling device list:", e);
        } finally {
            if (regConn != null) {
                regConn.close();
            }
        }

        Log.debug(TAG, "Devices running, count=" + deviceToSidMap.size());
    }

    boolean isLocalWhisperCastService(String sid, Device dev) {
        return "amzn.wcast".equals(sid) ? WhisperLinkUtil.isLocalDevice(dev) : false;
    }

    /**
     * Update/add specified description into debug list
     */
    synchronized void serviceAdded(Device device, Description description, String explorerId) {
        Log.debug(TAG, "serviceAdded - " + description.toString() + " ; " + WhisperLinkUtil.printDeviceUuid(device) + ", explorer=" + explorerId);

        // A device that is already mapped is neither updated nor announced again. Without a
        // filter, any added service adds the device; with a filter, the first id that matches the
        // description's sid is used.
        if (shallAddDevice(device)) {
            if ((filterSids == null) || (filterSids.isEmpty())) {
                deviceToSidMap.put(device.getUuid(), NULL_SID);
                notifyAdded(device);
                return;
            }

            // Check if the added description matches to the sid
            for (String sid : filterSids) {
                if (sid.equals(description.sid) && !isLocalWhisperCastService(sid, device)) {
                    deviceToSidMap.put(device.getUuid(), sid);
                    notifyAdded(device);
                    return;
                }
            }
        }
    }

    private synchronized boolean shallAddDevice(Device device) {
        // Also rejects devices whose routes have no supported, ready transport, so an unreachable
        // device is never added here.
        return ((!deviceToSidMap.containsKey(device.getUuid())) && isDeviceConnectableOnSupportedTransports(device));
    }

    // Remove specified device from debug list
    synchronized void serviceRemoved(Device device, Description description, String explorerId) {
        Log.debug(TAG, "serviceRemoved - " + description.toString() + " ; " + WhisperLinkUtil.printDeviceUuid(device) + ", explorer=" + explorerId);
        // Only remove device if
        // - Device and desc match our filtering
        // - AND the explorer's transport is supported
        // - AND device is not connectable via supported transports
        if (shallRemoveDevice(device, description.getSid(), explorerId)) {
            Log.debug(TAG, "serviceRemoved - removing matching device:" + WhisperLinkUtil.printDeviceUuid(device)
                    + ", explorer=" + explorerId);

            deviceToSidMap.remove(device.getUuid());
            notifyRemoved(device);
        }
    }

    void searchComplete() {
        // Only logs; the list is not changed.
        Log.debug(TAG, "searchComplete");
    }

    public void setUp() {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Holds the instance lock so the ready flag, the callback server and the waiting
                // fill change together. The server is started before the fill, so devices added
                // during the fill still raise callbacks.
                synchronized (DefaultDeviceDataSource.this) {
                    Log.debug(TAG, "setUp");

                    isWhisperPlayReady = true;
                    startRegistrarCallbackServer();
                    if (isFillDataListRequired) {
                        fillDataList();
                        isFillDataListRequired = false;
                    }
                }
            }
        });
    }

    private void startRegistrarCallbackServer() {
        if (mCallbackHandler == null) {
            mRegistrarCB = new RegistrarCB(DefaultDeviceDataSource.this);
            mCallbackHandler = WhisperLinkUtil.createDefaultServer(new WPProcessor[]{mRegistrarCB});
        }

        // start is skipped while the server is already serving. The registrar callback is added
        // only after a successful start; on a TException the error is logged and the source stays
        // marked ready.
        if (!mCallbackHandler.isServing()) {
            try {
                Log.debug(TAG, "setUp - starting callback:" + mCallbackHandler);
                mCallbackHandler.start();
                WhisperLinkUtil.addRegistrarCallback(mRegistrarCB.getRegisteredCallback());
            } catch (TException e) {
                Log.error(TAG, "Internal Error. Registrar down after got service up notification.", e);
            }
        }
    }

    public void tearDown() {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DefaultDeviceDataSource.this) {
                    Log.debug(TAG, "tearDown");

                    // Clearing both flags means a refresh asked for after this point only waits,
                    // until a later setUp runs it.
                    isWhisperPlayReady = false;
                    stopRegistrarCallbackServer();
                    isFillDataListRequired = false;
                    taskExecutor.shutDown(TIMEOUT_BEFORE_FORCE, TOTAL_TIMEOUT);
                }
            }
        });
    }

    private void stopRegistrarCallbackServer() {
        // The reference is not cleared after stop, so a later setUp reuses the same server and
        // callback object.
        if (mCallbackHandler != null) {
            Log.debug(TAG, "tearDown - regular tearDown");
            try {
                WhisperLinkUtil.removeRegistrarCallback(mRegistrarCB.getRegisteredCallback());
            } catch (TException e) {
                Log.error(TAG, "exception in tearDown", e);
            }

            Log.debug(TAG, "tearDown - stopping callback:" + mCallbackHandler);
            mCallbackHandler.stop();
        }
    }

    /**
     * Affects later add and remove checks only; devices already in the map are not checked again.
     * A null argument restores the defaults.
     */
    public final synchronized void setTransports(Set<String> transportIds) {
        supportedTransports.clear();
        if (transportIds == null) {
            setUpDefaultTransports();
        } else {
            supportedTransports.addAll(transportIds);
        }
    }

    private void setUpDefaultTransports() {
        supportedTransports.add("inet");
        supportedTransports.add("cloud");
    }

    private synchronized boolean shallRemoveDevice(Device device, String sid, String explorerId) {
        String uuid = device.getUuid();
        // All four must hold. Reachability is checked against the registry's current copy of the
        // device, not the copy passed in, so a device whose inet route is still ready stays even
        // after a removal from another explorer.
        return ((deviceToSidMap.containsKey(uuid)) &&
                (filterSids == null || filterSids.isEmpty() || filterSids.contains(sid)) &&
                (isExplorerSupported(explorerId)) &&
                (!isDeviceConnectableOnSupportedTransports(uuid)));
    }

    private boolean isExplorerSupported(String explorerId) {
        // A removal from an explorer whose transport is not supported is ignored.
        String transportId = TransportUtil.getTransportIdByExplorerId(explorerId);
        return supportedTransports.contains(transportId);
    }

    boolean isDeviceConnectableOnSupportedTransports(String uuid) {
        Device device = WhisperLinkUtil.getDevice(uuid);

        return isDeviceConnectableOnSupportedTransports(device);
    }

    boolean isDeviceConnectableOnSupportedTransports(Device device) {
        // A null device or one with no routes is unreachable; otherwise the first route that is
        // both supported and ready returns true.
        if (device != null && device.getRoutesSize() != 0) {
            for (String transportId : device.getRoutes().keySet()) {
                if (supportedTransports.contains(transportId) && isTransportReadyForConnection(transportId)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isTransportReadyForConnection(String transportId) {
        // With no platform manager or no channel for the transport, that transport counts as not
        // ready.
        PlatformManager platformManager = PlatformManager.getPlatform();
        if (platformManager != null) {
            TExternalCommunicationChannelFactory communicationChannel = platformManager.getExternalChannel(transportId);
            if (communicationChannel != null && communicationChannel.isChannelReady()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs off the calling thread; only the first list passed to execute is checked.
     */
    private static class VerifyConnectionTask extends AsyncTask<List<Device>, Void, Void> {
        @Override
        protected Void doInBackground(List<Device>... devices) {
            WhisperLinkUtil.verifyConnectivity(devices[0]);

            return null;
        }
    }
}
