/*
 * Describes a device with six optional strings and an optional nested Dictionary named
 * capabilities, as an Apache Thrift struct with field ids 1 through 7. Every field is an object
 * reference, so presence is simply non-null, with no isset flags. read and write map the fields to
 * and from a TProtocol and hand field 7 to Dictionary's own read and write. The copy constructor,
 * equals and compareTo likewise delegate capabilities to the matching Dictionary methods, and
 * absent fields are left out of the encoding.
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

@SuppressWarnings("all")
public class ExtendedInfo implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("ExtendedInfo");
    /**
     * Ids 1 to 6 all use type byte 11, Thrift's STRING; read checks each incoming field against
     * this type before reading it.
     */
    private static final TField DEVICE_CLASS_MAJOR_FIELD_DESC = new TField("deviceClassMajor", (byte) 11, (short) 1);
    private static final TField DEVICE_CLASS_MINOR_FIELD_DESC = new TField("deviceClassMinor", (byte) 11, (short) 2);
    private static final TField MANUFACTURER_FIELD_DESC = new TField("manufacturer", (byte) 11, (short) 3);
    private static final TField MODEL_FIELD_DESC = new TField("model", (byte) 11, (short) 4);
    private static final TField OSMAJOR_FIELD_DESC = new TField("OSMajor", (byte) 11, (short) 5);
    private static final TField OSMINOR_FIELD_DESC = new TField("OSMinor", (byte) 11, (short) 6);
    /**
     * Type byte 12 is Thrift's STRUCT, matching the nested Dictionary that read builds for id 7.
     */
    private static final TField CAPABILITIES_FIELD_DESC = new TField("capabilities", (byte) 12, (short) 7);
    /**
     * A null value marks a field absent for isSet, write, equals and compareTo alike; an empty
     * string counts as present and is written.
     */
    public String deviceClassMajor;
    public String deviceClassMinor;
    public String manufacturer;
    public String model;
    public String OSMajor;
    public String OSMinor;
    /**
     * Null means absent; when set, write nests its full encoding, including its own stop marker,
     * as field 7.
     */
    public Dictionary capabilities;

    public ExtendedInfo() {
    }

    /**
     * Leaves capabilities null, so an instance built here writes only the non-null strings among
     * ids 1 to 6 until setCapabilities is called.
     */
    public ExtendedInfo(String deviceClassMajor, String deviceClassMinor, String manufacturer, String model, String OSMajor, String OSMinor) {
        this();
        this.deviceClassMajor = deviceClassMajor;
        this.deviceClassMinor = deviceClassMinor;
        this.manufacturer = manufacturer;
        this.model = model;
        this.OSMajor = OSMajor;
        this.OSMinor = OSMinor;
    }

    /**
     * Strings are shared by reference, which is enough because strings are immutable, while
     * capabilities goes through Dictionary's copy constructor so the copy gets its own map and
     * flag array. Fields that are null in the source stay null, since each assignment is guarded
     * by its isSet check.
     */
    public ExtendedInfo(ExtendedInfo __this__copy) {
        if (__this__copy.isSetDeviceClassMajor()) {
            this.deviceClassMajor = __this__copy.deviceClassMajor;
        }
        if (__this__copy.isSetDeviceClassMinor()) {
            this.deviceClassMinor = __this__copy.deviceClassMinor;
        }
        if (__this__copy.isSetManufacturer()) {
            this.manufacturer = __this__copy.manufacturer;
        }
        if (__this__copy.isSetModel()) {
            this.model = __this__copy.model;
        }
        if (__this__copy.isSetOSMajor()) {
            this.OSMajor = __this__copy.OSMajor;
        }
        if (__this__copy.isSetOSMinor()) {
            this.OSMinor = __this__copy.OSMinor;
        }
        if (__this__copy.isSetCapabilities()) {
            this.capabilities = new Dictionary(__this__copy.capabilities);
        }
    }

    public ExtendedInfo deepCopy() {
        return new ExtendedInfo(this);
    }

    /**
     * Nulls every field, so afterwards write emits only the stop field and toString shows null for
     * all six strings.
     */
    public void clear() {
        this.deviceClassMajor = null;
        this.deviceClassMinor = null;
        this.manufacturer = null;
        this.model = null;
        this.OSMajor = null;
        this.OSMinor = null;
        this.capabilities = null;
    }

    public String getDeviceClassMajor() {
        return this.deviceClassMajor;
    }

    /**
     * Passing null has the same effect as unsetDeviceClassMajor, since presence is read from the
     * reference.
     */
    public void setDeviceClassMajor(String deviceClassMajor) {
        this.deviceClassMajor = deviceClassMajor;
    }

    public void unsetDeviceClassMajor() {
        this.deviceClassMajor = null;
    }

    public boolean isSetDeviceClassMajor() {
        return this.deviceClassMajor != null;
    }

    /**
     * Passing true has no effect because presence is derived from the reference; the same holds
     * for each IsSet setter below.
     */
    public void setDeviceClassMajorIsSet(boolean value) {
        if (!value) {
            this.deviceClassMajor = null;
        }
    }

    public String getDeviceClassMinor() {
        return this.deviceClassMinor;
    }

    public void setDeviceClassMinor(String deviceClassMinor) {
        this.deviceClassMinor = deviceClassMinor;
    }

    public void unsetDeviceClassMinor() {
        this.deviceClassMinor = null;
    }

    public boolean isSetDeviceClassMinor() {
        return this.deviceClassMinor != null;
    }

    public void setDeviceClassMinorIsSet(boolean value) {
        if (!value) {
            this.deviceClassMinor = null;
        }
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void unsetManufacturer() {
        this.manufacturer = null;
    }

    public boolean isSetManufacturer() {
        return this.manufacturer != null;
    }

    public void setManufacturerIsSet(boolean value) {
        if (!value) {
            this.manufacturer = null;
        }
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void unsetModel() {
        this.model = null;
    }

    public boolean isSetModel() {
        return this.model != null;
    }

    public void setModelIsSet(boolean value) {
        if (!value) {
            this.model = null;
        }
    }

    public String getOSMajor() {
        return this.OSMajor;
    }

    public void setOSMajor(String OSMajor) {
        this.OSMajor = OSMajor;
    }

    public void unsetOSMajor() {
        this.OSMajor = null;
    }

    public boolean isSetOSMajor() {
        return this.OSMajor != null;
    }

    public void setOSMajorIsSet(boolean value) {
        if (!value) {
            this.OSMajor = null;
        }
    }

    public String getOSMinor() {
        return this.OSMinor;
    }

    public void setOSMinor(String OSMinor) {
        this.OSMinor = OSMinor;
    }

    public void unsetOSMinor() {
        this.OSMinor = null;
    }

    public boolean isSetOSMinor() {
        return this.OSMinor != null;
    }

    public void setOSMinorIsSet(boolean value) {
        if (!value) {
            this.OSMinor = null;
        }
    }

    public Dictionary getCapabilities() {
        return this.capabilities;
    }

    /**
     * Stores the given Dictionary without copying, so later changes through either reference show
     * in both and in what write emits.
     */
    public void setCapabilities(Dictionary capabilities) {
        this.capabilities = capabilities;
    }

    public void unsetCapabilities() {
        this.capabilities = null;
    }

    public boolean isSetCapabilities() {
        return this.capabilities != null;
    }

    public void setCapabilitiesIsSet(boolean value) {
        if (!value) {
            this.capabilities = null;
        }
    }

    /**
     * Any object that is not an ExtendedInfo, null included, is unequal; otherwise the typed
     * overload decides.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof ExtendedInfo)) {
            return false;
        }
        return equals((ExtendedInfo) that);
    }

    /**
     * Checks each field in id order: if both sides are absent it moves on, and if exactly one is
     * present or the values differ it returns false. For example, model set to A on one side and
     * null on the other makes the two unequal even when every other field matches.
     */
    public boolean equals(ExtendedInfo that) {
        if (that == null) {
            return false;
        }
        boolean this_present_deviceClassMajor = isSetDeviceClassMajor();
        boolean that_present_deviceClassMajor = that.isSetDeviceClassMajor();
        if ((this_present_deviceClassMajor || that_present_deviceClassMajor) && (!this_present_deviceClassMajor || !that_present_deviceClassMajor || !this.deviceClassMajor.equals(that.deviceClassMajor))) {
            return false;
        }
        boolean this_present_deviceClassMinor = isSetDeviceClassMinor();
        boolean that_present_deviceClassMinor = that.isSetDeviceClassMinor();
        if ((this_present_deviceClassMinor || that_present_deviceClassMinor) && (!this_present_deviceClassMinor || !that_present_deviceClassMinor || !this.deviceClassMinor.equals(that.deviceClassMinor))) {
            return false;
        }
        boolean this_present_manufacturer = isSetManufacturer();
        boolean that_present_manufacturer = that.isSetManufacturer();
        if ((this_present_manufacturer || that_present_manufacturer) && (!this_present_manufacturer || !that_present_manufacturer || !this.manufacturer.equals(that.manufacturer))) {
            return false;
        }
        boolean this_present_model = isSetModel();
        boolean that_present_model = that.isSetModel();
        if ((this_present_model || that_present_model) && (!this_present_model || !that_present_model || !this.model.equals(that.model))) {
            return false;
        }
        boolean this_present_OSMajor = isSetOSMajor();
        boolean that_present_OSMajor = that.isSetOSMajor();
        if ((this_present_OSMajor || that_present_OSMajor) && (!this_present_OSMajor || !that_present_OSMajor || !this.OSMajor.equals(that.OSMajor))) {
            return false;
        }
        boolean this_present_OSMinor = isSetOSMinor();
        boolean that_present_OSMinor = that.isSetOSMinor();
        if ((this_present_OSMinor || that_present_OSMinor) && (!this_present_OSMinor || !that_present_OSMinor || !this.OSMinor.equals(that.OSMinor))) {
            return false;
        }
        boolean this_present_capabilities = isSetCapabilities();
        boolean that_present_capabilities = that.isSetCapabilities();
        // Uses Dictionary.equals(Dictionary), so two nested dictionaries with the same version and
        // maps match even when their version flags differ.
        if (this_present_capabilities || that_present_capabilities) {
            if (!this_present_capabilities || !that_present_capabilities) {
                return false;
            }
            if (!this.capabilities.equals(that.capabilities)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for every instance, so equal objects always share a hash code.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Compares field by field in id order, presence first and then value, returning at the first
     * difference. An instance missing deviceClassMajor sorts before one that has it, whatever the
     * later fields hold, because false orders before true.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            ExtendedInfo other = (ExtendedInfo) otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetDeviceClassMajor(), other.isSetDeviceClassMajor());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetDeviceClassMajor()) {
                // Reached only when both sides hold a value, so the string comparison never sees
                // null.
                lastComparison = TBaseHelper.compareTo(this.deviceClassMajor, other.deviceClassMajor);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetDeviceClassMinor(), other.isSetDeviceClassMinor());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetDeviceClassMinor()) {
                lastComparison = TBaseHelper.compareTo(this.deviceClassMinor, other.deviceClassMinor);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetManufacturer(), other.isSetManufacturer());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetManufacturer()) {
                lastComparison = TBaseHelper.compareTo(this.manufacturer, other.manufacturer);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetModel(), other.isSetModel());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetModel()) {
                lastComparison = TBaseHelper.compareTo(this.model, other.model);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetOSMajor(), other.isSetOSMajor());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOSMajor()) {
                lastComparison = TBaseHelper.compareTo(this.OSMajor, other.OSMajor);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetOSMinor(), other.isSetOSMinor());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOSMinor()) {
                lastComparison = TBaseHelper.compareTo(this.OSMinor, other.OSMinor);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetCapabilities(), other.isSetCapabilities());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetCapabilities()) {
                // Delegates to Dictionary.compareTo, which orders by version flag, then version,
                // then entries.
                lastComparison = this.capabilities.compareTo(other.capabilities);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        // An object of a different class is ordered by fully qualified class name; a null argument
        // throws NullPointerException at getClass.
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Loops until the stop field (type 0). Each string id is read only when its type is 11 and
     * otherwise skipped as a whole value, and ids beyond 7 are skipped too. A field missing from
     * the stream keeps whatever value the instance already held.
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
                    // On a type mismatch the value is skipped and deviceClassMajor keeps its
                    // previous value.
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.deviceClassMajor = iprot.readString();
                    break;
                case (short) 2:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.deviceClassMinor = iprot.readString();
                    break;
                case (short) 3:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.manufacturer = iprot.readString();
                    break;
                case (short) 4:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.model = iprot.readString();
                    break;
                case (short) 5:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.OSMajor = iprot.readString();
                    break;
                case (short) 6:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.OSMinor = iprot.readString();
                    break;
                case (short) 7:
                    if (field.type != (byte) 12) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // Starts from a fresh Dictionary, so nested entries from an earlier read are
                    // not merged with the new ones; the nested read consumes everything up to its
                    // own stop field before control returns here.
                    this.capabilities = new Dictionary();
                    this.capabilities.read(iprot);
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Runs after every handled or skipped field, keeping each readFieldBegin paired with a
            // readFieldEnd.
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes only non-null fields, in id order 1 to 7, then the stop field; an instance with every
     * field null encodes as a struct begin, a stop and a struct end.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.deviceClassMajor != null) {
            oprot.writeFieldBegin(DEVICE_CLASS_MAJOR_FIELD_DESC);
            oprot.writeString(this.deviceClassMajor);
            oprot.writeFieldEnd();
        }
        if (this.deviceClassMinor != null) {
            oprot.writeFieldBegin(DEVICE_CLASS_MINOR_FIELD_DESC);
            oprot.writeString(this.deviceClassMinor);
            oprot.writeFieldEnd();
        }
        if (this.manufacturer != null) {
            oprot.writeFieldBegin(MANUFACTURER_FIELD_DESC);
            oprot.writeString(this.manufacturer);
            oprot.writeFieldEnd();
        }
        if (this.model != null) {
            oprot.writeFieldBegin(MODEL_FIELD_DESC);
            oprot.writeString(this.model);
            oprot.writeFieldEnd();
        }
        if (this.OSMajor != null) {
            oprot.writeFieldBegin(OSMAJOR_FIELD_DESC);
            oprot.writeString(this.OSMajor);
            oprot.writeFieldEnd();
        }
        if (this.OSMinor != null) {
            oprot.writeFieldBegin(OSMINOR_FIELD_DESC);
            oprot.writeString(this.OSMinor);
            oprot.writeFieldEnd();
        }
        if (this.capabilities != null && isSetCapabilities()) {
            oprot.writeFieldBegin(CAPABILITIES_FIELD_DESC);
            // Dictionary.write emits its own fields and stop marker inside this field, which is
            // what read expects for id 7.
            this.capabilities.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Prints all six strings, showing null as the text null, separated by commas; capabilities
     * appears only when present, through Dictionary.toString. For example, with only model set to
     * X the result is ExtendedInfo(deviceClassMajor:null, deviceClassMinor:null,
     * manufacturer:null, model:X, OSMajor:null, OSMinor:null).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("ExtendedInfo(");
        sb.append("deviceClassMajor:");
        if (this.deviceClassMajor == null) {
            sb.append("null");
        } else {
            sb.append(this.deviceClassMajor);
        }
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("deviceClassMinor:");
        if (this.deviceClassMinor == null) {
            sb.append("null");
        } else {
            sb.append(this.deviceClassMinor);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("manufacturer:");
        if (this.manufacturer == null) {
            sb.append("null");
        } else {
            sb.append(this.manufacturer);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("model:");
        if (this.model == null) {
            sb.append("null");
        } else {
            sb.append(this.model);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("OSMajor:");
        if (this.OSMajor == null) {
            sb.append("null");
        } else {
            sb.append(this.OSMajor);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("OSMinor:");
        if (this.OSMinor == null) {
            sb.append("null");
        } else {
            sb.append(this.OSMinor);
        }
        first = false;
        // first is false here, so the separator is added whenever this block runs.
        if (isSetCapabilities()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("capabilities:");
            if (this.capabilities == null) {
                sb.append("null");
            } else {
                sb.append(this.capabilities);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so no field is required for read or write to succeed.
     */
    public void validate() throws TException {
    }
}
