/*
 * Pushes the local device and its registered services to a remote device's device manager over a
 * given transport channel. exchangeServices maps the channel to an explorer id and asks
 * getLocalDeviceServices for the local device and services through the registrar. It then opens a
 * connection to the remote device manager and calls exchangeDeviceServices. Both methods close any
 * connection they opened on every exit path. Thrift errors become a false or null result, while
 * other throwables are rethrown.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.annotation.Nullable;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.DeviceServices;
import com.amazon.whisperlink.service.Registrar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TException;

public class ConnectionUtil {
    /**
     * Ten seconds, held as 10000 milliseconds and narrowed to int when passed to connect.
     */
    private static final long SERVICE_EXCHANGE_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    /**
     * Returns true only when the remote call completes. It returns false without connecting when
     * the device is null, the channel is empty, the channel has no explorer mapping, or no local
     * services are available; for example "inet" maps to "mdns", but an unknown id maps to null.
     */
    public static boolean exchangeServices(@Nullable Device remoteDevice, @Nullable String channel) {
        boolean success = false;
        if (!(remoteDevice == null || StringUtil.isEmpty(channel))) {
            String explorerId = TransportUtil.getExplorerIdByTransportId(channel);
            if (!StringUtil.isEmpty(explorerId)) {
                DeviceServices deviceServices = getLocalDeviceServices();
                if (deviceServices != null) {
                    Description deviceManagerService = WhisperLinkUtil.getDeviceManagerServiceDescription();
                    Connection<DeviceManager.Iface, DeviceManager.Client> connection = new Connection<>(remoteDevice,
                            deviceManagerService, new DeviceManager.Client.Factory());
                    try {
                        connection.connect((int) SERVICE_EXCHANGE_TIMEOUT).exchangeDeviceServices(deviceServices, explorerId);
                        success = true;
                        if (connection != null) {
                            connection.close();
                        }
                    } catch (TException e) {
                        if (connection != null) {
                            connection.close();
                        }
                    } catch (Throwable th) {
                        if (connection != null) {
                            connection.close();
                        }
                        throw th;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns null when the registrar reports no local services, cannot resolve the local device
     * UUID to a device, or fails with a TException; the registrar connection is closed in each
     * case.
     */
    @Nullable
    private static DeviceServices getLocalDeviceServices() {
        DeviceServices deviceServices = null;
        Connection<Registrar.Iface, Registrar.Client> registrarConnection = null;
        try {
            registrarConnection = WhisperLinkUtil.getRegistrarConnection();
            Registrar.Iface registrar = registrarConnection.getClient();
            List<Description> localServices = registrar.getLocalRegisteredServices();
            if (localServices != null && !localServices.isEmpty()) {
                Device localDevice = registrar.getDevice(WhisperLinkUtil.getLocalDeviceUUID());
                if (localDevice != null) {
                    deviceServices = new DeviceServices(localDevice, localServices);
                    if (registrarConnection != null) {
                        registrarConnection.close();
                    }
                } else if (registrarConnection != null) {
                    registrarConnection.close();
                }
            } else if (registrarConnection != null) {
                registrarConnection.close();
            }
        } catch (TException e) {
            if (registrarConnection != null) {
                registrarConnection.close();
            }
        } catch (Throwable th) {
            if (registrarConnection != null) {
                registrarConnection.close();
            }
            throw th;
        }
        return deviceServices;
    }
}
