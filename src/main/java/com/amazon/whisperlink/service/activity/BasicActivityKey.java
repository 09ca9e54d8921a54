/*
 * Holds a two-string key: a service id and an optional activity id within it. The key can be read
 * from and written to a Thrift protocol. A null field counts as unset: the isSet methods test for
 * null, equals and compareTo treat two unset fields as matching, and write emits only non-null
 * fields, so read leaves an absent field null. WPActivity embeds one as its key, clones it through
 * the copy constructor and sorts by its compareTo.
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
 * Identifies an activity: the service id, and optionally an activity id within that service.
 * Field ids 1 (serviceId) and 2 (activityId) are this project's numbering: the tree does not
 * tell the original ids.
 */
public class BasicActivityKey implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("BasicActivityKey");

  private static final TField SERVICE_ID_FIELD_DESC = new TField("serviceId", TType.STRING, (short) 1);

  private static final TField ACTIVITY_ID_FIELD_DESC = new TField("activityId", TType.STRING, (short) 2);

  public String serviceId;

  public String activityId;

  public BasicActivityKey() {
  }

  public BasicActivityKey(final String serviceId) {
    this();
    this.serviceId = serviceId;
  }

  /**
   * Copies each set field from the source; both are immutable strings, so sharing them still
   * leaves the copy independent of the source, which is what deepCopy relies on.
   */
  public BasicActivityKey(final BasicActivityKey other) {
    if (other.isSetServiceId()) {
      this.serviceId = other.serviceId;
    }
    if (other.isSetActivityId()) {
      this.activityId = other.activityId;
    }
  }

  public BasicActivityKey deepCopy() {
    return new BasicActivityKey(this);
  }

  public void clear() {
    this.serviceId = null;
    this.activityId = null;
  }

  public String getServiceId() {
    return this.serviceId;
  }

  public void setServiceId(final String serviceId) {
    this.serviceId = serviceId;
  }

  public void unsetServiceId() {
    this.serviceId = null;
  }

  // Returns true if field serviceId is set (has been assigned a value) and false
  // otherwise
  public boolean isSetServiceId() {
    return this.serviceId != null;
  }

  /**
   * Only false has an effect, clearing the field; true changes nothing because a string field
   * carries no separate set flag, so presence is just a non-null value.
   */
  public void setServiceIdIsSet(final boolean value) {
    if (!value) {
      this.serviceId = null;
    }
  }

  public String getActivityId() {
    return this.activityId;
  }

  public void setActivityId(final String activityId) {
    this.activityId = activityId;
  }

  public void unsetActivityId() {
    this.activityId = null;
  }

  // Returns true if field activityId is set (has been assigned a value) and false
  // otherwise
  public boolean isSetActivityId() {
    return this.activityId != null;
  }

  public void setActivityIdIsSet(final boolean value) {
    if (!value) {
      this.activityId = null;
    }
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof BasicActivityKey) {
      return this.equals((BasicActivityKey) that);
    }
    return false;
  }

  /**
   * Two keys are equal when each field is either unset on both sides or set on both with equal
   * text; one side set and the other null returns false before the string compare, so equals is
   * never called on null.
   */
  public boolean equals(final BasicActivityKey that) {
    if (that == null) {
      return false;
    }

    final boolean this_present_serviceId = this.isSetServiceId();
    final boolean that_present_serviceId = that.isSetServiceId();
    if (this_present_serviceId || that_present_serviceId) {
      if (!(this_present_serviceId && that_present_serviceId)) {
        return false;
      }
      if (!this.serviceId.equals(that.serviceId)) {
        return false;
      }
    }

    final boolean this_present_activityId = this.isSetActivityId();
    final boolean that_present_activityId = that.isSetActivityId();
    if (this_present_activityId || that_present_activityId) {
      if (!(this_present_activityId && that_present_activityId)) {
        return false;
      }
      if (!this.activityId.equals(that.activityId)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds a presence flag and, when present, its value, mirroring equals so equal keys
    // hash alike. With both fields unset the list is [false, false], whose List hash is
    // 31*(31*1+1237)+1237 = 40545.
    final List<Object> list = new ArrayList<Object>();

    final boolean present_serviceId = this.isSetServiceId();
    list.add(present_serviceId);
    if (present_serviceId) {
      list.add(this.serviceId);
    }

    final boolean present_activityId = this.isSetActivityId();
    list.add(present_activityId);
    if (present_activityId) {
      list.add(this.activityId);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(final Object otherObject) {
    // An object of another class is ordered by class name instead of by field, so the fields are
    // only inspected for two BasicActivityKeys.
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    final BasicActivityKey other = (BasicActivityKey) otherObject;

    // Presence is compared first: an unset serviceId sorts before a set one, and only when both
    // are set do the strings decide; activityId then breaks ties the same way.
    lastComparison = TBaseHelper.compareTo(this.isSetServiceId(), other.isSetServiceId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetServiceId()) {
      lastComparison = TBaseHelper.compareTo(this.serviceId, other.serviceId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetActivityId(), other.isSetActivityId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetActivityId()) {
      lastComparison = TBaseHelper.compareTo(this.activityId, other.activityId);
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
      // Fields are consumed until the STOP marker; an unknown id, or a known id with an unexpected
      // wire type, is skipped rather than rejected, leaving that field as it was.
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
      case 1:
        if (field.type == TType.STRING) {
          this.serviceId = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.STRING) {
          this.activityId = iprot.readString();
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
    // A null field is left out entirely rather than written empty, which is how a reader later
    // sees it as unset.
    if (this.serviceId != null) {
      oprot.writeFieldBegin(SERVICE_ID_FIELD_DESC);
      oprot.writeString(this.serviceId);
      oprot.writeFieldEnd();
    }
    if (this.activityId != null) {
      oprot.writeFieldBegin(ACTIVITY_ID_FIELD_DESC);
      oprot.writeString(this.activityId);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // serviceId is always printed, as null when unset, while activityId appears only when set, so
    // a bare key prints as BasicActivityKey(serviceId:null).
    final StringBuffer sb = new StringBuffer("BasicActivityKey(");
    boolean first = true;

    if (!first) {
      sb.append(", ");
    }
    sb.append("serviceId:");
    if (this.serviceId == null) {
      sb.append("null");
    } else {
      sb.append(this.serviceId);
    }
    first = false;

    if (this.isSetActivityId()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("activityId:");
      if (this.activityId == null) {
        sb.append("null");
      } else {
        sb.append(this.activityId);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

}
