/*
 * Holds a credentials answer as an Apache Thrift struct: an int error code, a list of
 * WifiCredential structs and a signature string. The error code is a primitive whose set state is
 * a flag in __isset_vector; the list and the string are set when non-null. read() decodes list
 * elements one at a time with WifiCredential.read and skips unknown or mistyped fields. write()
 * always emits the error code, and the other two fields only when non-null. The copy constructor
 * builds a new list holding a new WifiCredential for each source element.
 */
package com.amazon.whisperlink.prv.service.wifi;

import com.amazon.whisperlink.service.wifi.WifiCredential;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Wi-Fi credentials answered by getCredentials: a ChallengeError value (0 = NONE), the
 * credentials, and a signature (or, in the PIN flow, the encrypted serialized credentials).
 * Field ids 1..3 are numbered in constructor order: the tree does not tell the original ids.
 */
public class Credentials implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("Credentials");

  /**
   * read() tests the same id and type for each field, so a change here needs the matching case
   * there.
   */
  private static final TField ERROR_CODE_FIELD_DESC = new TField("errorCode", TType.I32, (short) 1);

  private static final TField CREDENTIALS_FIELD_DESC = new TField("credentials", TType.LIST, (short) 2);

  private static final TField SIGNATURE_FIELD_DESC = new TField("signature", TType.STRING, (short) 3);

  /**
   * Its set state lives in __isset_vector, since 0 is also a real value.
   */
  public int errorCode;

  public List<WifiCredential> credentials;

  public String signature;

  private static final int __ERRORCODE_ISSET_ID = 0;

  private boolean[] __isset_vector = new boolean[1];

  public Credentials() {
  }

  /**
   * Marks errorCode set even when it is 0; the list and signature are stored as given, so later
   * changes to the caller's list show through here.
   */
  public Credentials(final int errorCode, final List<WifiCredential> credentials, final String signature) {
    this();
    this.errorCode = errorCode;
    this.setErrorCodeIsSet(true);
    this.credentials = credentials;
    this.signature = signature;
  }

  public Credentials(final Credentials other) {
    // Copying the flag makes the copy report errorCode as set exactly when the source does.
    System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
    this.errorCode = other.errorCode;
    if (other.isSetCredentials()) {
      // A fresh list, so adding or removing elements in the copy leaves the source's list alone;
      // each element goes through WifiCredential's copy constructor.
      final List<WifiCredential> __this__credentials = new ArrayList<WifiCredential>();
      for (final WifiCredential other_element : other.credentials) {
        __this__credentials.add(new WifiCredential(other_element));
      }
      this.credentials = __this__credentials;
    }
    if (other.isSetSignature()) {
      this.signature = other.signature;
    }
  }

  public Credentials deepCopy() {
    return new Credentials(this);
  }

  public void clear() {
    // Returns the object to the state of the no-arg constructor.
    this.setErrorCodeIsSet(false);
    this.errorCode = 0;
    this.credentials = null;
    this.signature = null;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(final int errorCode) {
    this.errorCode = errorCode;
    this.setErrorCodeIsSet(true);
  }

  public void unsetErrorCode() {
    // The value is left in place; only the flag is cleared.
    this.__isset_vector[__ERRORCODE_ISSET_ID] = false;
  }

  // Returns true if field errorCode is set (has been assigned a value) and false
  // otherwise
  public boolean isSetErrorCode() {
    return this.__isset_vector[__ERRORCODE_ISSET_ID];
  }

  public void setErrorCodeIsSet(final boolean value) {
    this.__isset_vector[__ERRORCODE_ISSET_ID] = value;
  }

  public List<WifiCredential> getCredentials() {
    return this.credentials;
  }

  public void setCredentials(final List<WifiCredential> credentials) {
    this.credentials = credentials;
  }

  public void unsetCredentials() {
    this.credentials = null;
  }

  // Returns true if field credentials is set (has been assigned a value) and false
  // otherwise
  public boolean isSetCredentials() {
    return this.credentials != null;
  }

  public void setCredentialsIsSet(final boolean value) {
    if (!value) {
      this.credentials = null;
    }
  }

  public String getSignature() {
    return this.signature;
  }

  public void setSignature(final String signature) {
    this.signature = signature;
  }

  public void unsetSignature() {
    this.signature = null;
  }

  // Returns true if field signature is set (has been assigned a value) and false
  // otherwise
  public boolean isSetSignature() {
    return this.signature != null;
  }

  public void setSignatureIsSet(final boolean value) {
    if (!value) {
      this.signature = null;
    }
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof Credentials) {
      return this.equals((Credentials) that);
    }
    return false;
  }

  public boolean equals(final Credentials that) {
    if (that == null) {
      return false;
    }

    // errorCode counts as present on both sides, so it is compared by value alone, whatever its
    // flag.
    final boolean this_present_errorCode = true;
    final boolean that_present_errorCode = true;
    if (this_present_errorCode || that_present_errorCode) {
      if (!(this_present_errorCode && that_present_errorCode)) {
        return false;
      }
      if (this.errorCode != that.errorCode) {
        return false;
      }
    }

    final boolean this_present_credentials = this.isSetCredentials();
    final boolean that_present_credentials = that.isSetCredentials();
    if (this_present_credentials || that_present_credentials) {
      if (!(this_present_credentials && that_present_credentials)) {
        return false;
      }
      // List equality compares elements pairwise in order with WifiCredential.equals, so the same
      // credentials in another order are unequal.
      if (!this.credentials.equals(that.credentials)) {
        return false;
      }
    }

    final boolean this_present_signature = this.isSetSignature();
    final boolean that_present_signature = that.isSetSignature();
    if (this_present_signature || that_present_signature) {
      if (!(this_present_signature && that_present_signature)) {
        return false;
      }
      if (!this.signature.equals(that.signature)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    final List<Object> list = new ArrayList<Object>();

    // Mirrors equals: errorCode always adds true and its value, and the list and signature add
    // their presence and then, when set, their value.
    list.add(true);
    list.add(this.errorCode);

    final boolean present_credentials = this.isSetCredentials();
    list.add(present_credentials);
    if (present_credentials) {
      list.add(this.credentials);
    }

    final boolean present_signature = this.isSetSignature();
    list.add(present_signature);
    if (present_signature) {
      list.add(this.signature);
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
    final Credentials other = (Credentials) otherObject;

    // Unlike equals, this step uses the errorCode flag: an unset errorCode sorts before a set one
    // even when both values are 0.
    lastComparison = TBaseHelper.compareTo(this.isSetErrorCode(), other.isSetErrorCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetErrorCode()) {
      lastComparison = TBaseHelper.compareTo(this.errorCode, other.errorCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetCredentials(), other.isSetCredentials());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetCredentials()) {
      // TBaseHelper compares list sizes first and then elements in order, so a shorter list sorts
      // first whatever its contents.
      lastComparison = TBaseHelper.compareTo(this.credentials, other.credentials);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetSignature(), other.isSetSignature());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetSignature()) {
      lastComparison = TBaseHelper.compareTo(this.signature, other.signature);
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
      switch (field.id) {
      case 1:
        if (field.type == TType.I32) {
          this.errorCode = iprot.readI32();
          this.setErrorCodeIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.LIST) {
          // The header's size gives both the initial capacity and the exact number of elements
          // decoded, each by WifiCredential.read.
          final TList _list1 = iprot.readListBegin();
          // A new list replaces any earlier value, so reading into a reused object does not append
          // to old credentials.
          this.credentials = new ArrayList<WifiCredential>(_list1.size);
          for (int _i1 = 0; _i1 < _list1.size; ++_i1) {
            WifiCredential _elem1 = new WifiCredential();
            _elem1.read(iprot);
            this.credentials.add(_elem1);
          }
          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == TType.STRING) {
          this.signature = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      // Unknown ids are skipped, so input carrying extra fields still parses.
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
    this.validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // errorCode is written even when unset, carrying whatever value is held.
    oprot.writeFieldBegin(ERROR_CODE_FIELD_DESC);
    oprot.writeI32(this.errorCode);
    oprot.writeFieldEnd();
    if (this.credentials != null) {
      oprot.writeFieldBegin(CREDENTIALS_FIELD_DESC);
      // The list header declares STRUCT elements and the current size, which tells the reader how
      // many elements to decode.
      oprot.writeListBegin(new TList(TType.STRUCT, this.credentials.size()));
      for (final WifiCredential _iter2 : this.credentials) {
        _iter2.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (this.signature != null) {
      oprot.writeFieldBegin(SIGNATURE_FIELD_DESC);
      oprot.writeString(this.signature);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Produces, for example, Credentials(errorCode:0, credentials:[...], signature:null), with the
    // list printed through its own toString.
    final StringBuffer sb = new StringBuffer("Credentials(");
    boolean first = true;

    if (!first) {
      sb.append(", ");
    }
    sb.append("errorCode:");
    sb.append(this.errorCode);
    first = false;

    if (!first) {
      sb.append(", ");
    }
    sb.append("credentials:");
    if (this.credentials == null) {
      sb.append("null");
    } else {
      sb.append(this.credentials);
    }
    first = false;

    if (!first) {
      sb.append(", ");
    }
    sb.append("signature:");
    if (this.signature == null) {
      sb.append("null");
    } else {
      sb.append(this.signature);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
