/*
 * Holds a Thrift struct pairing a result code with a 32-bit level, and converts it to and from a
 * Thrift protocol stream. The result counts as present when it is non-null. The level's presence
 * sits in a one-slot flag array that its setter, unset method, clear, read and the copy
 * constructor keep in step. read dispatches on field ids 1 and 2 and then calls validate. write
 * calls validate, emits the result only when non-null and always emits the level.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class AuthResult implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("AuthResult");

    /**
     * Ids 1 and 2 must agree with the case labels in read. Both fields travel as 32-bit integers,
     * the result as its numeric code.
     */
    private static final TField RESULT_FIELD_DESC = new TField("result",
            TType.I32, (short) 1);
    private static final TField CURRENT_HIGH_LEVEL_FIELD_DESC = new TField(
            "currentHighLevel", TType.I32, (short) 2);

    /**
     * Slot in __isset_vector for currentHighLevel. result needs no slot because null marks it
     * absent.
     */
    private static final int __CURRENTHIGHLEVEL_ISSET_ID = 0;
    private boolean[] __isset_vector = new boolean[1];

    public AuthResultCode result;
    public int currentHighLevel;

    public AuthResult() {
    }

    public AuthResult(AuthResult other) {
        // Flags are copied first. The result reference itself is shared rather than duplicated.
        System.arraycopy(other.__isset_vector, 0, __isset_vector, 0,
                other.__isset_vector.length);
        if (other.isSetResult()) {
            this.result = other.result;
        }
        this.currentHighLevel = other.currentHighLevel;
    }

    public AuthResult(AuthResultCode result, int currentHighLevel) {
        this();
        this.result = result;
        this.currentHighLevel = currentHighLevel;
        // Marks the level set, so compareTo treats it as present.
        setCurrentHighLevelIsSet(true);
    }

    public AuthResult deepCopy() {
        return new AuthResult(this);
    }

    public void clear() {
        // Resets both fields and the flag, so the object serializes like a new one: no field 1 and
        // a level of 0.
        this.result = null;
        setCurrentHighLevelIsSet(false);
        this.currentHighLevel = 0;
    }

    public AuthResultCode getResult() {
        return this.result;
    }

    public void setResult(AuthResultCode result) {
        this.result = result;
    }

    public void unsetResult() {
        this.result = null;
    }

    /** Returns true if field result is set (has been asigned a value) and false otherwise */
    public boolean isSetResult() {
        return this.result != null;
    }

    public void setResultIsSet(boolean value) {
        // Passing true does nothing; result only becomes set when a non-null code is assigned.
        if (!value) {
            this.result = null;
        }
    }

    public int getCurrentHighLevel() {
        return this.currentHighLevel;
    }

    public void setCurrentHighLevel(int currentHighLevel) {
        this.currentHighLevel = currentHighLevel;
        setCurrentHighLevelIsSet(true);
    }

    public void unsetCurrentHighLevel() {
        // Only the flag drops. The stored level remains, and write still sends it.
        __isset_vector[__CURRENTHIGHLEVEL_ISSET_ID] = false;
    }

    /** Returns true if field currentHighLevel is set (has been asigned a value) and false otherwise */
    public boolean isSetCurrentHighLevel() {
        return __isset_vector[__CURRENTHIGHLEVEL_ISSET_ID];
    }

    public void setCurrentHighLevelIsSet(boolean value) {
        __isset_vector[__CURRENTHIGHLEVEL_ISSET_ID] = value;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (that instanceof AuthResult) {
            return this.equals((AuthResult) that);
        }
        return false;
    }

    public boolean equals(AuthResult that) {
        if (that == null) {
            return false;
        }

        // Results match when both are null, or when both are non-null and equal.
        boolean this_present_result = true && this.isSetResult();
        boolean that_present_result = true && that.isSetResult();
        if (this_present_result || that_present_result) {
            if (!(this_present_result && that_present_result))
                return false;
            if (!this.result.equals(that.result))
                return false;
        }

        // The level is compared whatever its flag says, so an unset 0 equals a set 0.
        boolean this_present_currentHighLevel = true;
        boolean that_present_currentHighLevel = true;
        if (this_present_currentHighLevel || that_present_currentHighLevel) {
            if (!(this_present_currentHighLevel && that_present_currentHighLevel))
                return false;
            if (this.currentHighLevel != that.currentHighLevel)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Returns a single constant for all instances, so equal objects always share a hash code.
        return 0;
    }

    @Override
    public int compareTo(Object otherObject) {
        AuthResult typedOther = null;
        int lastComparison = 0;

        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(
                    otherObject.getClass().getName());
        }

        typedOther = (AuthResult) otherObject;
        // Ordering goes by presence first, with unset before set, and then by value. Example: if
        // both objects have the same result and flagged levels 3 and 5, the levels are compared as
        // ints and the result is negative.
        lastComparison = Boolean.valueOf(isSetResult()).compareTo(
                typedOther.isSetResult());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetResult()) {
            lastComparison = org.apache.thrift.TBaseHelper
                    .compareTo(this.result, typedOther.result);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCurrentHighLevel()).compareTo(
                typedOther.isSetCurrentHighLevel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCurrentHighLevel()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(
                    this.currentHighLevel, typedOther.currentHighLevel);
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
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1:
                    if (field.type == TType.I32) {
                        // The wire integer is turned back into a code through
                        // AuthResultCode.findByValue, the reverse of the getValue call in write.
                        this.result = AuthResultCode.findByValue(iprot.readI32());
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.I32) {
                        this.currentHighLevel = iprot.readI32();
                        // Setting the flag here lets compareTo and the copy constructor treat a
                        // level that was read as present.
                        setCurrentHighLevelIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    // Unknown ids are skipped, so extra fields from a sender do not stop the read.
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    public void write(TProtocol oprot) throws TException {
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // Field 1 is omitted when result is null, so a reader leaves its result null.
        if (this.result != null) {
            oprot.writeFieldBegin(RESULT_FIELD_DESC);
            oprot.writeI32(this.result.getValue());
            oprot.writeFieldEnd();
        }
        // The level is always written, even when its flag is unset.
        oprot.writeFieldBegin(CURRENT_HIGH_LEVEL_FIELD_DESC);
        oprot.writeI32(this.currentHighLevel);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("AuthResult(");
        boolean first = true;

        sb.append("result:");
        if (this.result == null) {
            sb.append("null");
        } else {
            sb.append(this.result);
        }
        first = false;
        // first is already false, so the separator is always added, giving for example
        // AuthResult(result:null, currentHighLevel:0).
        if (!first) {
            sb.append(", ");
        }
        sb.append("currentHighLevel:");
        sb.append(this.currentHighLevel);
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required: validate checks nothing, so read and write accept a struct with any
     * field missing.
     */
    public void validate() throws TException {
    }

}
