/*
 * Carries an optional text message as Thrift field 1 of a struct that is also a Java exception, so
 * one object can be thrown locally and serialized through a TProtocol. The message field is its
 * only state. It is set by a constructor, setMessage or read, and it counts as present exactly
 * when non-null. equals, hashCode, compareTo, write and toString all branch on that presence.
 * getMessage returns this field instead of Throwable's own detail text, which no constructor here
 * supplies.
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
 * Thrift exception of WifiCredSharingMagic. It extends java.lang.Exception, not TException
 * (callers catch TException before it), and is also a Thrift struct.
 * Nothing in the tree reads its fields; the one field "message" (id 1) is this project's choice.
 */
public class WifiCredSharingMagicException extends Exception implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("WifiCredSharingMagicException");

  private static final TField MESSAGE_FIELD_DESC = new TField("message", TType.STRING, (short) 1);

  public String message;

  public WifiCredSharingMagicException() {
  }

  public WifiCredSharingMagicException(final String message) {
    this();
    this.message = message;
  }

  /**
   * Sharing the string reference is a full copy because strings are immutable. The copy gets its
   * own stack trace from where it is constructed, not the other instance's trace or cause.
   */
  public WifiCredSharingMagicException(final WifiCredSharingMagicException other) {
    if (other.isSetMessage()) {
      this.message = other.message;
    }
  }

  public WifiCredSharingMagicException deepCopy() {
    return new WifiCredSharingMagicException(this);
  }

  public void clear() {
    this.message = null;
  }

  @Override
  public String getMessage() {
    return this.message;
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  public void unsetMessage() {
    this.message = null;
  }

  // Returns true if field message is set (has been assigned a value) and false
  // otherwise
  public boolean isSetMessage() {
    return this.message != null;
  }

  /**
   * Presence is nullness, so passing true changes nothing. Only setMessage, the message
   * constructor or read can make the field present.
   */
  public void setMessageIsSet(final boolean value) {
    if (!value) {
      this.message = null;
    }
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof WifiCredSharingMagicException) {
      return this.equals((WifiCredSharingMagicException) that);
    }
    return false;
  }

  public boolean equals(final WifiCredSharingMagicException that) {
    if (that == null) {
      return false;
    }

    final boolean this_present_message = this.isSetMessage();
    final boolean that_present_message = that.isSetMessage();
    if (this_present_message || that_present_message) {
      if (!(this_present_message && that_present_message)) {
        return false;
      }
      if (!this.message.equals(that.message)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    final List<Object> list = new ArrayList<Object>();

    // Worked example: with no message the list is [false], whose hash is 31 + 1237 = 1268. With a
    // message the list also holds the string, so its hash feeds in.
    final boolean present_message = this.isSetMessage();
    list.add(present_message);
    if (present_message) {
      list.add(this.message);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(final Object otherObject) {
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    final WifiCredSharingMagicException other = (WifiCredSharingMagicException) otherObject;

    // Boolean ordering puts an instance without a message before one with a message. The strings
    // are compared only when both are present.
    lastComparison = TBaseHelper.compareTo(this.isSetMessage(), other.isSetMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetMessage()) {
      lastComparison = TBaseHelper.compareTo(this.message, other.message);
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
      if (field.type == TType.STOP) {
        break;
      }
      // Field 1 is taken only when its wire type is STRING. Any other type under id 1, and every
      // unknown id, is skipped. The field is not cleared first, so an instance reused for a stream
      // without field 1 keeps its earlier message.
      switch (field.id) {
      case 1:
        if (field.type == TType.STRING) {
          this.message = iprot.readString();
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

    this.validate();
  }

  @Override
  public void write(final TProtocol oprot) throws TException {
    this.validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // An absent message is left off the wire rather than written as an empty string, so the reader
    // also sees it unset.
    if (this.message != null) {
      oprot.writeFieldBegin(MESSAGE_FIELD_DESC);
      oprot.writeString(this.message);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("WifiCredSharingMagicException(");
    boolean first = true;

    // first is still true here, so no separator comes before the only field.
    if (!first) {
      sb.append(", ");
    }
    sb.append("message:");
    if (this.message == null) {
      sb.append("null");
    } else {
      sb.append(this.message);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
