/*
 * Holds the parameters of a challenge request as an Apache Thrift struct: three strings (uuid,
 * mac, deviceType) and a 64-bit nonce. A string counts as set when it is non-null. The primitive
 * nonce instead has its own flag in __isset_vector, which setNonce and read() turn on. read()
 * walks fields until STOP and keeps only those whose id and wire type match, skipping the rest.
 * write() emits each non-null string and always the nonce. equals and hashCode treat the nonce as
 * always present, while compareTo orders field by field in id order, set flags first and then
 * values.
 */
package com.amazon.whisperlink.prv.service.wifi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * What a Wi-Fi credential requester sends with startChallenge: its serial number, the session
 * nonce, a MAC address (may be null) and its device type.
 * Field ids 1..4 are this project's numbering: the tree does not tell the original ids.
 */
public class ChallengeParams implements TBase, Serializable {
  /**
   * Passed to writeStructBegin; readers match fields by id and type, not by this name.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ChallengeParams");

  /**
   * Each descriptor pairs a wire id with a type, and read() tests the same id and type, so
   * changing one here needs the matching case there.
   */
  private static final TField UUID_FIELD_DESC = new TField("uuid", TType.STRING, (short) 1);

  private static final TField NONCE_FIELD_DESC = new TField("nonce", TType.I64, (short) 2);

  private static final TField MAC_FIELD_DESC = new TField("mac", TType.STRING, (short) 3);

  private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", TType.STRING, (short) 4);

  public String uuid;

  /**
   * A primitive, so 0 cannot mean unset; __isset_vector records that instead.
   */
  public long nonce;

  public String mac;

  public String deviceType;

  /**
   * Index of the nonce flag; the nonce is the only primitive field, so the vector has length 1.
   */
  private static final int __NONCE_ISSET_ID = 0;

  private boolean[] __isset_vector = new boolean[1];

  public ChallengeParams() {
  }

  public ChallengeParams(final ChallengeParams other) {
    // Flags are copied first so that the copy's nonce set state matches the source's; the strings
    // are shared because Java strings are immutable.
    System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
    if (other.isSetUuid()) {
      this.uuid = other.uuid;
    }
    // Copied whether or not it is set, together with the matching flag.
    this.nonce = other.nonce;
    if (other.isSetMac()) {
      this.mac = other.mac;
    }
    if (other.isSetDeviceType()) {
      this.deviceType = other.deviceType;
    }
  }

  public ChallengeParams deepCopy() {
    return new ChallengeParams(this);
  }

  public void clear() {
    // Returns the object to the state of the no-arg constructor: null strings, nonce 0 with its
    // flag cleared.
    this.uuid = null;
    this.setNonceIsSet(false);
    this.nonce = 0L;
    this.mac = null;
    this.deviceType = null;
  }

  public String getUuid() {
    return this.uuid;
  }

  public void setUuid(final String uuid) {
    this.uuid = uuid;
  }

  public void unsetUuid() {
    this.uuid = null;
  }

  // Returns true if field uuid is set (has been assigned a value) and false
  // otherwise
  public boolean isSetUuid() {
    return this.uuid != null;
  }

  /**
   * Only false has an effect; a string field becomes set by assigning a non-null value.
   */
  public void setUuidIsSet(final boolean value) {
    if (!value) {
      this.uuid = null;
    }
  }

  public long getNonce() {
    return this.nonce;
  }

  public void setNonce(final long nonce) {
    this.nonce = nonce;
    // Assigning a value always marks the nonce set, even when that value is 0.
    this.setNonceIsSet(true);
  }

  public void unsetNonce() {
    // Only the flag changes, so getNonce() still returns the old value.
    this.__isset_vector[__NONCE_ISSET_ID] = false;
  }

  // Returns true if field nonce is set (has been assigned a value) and false
  // otherwise
  public boolean isSetNonce() {
    return this.__isset_vector[__NONCE_ISSET_ID];
  }

  public void setNonceIsSet(final boolean value) {
    this.__isset_vector[__NONCE_ISSET_ID] = value;
  }

  public String getMac() {
    return this.mac;
  }

  public void setMac(final String mac) {
    this.mac = mac;
  }

  public void unsetMac() {
    this.mac = null;
  }

  // Returns true if field mac is set (has been assigned a value) and false
  // otherwise
  public boolean isSetMac() {
    return this.mac != null;
  }

  public void setMacIsSet(final boolean value) {
    if (!value) {
      this.mac = null;
    }
  }

  public String getDeviceType() {
    return this.deviceType;
  }

  public void setDeviceType(final String deviceType) {
    this.deviceType = deviceType;
  }

  public void unsetDeviceType() {
    this.deviceType = null;
  }

  // Returns true if field deviceType is set (has been assigned a value) and false
  // otherwise
  public boolean isSetDeviceType() {
    return this.deviceType != null;
  }

  public void setDeviceTypeIsSet(final boolean value) {
    if (!value) {
      this.deviceType = null;
    }
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof ChallengeParams) {
      return this.equals((ChallengeParams) that);
    }
    return false;
  }

  public boolean equals(final ChallengeParams that) {
    if (that == null) {
      return false;
    }

    // For each string field, both sides must be set or both unset, and set values must be equal;
    // two nulls match.
    final boolean this_present_uuid = this.isSetUuid();
    final boolean that_present_uuid = that.isSetUuid();
    if (this_present_uuid || that_present_uuid) {
      if (!(this_present_uuid && that_present_uuid)) {
        return false;
      }
      if (!this.uuid.equals(that.uuid)) {
        return false;
      }
    }

    // The nonce counts as present on both sides, so only the values are compared and the set flag
    // plays no part; an unset 0 equals a set 0.
    final boolean this_present_nonce = true;
    final boolean that_present_nonce = true;
    if (this_present_nonce || that_present_nonce) {
      if (!(this_present_nonce && that_present_nonce)) {
        return false;
      }
      if (this.nonce != that.nonce) {
        return false;
      }
    }

    final boolean this_present_mac = this.isSetMac();
    final boolean that_present_mac = that.isSetMac();
    if (this_present_mac || that_present_mac) {
      if (!(this_present_mac && that_present_mac)) {
        return false;
      }
      if (!this.mac.equals(that.mac)) {
        return false;
      }
    }

    final boolean this_present_deviceType = this.isSetDeviceType();
    final boolean that_present_deviceType = that.isSetDeviceType();
    if (this_present_deviceType || that_present_deviceType) {
      if (!(this_present_deviceType && that_present_deviceType)) {
        return false;
      }
      if (!this.deviceType.equals(that.deviceType)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds its presence flag and then its value when present, so objects equal under
    // equals hash alike. The nonce always adds true and its value, as in equals.
    final List<Object> list = new ArrayList<Object>();

    final boolean present_uuid = this.isSetUuid();
    list.add(present_uuid);
    if (present_uuid) {
      list.add(this.uuid);
    }

    list.add(true);
    list.add(this.nonce);

    final boolean present_mac = this.isSetMac();
    list.add(present_mac);
    if (present_mac) {
      list.add(this.mac);
    }

    final boolean present_deviceType = this.isSetDeviceType();
    list.add(present_deviceType);
    if (present_deviceType) {
      list.add(this.deviceType);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(final Object otherObject) {
    // Objects of different classes are ordered by class name; a null argument throws
    // NullPointerException from getClass().
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    final ChallengeParams other = (ChallengeParams) otherObject;

    // For each field, unset sorts before set (false < true), and values are compared only when
    // both are set; the first difference decides. For example, a null uuid against "a" gives a
    // negative result before later fields are examined.
    lastComparison = TBaseHelper.compareTo(this.isSetUuid(), other.isSetUuid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetUuid()) {
      lastComparison = TBaseHelper.compareTo(this.uuid, other.uuid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here, unlike in equals, the nonce flag counts, so a set nonce sorts after an unset one even
    // when the values are equal.
    lastComparison = TBaseHelper.compareTo(this.isSetNonce(), other.isSetNonce());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetNonce()) {
      lastComparison = TBaseHelper.compareTo(this.nonce, other.nonce);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetMac(), other.isSetMac());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetMac()) {
      lastComparison = TBaseHelper.compareTo(this.mac, other.mac);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetDeviceType(), other.isSetDeviceType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetDeviceType()) {
      lastComparison = TBaseHelper.compareTo(this.deviceType, other.deviceType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(final TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      // STOP ends this struct; anything after it belongs to the enclosing message.
      if (field.type == TType.STOP) {
        break;
      }
      // Unknown ids and ids with an unexpected type are skipped rather than rejected, so input
      // carrying extra fields still parses.
      switch (field.id) {
      case 1:
        if (field.type == TType.STRING) {
          this.uuid = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.I64) {
          this.nonce = iprot.readI64();
          // Only a decoded nonce is marked set; when the field is absent, the previous value and
          // flag stay as they were.
          this.setNonceIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == TType.STRING) {
          this.mac = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == TType.STRING) {
          this.deviceType = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate() is empty, so a struct missing any field is accepted.
    this.validate();
  }

  @Override
  public void write(final TProtocol oprot) throws TException {
    // Validation runs before anything is written, so a failure leaves the stream untouched.
    this.validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.uuid != null) {
      oprot.writeFieldBegin(UUID_FIELD_DESC);
      oprot.writeString(this.uuid);
      oprot.writeFieldEnd();
    }
    // The nonce is written even when unset, carrying whatever value is held (0 by default).
    oprot.writeFieldBegin(NONCE_FIELD_DESC);
    oprot.writeI64(this.nonce);
    oprot.writeFieldEnd();
    if (this.mac != null) {
      oprot.writeFieldBegin(MAC_FIELD_DESC);
      oprot.writeString(this.mac);
      oprot.writeFieldEnd();
    }
    if (this.deviceType != null) {
      oprot.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
      oprot.writeString(this.deviceType);
      oprot.writeFieldEnd();
    }
    // The stop marker ends the field list that read() loops over.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Produces, for example, ChallengeParams(uuid:u1, nonce:5, mac:null, deviceType:d), with null
    // printed for unset strings.
    final StringBuffer sb = new StringBuffer("ChallengeParams(");
    boolean first = true;

    if (!first) {
      sb.append(", ");
    }
    sb.append("uuid:");
    if (this.uuid == null) {
      sb.append("null");
    } else {
      sb.append(this.uuid);
    }
    first = false;

    if (!first) {
      sb.append(", ");
    }
    sb.append("nonce:");
    sb.append(this.nonce);
    first = false;

    if (!first) {
      sb.append(", ");
    }
    sb.append("mac:");
    if (this.mac == null) {
      sb.append("null");
    } else {
      sb.append(this.mac);
    }
    first = false;

    if (!first) {
      sb.append(", ");
    }
    sb.append("deviceType:");
    if (this.deviceType == null) {
      sb.append("null");
    } else {
      sb.append(this.deviceType);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
