/*
 * Holds an authentication token with three optional fields and converts it to and from a Thrift
 * protocol: hashedSecret (string, id 1), nonce (64-bit integer, id 2) and verifiedData (string, id
 * 3). The two strings count as present when non-null. The primitive nonce tracks presence in a
 * one-slot boolean array, set by setNonce, read and the two-argument constructor, and cleared by
 * clear and unsetNonce. Equality, ordering, copying, printing and the wire form each treat that
 * flag differently, so callers relying on nonce presence should check the method they use.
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

public class AuthToken implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("AuthToken");
    /**
     * The type bytes are Thrift wire type codes, 11 for string and 10 for 64-bit integer, the same
     * codes read checks for each id.
     */
    private static final TField HASHED_SECRET_FIELD_DESC = new TField("hashedSecret", (byte) 11, (short) 1);
    private static final TField NONCE_FIELD_DESC = new TField("nonce", (byte) 10, (short) 2);
    private static final TField VERIFIED_DATA_FIELD_DESC = new TField("verifiedData", (byte) 11, (short) 3);
    private static final int __NONCE_ISSET_ID = 0;
    /**
     * Slot __NONCE_ISSET_ID (0) records whether nonce was assigned, since a long cannot be null.
     */
    private boolean[] __isset_vector;
    public String hashedSecret;
    public long nonce;
    public String verifiedData;

    public AuthToken() {
        this.__isset_vector = new boolean[1];
    }

    /**
     * Copies the presence flags and all three values; sharing the String references is enough
     * because Java strings are immutable.
     */
    public AuthToken(AuthToken other) {
        this.__isset_vector = new boolean[1];
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.isSetHashedSecret()) {
            this.hashedSecret = other.hashedSecret;
        }
        this.nonce = other.nonce;
        if (other.isSetVerifiedData()) {
            this.verifiedData = other.verifiedData;
        }
    }

    /**
     * Marks nonce present and leaves verifiedData null.
     */
    public AuthToken(String hashedSecret, long nonce) {
        this();
        this.hashedSecret = hashedSecret;
        this.nonce = nonce;
        setNonceIsSet(true);
    }

    public AuthToken deepCopy() {
        return new AuthToken(this);
    }

    /**
     * Resets nonce to 0 and clears its flag, so a cleared token reports isSetNonce false.
     */
    public void clear() {
        this.hashedSecret = null;
        setNonceIsSet(false);
        this.nonce = 0;
        this.verifiedData = null;
    }

    public String getHashedSecret() {
        return this.hashedSecret;
    }

    public void setHashedSecret(String hashedSecret) {
        this.hashedSecret = hashedSecret;
    }

    public void unsetHashedSecret() {
        this.hashedSecret = null;
    }

    public boolean isSetHashedSecret() {
        return this.hashedSecret != null;
    }

    public void setHashedSecretIsSet(boolean value) {
        if (!value) {
            this.hashedSecret = null;
        }
    }

    public long getNonce() {
        return this.nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
        setNonceIsSet(true);
    }

    /**
     * Only the flag is cleared; getNonce still returns the last value assigned.
     */
    public void unsetNonce() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetNonce() {
        return this.__isset_vector[0];
    }

    public void setNonceIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public String getVerifiedData() {
        return this.verifiedData;
    }

    public void setVerifiedData(String verifiedData) {
        this.verifiedData = verifiedData;
    }

    public void unsetVerifiedData() {
        this.verifiedData = null;
    }

    public boolean isSetVerifiedData() {
        return this.verifiedData != null;
    }

    public void setVerifiedDataIsSet(boolean value) {
        if (!value) {
            this.verifiedData = null;
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof AuthToken)) {
            return false;
        }
        return equals((AuthToken) that);
    }

    /**
     * Strings must be absent on both sides or present and equal. The nonce value is compared
     * whatever its flag, so a default-constructed token and one given setNonce(0) compare equal
     * here.
     */
    public boolean equals(AuthToken that) {
        if (that == null) {
            return false;
        }
        boolean this_present_hashedSecret = isSetHashedSecret();
        boolean that_present_hashedSecret = that.isSetHashedSecret();
        if ((this_present_hashedSecret || that_present_hashedSecret) && (!this_present_hashedSecret || !that_present_hashedSecret || !this.hashedSecret.equals(that.hashedSecret))) {
            return false;
        }
        boolean this_present_nonce = true;
        boolean that_present_nonce = true;
        if ((this_present_nonce || that_present_nonce) && (!this_present_nonce || !that_present_nonce || this.nonce != that.nonce)) {
            return false;
        }
        boolean this_present_verifiedData = isSetVerifiedData();
        boolean that_present_verifiedData = that.isSetVerifiedData();
        if (!(this_present_verifiedData || that_present_verifiedData) || (this_present_verifiedData && that_present_verifiedData && this.verifiedData.equals(that.verifiedData))) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return 0;
    }

    /**
     * Unlike equals, the nonce step checks presence first: comparing a default-constructed token
     * with one given setNonce(0) returns a negative value at the nonce flag step.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            AuthToken other = (AuthToken) otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetHashedSecret(), other.isSetHashedSecret());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetHashedSecret()) {
                lastComparison = TBaseHelper.compareTo(this.hashedSecret, other.hashedSecret);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetNonce(), other.isSetNonce());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetNonce()) {
                lastComparison = TBaseHelper.compareTo(this.nonce, other.nonce);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetVerifiedData(), other.isSetVerifiedData());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetVerifiedData()) {
                lastComparison = TBaseHelper.compareTo(this.verifiedData, other.verifiedData);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // Type byte 0 is the STOP marker that ends the field list; on reaching it read
            // finishes the struct and runs validate, which has no checks.
            if (field.type != (byte) 0) {
                switch (field.id) {
                    case (short) 1:
                        if (field.type == (byte) 11) {
                            this.hashedSecret = iprot.readString();
                            break;
                        }
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    case (short) 2:
                        if (field.type == (byte) 10) {
                            this.nonce = iprot.readI64();
                            // The nonce flag is set only when field 2 arrives as a 64-bit integer;
                            // a token read without it keeps whatever flag it had before.
                            setNonceIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    case (short) 3:
                        if (field.type == (byte) 11) {
                            this.verifiedData = iprot.readString();
                            break;
                        }
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            } else {
                iprot.readStructEnd();
                validate();
                return;
            }
        }
    }

    /**
     * hashedSecret and verifiedData are written only when non-null. The nonce is written every
     * time, flag or not, so a default-constructed token is sent with nonce 0 and read back with
     * isSetNonce true.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.hashedSecret != null) {
            oprot.writeFieldBegin(HASHED_SECRET_FIELD_DESC);
            oprot.writeString(this.hashedSecret);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(NONCE_FIELD_DESC);
        oprot.writeI64(this.nonce);
        oprot.writeFieldEnd();
        if (this.verifiedData != null && isSetVerifiedData()) {
            oprot.writeFieldBegin(VERIFIED_DATA_FIELD_DESC);
            oprot.writeString(this.verifiedData);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * verifiedData appears only when present; a default-constructed token prints as
     * "AuthToken(hashedSecret:null, nonce:0)".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("AuthToken(");
        sb.append("hashedSecret:");
        if (this.hashedSecret == null) {
            sb.append("null");
        } else {
            sb.append(this.hashedSecret);
        }
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("nonce:");
        sb.append(this.nonce);
        first = false;
        if (isSetVerifiedData()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("verifiedData:");
            if (this.verifiedData == null) {
                sb.append("null");
            } else {
                sb.append(this.verifiedData);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }
}
