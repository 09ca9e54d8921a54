/*
 * Holds a versioned map of string keys to string values as an Apache Thrift struct and moves it to
 * and from a TProtocol. read fills version from field 1 (an i16) and entries from field 2 (a
 * string-to-string map), and write emits them in that order followed by a stop marker. A short
 * cannot be null, so a one-slot boolean array records whether version was assigned, while entries
 * counts as present whenever the map reference is non-null. The copy constructor and deepCopy
 * build a separate map, and equals and compareTo walk the same two fields in id order.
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

@SuppressWarnings("all")
public class Dictionary implements TBase, Serializable {
    /**
     * Names the struct for writeStructBegin in write.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Dictionary");
    /**
     * Type byte 6 is Thrift's I16 and id 1 is the case read matches in its switch; the two must
     * stay in step with that case, or a stream written here is skipped when read back.
     */
    private static final TField VERSION_FIELD_DESC = new TField("version", (byte) 6, (short) 1);
    /**
     * Type byte 13 is Thrift's MAP; read only accepts field 2 with this type.
     */
    private static final TField ENTRIES_FIELD_DESC = new TField("entries", (byte) 13, (short) 2);
    /**
     * Index of version's slot in __isset_vector, which the accessors write as the literal 0.
     */
    private static final int __VERSION_ISSET_ID = 0;
    public short version;
    /**
     * Null means absent: isSetEntries, write and equals all test the reference, so an empty map is
     * still present and is written as a zero-length map.
     */
    public Map<String, String> entries;
    /**
     * Slot 0 becomes true through setVersion, the two-argument constructor or read, and false
     * through clear or unsetVersion.
     */
    private boolean[] __isset_vector = new boolean[1];

    public Dictionary() {
    }

    /**
     * Marks version as set even when 0 is passed, so isSetVersion then differs from a
     * default-constructed instance; entries is kept by reference, not copied.
     */
    public Dictionary(short version, Map<String, String> entries) {
        this();
        this.version = version;
        setVersionIsSet(true);
        this.entries = entries;
    }

    /**
     * Copies the flag array and version, and rebuilds entries in a fresh HashMap so later puts on
     * either instance stay separate; keys and values are shared because strings are immutable. A
     * null source map leaves entries null here too.
     */
    public Dictionary(Dictionary __this__copy) {
        System.arraycopy(__this__copy.__isset_vector, 0, this.__isset_vector, 0, __this__copy.__isset_vector.length);
        this.version = __this__copy.version;
        if (__this__copy.isSetEntries()) {
            Map<String, String> __this__entries = new HashMap();
            for (Map.Entry<String, String> other_element : __this__copy.entries.entrySet()) {
                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();
                String __this__entries_copy_key = other_element_key;
                String __this__entries_copy_value = other_element_value;
                __this__entries.put(__this__entries_copy_key, __this__entries_copy_value);
            }
            this.entries = __this__entries;
        }
    }

    public Dictionary deepCopy() {
        return new Dictionary(this);
    }

    /**
     * Returns the instance to its default-constructed state: version 0 with its flag cleared and
     * no map.
     */
    public void clear() {
        setVersionIsSet(false);
        this.version = 0;
        this.entries = null;
    }

    public short getVersion() {
        return this.version;
    }

    public void setVersion(short version) {
        this.version = version;
        setVersionIsSet(true);
    }

    public void unsetVersion() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetVersion() {
        return this.__isset_vector[0];
    }

    public void setVersionIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    /**
     * Treats an absent map as size 0, so this count alone cannot tell absent from empty.
     */
    public int getEntriesSize() {
        return this.entries == null ? 0 : this.entries.size();
    }

    /**
     * Creates the map on first use, so an instance with no map becomes present after one put; a
     * repeated key replaces its earlier value.
     */
    public void putToEntries(String key, String val) {
        if (this.entries == null) {
            this.entries = new HashMap();
        }
        this.entries.put(key, val);
    }

    public Map<String, String> getEntries() {
        return this.entries;
    }

    public void setEntries(Map<String, String> entries) {
        this.entries = entries;
    }

    public void unsetEntries() {
        this.entries = null;
    }

    public boolean isSetEntries() {
        return this.entries != null;
    }

    /**
     * Passing true has no effect, since presence follows from the map reference; only false clears
     * it.
     */
    public void setEntriesIsSet(boolean value) {
        if (!value) {
            this.entries = null;
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof Dictionary)) {
            return false;
        }
        return equals((Dictionary) that);
    }

    /**
     * The version check treats version as present on both sides, so two instances with version 0
     * are equal even if only one has its flag set; entries must be both absent, or both present
     * and equal by Map.equals.
     */
    public boolean equals(Dictionary that) {
        if (that == null) {
            return false;
        }
        boolean this_present_version = true;
        boolean that_present_version = true;
        if ((this_present_version || that_present_version) && (!this_present_version || !that_present_version || this.version != that.version)) {
            return false;
        }
        boolean this_present_entries = isSetEntries();
        boolean that_present_entries = that.isSetEntries();
        if (this_present_entries || that_present_entries) {
            if (!this_present_entries || !that_present_entries) {
                return false;
            }
            if (!this.entries.equals(that.entries)) {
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
     * Orders by version flag, then version, then entries presence, then the maps via TBaseHelper,
     * returning at the first non-zero step; an unset field sorts before a set one because false
     * orders before true. An object of another class is ordered by class name.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            Dictionary other = (Dictionary) otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetVersion(), other.isSetVersion());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetVersion()) {
                lastComparison = TBaseHelper.compareTo(this.version, other.version);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetEntries(), other.isSetEntries());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetEntries()) {
                lastComparison = TBaseHelper.compareTo(this.entries, other.entries);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Reads fields until the stop field (type 0). A known id with an unexpected type, or an
     * unknown id, is skipped rather than failing. Fields missing from the stream keep their
     * current values, so reading into a reused instance keeps old values unless clear is called
     * first.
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
                    if (field.type != (byte) 6) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.version = iprot.readI16();
                    setVersionIsSet(true);
                    break;
                case (short) 2:
                    if (field.type != (byte) 13) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    TMap _map4 = iprot.readMapBegin();
                    // Sizes the map at twice the announced count to leave room under HashMap's
                    // load factor; each read replaces any earlier map rather than merging into it.
                    this.entries = new HashMap(_map4.size * 2);
                    for (int _i5 = 0; _i5 < _map4.size; _i5++) {
                        String _key6 = iprot.readString();
                        String _val7 = iprot.readString();
                        this.entries.put(_key6, _val7);
                    }
                    iprot.readMapEnd();
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    /**
     * Writes version even when its flag is unset, then entries only when the map is non-null, each
     * entry as two strings (type 11), and ends with the stop field that read loops for.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(VERSION_FIELD_DESC);
        oprot.writeI16(this.version);
        oprot.writeFieldEnd();
        if (this.entries != null) {
            oprot.writeFieldBegin(ENTRIES_FIELD_DESC);
            oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, this.entries.size()));
            for (Map.Entry<String, String> _iter8 : this.entries.entrySet()) {
                oprot.writeString(_iter8.getKey());
                oprot.writeString(_iter8.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Dictionary(");
        sb.append("version:");
        sb.append(this.version);
        // first is false here, so the separator is always added.
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("entries:");
        if (this.entries == null) {
            sb.append("null");
        } else {
            sb.append(this.entries);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any combination of fields.
     */
    public void validate() throws TException {
    }
}
