/*
 * Describes a device by name, uuid, a numeric type, optional extended info, a map of named routes
 * and three optional hint strings, and moves it to and from a Thrift protocol. Object fields count
 * as set when non-null. deviceType is a primitive, so its set state lives in a one-element boolean
 * vector, which setDeviceType, the three-argument constructor and read turn on. read walks fields
 * by id until the stop marker, skipping unknown ids and mismatched types, and write emits fields
 * in id order. Copying, equality, ordering and toString follow the same per-field set rules, with
 * deviceType handled differently as noted at each place.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class Device implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("Device");
    /**
     * Field headers use ids 1 to 8 with Thrift type codes 11 for string, 8 for i32, 12 for struct
     * and 13 for map. read checks the same id and type pairs, so a change here must also be made
     * there.
     */
    private static final TField FRIENDLY_NAME_FIELD_DESC = new TField("friendlyName", (byte) 11, (short) 1);
    private static final TField UUID_FIELD_DESC = new TField("uuid", (byte) 11, (short) 2);
    private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", (byte) 8, (short) 3);
    private static final TField EX_INFO_FIELD_DESC = new TField("exInfo", (byte) 12, (short) 4);
    private static final TField ROUTES_FIELD_DESC = new TField("routes", (byte) 13, (short) 5);
    private static final TField ACCOUNT_HINT_FIELD_DESC = new TField("accountHint", (byte) 11, (short) 6);
    private static final TField FAMILY_HINT_FIELD_DESC = new TField("familyHint", (byte) 11, (short) 7);
    private static final TField CDS_ID_FIELD_DESC = new TField("cdsId", (byte) 11, (short) 8);
    /**
     * deviceType's flag sits at slot 0 of __isset_vector.
     */
    private static final int __DEVICETYPE_ISSET_ID = 0;
    /**
     * Holds set flags for primitive fields, here only deviceType. Each constructor allocates it
     * with length 1.
     */
    private boolean[] __isset_vector;
    public String accountHint;
    public String cdsId;
    public String familyHint;
    public String friendlyName;
    /**
     * Zero by default and meaningful only together with its flag; clear() sets it back to 0.
     */
    public int deviceType;
    public ExtendedInfo exInfo;
    /**
     * Keys are the string keys read from the wire map, and values are Route structs.
     */
    public Map<String, Route> routes;
    public String uuid;

    public Device() {
        this.__isset_vector = new boolean[1];
    }

    /**
     * Sets the three core fields and marks deviceType as set; every other field stays null, that
     * is, unset.
     */
    public Device(String friendlyName, String uuid, int deviceType) {
        this();
        this.friendlyName = friendlyName;
        this.uuid = uuid;
        this.deviceType = deviceType;
        setDeviceTypeIsSet(true);
    }

    /**
     * Deep copy. The flags are copied first, and strings are shared because they are immutable.
     * exInfo is copied through its own copy constructor, and routes gets a new HashMap with each
     * Route copied, so later edits to the copy's nested objects do not reach the source.
     * deviceType is copied whatever its flag says.
     */
    public Device(Device device) {
        this.__isset_vector = new boolean[1];
        System.arraycopy(device.__isset_vector, 0, this.__isset_vector, 0, device.__isset_vector.length);
        if (device.isSetFriendlyName()) {
            this.friendlyName = device.friendlyName;
        }
        if (device.isSetUuid()) {
            this.uuid = device.uuid;
        }
        this.deviceType = device.deviceType;
        if (device.isSetExInfo()) {
            this.exInfo = new ExtendedInfo(device.exInfo);
        }
        if (device.isSetRoutes()) {
            Map hashMap = new HashMap();
            for (Map.Entry entry : device.routes.entrySet()) {
                hashMap.put((String) entry.getKey(), new Route((Route) entry.getValue()));
            }
            this.routes = hashMap;
        }
        if (device.isSetAccountHint()) {
            this.accountHint = device.accountHint;
        }
        if (device.isSetFamilyHint()) {
            this.familyHint = device.familyHint;
        }
        if (device.isSetCdsId()) {
            this.cdsId = device.cdsId;
        }
    }

    public Device deepCopy() {
        return new Device(this);
    }

    /**
     * Returns every field to unset: object fields become null, the deviceType flag becomes false
     * and its value becomes 0.
     */
    public void clear() {
        this.friendlyName = null;
        this.uuid = null;
        setDeviceTypeIsSet(false);
        this.deviceType = 0;
        this.exInfo = null;
        this.routes = null;
        this.accountHint = null;
        this.familyHint = null;
        this.cdsId = null;
    }

    public String getFriendlyName() {
        return this.friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void unsetFriendlyName() {
        this.friendlyName = null;
    }

    public boolean isSetFriendlyName() {
        return this.friendlyName != null;
    }

    /**
     * As with the other object fields, true does nothing because set-ness means non-null; only
     * false clears the field.
     */
    public void setFriendlyNameIsSet(boolean value) {
        if (!value) {
            this.friendlyName = null;
        }
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void unsetUuid() {
        this.uuid = null;
    }

    public boolean isSetUuid() {
        return this.uuid != null;
    }

    public void setUuidIsSet(boolean value) {
        if (!value) {
            this.uuid = null;
        }
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    /**
     * Stores the value and raises the flag, so isSetDeviceType afterwards returns true even when
     * the value is 0.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        setDeviceTypeIsSet(true);
    }

    /**
     * Lowers the flag but keeps the stored number, which getDeviceType still returns and write
     * still sends.
     */
    public void unsetDeviceType() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetDeviceType() {
        return this.__isset_vector[0];
    }

    public void setDeviceTypeIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public ExtendedInfo getExInfo() {
        return this.exInfo;
    }

    public void setExInfo(ExtendedInfo extendedInfo) {
        this.exInfo = extendedInfo;
    }

    public void unsetExInfo() {
        this.exInfo = null;
    }

    public boolean isSetExInfo() {
        return this.exInfo != null;
    }

    public void setExInfoIsSet(boolean value) {
        if (!value) {
            this.exInfo = null;
        }
    }

    public int getRoutesSize() {
        return this.routes == null ? 0 : this.routes.size();
    }

    /**
     * Creates the HashMap on first use; put then replaces any route already stored under the same
     * key.
     */
    public void putToRoutes(String key, Route route) {
        if (this.routes == null) {
            this.routes = new HashMap();
        }
        this.routes.put(key, route);
    }

    public Map<String, Route> getRoutes() {
        return this.routes;
    }

    public void setRoutes(Map<String, Route> routes) {
        this.routes = routes;
    }

    public void unsetRoutes() {
        this.routes = null;
    }

    public boolean isSetRoutes() {
        return this.routes != null;
    }

    public void setRoutesIsSet(boolean value) {
        if (!value) {
            this.routes = null;
        }
    }

    public String getAccountHint() {
        return this.accountHint;
    }

    public void setAccountHint(String accountHint) {
        this.accountHint = accountHint;
    }

    public void unsetAccountHint() {
        this.accountHint = null;
    }

    public boolean isSetAccountHint() {
        return this.accountHint != null;
    }

    public void setAccountHintIsSet(boolean value) {
        if (!value) {
            this.accountHint = null;
        }
    }

    public String getFamilyHint() {
        return this.familyHint;
    }

    public void setFamilyHint(String familyHint) {
        this.familyHint = familyHint;
    }

    public void unsetFamilyHint() {
        this.familyHint = null;
    }

    public boolean isSetFamilyHint() {
        return this.familyHint != null;
    }

    public void setFamilyHintIsSet(boolean value) {
        if (!value) {
            this.familyHint = null;
        }
    }

    public String getCdsId() {
        return this.cdsId;
    }

    public void setCdsId(String cdsId) {
        this.cdsId = cdsId;
    }

    public void unsetCdsId() {
        this.cdsId = null;
    }

    public boolean isSetCdsId() {
        return this.cdsId != null;
    }

    public void setCdsIdIsSet(boolean value) {
        if (!value) {
            this.cdsId = null;
        }
    }

    /**
     * Any object that is not a Device gives false. Null goes to the typed overload, which returns
     * false.
     */
    public boolean equals(Object obj) {
        return (obj == null || (obj instanceof Device)) ? equals((Device) obj) : false;
    }

    /**
     * Checks field by field. A field present on only one side fails, a field absent on both sides
     * passes, and a field present on both sides is compared with equals. The strings, exInfo and
     * routes all follow this rule.
     */
    public boolean equals(Device device) {
        if (device == null) {
            return false;
        }
        boolean thisPresent = isSetFriendlyName();
        boolean thatPresent = device.isSetFriendlyName();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.friendlyName.equals(device.friendlyName))) {
            return false;
        }
        thisPresent = isSetUuid();
        thatPresent = device.isSetUuid();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.uuid.equals(device.uuid))) {
            return false;
        }
        // deviceType is treated as present on both sides, so the two ints are compared and the
        // flags are ignored. Two devices that differ only in that flag are therefore equal.
        thisPresent = true;
        thatPresent = true;
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.deviceType == device.deviceType)) {
            return false;
        }
        thisPresent = isSetExInfo();
        thatPresent = device.isSetExInfo();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.exInfo.equals(device.exInfo))) {
            return false;
        }
        thisPresent = isSetRoutes();
        thatPresent = device.isSetRoutes();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.routes.equals(device.routes))) {
            return false;
        }
        thisPresent = isSetAccountHint();
        thatPresent = device.isSetAccountHint();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.accountHint.equals(device.accountHint))) {
            return false;
        }
        thisPresent = isSetFamilyHint();
        thatPresent = device.isSetFamilyHint();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.familyHint.equals(device.familyHint))) {
            return false;
        }
        thisPresent = isSetCdsId();
        thatPresent = device.isSetCdsId();
        // The last field decides the result directly: true when cdsId is absent on both sides or
        // equal on both.
        if ((!thisPresent && !thatPresent) || (thisPresent && thatPresent && this.cdsId.equals(device.cdsId))) {
            return true;
        }
        return false;
    }

    /**
     * The constant keeps equal devices hashing alike and places every instance in one hash bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * obj must be non-null. Fields are compared in id order, first by set state, where unset sorts
     * before set, and then by value when both are set; the first difference decides. Unlike
     * equals, the deviceType comparison takes its flag into account. An object of another class is
     * ordered by class name.
     */
    public int compareTo(Object obj) {
        if (getClass().equals(obj.getClass())) {
            Device device = (Device) obj;
            int lastComparison = TBaseHelper.compareTo(isSetFriendlyName(), device.isSetFriendlyName());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetFriendlyName()) {
                lastComparison = TBaseHelper.compareTo(this.friendlyName, device.friendlyName);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetUuid(), device.isSetUuid());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetUuid()) {
                lastComparison = TBaseHelper.compareTo(this.uuid, device.uuid);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetDeviceType(), device.isSetDeviceType());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetDeviceType()) {
                lastComparison = TBaseHelper.compareTo(this.deviceType, device.deviceType);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetExInfo(), device.isSetExInfo());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetExInfo()) {
                // exInfo is ordered by its own compareTo, not by the helper.
                lastComparison = this.exInfo.compareTo(device.exInfo);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetRoutes(), device.isSetRoutes());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetRoutes()) {
                lastComparison = TBaseHelper.compareTo(this.routes, device.routes);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetAccountHint(), device.isSetAccountHint());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetAccountHint()) {
                lastComparison = TBaseHelper.compareTo(this.accountHint, device.accountHint);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetFamilyHint(), device.isSetFamilyHint());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetFamilyHint()) {
                lastComparison = TBaseHelper.compareTo(this.familyHint, device.familyHint);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetCdsId(), device.isSetCdsId());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetCdsId()) {
                lastComparison = TBaseHelper.compareTo(this.cdsId, device.cdsId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        } else {
            return getClass().getName().compareTo(obj.getClass().getName());
        }
    }

    /**
     * Reads fields in any order until the stop marker, type 0, and then calls validate, which
     * checks nothing. A field repeated on the wire overwrites the earlier value.
     */
    public void read(TProtocol tProtocol) throws TException {
        tProtocol.readStructBegin();
        while (true) {
            TField field = tProtocol.readFieldBegin();
            if (field.type == (byte) 0) {
                tProtocol.readStructEnd();
                validate();
                return;
            }
            TMap map;
            switch (field.id) {
                case 1:
                    // Each case accepts its id only with the expected type. On a mismatch the
                    // field is skipped and keeps its earlier value.
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    this.friendlyName = tProtocol.readString();
                    break;
                case 2:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    this.uuid = tProtocol.readString();
                    break;
                case 3:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    // Reading the i32 also raises the flag, so the set state survives a round
                    // trip.
                    this.deviceType = tProtocol.readI32();
                    setDeviceTypeIsSet(true);
                    break;
                case 4:
                    if (field.type != (byte) 12) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    // A fresh ExtendedInfo replaces any earlier one and then reads its own nested
                    // struct.
                    this.exInfo = new ExtendedInfo();
                    this.exInfo.read(tProtocol);
                    break;
                case 5:
                    if (field.type != (byte) 13) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    map = tProtocol.readMapBegin();
                    // Capacity is twice the wire count; a map of 3 routes starts with capacity 6.
                    // Each entry is a string key followed by a Route struct, and a repeated key
                    // keeps the last Route.
                    this.routes = new HashMap(map.size * 2);
                    for (int i = 0; i < map.size; i++) {
                        String key = tProtocol.readString();
                        Route route = new Route();
                        route.read(tProtocol);
                        this.routes.put(key, route);
                    }
                    tProtocol.readMapEnd();
                    break;
                case 6:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    this.accountHint = tProtocol.readString();
                    break;
                case 7:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    this.familyHint = tProtocol.readString();
                    break;
                case 8:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    this.cdsId = tProtocol.readString();
                    break;
                // Unknown ids are skipped, so input with extra fields still reads.
                default:
                    TProtocolUtil.skip(tProtocol, field.type);
                    break;
            }
            tProtocol.readFieldEnd();
        }
    }

    /**
     * Writes fields in id order, then the stop marker. friendlyName and uuid are written only when
     * non-null.
     */
    public void write(TProtocol tProtocol) throws TException {
        validate();
        tProtocol.writeStructBegin(STRUCT_DESC);
        if (this.friendlyName != null) {
            tProtocol.writeFieldBegin(FRIENDLY_NAME_FIELD_DESC);
            tProtocol.writeString(this.friendlyName);
            tProtocol.writeFieldEnd();
        }
        if (this.uuid != null) {
            tProtocol.writeFieldBegin(UUID_FIELD_DESC);
            tProtocol.writeString(this.uuid);
            tProtocol.writeFieldEnd();
        }
        // deviceType is written on every call whatever its flag. After unsetDeviceType the stored
        // number still goes out, and a reader will then mark it as set.
        tProtocol.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
        tProtocol.writeI32(this.deviceType);
        tProtocol.writeFieldEnd();
        // For object fields the null test and the isSet test are the same check, so either one
        // alone gives the same result.
        if (this.exInfo != null && isSetExInfo()) {
            tProtocol.writeFieldBegin(EX_INFO_FIELD_DESC);
            this.exInfo.write(tProtocol);
            tProtocol.writeFieldEnd();
        }
        if (this.routes != null && isSetRoutes()) {
            tProtocol.writeFieldBegin(ROUTES_FIELD_DESC);
            // The map header carries key type 11 (string), value type 12 (struct) and the entry
            // count; entries follow in the HashMap's iteration order.
            tProtocol.writeMapBegin(new TMap((byte) 11, (byte) 12, this.routes.size()));
            for (Map.Entry entry : this.routes.entrySet()) {
                tProtocol.writeString((String) entry.getKey());
                ((Route) entry.getValue()).write(tProtocol);
            }
            tProtocol.writeMapEnd();
            tProtocol.writeFieldEnd();
        }
        if (this.accountHint != null && isSetAccountHint()) {
            tProtocol.writeFieldBegin(ACCOUNT_HINT_FIELD_DESC);
            tProtocol.writeString(this.accountHint);
            tProtocol.writeFieldEnd();
        }
        if (this.familyHint != null && isSetFamilyHint()) {
            tProtocol.writeFieldBegin(FAMILY_HINT_FIELD_DESC);
            tProtocol.writeString(this.familyHint);
            tProtocol.writeFieldEnd();
        }
        if (this.cdsId != null && isSetCdsId()) {
            tProtocol.writeFieldBegin(CDS_ID_FIELD_DESC);
            tProtocol.writeString(this.cdsId);
            tProtocol.writeFieldEnd();
        }
        tProtocol.writeFieldStop();
        tProtocol.writeStructEnd();
    }

    /**
     * friendlyName, uuid and deviceType are always printed, and the other fields only when set. A
     * device built with ("TV", "u1", 2) prints Device(friendlyName:TV, uuid:u1, deviceType:2).
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("Device(");
        stringBuffer.append("friendlyName:");
        if (this.friendlyName == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.friendlyName);
        }
        // first is false at every point where it is tested, so a comma and space come before every
        // field after friendlyName.
        boolean first = false;
        if (!first) {
            stringBuffer.append(", ");
        }
        stringBuffer.append("uuid:");
        if (this.uuid == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.uuid);
        }
        first = false;
        if (!first) {
            stringBuffer.append(", ");
        }
        stringBuffer.append("deviceType:");
        stringBuffer.append(this.deviceType);
        first = false;
        // Each of these blocks runs only when its field is non-null, so the inner null branch is
        // not reached.
        if (isSetExInfo()) {
            if (!first) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("exInfo:");
            if (this.exInfo == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.exInfo);
            }
            first = false;
        }
        if (isSetRoutes()) {
            if (!first) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("routes:");
            if (this.routes == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.routes);
            }
            first = false;
        }
        if (isSetAccountHint()) {
            if (!first) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("accountHint:");
            if (this.accountHint == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.accountHint);
            }
            first = false;
        }
        if (isSetFamilyHint()) {
            if (!first) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("familyHint:");
            if (this.familyHint == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.familyHint);
            }
            first = false;
        }
        if (isSetCdsId()) {
            if (!first) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("cdsId:");
            if (this.cdsId == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.cdsId);
            }
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    public void validate() throws TException {
    }
}
