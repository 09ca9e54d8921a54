/*
 * Describes one registered activity: a nested BasicActivityKey, an ActivityType, an access level
 * and two optional string ids, with Thrift read and write. As in BasicActivityKey, null means
 * unset throughout: equals, hashCode and compareTo check presence field by field in declaration
 * order, and write omits null fields. The two enum-typed fields travel as I32 numbers and are
 * turned back into constants by findByValue on read. The key is the only field copied deeply, and
 * read builds a fresh key and hands the protocol to that key's own read.
 */
package com.amazon.whisperlink.service.activity;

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
 * An activity registered with the ActivityRegistrar.
 * The names of the two required fields (key, type) and all field ids (1..5, constructor order
 * first) are this project's choice: the tree does not tell them.
 */
public class WPActivity implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("WPActivity");

  private static final TField KEY_FIELD_DESC = new TField("key", TType.STRUCT, (short) 1);

  /**
   * type and accessLevel go over the wire as plain I32 numbers taken from getValue, not as nested
   * structs.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short) 2);

  private static final TField ACCESS_LEVEL_FIELD_DESC = new TField("accessLevel", TType.I32, (short) 3);

  private static final TField STORE_ID_FIELD_DESC = new TField("storeId", TType.STRING, (short) 4);

  private static final TField APPLICATION_ID_FIELD_DESC = new TField("applicationId", TType.STRING, (short) 5);

  /**
   * Nested key; equals and compareTo delegate to BasicActivityKey, and since it is compared first
   * it is the primary sort order of activities.
   */
  public BasicActivityKey key;

  /**
   * Holds an ActivityType constant; ActivityType does not override equals, so equality here holds
   * because findByValue hands back the shared DAC instance rather than a new object.
   */
  public ActivityType type;

  public ActivityAccessLevel accessLevel;

  public String storeId;

  public String applicationId;

  public WPActivity() {
  }

  /**
   * Sets only the two fields passed in; accessLevel, storeId and applicationId stay null, and so
   * count as unset, until a setter is called.
   */
  public WPActivity(final BasicActivityKey key, final ActivityType type) {
    this();
    this.key = key;
    this.type = type;
  }

  /**
   * The key is cloned through BasicActivityKey's copy constructor so changing the copy's key
   * leaves the original untouched; the remaining fields are copied by reference.
   */
  public WPActivity(final WPActivity other) {
    if (other.isSetKey()) {
      this.key = new BasicActivityKey(other.key);
    }
    if (other.isSetType()) {
      this.type = other.type;
    }
    if (other.isSetAccessLevel()) {
      this.accessLevel = other.accessLevel;
    }
    if (other.isSetStoreId()) {
      this.storeId = other.storeId;
    }
    if (other.isSetApplicationId()) {
      this.applicationId = other.applicationId;
    }
  }

  public WPActivity deepCopy() {
    return new WPActivity(this);
  }

  public void clear() {
    this.key = null;
    this.type = null;
    this.accessLevel = null;
    this.storeId = null;
    this.applicationId = null;
  }

  public BasicActivityKey getKey() {
    return this.key;
  }

  public void setKey(final BasicActivityKey key) {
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
   * Only false clears the key; true has no effect, because presence is nothing more than a
   * non-null reference.
   */
  public void setKeyIsSet(final boolean value) {
    if (!value) {
      this.key = null;
    }
  }

  public ActivityType getType() {
    return this.type;
  }

  public void setType(final ActivityType type) {
    this.type = type;
  }

  public void unsetType() {
    this.type = null;
  }

  // Returns true if field type is set (has been assigned a value) and false
  // otherwise
  public boolean isSetType() {
    return this.type != null;
  }

  public void setTypeIsSet(final boolean value) {
    if (!value) {
      this.type = null;
    }
  }

  public ActivityAccessLevel getAccessLevel() {
    return this.accessLevel;
  }

  public void setAccessLevel(final ActivityAccessLevel accessLevel) {
    this.accessLevel = accessLevel;
  }

  public void unsetAccessLevel() {
    this.accessLevel = null;
  }

  // Returns true if field accessLevel is set (has been assigned a value) and false
  // otherwise
  public boolean isSetAccessLevel() {
    return this.accessLevel != null;
  }

  public void setAccessLevelIsSet(final boolean value) {
    if (!value) {
      this.accessLevel = null;
    }
  }

  public String getStoreId() {
    return this.storeId;
  }

  public void setStoreId(final String storeId) {
    this.storeId = storeId;
  }

  public void unsetStoreId() {
    this.storeId = null;
  }

  // Returns true if field storeId is set (has been assigned a value) and false
  // otherwise
  public boolean isSetStoreId() {
    return this.storeId != null;
  }

  public void setStoreIdIsSet(final boolean value) {
    if (!value) {
      this.storeId = null;
    }
  }

  public String getApplicationId() {
    return this.applicationId;
  }

  public void setApplicationId(final String applicationId) {
    this.applicationId = applicationId;
  }

  public void unsetApplicationId() {
    this.applicationId = null;
  }

  // Returns true if field applicationId is set (has been assigned a value) and false
  // otherwise
  public boolean isSetApplicationId() {
    return this.applicationId != null;
  }

  public void setApplicationIdIsSet(final boolean value) {
    if (!value) {
      this.applicationId = null;
    }
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof WPActivity) {
      return this.equals((WPActivity) that);
    }
    return false;
  }

  /**
   * Fields are checked in declaration order and the first difference returns false; a field set on
   * one side and null on the other is unequal, and the nested key is compared with
   * BasicActivityKey.equals.
   */
  public boolean equals(final WPActivity that) {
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

    final boolean this_present_type = this.isSetType();
    final boolean that_present_type = that.isSetType();
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type)) {
        return false;
      }
      if (!this.type.equals(that.type)) {
        return false;
      }
    }

    final boolean this_present_accessLevel = this.isSetAccessLevel();
    final boolean that_present_accessLevel = that.isSetAccessLevel();
    if (this_present_accessLevel || that_present_accessLevel) {
      if (!(this_present_accessLevel && that_present_accessLevel)) {
        return false;
      }
      if (!this.accessLevel.equals(that.accessLevel)) {
        return false;
      }
    }

    final boolean this_present_storeId = this.isSetStoreId();
    final boolean that_present_storeId = that.isSetStoreId();
    if (this_present_storeId || that_present_storeId) {
      if (!(this_present_storeId && that_present_storeId)) {
        return false;
      }
      if (!this.storeId.equals(that.storeId)) {
        return false;
      }
    }

    final boolean this_present_applicationId = this.isSetApplicationId();
    final boolean that_present_applicationId = that.isSetApplicationId();
    if (this_present_applicationId || that_present_applicationId) {
      if (!(this_present_applicationId && that_present_applicationId)) {
        return false;
      }
      if (!this.applicationId.equals(that.applicationId)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each present field adds a true flag plus its value and each absent one just false, so
    // activities that differ only in which field is unset produce different lists. The enum fields
    // contribute their int values rather than the objects; ActivityType has no hashCode of its
    // own, so the number is what ties the hash to the field's value.
    final List<Object> list = new ArrayList<Object>();

    final boolean present_key = this.isSetKey();
    list.add(present_key);
    if (present_key) {
      list.add(this.key);
    }

    final boolean present_type = this.isSetType();
    list.add(present_type);
    if (present_type) {
      list.add(this.type.getValue());
    }

    final boolean present_accessLevel = this.isSetAccessLevel();
    list.add(present_accessLevel);
    if (present_accessLevel) {
      list.add(this.accessLevel.getValue());
    }

    final boolean present_storeId = this.isSetStoreId();
    list.add(present_storeId);
    if (present_storeId) {
      list.add(this.storeId);
    }

    final boolean present_applicationId = this.isSetApplicationId();
    list.add(present_applicationId);
    if (present_applicationId) {
      list.add(this.applicationId);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(final Object otherObject) {
    // An object of a different class is ordered by class name instead of by field.
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    final WPActivity other = (WPActivity) otherObject;

    // Ordering is lexicographic over key, type, accessLevel, storeId, then applicationId; for
    // each, unset sorts before set, and only when both are set are the values compared. For
    // example, an activity with a null key sorts before any activity whose key is set, whatever
    // its other fields hold.
    lastComparison = TBaseHelper.compareTo(this.isSetKey(), other.isSetKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetKey()) {
      lastComparison = this.key.compareTo(other.key);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetType(), other.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetType()) {
      // Enum fields are ordered by their integer values, not by name.
      lastComparison = TBaseHelper.compareTo(this.type.getValue(), other.type.getValue());
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetAccessLevel(), other.isSetAccessLevel());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetAccessLevel()) {
      lastComparison = TBaseHelper.compareTo(this.accessLevel.getValue(), other.accessLevel.getValue());
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetStoreId(), other.isSetStoreId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetStoreId()) {
      lastComparison = TBaseHelper.compareTo(this.storeId, other.storeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetApplicationId(), other.isSetApplicationId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetApplicationId()) {
      lastComparison = TBaseHelper.compareTo(this.applicationId, other.applicationId);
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
      // A known id is read only when its wire type matches; a mismatched type or an unknown id is
      // skipped, leaving that field as it was.
      switch (field.id) {
      case 1:
        if (field.type == TType.STRUCT) {
          // A fresh BasicActivityKey is created before reading, so fields absent from this message
          // cannot be left over from a key held earlier.
          this.key = new BasicActivityKey();
          this.key.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.I32) {
          // ActivityType.findByValue returns null for any number but 0, so an unknown type leaves
          // the field unset and a later write omits it.
          this.type = ActivityType.findByValue(iprot.readI32());
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == TType.I32) {
          this.accessLevel = ActivityAccessLevel.findByValue(iprot.readI32());
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == TType.STRING) {
          this.storeId = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 5:
        if (field.type == TType.STRING) {
          this.applicationId = iprot.readString();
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
    // Each field is written only when non-null, under the id in its descriptor above; the nested
    // key writes its own struct framing between the field markers.
    if (this.key != null) {
      oprot.writeFieldBegin(KEY_FIELD_DESC);
      this.key.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.type != null) {
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI32(this.type.getValue());
      oprot.writeFieldEnd();
    }
    if (this.accessLevel != null) {
      oprot.writeFieldBegin(ACCESS_LEVEL_FIELD_DESC);
      oprot.writeI32(this.accessLevel.getValue());
      oprot.writeFieldEnd();
    }
    if (this.storeId != null) {
      oprot.writeFieldBegin(STORE_ID_FIELD_DESC);
      oprot.writeString(this.storeId);
      oprot.writeFieldEnd();
    }
    if (this.applicationId != null) {
      oprot.writeFieldBegin(APPLICATION_ID_FIELD_DESC);
      oprot.writeString(this.applicationId);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // key and type are always printed, as null when unset, with enums shown as their int values;
    // the other three appear only when set. A bare activity prints as WPActivity(key:null,
    // type:null).
    final StringBuffer sb = new StringBuffer("WPActivity(");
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
    sb.append("type:");
    if (this.type == null) {
      sb.append("null");
    } else {
      sb.append(this.type.getValue());
    }
    first = false;

    if (this.isSetAccessLevel()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("accessLevel:");
      if (this.accessLevel == null) {
        sb.append("null");
      } else {
        sb.append(this.accessLevel.getValue());
      }
      first = false;
    }

    if (this.isSetStoreId()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("storeId:");
      if (this.storeId == null) {
        sb.append("null");
      } else {
        sb.append(this.storeId);
      }
      first = false;
    }

    if (this.isSetApplicationId()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("applicationId:");
      if (this.applicationId == null) {
        sb.append("null");
      } else {
        sb.append(this.applicationId);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
