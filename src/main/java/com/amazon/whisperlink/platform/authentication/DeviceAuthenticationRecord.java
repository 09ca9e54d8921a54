/*
 * Holds a device authentication record of three fields (a string secret, an integer level and a
 * local-creation flag) and moves it to and from an Apache Thrift protocol. Whether a field holds a
 * value is tracked by null for the secret and by a two-slot boolean array for the two primitives.
 * The setters, unset methods, copy, clear and read keep that array in step with the fields. read
 * fills fields from a protocol stream, and write emits them in field-id order; both run validate.
 * equals, hashCode and compareTo give value comparison over the same fields.
 */
package com.amazon.whisperlink.platform.authentication;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DeviceAuthenticationRecord implements TBase, Serializable {
    private static final int __CREATEDLOCALLY_ISSET_ID = 1;
    private static final int __HIGHESTLEVEL_ISSET_ID = 0;
    /**
     * Field descriptors pair a wire type code (2 boolean, 8 32-bit integer, 11 string) with the
     * field id that read switches on.
     */
    private static final TField CREATED_LOCALLY_FIELD_DESC = new TField("createdLocally",
            (byte) 2, (short) 3);
    private static final TField HIGHEST_LEVEL_FIELD_DESC = new TField("highestLevel", (byte) 8,
            (short) 2);
    private static final TField SECRET_FIELD_DESC = new TField("secret", (byte) 11, (short) 1);
    /**
     * Struct name passed to writeStructBegin.
     */
    private static final TStruct STRUCT_DESC = new TStruct("DeviceAuthenticationRecord");
    // Index 0 tracks highestLevel, index 1 tracks createdLocally
    private boolean[] __isset_vector;
    public boolean createdLocally;
    public int highestLevel;
    public String secret;

    /**
     * The array starts all false, so a fresh record reports highestLevel and createdLocally as
     * unset even though they hold 0 and false.
     */
    public DeviceAuthenticationRecord() {
        this.__isset_vector = new boolean[2];
    }

    /**
     * The set flags are copied along with the values, and strings are immutable, so sharing the
     * secret reference is enough for deepCopy.
     */
    public DeviceAuthenticationRecord(DeviceAuthenticationRecord other) {
        this.__isset_vector = new boolean[2];
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.isSetSecret()) {
            this.secret = other.secret;
        }
        this.highestLevel = other.highestLevel;
        this.createdLocally = other.createdLocally;
    }

    /**
     * Marks both primitives as set; the secret counts as set only if the argument is non-null,
     * because isSetSecret just tests for null.
     */
    public DeviceAuthenticationRecord(String secret, int highestLevel, boolean createdLocally) {
        this();
        this.secret = secret;
        this.highestLevel = highestLevel;
        setHighestLevelIsSet(true);
        this.createdLocally = createdLocally;
        setCreatedLocallyIsSet(true);
    }

    public DeviceAuthenticationRecord deepCopy() {
        return new DeviceAuthenticationRecord(this);
    }

    /**
     * Returns the record to the state the no-argument constructor gives: secret null, both flags
     * false, primitives 0 and false.
     */
    public void clear() {
        this.secret = null;
        setHighestLevelIsSet(false);
        this.highestLevel = 0;
        setCreatedLocallyIsSet(false);
        this.createdLocally = false;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void unsetSecret() {
        this.secret = null;
    }

    public boolean isSetSecret() {
        return this.secret != null;
    }

    /**
     * Passing true has no effect; the secret becomes set only by assigning a non-null value.
     */
    public void setSecretIsSet(boolean value) {
        if (!value) {
            this.secret = null;
        }
    }

    public int getHighestLevel() {
        return this.highestLevel;
    }

    public void setHighestLevel(int highestLevel) {
        this.highestLevel = highestLevel;
        setHighestLevelIsSet(true);
    }

    /**
     * Clears only the flag; the stored number stays, and write and equals still use it.
     */
    public void unsetHighestLevel() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetHighestLevel() {
        return this.__isset_vector[0];
    }

    public void setHighestLevelIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public boolean isCreatedLocally() {
        return this.createdLocally;
    }

    public void setCreatedLocally(boolean createdLocally) {
        this.createdLocally = createdLocally;
        setCreatedLocallyIsSet(true);
    }

    public void unsetCreatedLocally() {
        this.__isset_vector[1] = false;
    }

    public boolean isSetCreatedLocally() {
        return this.__isset_vector[1];
    }

    public void setCreatedLocallyIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof DeviceAuthenticationRecord)) {
            return false;
        }
        return equals((DeviceAuthenticationRecord) that);
    }

    /**
     * The secret must be absent in both records or equal in both. highestLevel and createdLocally
     * are compared by value alone, because their presence locals are fixed to true, so the set
     * flags are never consulted. For example, two records at level 5 where only one has the flag
     * set still count as equal here.
     */
    public boolean equals(DeviceAuthenticationRecord that) {
        if (that == null) {
            return false;
        }
        boolean this_present_secret = isSetSecret();
        boolean that_present_secret = that.isSetSecret();
        if (this_present_secret || that_present_secret) {
            if (!this_present_secret || !that_present_secret || !this.secret.equals(that.secret)) {
                return false;
            }
        }
        boolean this_present_highestLevel = true;
        boolean that_present_highestLevel = true;
        if (this_present_highestLevel || that_present_highestLevel) {
            if (!this_present_highestLevel || !that_present_highestLevel || this.highestLevel != that.highestLevel) {
                return false;
            }
        }
        boolean this_present_createdLocally = true;
        boolean that_present_createdLocally = true;
        if (this_present_createdLocally || that_present_createdLocally) {
            if (!this_present_createdLocally || !that_present_createdLocally || this.createdLocally != that.createdLocally) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every record gets the same constant, so records that are equal always share a hash code.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Compares field by field in id order. An unset field sorts before a set one, and values are
     * compared only when both sides are set. Objects of another class are ordered by class name.
     * Example: if neither side has a secret and both have highestLevel set, to 3 and 7, the result
     * is negative.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            int lastComparison = 0;
            DeviceAuthenticationRecord typedOther = (DeviceAuthenticationRecord) otherObject;
            lastComparison = TBaseHelper.compareTo(isSetSecret(), typedOther.isSetSecret());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSecret() && (lastComparison = TBaseHelper.compareTo(this.secret, typedOther.secret)) != 0) {
                return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetHighestLevel(), typedOther.isSetHighestLevel());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetHighestLevel() && (lastComparison = TBaseHelper.compareTo(this.highestLevel, typedOther.highestLevel)) != 0) {
                return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetCreatedLocally(), typedOther.isSetCreatedLocally());
            if (lastComparison != 0) {
                return lastComparison;
            }
            // The double negation returns only when createdLocally is set and the two values
            // differ.
            if (!(!isSetCreatedLocally() || (lastComparison = TBaseHelper.compareTo(this.createdLocally, typedOther.createdLocally)) == 0)) {
                return lastComparison;
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Reads fields until the stop marker (type 0). Each known id is accepted only with its
     * expected type, and a mismatched type or an unknown id is skipped, so a stream with extra
     * fields still parses. Fields missing from the stream keep their current values and flags.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == (byte) 0) {
                break;
            }
            switch (field.id) {
                case (short) 1:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.secret = iprot.readString();
                        break;
                    }
                case (short) 2:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.highestLevel = iprot.readI32();
                        setHighestLevelIsSet(true);
                        break;
                    }
                case (short) 3:
                    if (field.type != (byte) 2) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.createdLocally = iprot.readBool();
                        setCreatedLocallyIsSet(true);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Runs after every field, skipped ones included, so the protocol stays aligned for the
            // next readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    /**
     * The secret is written only when non-null. Both primitives are written every time, whatever
     * their set flags say, so a reader always receives ids 2 and 3.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.secret != null) {
            oprot.writeFieldBegin(SECRET_FIELD_DESC);
            oprot.writeString(this.secret);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(HIGHEST_LEVEL_FIELD_DESC);
        oprot.writeI32(this.highestLevel);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(CREATED_LOCALLY_FIELD_DESC);
        oprot.writeBool(this.createdLocally);
        oprot.writeFieldEnd();
        // The stop marker is what ends the loop in read.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Prints all three fields, the secret included, and a null secret prints as "null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("DeviceAuthenticationRecord(");
        sb.append("secret:");
        if (this.secret == null) {
            sb.append("null");
        } else {
            sb.append(this.secret);
        }
        // first is never true, so both separators are always appended.
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("highestLevel:");
        sb.append(this.highestLevel);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("createdLocally:");
        sb.append(this.createdLocally);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Holds no checks, so read and write accept any field values, a null secret included.
     */
    public void validate() throws TException {
    }
}
