/*
 * Holds a Thrift struct pairing a publisher's Device (field id 1) with a list of
 * PublisherProperties (field id 2). Both fields are public, and a field counts as "set" exactly
 * when it is non-null. read fills the fields from a TProtocol by matching field id and wire type,
 * skipping anything unexpected. write emits only the non-null fields and ends with a stop marker,
 * so a reader sees omitted fields as unset. The copy constructor, equals and compareTo all treat
 * "unset" as a state of its own, distinct from any value.
 */
package com.amazon.whisperlink.service.state;

import com.amazon.whisperlink.service.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class WPENInfo
  implements TBase, Serializable
{
  private static final TStruct STRUCT_DESC = new TStruct("WPENInfo");
  /**
   * Wire type 12 is the Thrift struct type and 15 is the list type; the short values are the field
   * ids that read switches on.
   */
  private static final TField PUBLISHER_DEVICE_FIELD_DESC = new TField("publisherDevice", (byte)12, (short)1);
  private static final TField PUBLISHER_PROPS_FIELD_DESC = new TField("publisherProps", (byte)15, (short)2);
  public Device publisherDevice;
  public List<PublisherProperties> publisherProps;

  public WPENInfo()
  {
  }

  public WPENInfo(Device publisherDevice, List<PublisherProperties> publisherProps)
  {
    this();
    this.publisherDevice = publisherDevice;
    this.publisherProps = publisherProps;
  }

  /**
   * Deep copy: the device and each list element are rebuilt through their own copy constructors,
   * so later changes to the source do not reach this copy. Fields that are unset in the source
   * stay null here.
   */
  public WPENInfo(WPENInfo other)
  {
    if (other.isSetPublisherDevice()) {
      this.publisherDevice = new Device(other.publisherDevice);
    }
    List __this__publisherProps;
    if (other.isSetPublisherProps()) {
      __this__publisherProps = new ArrayList();
      for (PublisherProperties other_element : other.publisherProps) {
        __this__publisherProps.add(new PublisherProperties(other_element));
      }
      this.publisherProps = __this__publisherProps;
    }
  }

  public WPENInfo deepCopy()
  {
    return new WPENInfo(this);
  }

  public void clear()
  {
    this.publisherDevice = null;
    this.publisherProps = null;
  }

  public Device getPublisherDevice() {
    return this.publisherDevice;
  }

  public void setPublisherDevice(Device publisherDevice) {
    this.publisherDevice = publisherDevice;
  }

  public void unsetPublisherDevice() {
    this.publisherDevice = null;
  }

  public boolean isSetPublisherDevice()
  {
    return this.publisherDevice != null;
  }

  /**
   * Passing true has no effect, since a field cannot be marked set without a value; only false
   * clears it.
   */
  public void setPublisherDeviceIsSet(boolean value) {
    if (!value)
      this.publisherDevice = null;
  }

  public int getPublisherPropsSize()
  {
    return this.publisherProps == null ? 0 : this.publisherProps.size();
  }

  /**
   * Returns null rather than an empty iterator when the list is unset, whereas
   * getPublisherPropsSize reports 0 in that case.
   */
  public Iterator<PublisherProperties> getPublisherPropsIterator()
  {
    return this.publisherProps == null ? null : this.publisherProps.iterator();
  }

  /**
   * The list is created lazily on the first add, so a fresh instance becomes "set" for this field
   * only after its first element.
   */
  public void addToPublisherProps(PublisherProperties elem)
  {
    if (this.publisherProps == null) {
      this.publisherProps = new ArrayList();
    }
    this.publisherProps.add(elem);
  }

  public List<PublisherProperties> getPublisherProps() {
    return this.publisherProps;
  }

  public void setPublisherProps(List<PublisherProperties> publisherProps) {
    this.publisherProps = publisherProps;
  }

  public void unsetPublisherProps() {
    this.publisherProps = null;
  }

  public boolean isSetPublisherProps()
  {
    return this.publisherProps != null;
  }

  public void setPublisherPropsIsSet(boolean value) {
    if (!value)
      this.publisherProps = null;
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof WPENInfo))) {
      return false;
    }
    return equals((WPENInfo)that);
  }

  /**
   * Two unset fields compare equal, and a set field never equals an unset one. The list check uses
   * List.equals, which depends on element order.
   */
  public boolean equals(WPENInfo that) {
    if (that == null) {
      return false;
    }

    boolean this_present_publisherDevice = isSetPublisherDevice();
    boolean that_present_publisherDevice = that.isSetPublisherDevice();
    if ((this_present_publisherDevice) || (that_present_publisherDevice)) {
      if ((!this_present_publisherDevice) || (!that_present_publisherDevice)) {
        return false;
      }
      if (!this.publisherDevice.equals(that.publisherDevice)) return false;
    }

    boolean this_present_publisherProps = isSetPublisherProps();
    boolean that_present_publisherProps = that.isSetPublisherProps();
    if ((this_present_publisherProps) || (that_present_publisherProps)) {
      if ((!this_present_publisherProps) || (!that_present_publisherProps)) {
        return false;
      }
      if (!this.publisherProps.equals(that.publisherProps)) return false;
    }

    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Objects of different classes are ordered by class name. Within WPENInfo, each field compares
   * its set flags first, where unset (false) sorts before set (true), and only then its values.
   * Device is compared first, so it decides the order before the list is consulted.
   */
  public int compareTo(Object otherObject)
  {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    WPENInfo other = (WPENInfo)otherObject;
    int lastComparison = 0;

    lastComparison = TBaseHelper.compareTo(isSetPublisherDevice(), other.isSetPublisherDevice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPublisherDevice()) {
      lastComparison = this.publisherDevice.compareTo(other.publisherDevice);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetPublisherProps(), other.isSetPublisherProps());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPublisherProps()) {
      lastComparison = TBaseHelper.compareTo(this.publisherProps, other.publisherProps);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public void read(TProtocol iprot) throws TException
  {
    iprot.readStructBegin();
    while (true)
    {
      TField field = iprot.readFieldBegin();
      // Type 0 is the stop marker that ends the field sequence.
      if (field.type == 0) {
        break;
      }
      switch (field.id) {
      case 1:
        // A field with a known id but the wrong wire type is skipped, so this field keeps whatever
        // value it held before read.
        if (field.type == 12) {
          this.publisherDevice = new Device();
          this.publisherDevice.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == 15) {
          TList _list0 = iprot.readListBegin();
          // The list is presized with the element count declared on the wire; each element then
          // reads itself from the same protocol in sequence.
          this.publisherProps = new ArrayList(_list0.size);
          for (int _i1 = 0; _i1 < _list0.size; _i1++) {
            PublisherProperties _elem2 = new PublisherProperties();
            _elem2.read(iprot);
            this.publisherProps.add(_elem2);
          }
          iprot.readListEnd();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // validate has no required-field checks in this class, so a message missing either field still
    // reads successfully.
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Null fields are left out of the output rather than written as empty values.
    if (this.publisherDevice != null) {
      oprot.writeFieldBegin(PUBLISHER_DEVICE_FIELD_DESC);
      this.publisherDevice.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.publisherProps != null) {
      oprot.writeFieldBegin(PUBLISHER_PROPS_FIELD_DESC);
      // The list header declares struct elements and the count, which read uses to size its loop.
      oprot.writeListBegin(new TList((byte)12, this.publisherProps.size()));
      for (PublisherProperties _iter3 : this.publisherProps) {
        _iter3.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    // The stop marker is what lets read's loop terminate.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer("WPENInfo(");
    boolean first = true;

    sb.append("publisherDevice:");
    if (this.publisherDevice == null)
      sb.append("null");
    else {
      sb.append(this.publisherDevice);
    }
    // first is cleared before the check, so the separator is always written between the two
    // fields.
    first = false;
    if (!first) sb.append(", ");
    sb.append("publisherProps:");
    if (this.publisherProps == null)
      sb.append("null");
    else {
      sb.append(this.publisherProps);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException
  {
  }
}
