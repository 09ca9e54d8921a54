/*
 * Holds a Thrift struct of three fields, a string-to-string map, a 64-bit nonce and a boolean
 * flag, and converts it to and from a Thrift protocol stream. The map counts as present when it is
 * non-null. The two primitives track presence in a shared boolean array indexed by constants,
 * which the setters, unset methods, clear, read and the copy constructor keep in step with the
 * values. read fills fields by id and then calls validate. write calls validate first, then emits
 * the map only when non-null, the nonce always, and the boolean only when flagged.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class AuthParameters implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("AuthParameters");

    /**
     * The field ids 1 to 3 must match the case labels in read, since write tags each field with
     * these ids and read dispatches on them.
     */
    private static final TField LEVELS_FIELD_DESC = new TField("levels",
            TType.MAP, (short) 1);
    private static final TField NONCE_FIELD_DESC = new TField("nonce",
            TType.I64, (short) 2);
    private static final TField USE_MANUAL_APPROVAL_FIELD_DESC = new TField(
            "useManualApproval", TType.BOOL, (short) 3);

    /**
     * Indexes into __isset_vector. The array length of 2 must cover the highest index, so adding a
     * primitive field means adding an index and growing the array.
     */
    private static final int __NONCE_ISSET_ID = 0;
    private static final int __USEMANUALAPPROVAL_ISSET_ID = 1;
    private boolean[] __isset_vector = new boolean[2];

    public Map<String, String> levels;
    public long nonce;
    public boolean useManualApproval;

    public AuthParameters() {
    }

    public AuthParameters(AuthParameters other) {
        // Presence flags are copied before the values, so the copy reports the same set or unset
        // state. A null map on the other side leaves this.levels null.
        System.arraycopy(other.__isset_vector, 0, __isset_vector, 0,
                other.__isset_vector.length);
        if (other.isSetLevels()) {
            // A fresh HashMap is built so that later puts on either object do not show up in the
            // other. The String keys and values are immutable and are shared.
            Map<String, String> __this__levels = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.levels
                    .entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__levels_copy_key = other_element_key;

                String __this__levels_copy_value = other_element_value;

                __this__levels.put(__this__levels_copy_key,
                        __this__levels_copy_value);
            }
            this.levels = __this__levels;
        }
        this.nonce = other.nonce;
        this.useManualApproval = other.useManualApproval;
    }

    public AuthParameters(Map<String, String> levels, long nonce) {
        this();
        this.levels = levels;
        this.nonce = nonce;
        // Only the nonce is marked set. useManualApproval stays unset, so write leaves it out
        // until setUseManualApproval is called.
        setNonceIsSet(true);
    }

    public AuthParameters deepCopy() {
        return new AuthParameters(this);
    }

    public void clear() {
        // Returns every field to its default and clears both flags, so the object serializes like
        // a freshly constructed one.
        this.levels = null;
        setNonceIsSet(false);
        this.nonce = 0;
        setUseManualApprovalIsSet(false);
        this.useManualApproval = false;
    }

    public int getLevelsSize() {
        return (this.levels == null) ? 0 : this.levels.size();
    }

    public void putToLevels(String key, String val) {
        // Creates the map on first use, which also makes isSetLevels turn true.
        if (this.levels == null) {
            this.levels = new HashMap<String, String>();
        }
        this.levels.put(key, val);
    }

    public Map<String, String> getLevels() {
        return this.levels;
    }

    public void setLevels(Map<String, String> levels) {
        this.levels = levels;
    }

    public void unsetLevels() {
        this.levels = null;
    }

    /** Returns true if field levels is set (has been asigned a value) and false otherwise */
    public boolean isSetLevels() {
        // Presence of levels has no flag of its own; it is just whether the reference is non-null.
        return this.levels != null;
    }

    public void setLevelsIsSet(boolean value) {
        // Passing true has no effect, because the map only becomes set when a non-null map is
        // assigned.
        if (!value) {
            this.levels = null;
        }
    }

    public long getNonce() {
        return this.nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
        setNonceIsSet(true);
    }

    public void unsetNonce() {
        // Only the flag is cleared. The stored nonce keeps its value, and write still sends it.
        __isset_vector[__NONCE_ISSET_ID] = false;
    }

    /** Returns true if field nonce is set (has been asigned a value) and false otherwise */
    public boolean isSetNonce() {
        return __isset_vector[__NONCE_ISSET_ID];
    }

    public void setNonceIsSet(boolean value) {
        __isset_vector[__NONCE_ISSET_ID] = value;
    }

    public boolean isUseManualApproval() {
        return this.useManualApproval;
    }

    public void setUseManualApproval(boolean useManualApproval) {
        this.useManualApproval = useManualApproval;
        setUseManualApprovalIsSet(true);
    }

    public void unsetUseManualApproval() {
        __isset_vector[__USEMANUALAPPROVAL_ISSET_ID] = false;
    }

    /** Returns true if field useManualApproval is set (has been asigned a value) and false otherwise */
    public boolean isSetUseManualApproval() {
        return __isset_vector[__USEMANUALAPPROVAL_ISSET_ID];
    }

    public void setUseManualApprovalIsSet(boolean value) {
        __isset_vector[__USEMANUALAPPROVAL_ISSET_ID] = value;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (that instanceof AuthParameters) {
            return this.equals((AuthParameters) that);
        }
        return false;
    }

    public boolean equals(AuthParameters that) {
        if (that == null) {
            return false;
        }

        // The two objects match on levels only if both maps are absent, or both are present and
        // equal by Map.equals.
        boolean this_present_levels = true && this.isSetLevels();
        boolean that_present_levels = true && that.isSetLevels();
        if (this_present_levels || that_present_levels) {
            if (!(this_present_levels && that_present_levels))
                return false;
            if (!this.levels.equals(that.levels))
                return false;
        }

        // The nonce is compared whatever its flag says, so an unset nonce of 0 equals a set nonce
        // of 0.
        boolean this_present_nonce = true;
        boolean that_present_nonce = true;
        if (this_present_nonce || that_present_nonce) {
            if (!(this_present_nonce && that_present_nonce))
                return false;
            if (this.nonce != that.nonce)
                return false;
        }

        // Here the flag takes part: an unset false and a set false are not equal.
        boolean this_present_useManualApproval = true && this
                .isSetUseManualApproval();
        boolean that_present_useManualApproval = true && that
                .isSetUseManualApproval();
        if (this_present_useManualApproval || that_present_useManualApproval) {
            if (!(this_present_useManualApproval && that_present_useManualApproval))
                return false;
            if (this.useManualApproval != that.useManualApproval)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Returns the same constant for every instance, so equal objects always share a hash code.
        return 0;
    }

    @Override
    public int compareTo(Object otherObject) {
        AuthParameters typedOther = null;
        int lastComparison = 0;

        // Objects of another class are ordered by class name. A null argument throws
        // NullPointerException at this call.
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(
                    otherObject.getClass().getName());
        }

        typedOther = (AuthParameters) otherObject;
        // Each field is compared first by presence, where unset sorts before set because Boolean
        // false precedes true, and then by value when both are set. Example: if this has no levels
        // and the other has a map, the result is -1 and no further field is checked.
        lastComparison = Boolean.valueOf(isSetLevels()).compareTo(
                typedOther.isSetLevels());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLevels()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.levels,
                    typedOther.levels);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Unlike in equals, the nonce flag counts here, so two objects with the same nonce can
        // still differ by presence.
        lastComparison = Boolean.valueOf(isSetNonce()).compareTo(
                typedOther.isSetNonce());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNonce()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.nonce,
                    typedOther.nonce);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUseManualApproval()).compareTo(
                typedOther.isSetUseManualApproval());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUseManualApproval()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(
                    this.useManualApproval, typedOther.useManualApproval);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // A STOP field marks the end of the struct. Apart from exceptions thrown by the
            // protocol, this is the loop's only exit.
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1:
                    // A field whose id matches but whose wire type differs is skipped rather than
                    // rejected, and the field keeps its prior value.
                    if (field.type == TType.MAP) {
                        {
                            TMap _map18 = iprot.readMapBegin();
                            // Replaces any existing map. The capacity is twice the announced entry
                            // count, which keeps the table below its load factor.
                            this.levels = new HashMap<String, String>(_map18.size * 2);
                            for (int _i19 = 0; _i19 < _map18.size; ++_i19) {
                                String _key20;
                                String _val21;
                                _key20 = iprot.readString();
                                _val21 = iprot.readString();
                                this.levels.put(_key20, _val21);
                            }
                            iprot.readMapEnd();
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.I64) {
                        this.nonce = iprot.readI64();
                        setNonceIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.BOOL) {
                        this.useManualApproval = iprot.readBool();
                        setUseManualApprovalIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Unknown ids are skipped, so a sender with extra fields can still be read.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // validate checks nothing, so a struct with any field missing is accepted.
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        if (this.levels != null) {
            oprot.writeFieldBegin(LEVELS_FIELD_DESC);
            {
                // Type code 11 for both key and value is Thrift's string type, matching the
                // writeString calls below and the readString calls in read.
                oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, this.levels.size()));
                for (Map.Entry<String, String> _iter22 : this.levels
                        .entrySet()) {

                    oprot.writeString(_iter22.getKey());
                    oprot.writeString(_iter22.getValue());
                }
                oprot.writeMapEnd();
            }
            oprot.writeFieldEnd();
        }
        // The nonce is written regardless of its flag, so a reader always sees field 2.
        oprot.writeFieldBegin(NONCE_FIELD_DESC);
        oprot.writeI64(this.nonce);
        oprot.writeFieldEnd();
        // The flag, not the value, decides whether field 3 is sent. When field 3 is absent, read
        // leaves useManualApproval unset and false.
        if (isSetUseManualApproval()) {
            oprot.writeFieldBegin(USE_MANUAL_APPROVAL_FIELD_DESC);
            oprot.writeBool(this.useManualApproval);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("AuthParameters(");
        boolean first = true;

        sb.append("levels:");
        if (this.levels == null) {
            sb.append("null");
        } else {
            sb.append(this.levels);
        }
        first = false;
        // first is already false, so the separator is always appended. levels and nonce always
        // print, and useManualApproval prints only when flagged, giving for example
        // AuthParameters(levels:{a=b}, nonce:7).
        if (!first) {
            sb.append(", ");
        }
        sb.append("nonce:");
        sb.append(this.nonce);
        first = false;
        if (isSetUseManualApproval()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("useManualApproval:");
            sb.append(this.useManualApproval);
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

}
