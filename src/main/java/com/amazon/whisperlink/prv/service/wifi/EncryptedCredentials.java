/*
 * Defines a Thrift struct with no fields. read walks the incoming struct to its stop marker and
 * discards everything in it, and write emits an empty struct. Every non-null instance equals every
 * other and hashes to 0, so a value tells the receiver only that a reply arrived.
 */
package com.amazon.whisperlink.prv.service.wifi;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Answer of WifiCredSharingMagic.getEncryptedCredentials. Nothing in the tree reads a field of it,
 * so it carries none: its original fields are not known.
 */
public class EncryptedCredentials implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("EncryptedCredentials");

  public EncryptedCredentials() {
  }

  /**
   * Copies nothing because the class holds no state; deepCopy relies on this constructor, so a
   * field added to the class would also have to be copied here.
   */
  public EncryptedCredentials(final EncryptedCredentials other) {
  }

  public EncryptedCredentials deepCopy() {
    return new EncryptedCredentials(this);
  }

  public void clear() {
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof EncryptedCredentials) {
      return this.equals((EncryptedCredentials) that);
    }
    return false;
  }

  public boolean equals(final EncryptedCredentials that) {
    if (that == null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(final Object otherObject) {
    // Objects of another class are ordered by class name. A null argument throws
    // NullPointerException from getClass().
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    return 0;
  }

  @Override
  public void read(final TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      // No field id is known, so every field of the incoming struct is skipped by its wire type.
      // Data from a sender with more fields is dropped rather than rejected.
      switch (field.id) {
      default:
        TProtocolUtil.skip(iprot, field.type);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    this.validate();
  }

  @Override
  public void write(final TProtocol oprot) throws TException {
    this.validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Only the stop marker is written, so the encoding is an empty struct.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("EncryptedCredentials(");
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
