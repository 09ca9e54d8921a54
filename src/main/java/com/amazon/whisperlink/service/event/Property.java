/*
 * A pair of optional strings, key and value, carried as a Thrift struct, with value equality,
 * hashing and ordering. A field counts as set exactly when it is non-null. The copy constructor,
 * equals, hashCode, compareTo and write all check presence first, so a null field is left off the
 * wire and sorts before any set one. read fills fields by id and skips anything else.
 */
package com.amazon.whisperlink.service.event;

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
 * A published property: a key and its value (the value may be null).
 * Field ids 1 (key) and 2 (value) are numbered in constructor order: the tree does not tell
 * the original ids.
 */
public class Property implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("Property");

  private static final TField KEY_FIELD_DESC = new TField("key", TType.STRING, (short) 1);

  private static final TField VALUE_FIELD_DESC = new TField("value", TType.STRING, (short) 2);

  public String key;

  public String value;

  public Property() {
  }

  public Property(final String key, final String value) {
    this();
    this.key = key;
    this.value = value;
  }

  /**
   * Copies the references, which is enough because String is immutable. other must not be null.
   */
  public Property(final Property other) {
    if (other.isSetKey()) {
      this.key = other.key;
    }
    if (other.isSetValue()) {
      this.value = other.value;
    }
  }

  public Property deepCopy() {
    return new Property(this);
  }

  public void clear() {
    this.key = null;
    this.value = null;
  }

  public String getKey() {
    return this.key;
  }

  public void setKey(final String key) {
    this.key = key;
  }

  public void unsetKey() {
    this.key = null;
  }

  // Returns true if field key is set (has been assigned a value) and false
  // otherwise
  public boolean isSetKey() {
    return this.key != null;
  }

  /**
   * Calling this with true does nothing, because presence is the non-null value itself; only false
   * clears the key. setValueIsSet behaves the same way for value.
   */
  public void setKeyIsSet(final boolean value) {
    if (!value) {
      this.key = null;
    }
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(final String value) {
    this.value = value;
  }

  public void unsetValue() {
    this.value = null;
  }

  // Returns true if field value is set (has been assigned a value) and false
  // otherwise
  public boolean isSetValue() {
    return this.value != null;
  }

  public void setValueIsSet(final boolean value) {
    if (!value) {
      this.value = null;
    }
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof Property) {
      return this.equals((Property) that);
    }
    return false;
  }

  /**
   * Two unset fields match, and an unset field never matches a set one. Otherwise String.equals
   * decides, and it is case-sensitive. For example, ("a", null) equals ("a", null) but not ("a",
   * "").
   */
  public boolean equals(final Property that) {
    if (that == null) {
      return false;
    }

    final boolean this_present_key = this.isSetKey();
    final boolean that_present_key = that.isSetKey();
    if (this_present_key || that_present_key) {
      if (!(this_present_key && that_present_key)) {
        return false;
      }
      if (!this.key.equals(that.key)) {
        return false;
      }
    }

    final boolean this_present_value = this.isSetValue();
    final boolean that_present_value = that.isSetValue();
    if (this_present_value || that_present_value) {
      if (!(this_present_value && that_present_value)) {
        return false;
      }
      if (!this.value.equals(that.value)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    final List<Object> list = new ArrayList<Object>();

    // Adds a presence flag before each value, keeping the hash consistent with equals. Two unset
    // fields add only false and false.
    final boolean present_key = this.isSetKey();
    list.add(present_key);
    if (present_key) {
      list.add(this.key);
    }

    final boolean present_value = this.isSetValue();
    list.add(present_value);
    if (present_value) {
      list.add(this.value);
    }

    return list.hashCode();
  }

  /**
   * Orders by key presence, then key, then value presence, then value. For example, ("a", null)
   * sorts before ("a", "x") because an unset value comes first.
   */
  @Override
  public int compareTo(final Object otherObject) {
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    final Property other = (Property) otherObject;

    lastComparison = TBaseHelper.compareTo(this.isSetKey(), other.isSetKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetKey()) {
      lastComparison = TBaseHelper.compareTo(this.key, other.key);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetValue(), other.isSetValue());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetValue()) {
      lastComparison = TBaseHelper.compareTo(this.value, other.value);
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
    // Fields 1 and 2 are kept only with the STRING wire type, and other ids or types are skipped.
    // read does not clear the fields first, so a reused instance keeps its old key or value when
    // that field is absent.
    while (true) {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == TType.STRING) {
          this.key = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.STRING) {
          this.value = iprot.readString();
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
    if (this.key != null) {
      oprot.writeFieldBegin(KEY_FIELD_DESC);
      oprot.writeString(this.key);
      oprot.writeFieldEnd();
    }
    if (this.value != null) {
      oprot.writeFieldBegin(VALUE_FIELD_DESC);
      oprot.writeString(this.value);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // Prints "null" for an unset field, for example Property(key:a, value:null).
    final StringBuffer sb = new StringBuffer("Property(");
    boolean first = true;

    if (!first) {
      sb.append(", ");
    }
    sb.append("key:");
    if (this.key == null) {
      sb.append("null");
    } else {
      sb.append(this.key);
    }
    first = false;

    if (!first) {
      sb.append(", ");
    }
    sb.append("value:");
    if (this.value == null) {
      sb.append("null");
    } else {
      sb.append(this.value);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
