/*
 * Holds a Thrift struct that pairs a device with a callback service description and two optional
 * strings, and moves it to and from a TProtocol stream. A field counts as present exactly when it
 * is non-null, so the isSet, unset and setXIsSet methods all rest on that null check and there are
 * no separate presence bits. read fills fields by matching field ids from the stream, and write
 * emits only the non-null fields in id order. equals and compareTo walk the same four fields in
 * the same order, and two absent values count as a match.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DeviceCallback implements TBase, Serializable {
    /**
     * device and callbackService are nested structs with ids 1 and 2; commChannelId and connInfo
     * are strings with ids 3 and 4, and toString prints the last two only when they are set.
     */
    public Device device;
    public Description callbackService;
    public String commChannelId;
    public String connInfo;
    /**
     * These descriptors fix the name, Thrift type code and field id written ahead of each value;
     * type 12 is a struct and 11 a string, and read checks incoming fields against the same ids
     * and codes, so changing one side alone breaks compatibility with peers.
     */
    private static final TStruct STRUCT_DESC = new TStruct("DeviceCallback");
    private static final TField DEVICE_FIELD_DESC = new TField("device", (byte) 12, (short) 1);
    private static final TField CALLBACK_SERVICE_FIELD_DESC = new TField("callbackService", (byte) 12, (short) 2);
    private static final TField COMM_CHANNEL_ID_FIELD_DESC = new TField("commChannelId", (byte) 11, (short) 3);
    private static final TField CONN_INFO_FIELD_DESC = new TField("connInfo", (byte) 11, (short) 4);

    public DeviceCallback() {
    }

    /**
     * Leaves commChannelId and connInfo null, so they stay absent on the wire until set.
     */
    public DeviceCallback(Device device, Description callbackService) {
        this();
        this.device = device;
        this.callbackService = callbackService;
    }

    /**
     * Nested structs are rebuilt through the Device and Description constructors that take another
     * instance, while the strings are shared because String is immutable; a field that is null in
     * other stays null here.
     */
    public DeviceCallback(DeviceCallback other) {
        if (other.isSetDevice()) {
            this.device = new Device(other.device);
        }
        if (other.isSetCallbackService()) {
            this.callbackService = new Description(other.callbackService);
        }
        if (other.isSetCommChannelId()) {
            this.commChannelId = other.commChannelId;
        }
        if (other.isSetConnInfo()) {
            this.connInfo = other.connInfo;
        }
    }

    public DeviceCallback deepCopy() {
        return new DeviceCallback(this);
    }

    public void clear() {
        this.device = null;
        this.callbackService = null;
        this.commChannelId = null;
        this.connInfo = null;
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

    /**
     * Passing true does nothing, because presence is only the field being non-null; a value must
     * be assigned through setDevice to make it present, and the same holds for the other setXIsSet
     * methods.
     */
    public void setDeviceIsSet(boolean value) {
        if (!value) {
            this.device = null;
        }
    }

    public Description getCallbackService() {
        return this.callbackService;
    }

    public void setCallbackService(Description callbackService) {
        this.callbackService = callbackService;
    }

    public void unsetCallbackService() {
        this.callbackService = null;
    }

    public boolean isSetCallbackService() {
        return this.callbackService != null;
    }

    public void setCallbackServiceIsSet(boolean value) {
        if (!value) {
            this.callbackService = null;
        }
    }

    public String getCommChannelId() {
        return this.commChannelId;
    }

    public void setCommChannelId(String commChannelId) {
        this.commChannelId = commChannelId;
    }

    public void unsetCommChannelId() {
        this.commChannelId = null;
    }

    public boolean isSetCommChannelId() {
        return this.commChannelId != null;
    }

    public void setCommChannelIdIsSet(boolean value) {
        if (!value) {
            this.commChannelId = null;
        }
    }

    public String getConnInfo() {
        return this.connInfo;
    }

    public void setConnInfo(String connInfo) {
        this.connInfo = connInfo;
    }

    public void unsetConnInfo() {
        this.connInfo = null;
    }

    public boolean isSetConnInfo() {
        return this.connInfo != null;
    }

    public void setConnInfoIsSet(boolean value) {
        if (!value) {
            this.connInfo = null;
        }
    }

    /**
     * Any argument that is not a DeviceCallback, including null, yields false before the typed
     * overload runs.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof DeviceCallback)) {
            return false;
        }
        return equals((DeviceCallback) that);
    }

    /**
     * Fields are checked in id order, and each must be either absent on both sides or present on
     * both and equal; for example, two instances that differ only in one having connInfo "" and
     * the other having it null are unequal.
     */
    public boolean equals(DeviceCallback that) {
        if (that == null) {
            return false;
        }
        boolean this_present_device = isSetDevice();
        boolean that_present_device = that.isSetDevice();
        if (!this_present_device && !that_present_device
                || this_present_device && that_present_device && this.device.equals(that.device)) {
            boolean this_present_callbackService = isSetCallbackService();
            boolean that_present_callbackService = that.isSetCallbackService();
            if (!this_present_callbackService && !that_present_callbackService
                    || this_present_callbackService && that_present_callbackService && this.callbackService.equals(that.callbackService)) {
                boolean this_present_commChannelId = isSetCommChannelId();
                boolean that_present_commChannelId = that.isSetCommChannelId();
                if (!this_present_commChannelId && !that_present_commChannelId
                        || this_present_commChannelId && that_present_commChannelId && this.commChannelId.equals(that.commChannelId)) {
                    boolean this_present_connInfo = isSetConnInfo();
                    boolean that_present_connInfo = that.isSetConnInfo();
                    if (!this_present_connInfo && !that_present_connInfo
                            || this_present_connInfo && that_present_connInfo && this.connInfo.equals(that.connInfo)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Every instance hashes to 0, which stays consistent with equals whatever the field values
     * are.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by presence first and then by value, field by field in id order, and returns at the
     * first nonzero result; because false sorts before true, an instance whose device is null
     * compares negative against one whose device is set. Objects of another class are ordered by
     * class name, and a null argument throws NullPointerException at getClass.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            int lastComparison;
            DeviceCallback other = (DeviceCallback) otherObject;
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
            lastComparison = TBaseHelper.compareTo(isSetCallbackService(), other.isSetCallbackService());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetCallbackService()) {
                lastComparison = this.callbackService.compareTo(other.callbackService);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetCommChannelId(), other.isSetCommChannelId());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetCommChannelId()) {
                // Set strings are compared by their natural String ordering, so "a" sorts before
                // "b".
                lastComparison = TBaseHelper.compareTo(this.commChannelId, other.commChannelId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetConnInfo(), other.isSetConnInfo());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetConnInfo()) {
                lastComparison = TBaseHelper.compareTo(this.connInfo, other.connInfo);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Fields are never cleared first, so any field missing from the stream keeps whatever value
     * this object already held; call clear beforehand when reading into a reused instance.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type code 0 is the stop marker that ends the struct, and validate runs at that
            // point; it performs no checks here, so any mix of null fields is accepted.
            if (field.type == (byte) 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case (short) 1:
                    // A field whose id matches but whose type code differs is skipped rather than
                    // failing, and unknown ids fall to default and are skipped as well, so a
                    // sender with extra fields can still be read.
                    if (field.type == (byte) 12) {
                        this.device = new Device();
                        this.device.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case (short) 2:
                    if (field.type == (byte) 12) {
                        this.callbackService = new Description();
                        this.callbackService.read(iprot);
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case (short) 3:
                    if (field.type == (byte) 11) {
                        this.commChannelId = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                case (short) 4:
                    if (field.type == (byte) 11) {
                        this.connInfo = iprot.readString();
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

    /**
     * validate runs before anything is written, then only non-null fields are emitted, followed by
     * the stop marker that read depends on to end its loop.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.device != null) {
            oprot.writeFieldBegin(DEVICE_FIELD_DESC);
            this.device.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.callbackService != null) {
            oprot.writeFieldBegin(CALLBACK_SERVICE_FIELD_DESC);
            this.callbackService.write(oprot);
            oprot.writeFieldEnd();
        }
        // The net effect is that commChannelId is written only when it is non-null.
        if (!(this.commChannelId == null || !isSetCommChannelId() || this.commChannelId == null)) {
            oprot.writeFieldBegin(COMM_CHANNEL_ID_FIELD_DESC);
            oprot.writeString(this.commChannelId);
            oprot.writeFieldEnd();
        }
        if (!(this.connInfo == null || !isSetConnInfo() || this.connInfo == null)) {
            oprot.writeFieldBegin(CONN_INFO_FIELD_DESC);
            oprot.writeString(this.connInfo);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * device and callbackService are always printed, as "null" when absent, while the two strings
     * appear only when set; an instance with only commChannelId set to x prints
     * "DeviceCallback(device:null, callbackService:null, commChannelId:x)".
     */
    public String toString() {
        boolean first = true;
        StringBuffer sb = new StringBuffer("DeviceCallback(");
        sb.append("device:");
        if (this.device == null) {
            sb.append("null");
        } else {
            sb.append(this.device);
        }
        first = false;
        // The condition is constant true, so a separator always follows device.
        if (!false) {
            sb.append(", ");
        }
        sb.append("callbackService:");
        if (this.callbackService == null) {
            sb.append("null");
        } else {
            sb.append(this.callbackService);
        }
        first = false;
        if (isSetCommChannelId()) {
            if (!false) {
                sb.append(", ");
            }
            sb.append("commChannelId:");
            if (this.commChannelId == null) {
                sb.append("null");
            } else {
                sb.append(this.commChannelId);
            }
            first = false;
        }
        if (isSetConnInfo()) {
            // first was set to false unconditionally above, so this separator is always added when
            // connInfo is present.
            if (!first) {
                sb.append(", ");
            }
            sb.append("connInfo:");
            if (this.connInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.connInfo);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called from both read and write, so any check added here applies in both directions.
     */
    public void validate() throws TException {
    }
}
