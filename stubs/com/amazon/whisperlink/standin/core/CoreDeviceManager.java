/*
 * Part of the stand-in for the core service (a separate host program on the device): its
 * DeviceManager ("amzn.dmgr"). It names the data exporter that serves a data provider (the
 * DataExporterService callback registered by the provider's own server), and learns the devices
 * and services a peer announces. A bare connection to it is a reachability probe.
 */
package com.amazon.whisperlink.standin.core;

import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.DeviceServices;

import org.apache.thrift.TException;

final class CoreDeviceManager implements DeviceManager.Iface {
  // DataExporterService.getCallbackPrefix()
  private static final String DATA_EXPORTER_PREFIX = "dataexporter";

  private final CoreStandIn core;

  CoreDeviceManager(CoreStandIn core) {
    this.core = core;
  }

  @Override
  public DeviceCallback getDataExporterFor(String dataProviderSid) {
    return core.registrar.findCallbackOfSameServer(dataProviderSid, DATA_EXPORTER_PREFIX);
  }

  @Override
  public void exchangeDeviceServices(DeviceServices deviceServices, String explorerId)
      throws TException {
    core.registrar.addRemoteDevice(deviceServices.device, deviceServices.services, explorerId);
  }
}
