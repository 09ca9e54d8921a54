/*
 * Carries an integer error code together with an optional nested Challenge and moves them through
 * a Thrift protocol stream as a struct with field ids 1 and 2. Because errorCode is a primitive
 * int, its presence is tracked in a one-slot boolean array, while challengeBlob is present
 * whenever it is non-null. read and write delegate the nested struct to Challenge's own read and
 * write. Copying, equality and ordering likewise pass through to Challenge.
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

public class ChallengeFromServer implements TBase, Serializable {
    /**
     * Type code 12 is Thrift's struct type and 8 (below) is its 32-bit integer type; read checks
     * these codes before decoding ids 2 and 1.
     */
    private static final TField CHALLENGE_BLOB_FIELD_DESC = new TField("challengeBlob", (byte) 12, (short) 2);
    /**
     * Index of errorCode's flag in __isset_vector; the accessors below use slot 0 directly.
     */
    private static final int __ERRORCODE_ISSET_ID = 0;
    private static final TField ERROR_CODE_FIELD_DESC = new TField("errorCode", (byte) 8, (short) 1);
    private static final TStruct STRUCT_DESC = new TStruct("ChallengeFromServer");
    public Challenge challengeBlob;
    public int errorCode;
    /**
     * An int cannot be null, so this flag records whether errorCode was assigned. A fresh instance
     * starts with the flag false and errorCode 0.
     */
    private boolean[] __isset_vector = new boolean[1];

    public ChallengeFromServer() {
    }

    /**
     * Marks errorCode as set even when it is 0, so isSetErrorCode can tell an explicit 0 from an
     * untouched instance.
     */
    public ChallengeFromServer(int errorCode, Challenge challengeBlob) {
        this();
        this.errorCode = errorCode;
        setErrorCodeIsSet(true);
        this.challengeBlob = challengeBlob;
    }

    /**
     * Copies the flag array and the error code, and builds a new Challenge for the blob, so
     * changes to the copy's nested struct do not reach the original.
     */
    public ChallengeFromServer(ChallengeFromServer other) {
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        this.errorCode = other.errorCode;
        if (other.isSetChallengeBlob()) {
            this.challengeBlob = new Challenge(other.challengeBlob);
        }
    }

    public ChallengeFromServer deepCopy() {
        return new ChallengeFromServer(this);
    }

    /**
     * Resets both the flag and the value, so a cleared instance matches a newly constructed one.
     */
    public void clear() {
        setErrorCodeIsSet(false);
        this.errorCode = 0;
        this.challengeBlob = null;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        setErrorCodeIsSet(true);
    }

    /**
     * Clears only the flag; the stored errorCode is kept, is still returned by getErrorCode and is
     * still written by write.
     */
    public void unsetErrorCode() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetErrorCode() {
        return this.__isset_vector[0];
    }

    public void setErrorCodeIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public Challenge getChallengeBlob() {
        return this.challengeBlob;
    }

    public void setChallengeBlob(Challenge challengeBlob) {
        this.challengeBlob = challengeBlob;
    }

    public void unsetChallengeBlob() {
        this.challengeBlob = null;
    }

    public boolean isSetChallengeBlob() {
        return this.challengeBlob != null;
    }

    public void setChallengeBlobIsSet(boolean value) {
        if (!value) {
            this.challengeBlob = null;
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object that) {
        if (that == null || !(that instanceof ChallengeFromServer)) {
            return false;
        }
        return equals((ChallengeFromServer) that);
    }

    /**
     * errorCode is treated as always present, so it is compared by value whatever its flag says.
     * The blob follows the same presence rule as Challenge's fields and is compared through
     * Challenge.equals. For example, two instances with errorCode 0, one flagged and one not, are
     * equal.
     */
    public boolean equals(ChallengeFromServer that) {
        if (that == null) {
            return false;
        }
        boolean this_present_errorCode = true;
        boolean that_present_errorCode = true;
        if ((this_present_errorCode || that_present_errorCode) && (!this_present_errorCode || !that_present_errorCode || this.errorCode != that.errorCode)) {
            return false;
        }
        boolean this_present_challengeBlob = isSetChallengeBlob();
        boolean that_present_challengeBlob = that.isSetChallengeBlob();
        if ((this_present_challengeBlob || that_present_challengeBlob) && (!this_present_challengeBlob || !that_present_challengeBlob || !this.challengeBlob.equals(that.challengeBlob))) {
            return false;
        }
        return true;
    }

    /**
     * Every instance hashes to the same constant, which stays consistent with equals.
     */
    @Override // java.lang.Object
    public int hashCode() {
        return 0;
    }

    /**
     * Unlike equals, this checks the errorCode flag before the value, so a flagged and an
     * unflagged instance order apart even when both codes are 0. Blobs are then compared by
     * presence and then by Challenge.compareTo.
     */
    @Override // java.lang.Comparable
    public int compareTo(Object otherObject) {
        int lastComparison;
        int lastComparison2;
        if (getClass().equals(otherObject.getClass())) {
            int lastComparison3 = TBaseHelper.compareTo(isSetErrorCode(), ((ChallengeFromServer) otherObject).isSetErrorCode());
            if (lastComparison3 != 0) {
                return lastComparison3;
            }
            if (isSetErrorCode() && (lastComparison2 = TBaseHelper.compareTo(this.errorCode, ((ChallengeFromServer) otherObject).errorCode)) != 0) {
                return lastComparison2;
            }
            int lastComparison4 = TBaseHelper.compareTo(isSetChallengeBlob(), ((ChallengeFromServer) otherObject).isSetChallengeBlob());
            if (lastComparison4 != 0) {
                return lastComparison4;
            }
            if (isSetChallengeBlob() && (lastComparison = this.challengeBlob.compareTo(((ChallengeFromServer) otherObject).challengeBlob)) != 0) {
                return lastComparison;
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Reads fields until the stop marker. The errorCode flag is set only when an i32 arrives for
     * id 1, and for id 2 a new Challenge is created and filled from the stream, replacing any
     * earlier blob. Wrong types and unknown ids are skipped.
     */
    @Override // org.apache.thrift.TBase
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
                        this.errorCode = iprot.readI32();
                        setErrorCodeIsSet(true);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 2:
                    if (field.type == 12) {
                        this.challengeBlob = new Challenge();
                        this.challengeBlob.read(iprot);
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
     * errorCode is written unconditionally, even when its flag is false, so a reader always
     * receives a value; the blob is nested only when it is non-null.
     */
    @Override // org.apache.thrift.TBase
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(ERROR_CODE_FIELD_DESC);
        oprot.writeI32(this.errorCode);
        oprot.writeFieldEnd();
        if (this.challengeBlob != null) {
            oprot.writeFieldBegin(CHALLENGE_BLOB_FIELD_DESC);
            this.challengeBlob.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuffer sb = new StringBuffer("ChallengeFromServer(");
        sb.append("errorCode:");
        sb.append(this.errorCode);
        // first is never true, so the separator is always appended.
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("challengeBlob:");
        if (this.challengeBlob == null) {
            sb.append("null");
        } else {
            sb.append(this.challengeBlob);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The body is empty, so no field is required on read or write.
     */
    public void validate() throws TException {
    }
}
