/*
 * Records, for one Device, a last-known access level and two lists of Description entries, and
 * moves them through Thrift. read builds the nested Device and Description objects from a
 * protocol, and write sends them out in field-id order. Object fields count as present when they
 * are non-null. The int access level instead keeps its presence in a one-slot boolean array, which
 * the setters, clear, read and the copy constructor keep in step with the value. The copy
 * constructor, and through it deepCopy, builds fresh Device and Description objects and fresh
 * lists.
 */
package com.amazon.whisperlink.service.state;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;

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

public class DeviceServiceAccessibilityInfo implements TBase, Serializable {
    /**
     * Index into __isset_vector for lastKnownAccessLevel. It is the only primitive field, so the
     * array has length 1.
     */
    private static final int __LASTKNOWNACCESSLEVEL_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("DeviceServiceAccessibilityInfo");
    /**
     * These ids must match the cases in read. The type codes are the ones read checks before each
     * branch: 12 for a nested struct, 8 for the i32 and 15 for a list.
     */
    private static final TField DEVICE_FIELD_DESC = new TField("device", (byte) 12, (short) 1);
    private static final TField LAST_KNOWN_ACCESS_LEVEL_FIELD_DESC = new TField("lastKnownAccessLevel", (byte) 8, (short) 2);
    private static final TField ACCESSIBLE_SERVICES_FIELD_DESC = new TField("accessibleServices", (byte) 15, (short) 3);
    private static final TField INACCESSIBLE_SERVICES_FIELD_DESC = new TField("inaccessibleServices", (byte) 15, (short) 4);
    public List<Description> accessibleServices;
    /**
     * Presence flags for primitive fields, which cannot be null. Only slot 0 is used.
     */
    private boolean[] __isset_vector;
    public Device device;
    public List<Description> inaccessibleServices;
    public int lastKnownAccessLevel;

    public DeviceServiceAccessibilityInfo() {
        this.__isset_vector = new boolean[1];
    }

    /**
     * Marks the access level as set even when it is 0, so isSetLastKnownAccessLevel is true after
     * this constructor. inaccessibleServices is left null and therefore unset.
     */
    public DeviceServiceAccessibilityInfo(Device device, int lastKnownAccessLevel, List<Description> accessibleServices) {
        this();
        this.device = device;
        this.lastKnownAccessLevel = lastKnownAccessLevel;
        setLastKnownAccessLevelIsSet(true);
        this.accessibleServices = accessibleServices;
    }

    public DeviceServiceAccessibilityInfo(DeviceServiceAccessibilityInfo other) {
        this.__isset_vector = new boolean[1];
        // Copies the presence flag so that isSetLastKnownAccessLevel on the copy matches other.
        // Every constructor here builds the array with length 1, so copying other's full length
        // fits.
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.isSetDevice()) {
            // Builds a new Device through its copy constructor so that the copy does not share
            // this nested object with other.
            this.device = new Device(other.device);
        }
        this.lastKnownAccessLevel = other.lastKnownAccessLevel;
        if (other.isSetAccessibleServices()) {
            // Each list is rebuilt element by element with Description's copy constructor, so
            // adding to or removing from the copy's list leaves other's list unchanged. A null
            // list in other stays null here rather than becoming an empty list.
            List<Description> __this__accessibleServices = new ArrayList<>();
            for (Description other_element : other.accessibleServices) {
                __this__accessibleServices.add(new Description(other_element));
            }
            this.accessibleServices = __this__accessibleServices;
        }
        if (other.isSetInaccessibleServices()) {
            List<Description> __this__inaccessibleServices = new ArrayList<>();
            for (Description other_element : other.inaccessibleServices) {
                __this__inaccessibleServices.add(new Description(other_element));
            }
            this.inaccessibleServices = __this__inaccessibleServices;
        }
    }

    public DeviceServiceAccessibilityInfo deepCopy() {
        return new DeviceServiceAccessibilityInfo(this);
    }

    /**
     * Resets the flag and zeroes the int. Afterwards getLastKnownAccessLevel returns 0 and
     * isSetLastKnownAccessLevel returns false.
     */
    public void clear() {
        this.device = null;
        setLastKnownAccessLevelIsSet(false);
        this.lastKnownAccessLevel = 0;
        this.accessibleServices = null;
        this.inaccessibleServices = null;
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

    public int getLastKnownAccessLevel() {
        return this.lastKnownAccessLevel;
    }

    public void setLastKnownAccessLevel(int lastKnownAccessLevel) {
        this.lastKnownAccessLevel = lastKnownAccessLevel;
        setLastKnownAccessLevelIsSet(true);
    }

    /**
     * Clears only the flag. The int keeps its previous value, so getLastKnownAccessLevel still
     * returns it.
     */
    public void unsetLastKnownAccessLevel() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetLastKnownAccessLevel() {
        return this.__isset_vector[0];
    }

    public void setLastKnownAccessLevelIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    /**
     * A null list reports size 0, the same as an empty list; only isSetAccessibleServices tells
     * the two apart.
     */
    public int getAccessibleServicesSize() {
        if (this.accessibleServices == null) {
            return 0;
        }
        return this.accessibleServices.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, so callers must check the
     * result before iterating.
     */
    public Iterator<Description> getAccessibleServicesIterator() {
        if (this.accessibleServices == null) {
            return null;
        }
        return this.accessibleServices.iterator();
    }

    /**
     * Creates the list on first use, so after one call isSetAccessibleServices becomes true.
     */
    public void addToAccessibleServices(Description elem) {
        if (this.accessibleServices == null) {
            this.accessibleServices = new ArrayList<>();
        }
        this.accessibleServices.add(elem);
    }

    public List<Description> getAccessibleServices() {
        return this.accessibleServices;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference show up in
     * both.
     */
    public void setAccessibleServices(List<Description> accessibleServices) {
        this.accessibleServices = accessibleServices;
    }

    public void unsetAccessibleServices() {
        this.accessibleServices = null;
    }

    public boolean isSetAccessibleServices() {
        return this.accessibleServices != null;
    }

    /**
     * Passing true has no effect because presence follows from a non-null value. Only false clears
     * the list.
     */
    public void setAccessibleServicesIsSet(boolean value) {
        if (!value) {
            this.accessibleServices = null;
        }
    }

    public int getInaccessibleServicesSize() {
        if (this.inaccessibleServices == null) {
            return 0;
        }
        return this.inaccessibleServices.size();
    }

    public Iterator<Description> getInaccessibleServicesIterator() {
        if (this.inaccessibleServices == null) {
            return null;
        }
        return this.inaccessibleServices.iterator();
    }

    /**
     * Creates the second list lazily in the same way as addToAccessibleServices.
     */
    public void addToInaccessibleServices(Description elem) {
        if (this.inaccessibleServices == null) {
            this.inaccessibleServices = new ArrayList<>();
        }
        this.inaccessibleServices.add(elem);
    }

    public List<Description> getInaccessibleServices() {
        return this.inaccessibleServices;
    }

    public void setInaccessibleServices(List<Description> inaccessibleServices) {
        this.inaccessibleServices = inaccessibleServices;
    }

    public void unsetInaccessibleServices() {
        this.inaccessibleServices = null;
    }

    public boolean isSetInaccessibleServices() {
        return this.inaccessibleServices != null;
    }

    public void setInaccessibleServicesIsSet(boolean value) {
        if (!value) {
            this.inaccessibleServices = null;
        }
    }

    public boolean equals(Object that) {
        return that != null && (that instanceof DeviceServiceAccessibilityInfo) && equals((DeviceServiceAccessibilityInfo) that);
    }

    /**
     * Each object field must be null on both sides, or non-null and equal on both, so a null list
     * and an empty list differ. Lists are compared with List.equals, which checks size and then
     * each element in order with Description.equals.
     */
    public boolean equals(DeviceServiceAccessibilityInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_device = isSetDevice();
        boolean that_present_device = that.isSetDevice();
        if (!(!this_present_device && !that_present_device) && (!this_present_device || !that_present_device || !this.device.equals(that.device))) {
            return false;
        }
        // The access level is treated as present on both sides, so this field matches on value
        // alone, whatever the isset flags are. For example, a cleared instance (0, unset) and one
        // set to 0 match on this field.
        boolean this_present_lastKnownAccessLevel = true;
        boolean that_present_lastKnownAccessLevel = true;
        if ((this_present_lastKnownAccessLevel || that_present_lastKnownAccessLevel) && (!this_present_lastKnownAccessLevel || !that_present_lastKnownAccessLevel || this.lastKnownAccessLevel != that.lastKnownAccessLevel)) {
            return false;
        }
        boolean this_present_accessibleServices = isSetAccessibleServices();
        boolean that_present_accessibleServices = that.isSetAccessibleServices();
        if ((this_present_accessibleServices || that_present_accessibleServices) && (!this_present_accessibleServices || !that_present_accessibleServices || !this.accessibleServices.equals(that.accessibleServices))) {
            return false;
        }
        boolean this_present_inaccessibleServices = isSetInaccessibleServices();
        boolean that_present_inaccessibleServices = that.isSetInaccessibleServices();
        if ((this_present_inaccessibleServices || that_present_inaccessibleServices) && (!this_present_inaccessibleServices || !that_present_inaccessibleServices || !this.inaccessibleServices.equals(that.inaccessibleServices))) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for every instance, which stays consistent with equals whatever the fields hold.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * An object of another class is ordered by class name, and null throws NullPointerException.
     * Within this class each field is compared in id order, presence first (unset before set) and
     * then value, and the first difference decides. The access-level value is compared only when
     * the flag is set on both sides, so a cleared instance sorts before one whose level was set to
     * 0.
     */
    public int compareTo(Object otherObject) {
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(otherObject.getClass().getName());
        }
        DeviceServiceAccessibilityInfo typedOther = (DeviceServiceAccessibilityInfo) otherObject;
        int lastComparison = TBaseHelper.compareTo(isSetDevice(), typedOther.isSetDevice());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDevice() && (lastComparison = this.device.compareTo(typedOther.device)) != 0) {
            return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetLastKnownAccessLevel(), typedOther.isSetLastKnownAccessLevel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLastKnownAccessLevel() && (lastComparison = TBaseHelper.compareTo(this.lastKnownAccessLevel, typedOther.lastKnownAccessLevel)) != 0) {
            return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetAccessibleServices(), typedOther.isSetAccessibleServices());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAccessibleServices() && (lastComparison = TBaseHelper.compareTo(this.accessibleServices, typedOther.accessibleServices)) != 0) {
            return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetInaccessibleServices(), typedOther.isSetInaccessibleServices());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (!isSetInaccessibleServices() || (lastComparison = TBaseHelper.compareTo(this.inaccessibleServices, typedOther.inaccessibleServices)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    /**
     * Reads fields until the stop marker, type 0. Unknown ids, and known ids with an unexpected
     * type, are skipped. A nested Device or Description is read by its own read call on the same
     * protocol, so each call must consume exactly its own struct. Fields missing from the input
     * keep their previous values.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type != 12) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.device = new Device();
                        this.device.read(iprot);
                        break;
                    }
                case 2:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // Setting the flag here is what makes the level count as present after a
                        // round trip.
                        this.lastKnownAccessLevel = iprot.readI32();
                        setLastKnownAccessLevelIsSet(true);
                        break;
                    }
                case 3:
                    if (field.type != 15) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        TList _list0 = iprot.readListBegin();
                        // Presizes the list from the declared count and then reads exactly that
                        // many Description structs. A repeated field id replaces the earlier list
                        // rather than adding to it.
                        this.accessibleServices = new ArrayList<>(_list0.size);
                        for (int _i1 = 0; _i1 < _list0.size; _i1++) {
                            Description _elem2 = new Description();
                            _elem2.read(iprot);
                            this.accessibleServices.add(_elem2);
                        }
                        iprot.readListEnd();
                        break;
                    }
                case 4:
                    if (field.type != 15) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        TList _list3 = iprot.readListBegin();
                        this.inaccessibleServices = new ArrayList<>(_list3.size);
                        for (int _i4 = 0; _i4 < _list3.size; _i4++) {
                            Description _elem5 = new Description();
                            _elem5.read(iprot);
                            this.inaccessibleServices.add(_elem5);
                        }
                        iprot.readListEnd();
                        break;
                    }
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
        // The access level is written on every call without checking its flag. So an instance with
        // the flag unset and value 0 is read back as set, with value 0.
        oprot.writeFieldBegin(LAST_KNOWN_ACCESS_LEVEL_FIELD_DESC);
        oprot.writeI32(this.lastKnownAccessLevel);
        oprot.writeFieldEnd();
        if (this.accessibleServices != null) {
            oprot.writeFieldBegin(ACCESSIBLE_SERVICES_FIELD_DESC);
            // The list header declares element type 12 and the current size, and read uses that
            // count to know how many Description structs follow.
            oprot.writeListBegin(new TList((byte) 12, this.accessibleServices.size()));
            for (Description _iter6 : this.accessibleServices) {
                _iter6.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The field is left out when the list is null, so a reader sees no field 4 and keeps its
        // own value.
        if (this.inaccessibleServices != null && isSetInaccessibleServices()) {
            oprot.writeFieldBegin(INACCESSIBLE_SERVICES_FIELD_DESC);
            oprot.writeListBegin(new TList((byte) 12, this.inaccessibleServices.size()));
            for (Description _iter7 : this.inaccessibleServices) {
                _iter7.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * For the three-argument constructor with a null device, level 3 and a null list, the output
     * is DeviceServiceAccessibilityInfo(device:null, lastKnownAccessLevel:3,
     * accessibleServices:null). inaccessibleServices appears only when it is non-null, while the
     * other fields always print.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("DeviceServiceAccessibilityInfo(");
        sb.append("device:");
        if (this.device == null) {
            sb.append("null");
        } else {
            sb.append(this.device);
        }
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("lastKnownAccessLevel:");
        sb.append(this.lastKnownAccessLevel);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("accessibleServices:");
        if (this.accessibleServices == null) {
            sb.append("null");
        } else {
            sb.append(this.accessibleServices);
        }
        first = false;
        if (isSetInaccessibleServices()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("inaccessibleServices:");
            if (this.inaccessibleServices == null) {
                sb.append("null");
            } else {
                sb.append(this.inaccessibleServices);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Makes no checks, so read and write accept a struct with any field missing.
     */
    public void validate() throws TException {
    }
}
