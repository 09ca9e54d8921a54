/*
 * Holds a Thrift struct that pairs one device with a list of service descriptions and serializes
 * it through a TProtocol. Each field is present exactly when its reference is non-null. read
 * rebuilds the list from a length-prefixed sequence of Description structs, and write emits it in
 * the same form. equals and compareTo look at the device first and the list second.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DeviceServices implements TBase, Serializable {
    public Device device;
    /**
     * Stored by reference when passed to the constructor or setServices, so later changes to the
     * caller's list show up here and in what write emits.
     */
    public List<Description> services;
    private static final TStruct STRUCT_DESC = new TStruct("DeviceServices");
    private static final TField DEVICE_FIELD_DESC = new TField("device", (byte) 12, (short) 1);
    /**
     * Type code 15 marks a Thrift list; write declares its elements with type 12, a struct.
     */
    private static final TField SERVICES_FIELD_DESC = new TField("services", (byte) 15, (short) 2);

    public DeviceServices() {
    }

    public DeviceServices(Device device, List<Description> services) {
        this();
        this.device = device;
        this.services = services;
    }

    /**
     * Builds a new ArrayList holding a Description constructed from each element of other in
     * order, so adding or removing elements in either list afterwards does not affect the other.
     */
    public DeviceServices(DeviceServices other) {
        if (other.isSetDevice()) {
            this.device = new Device(other.device);
        }
        if (other.isSetServices()) {
            List<Description> __this__services = new ArrayList();
            for (Description other_element : other.services) {
                __this__services.add(new Description(other_element));
            }
            this.services = __this__services;
        }
    }

    public DeviceServices deepCopy() {
        return new DeviceServices(this);
    }

    public void clear() {
        this.device = null;
        this.services = null;
    }

    public Device getDevice() {
        return this.device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void unsetDevice() {
        this.device = null;
    }

    public boolean isSetDevice() {
        return this.device != null;
    }

    public void setDeviceIsSet(boolean value) {
        if (!value) {
            this.device = null;
        }
    }

    /**
     * Reports 0 both for an unset list and for an empty one, so it cannot tell the two apart;
     * isSetServices can.
     */
    public int getServicesSize() {
        return this.services == null ? 0 : this.services.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is unset, so callers must check
     * before iterating.
     */
    public Iterator<Description> getServicesIterator() {
        return this.services == null ? null : this.services.iterator();
    }

    /**
     * Creates the list on first use, so after one call isSetServices is true even if the list was
     * unset before.
     */
    public void addToServices(Description elem) {
        if (this.services == null) {
            this.services = new ArrayList();
        }
        this.services.add(elem);
    }

    public List<Description> getServices() {
        return this.services;
    }

    public void setServices(List<Description> services) {
        this.services = services;
    }

    public void unsetServices() {
        this.services = null;
    }

    public boolean isSetServices() {
        return this.services != null;
    }

    public void setServicesIsSet(boolean value) {
        if (!value) {
            this.services = null;
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof DeviceServices)) {
            return false;
        }
        return equals((DeviceServices) that);
    }

    public boolean equals(DeviceServices that) {
        if (that == null) {
            return false;
        }
        boolean this_present_device = isSetDevice();
        boolean that_present_device = that.isSetDevice();
        if (!this_present_device && !that_present_device
                || this_present_device && that_present_device && this.device.equals(that.device)) {
            boolean this_present_services = isSetServices();
            boolean that_present_services = that.isSetServices();
            // List.equals compares size and then elements pairwise in order, so the same services
            // in a different order are unequal, and an empty list is unequal to an unset one.
            if (!this_present_services && !that_present_services
                    || this_present_services && that_present_services && this.services.equals(that.services)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Every instance hashes to 0, which stays consistent with equals for any device and list
     * contents.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Presence of each field is compared before its value, so an unset device or list sorts before
     * a set one; set lists are then ordered by TBaseHelper's list comparison.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            int lastComparison;
            DeviceServices other = (DeviceServices) otherObject;
            lastComparison = TBaseHelper.compareTo(isSetDevice(), other.isSetDevice());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetDevice()) {
                lastComparison = this.device.compareTo(other.device);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetServices(), other.isSetServices());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetServices()) {
                lastComparison = TBaseHelper.compareTo(this.services, other.services);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Fields missing from the stream keep their previous values, while a services field present in
     * the stream replaces any earlier list with a newly built one.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case (short) 1:
                    if (field.type == (byte) 12) {
                        this.device = new Device();
                        this.device.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case (short) 2:
                    if (field.type == (byte) 15) {
                        // The count from the list header sizes the new ArrayList and bounds the
                        // loop, so a header declaring 3 elements reads exactly three Description
                        // structs before readListEnd.
                        TList _list14 = iprot.readListBegin();
                        this.services = new ArrayList(_list14.size);
                        for (int _i15 = 0; _i15 < _list14.size; _i15++) {
                            Description _elem16 = new Description();
                            _elem16.read(iprot);
                            this.services.add(_elem16);
                        }
                        iprot.readListEnd();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.device != null) {
            oprot.writeFieldBegin(DEVICE_FIELD_DESC);
            this.device.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.services != null) {
            oprot.writeFieldBegin(SERVICES_FIELD_DESC);
            // The header carries the element type and the size taken before the loop, then each
            // element writes itself in list order, matching what read expects.
            oprot.writeListBegin(new TList((byte) 12, this.services.size()));
            for (Description _iter17 : this.services) {
                _iter17.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Both fields are always printed, as "null" when unset; an empty instance prints
     * "DeviceServices(device:null, services:null)".
     */
    public String toString() {
        boolean first = true;
        StringBuffer sb = new StringBuffer("DeviceServices(");
        sb.append("device:");
        if (this.device == null) {
            sb.append("null");
        } else {
            sb.append(this.device);
        }
        first = false;
        if (!false) {
            sb.append(", ");
        }
        sb.append("services:");
        if (this.services == null) {
            sb.append("null");
        } else {
            sb.append(this.services);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Contains no checks, so read and write accept any combination of null fields.
     */
    public void validate() throws TException {
    }
}
