/*
 * Carries a notification policy, a type plus a string value, as a Thrift struct that read and
 * write move through a TProtocol. Either field may be null, and null is the only meaning of unset:
 * the isSet, unset and setXIsSet methods all test or clear the field, equals and compareTo treat
 * two unset fields as matching, and write leaves unset fields out. read fills fields in place, so
 * a reused instance keeps any field the stream does not carry.
 */
package com.amazon.whisperlink.service.event;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class NotificationPolicy implements TBase, Serializable {
    /**
     * Thrift type 8 is I32 with field id 1, so the enum goes on the wire as its integer code.
     */
    private static final TField POLICY_TYPE_FIELD_DESC = new TField("policyType", (byte) 8, (short) 1);
    /**
     * Thrift type 11 is STRING, with field id 2.
     */
    private static final TField POLICY_VALUE_FIELD_DESC = new TField("policyValue", (byte) 11, (short) 2);
    private static final TStruct STRUCT_DESC = new TStruct("NotificationPolicy");
    public NotificationPolicyType policyType;
    public String policyValue;

    public NotificationPolicy(NotificationPolicyType policyType, String policyValue) {
        this();
        this.policyType = policyType;
        this.policyValue = policyValue;
    }

    public NotificationPolicy() {
    }

    /**
     * Copies the field references; the enum value is a shared constant and the String is
     * immutable.
     */
    public NotificationPolicy(NotificationPolicy other) {
        if (other.isSetPolicyType()) {
            this.policyType = other.policyType;
        }
        if (other.isSetPolicyValue()) {
            this.policyValue = other.policyValue;
        }
    }

    public NotificationPolicy deepCopy() {
        return new NotificationPolicy(this);
    }

    public void clear() {
        this.policyType = null;
        this.policyValue = null;
    }

    public NotificationPolicyType getPolicyType() {
        return this.policyType;
    }

    public void setPolicyType(NotificationPolicyType policyType) {
        this.policyType = policyType;
    }

    public void unsetPolicyType() {
        this.policyType = null;
    }

    public boolean isSetPolicyType() {
        return this.policyType != null;
    }

    /**
     * Passing true does nothing, since a field counts as set only while it holds a value; false
     * clears it.
     */
    public void setPolicyTypeIsSet(boolean value) {
        if (!value) {
            this.policyType = null;
        }
    }

    public String getPolicyValue() {
        return this.policyValue;
    }

    public void setPolicyValue(String policyValue) {
        this.policyValue = policyValue;
    }

    public void unsetPolicyValue() {
        this.policyValue = null;
    }

    public boolean isSetPolicyValue() {
        return this.policyValue != null;
    }

    public void setPolicyValueIsSet(boolean value) {
        if (!value) {
            this.policyValue = null;
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof NotificationPolicy)) {
            return false;
        }
        return equals((NotificationPolicy) that);
    }

    /**
     * Each field must be either unset in both objects or set in both with equal values; e.g.
     * (IMMEDIATE, null) equals (IMMEDIATE, null) but not (IMMEDIATE, "5").
     */
    public boolean equals(NotificationPolicy that) {
        boolean bothValuesUnset = false;
        if (that == null) {
            return false;
        }
        boolean this_present_policyType = isSetPolicyType();
        boolean that_present_policyType = that.isSetPolicyType();
        // NotificationPolicyType does not override equals, so the type comparison is by identity
        // of the shared constants.
        if ((this_present_policyType || that_present_policyType) && (!this_present_policyType || !that_present_policyType || !this.policyType.equals(that.policyType))) {
            return false;
        }
        boolean this_present_policyValue = isSetPolicyValue();
        boolean that_present_policyValue = that.isSetPolicyValue();
        if (!this_present_policyValue && !that_present_policyValue) {
            bothValuesUnset = true;
        }
        if (!bothValuesUnset && (!this_present_policyValue || !that_present_policyValue || !this.policyValue.equals(that.policyValue))) {
            return false;
        }
        return true;
    }

    /**
     * Every instance returns the same value, which keeps hashCode consistent with equals.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * A different class is ordered by class name; otherwise fields are compared in id order, an
     * unset field sorting before a set one, and values compared only when both are set. A null
     * otherObject throws at getClass.
     */
    public int compareTo(Object otherObject) {
        int lastComparison;
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(otherObject.getClass().getName());
        }
        NotificationPolicy other = (NotificationPolicy) otherObject;
        int typeSetComparison = TBaseHelper.compareTo(isSetPolicyType(), other.isSetPolicyType());
        if (typeSetComparison != 0) {
            return typeSetComparison;
        }
        if (isSetPolicyType() && (lastComparison = TBaseHelper.compareTo(this.policyType, other.policyType)) != 0) {
            return lastComparison;
        }
        int valueSetComparison = TBaseHelper.compareTo(isSetPolicyValue(), other.isSetPolicyValue());
        if (valueSetComparison != 0) {
            return valueSetComparison;
        }
        if (!isSetPolicyValue() || (lastComparison = TBaseHelper.compareTo(this.policyValue, other.policyValue)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    /**
     * Reads fields until the STOP marker (type 0), then calls validate. A field with an unknown
     * id, or a known id with an unexpected wire type, is skipped rather than failing the read.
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
                    if (field.type == 8) {
                        // An integer with no matching constant, such as 7, maps to null, so the
                        // policy type ends up unset and a later write omits it.
                        this.policyType = NotificationPolicyType.findByValue(iprot.readI32());
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 2:
                    if (field.type == 11) {
                        this.policyValue = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    /**
     * validate runs before anything is written; null fields are omitted, and the stop marker
     * closes the struct.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.policyType != null) {
            oprot.writeFieldBegin(POLICY_TYPE_FIELD_DESC);
            oprot.writeI32(this.policyType.getValue());
            oprot.writeFieldEnd();
        }
        if (this.policyValue != null) {
            oprot.writeFieldBegin(POLICY_VALUE_FIELD_DESC);
            oprot.writeString(this.policyValue);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Both fields always appear, printed as null when unset; the type prints via Object's default
     * toString, since NotificationPolicyType defines none.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("NotificationPolicy(");
        sb.append("policyType:");
        if (this.policyType == null) {
            sb.append("null");
        } else {
            sb.append(this.policyType);
        }
        // first stays false, so the separator is always appended.
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("policyValue:");
        if (this.policyValue == null) {
            sb.append("null");
        } else {
            sb.append(this.policyValue);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so no required-field check applies; a struct with both fields unset writes as just
     * the stop marker.
     */
    public void validate() throws TException {
    }
}
