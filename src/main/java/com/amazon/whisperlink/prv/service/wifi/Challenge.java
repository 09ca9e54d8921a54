/*
 * Holds three optional strings and moves them through a Thrift protocol stream as a struct with
 * field ids 4, 5 and 6. A field counts as present exactly when it is non-null, so the set, unset
 * and isSet methods all act on the field reference itself. read fills fields as they arrive and
 * skips anything it does not recognise, while write emits only non-null fields. equals and
 * compareTo treat a missing field as distinct from any present value.
 */
package com.amazon.whisperlink.prv.service.wifi;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class Challenge implements TBase, Serializable {
    /**
     * The reader matches fields on these ids, not on the names, so changing an id stops values
     * from peers using the old id being read. Type code 11 is Thrift's string type.
     */
    private static final TField CHALLENGE_FIELD_DESC = new TField("challenge", (byte) 11, (short) 5);
    private static final TField DATA_FINGERPRINT_FIELD_DESC = new TField("dataFingerprint", (byte) 11, (short) 4);
    private static final TField LEVEL_FIELD_DESC = new TField("level", (byte) 11, (short) 6);
    private static final TStruct STRUCT_DESC = new TStruct("Challenge");
    public String challenge;
    public String dataFingerprint;
    public String level;

    public Challenge() {
    }

    /**
     * The parameter order (fingerprint, challenge, level) differs from the field declaration
     * order, so callers must pass values in this order.
     */
    public Challenge(String dataFingerprint, String challenge, String level) {
        this();
        this.dataFingerprint = dataFingerprint;
        this.challenge = challenge;
        this.level = level;
    }

    /**
     * Copies only the fields that are set; strings are immutable, so sharing the references gives
     * an independent copy. A null other throws NullPointerException.
     */
    public Challenge(Challenge other) {
        if (other.isSetDataFingerprint()) {
            this.dataFingerprint = other.dataFingerprint;
        }
        if (other.isSetChallenge()) {
            this.challenge = other.challenge;
        }
        if (other.isSetLevel()) {
            this.level = other.level;
        }
    }

    public Challenge deepCopy() {
        return new Challenge(this);
    }

    /**
     * Returns the struct to the freshly constructed state, with all three fields absent.
     */
    public void clear() {
        this.dataFingerprint = null;
        this.challenge = null;
        this.level = null;
    }

    public String getDataFingerprint() {
        return this.dataFingerprint;
    }

    public void setDataFingerprint(String dataFingerprint) {
        this.dataFingerprint = dataFingerprint;
    }

    public void unsetDataFingerprint() {
        this.dataFingerprint = null;
    }

    public boolean isSetDataFingerprint() {
        return this.dataFingerprint != null;
    }

    /**
     * Passing true does nothing, because a field counts as set only while it holds a non-null
     * value; only false has an effect, clearing the field.
     */
    public void setDataFingerprintIsSet(boolean value) {
        if (!value) {
            this.dataFingerprint = null;
        }
    }

    public String getChallenge() {
        return this.challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void unsetChallenge() {
        this.challenge = null;
    }

    public boolean isSetChallenge() {
        return this.challenge != null;
    }

    public void setChallengeIsSet(boolean value) {
        if (!value) {
            this.challenge = null;
        }
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void unsetLevel() {
        this.level = null;
    }

    public boolean isSetLevel() {
        return this.level != null;
    }

    public void setLevelIsSet(boolean value) {
        if (!value) {
            this.level = null;
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object that) {
        if (that == null || !(that instanceof Challenge)) {
            return false;
        }
        return equals((Challenge) that);
    }

    /**
     * For each field, returns false when exactly one side has it, or when both have it with
     * different text; two absent fields count as equal. For example, level "a" against null is
     * unequal, and null against null is equal.
     */
    public boolean equals(Challenge that) {
        if (that == null) {
            return false;
        }
        boolean this_present_dataFingerprint = isSetDataFingerprint();
        boolean that_present_dataFingerprint = that.isSetDataFingerprint();
        if ((this_present_dataFingerprint || that_present_dataFingerprint) && (!this_present_dataFingerprint || !that_present_dataFingerprint || !this.dataFingerprint.equals(that.dataFingerprint))) {
            return false;
        }
        boolean this_present_challenge = isSetChallenge();
        boolean that_present_challenge = that.isSetChallenge();
        if ((this_present_challenge || that_present_challenge) && (!this_present_challenge || !that_present_challenge || !this.challenge.equals(that.challenge))) {
            return false;
        }
        boolean this_present_level = isSetLevel();
        boolean that_present_level = that.isSetLevel();
        if ((this_present_level || that_present_level) && (!this_present_level || !that_present_level || !this.level.equals(that.level))) {
            return false;
        }
        return true;
    }

    /**
     * Every instance hashes to the same constant, which stays consistent with equals whatever the
     * fields hold.
     */
    @Override // java.lang.Object
    public int hashCode() {
        return 0;
    }

    /**
     * Objects of another class are ordered by class name, and a null argument throws
     * NullPointerException. Two Challenges are compared on dataFingerprint, then challenge, then
     * level, each first by presence and then by value, and the first nonzero result is returned.
     */
    @Override // java.lang.Comparable
    public int compareTo(Object otherObject) {
        int lastComparison;
        int lastComparison2;
        if (getClass().equals(otherObject.getClass())) {
            int lastComparison3 = TBaseHelper.compareTo(isSetDataFingerprint(), ((Challenge) otherObject).isSetDataFingerprint());
            if (lastComparison3 != 0) {
                return lastComparison3;
            }
            if (isSetDataFingerprint() && (lastComparison2 = TBaseHelper.compareTo(this.dataFingerprint, ((Challenge) otherObject).dataFingerprint)) != 0) {
                return lastComparison2;
            }
            int lastComparison4 = TBaseHelper.compareTo(isSetChallenge(), ((Challenge) otherObject).isSetChallenge());
            if (lastComparison4 != 0) {
                return lastComparison4;
            }
            if (isSetChallenge() && (lastComparison = TBaseHelper.compareTo(this.challenge, ((Challenge) otherObject).challenge)) != 0) {
                return lastComparison;
            }
            int lastComparison5 = TBaseHelper.compareTo(isSetLevel(), ((Challenge) otherObject).isSetLevel());
            if (lastComparison5 != 0) {
                return lastComparison5;
            }
            if (isSetLevel()) {
                return TBaseHelper.compareTo(this.level, ((Challenge) otherObject).level);
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Loops over fields until the stop marker (type 0), dispatching on field id. A known id that
     * arrives with the wrong type, or an unknown id, is skipped, so a stream with extra or changed
     * fields can still be read. Fields missing from the stream keep whatever value they held
     * before the call.
     */
    @Override // org.apache.thrift.TBase
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                // validate runs only after the struct end has been consumed; its body is empty, so
                // no field is required.
                validate();
                return;
            }
            switch (field.id) {
                case 4:
                    if (field.type == 11) {
                        this.dataFingerprint = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 5:
                    if (field.type == 11) {
                        this.challenge = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 6:
                    if (field.type == 11) {
                        this.level = iprot.readString();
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
     * Validates first, then writes fields in ascending id order (4, 5, 6). Null fields are left
     * out entirely, so a reader sees them as absent, and the field-stop marker closes the struct.
     */
    @Override // org.apache.thrift.TBase
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.dataFingerprint != null) {
            oprot.writeFieldBegin(DATA_FINGERPRINT_FIELD_DESC);
            oprot.writeString(this.dataFingerprint);
            oprot.writeFieldEnd();
        }
        if (this.challenge != null) {
            oprot.writeFieldBegin(CHALLENGE_FIELD_DESC);
            oprot.writeString(this.challenge);
            oprot.writeFieldEnd();
        }
        if (this.level != null) {
            oprot.writeFieldBegin(LEVEL_FIELD_DESC);
            oprot.writeString(this.level);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuffer sb = new StringBuffer("Challenge(");
        sb.append("dataFingerprint:");
        if (this.dataFingerprint == null) {
            sb.append("null");
        } else {
            sb.append(this.dataFingerprint);
        }
        // first is never true, so the separator is always appended and the output reads like
        // "Challenge(dataFingerprint:x, challenge:null, level:y)".
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("challenge:");
        if (this.challenge == null) {
            sb.append("null");
        } else {
            sb.append(this.challenge);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("level:");
        if (this.level == null) {
            sb.append("null");
        } else {
            sb.append(this.level);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The body is empty, so read and write accept any combination of absent fields.
     */
    public void validate() throws TException {
    }
}
