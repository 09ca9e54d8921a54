/*
 * Holds two optional Thrift struct fields, a Description with field id 1 and a Device with field
 * id 2, and moves them to and from a Thrift protocol. A field counts as set exactly when it is
 * non-null, so the set, unset and isSet helpers all work by assigning or testing null. read fills
 * the fields from the stream and write emits only the non-null ones, so a round trip keeps which
 * fields were present; equals and compareTo follow the same presence rule.
 */
package com.amazon.whisperlink.cds;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class CDSMediaControlServiceInfo implements TBase, Serializable {
  /**
   * The names, types and ids in these descriptors must agree with the ids matched in read, because
   * the wire format identifies fields by id and type, not by Java name.
   */
  private static final TStruct STRUCT_DESC = new TStruct("CDSMediaControlServiceInfo");
  private static final TField MEDIA_SERVICE_FIELD_DESC = new TField("mediaService", TType.STRUCT, (short)1);
  private static final TField SERVICE_LOCATION_FIELD_DESC = new TField("serviceLocation", TType.STRUCT, (short)2);

  public Description mediaService;
  public Device serviceLocation;

  public CDSMediaControlServiceInfo() {
  }

  public CDSMediaControlServiceInfo(
    Description mediaService,
    Device serviceLocation)
  {
    this();
    this.mediaService = mediaService;
    this.serviceLocation = serviceLocation;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public CDSMediaControlServiceInfo(CDSMediaControlServiceInfo other) {
    // Each present field is rebuilt through its own type's copy constructor; an absent one stays
    // null, so presence carries over to the copy.
    if (other.isSetMediaService()) {
      this.mediaService = new Description(other.mediaService);
    }
    if (other.isSetServiceLocation()) {
      this.serviceLocation = new Device(other.serviceLocation);
    }
  }

  public CDSMediaControlServiceInfo deepCopy() {
    return new CDSMediaControlServiceInfo(this);
  }

  public void clear() {
    this.mediaService = null;
    this.serviceLocation = null;
  }

  public Description getMediaService() {
    return this.mediaService;
  }

  public void setMediaService(Description mediaService) {
    this.mediaService = mediaService;
  }

  public void unsetMediaService() {
    this.mediaService = null;
  }

  /** Returns true if field mediaService is set (has been assigned a value) and false otherwise */
  public boolean isSetMediaService() {
    return this.mediaService != null;
  }

  /**
   * Passing true does nothing, because presence here is just non-null and there is no value to
   * mark; only false changes state, by dropping the field.
   */
  public void setMediaServiceIsSet(boolean value) {
    if (!value) {
      this.mediaService = null;
    }
  }

  public Device getServiceLocation() {
    return this.serviceLocation;
  }

  public void setServiceLocation(Device serviceLocation) {
    this.serviceLocation = serviceLocation;
  }

  public void unsetServiceLocation() {
    this.serviceLocation = null;
  }

  /** Returns true if field serviceLocation is set (has been assigned a value) and false otherwise */
  public boolean isSetServiceLocation() {
    return this.serviceLocation != null;
  }

  public void setServiceLocationIsSet(boolean value) {
    if (!value) {
      this.serviceLocation = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof CDSMediaControlServiceInfo)
      return this.equals((CDSMediaControlServiceInfo)that);
    return false;
  }

  public boolean equals(CDSMediaControlServiceInfo that) {
    if (that == null)
      return false;

    boolean this_present_mediaService = true && this.isSetMediaService();
    boolean that_present_mediaService = true && that.isSetMediaService();
    // Two absent fields count as equal; if exactly one side has the field the objects differ, and
    // only when both have it are the values compared.
    if (this_present_mediaService || that_present_mediaService) {
      if (!(this_present_mediaService && that_present_mediaService))
        return false;
      if (!this.mediaService.equals(that.mediaService))
        return false;
    }

    boolean this_present_serviceLocation = true && this.isSetServiceLocation();
    boolean that_present_serviceLocation = true && that.isSetServiceLocation();
    if (this_present_serviceLocation || that_present_serviceLocation) {
      if (!(this_present_serviceLocation && that_present_serviceLocation))
        return false;
      if (!this.serviceLocation.equals(that.serviceLocation))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(Object otherObject) {
    // Objects of different classes are ordered by class name, so a mixed sort still gets a
    // consistent order.
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    CDSMediaControlServiceInfo other = (CDSMediaControlServiceInfo)otherObject;

    // Presence is compared first, and a missing field sorts before a present one; values are
    // compared only when both sides have the field.
    lastComparison = TBaseHelper.compareTo(isSetMediaService(), other.isSetMediaService());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMediaService()) {
      lastComparison = mediaService.compareTo(other.mediaService);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetServiceLocation(), other.isSetServiceLocation());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetServiceLocation()) {
      lastComparison = serviceLocation.compareTo(other.serviceLocation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    // Loops field by field until the STOP marker; a field with an unknown id or an unexpected type
    // is skipped rather than failing, and fields absent from the stream keep whatever value they
    // held before read.
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            // A fresh Description is created before reading, so the nested struct reads into its
            // own object and replaces any previous value.
            this.mediaService = new Description();
            this.mediaService.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.serviceLocation = new Device();
            this.serviceLocation.read(iprot);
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

    validate();
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Null fields are left out of the output entirely, so a reader leaves that field at its prior
    // value, which is null for a newly built object.
    if (this.mediaService != null) {
      oprot.writeFieldBegin(MEDIA_SERVICE_FIELD_DESC);
      this.mediaService.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.serviceLocation != null) {
      oprot.writeFieldBegin(SERVICE_LOCATION_FIELD_DESC);
      this.serviceLocation.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("CDSMediaControlServiceInfo(");
    boolean first = true;

    sb.append("mediaService:");
    if (this.mediaService == null) {
      sb.append("null");
    } else {
      sb.append(this.mediaService);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("serviceLocation:");
    if (this.serviceLocation == null) {
      sb.append("null");
    } else {
      sb.append(this.serviceLocation);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // no required fields
  }
}
