/*
 * Carries two strings, a participant id and a MAC tag, as a Thrift struct: read fills them from a
 * protocol and write sends them to one. A field counts as present only when it is non-null, so the
 * isSet, unset and setIsSet helpers are all null checks and the class keeps no separate flag
 * state. equals and compareTo both go through the fields in field-id order, checking presence
 * first and then value.
 */
package com.amazon.whisperlink.service.jpake;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class JPAKERound3Data implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("JPAKERound3Data");
    /**
     * Field ids 1 and 2 are the cases read switches on and the ids write emits. Type 11 is the
     * code read expects before it calls readString, so changing either value here without changing
     * read breaks a round trip.
     */
    private static final TField PARTICIPANT_ID_FIELD_DESC = new TField("participantId", (byte) 11, (short) 1);
    private static final TField MAC_TAG_FIELD_DESC = new TField("macTag", (byte) 11, (short) 2);
    public String participantId;
    public String macTag;

    public JPAKERound3Data() {
    }

    public JPAKERound3Data(String participantId, String macTag) {
        this();
        this.participantId = participantId;
        this.macTag = macTag;
    }

    /**
     * The strings are shared by reference, which is enough for a copy because String is immutable.
     * A null field in other stays null here.
     */
    public JPAKERound3Data(JPAKERound3Data other) {
        if (other.isSetParticipantId()) {
            this.participantId = other.participantId;
        }
        if (other.isSetMacTag()) {
            this.macTag = other.macTag;
        }
    }

    public JPAKERound3Data deepCopy() {
        return new JPAKERound3Data(this);
    }

    public void clear() {
        this.participantId = null;
        this.macTag = null;
    }

    public String getParticipantId() {
        return this.participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void unsetParticipantId() {
        this.participantId = null;
    }

    public boolean isSetParticipantId() {
        return this.participantId != null;
    }

    /**
     * Passing true does nothing, because presence follows from a non-null value. Only false has an
     * effect, and it clears the field.
     */
    public void setParticipantIdIsSet(boolean value) {
        if (!value) {
            this.participantId = null;
        }
    }

    public String getMacTag() {
        return this.macTag;
    }

    public void setMacTag(String macTag) {
        this.macTag = macTag;
    }

    public void unsetMacTag() {
        this.macTag = null;
    }

    public boolean isSetMacTag() {
        return this.macTag != null;
    }

    public void setMacTagIsSet(boolean value) {
        if (!value) {
            this.macTag = null;
        }
    }

    public boolean equals(Object that) {
        return that != null && (that instanceof JPAKERound3Data) && equals((JPAKERound3Data) that);
    }

    /**
     * A field matches when both sides are null, or when both are non-null and String.equals
     * agrees. If exactly one side is null the objects are unequal: participantId "a" against null
     * returns false before macTag is checked.
     */
    public boolean equals(JPAKERound3Data that) {
        if (that == null) {
            return false;
        }
        boolean this_present_participantId = isSetParticipantId();
        boolean that_present_participantId = that.isSetParticipantId();
        if (!(!this_present_participantId && !that_present_participantId) && (!this_present_participantId || !that_present_participantId || !this.participantId.equals(that.participantId))) {
            return false;
        }
        boolean this_present_macTag = isSetMacTag();
        boolean that_present_macTag = that.isSetMacTag();
        if ((this_present_macTag || that_present_macTag) && (!this_present_macTag || !that_present_macTag || !this.macTag.equals(that.macTag))) {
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
     * An object of another class is ordered by class name, and a null otherObject throws
     * NullPointerException from getClass. Within this class an unset field sorts before a set one,
     * so a null participantId comes before any non-null one. macTag is consulted only when the
     * participantIds tie.
     */
    public int compareTo(Object otherObject) {
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(otherObject.getClass().getName());
        }
        JPAKERound3Data typedOther = (JPAKERound3Data) otherObject;
        int lastComparison = TBaseHelper.compareTo(isSetParticipantId(), typedOther.isSetParticipantId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetParticipantId() && (lastComparison = TBaseHelper.compareTo(this.participantId, typedOther.participantId)) != 0) {
            return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetMacTag(), typedOther.isSetMacTag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (!isSetMacTag() || (lastComparison = TBaseHelper.compareTo(this.macTag, typedOther.macTag)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    /**
     * Reads fields until the stop marker, type 0. An id other than 1 or 2, or a known id whose
     * type is not string, is skipped rather than rejected, and a repeated id overwrites the
     * earlier value. Fields missing from the input keep the value this object already held, so
     * call clear first when reusing an instance.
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
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.participantId = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.macTag = iprot.readString();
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
     * Null fields are left out entirely. writeFieldStop closes the struct so that a reader's field
     * loop ends.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.participantId != null) {
            oprot.writeFieldBegin(PARTICIPANT_ID_FIELD_DESC);
            oprot.writeString(this.participantId);
            oprot.writeFieldEnd();
        }
        if (this.macTag != null) {
            oprot.writeFieldBegin(MAC_TAG_FIELD_DESC);
            oprot.writeString(this.macTag);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("JPAKERound3Data(");
        sb.append("participantId:");
        if (this.participantId == null) {
            sb.append("null");
        } else {
            sb.append(this.participantId);
        }
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("macTag:");
        if (this.macTag == null) {
            sb.append("null");
        } else {
            sb.append(this.macTag);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Makes no checks, so read and write accept a struct with either or both fields missing.
     */
    public void validate() throws TException {
    }
}
