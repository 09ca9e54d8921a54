/*
 * Receives the Registrar's discovery notices and hands them to one DefaultDeviceDataSource: added
 * and removed services pass on with their device, description and explorer id, a finished search
 * is passed on without its explorer id, and a finished discovery is dropped.
 */
package com.amazon.whisperlink.devicepicker.android;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.RegistrarCb;
import com.amazon.whisperlink.services.DefaultCallback;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

/**
 * Registrar callback of a DefaultDeviceDataSource: forwards the Registrar's notices to it.
 */
class RegistrarCB extends DefaultCallback implements RegistrarCb.Iface {
    private final DefaultDeviceDataSource dataSource;

    RegistrarCB(DefaultDeviceDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns this object itself as the implementation the callback serves.
     */
    @Override
    public Object getProcessorImpl() {
        return this;
    }

    @Override
    public TProcessor createProcessor() {
        return new RegistrarCb.Processor<RegistrarCB>(this);
    }

    public void serviceAdded(Device device, Description description, String explorerId) throws TException {
        dataSource.serviceAdded(device, description, explorerId);
    }

    public void serviceRemoved(Device device, Description description, String explorerId) throws TException {
        dataSource.serviceRemoved(device, description, explorerId);
    }

    /**
     * A completed search from any explorer reaches the data source the same way.
     */
    public void searchComplete(String explorerId) throws TException {
        dataSource.searchComplete();
    }

    /**
     * Nothing is forwarded for this notice.
     */
    public void discoveryComplete(String explorerId) throws TException {
    }
}
