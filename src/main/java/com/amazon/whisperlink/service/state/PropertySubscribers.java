/*
 * Holds one Property together with two lists of DeviceCallback entries, valid and invalid
 * subscribers, and moves them to and from a Thrift TProtocol. A field counts as set exactly when
 * it is non-null, so the accessors, equals, compareTo, write and toString all test presence by a
 * null check and keep no separate flag. read fills fields from the stream one at a time and write
 * emits only non-null fields, so an unset field is still unset after a round trip. The copy
 * constructor and deepCopy build new lists and new Property and DeviceCallback objects, while the
 * two-argument constructor and setters keep the caller's references.
 */
package com.amazon.whisperlink.service.state;

import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.event.Property;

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

public class PropertySubscribers
  implements TBase, Serializable
{
  private static final TStruct STRUCT_DESC = new TStruct("PropertySubscribers");
  /**
   * Wire descriptors use field ids 1, 2 and 3 with Thrift type codes 12 (struct) and 15 (list);
   * these ids must match the case labels in read.
   */
  private static final TField PROPERTY_FIELD_DESC = new TField("property", (byte)12, (short)1);
  private static final TField VALID_SUBSCRIBERS_FIELD_DESC = new TField("validSubscribers", (byte)15, (short)2);
  private static final TField INVALID_SUBSCRIBERS_FIELD_DESC = new TField("invalidSubscribers", (byte)15, (short)3);
  /**
   * Public and mutable, so callers may assign these directly without the setters; null means
   * unset.
   */
  public Property property;
  public List<DeviceCallback> validSubscribers;
  public List<DeviceCallback> invalidSubscribers;
  
  public PropertySubscribers() {}
  
  /**
   * Stores the given references as they are; invalidSubscribers stays null and so is unset until
   * assigned.
   */
  public PropertySubscribers(Property property, List<DeviceCallback> validSubscribers)
  {
    this();
    this.property = property;
    this.validSubscribers = validSubscribers;
  }
  
  /**
   * An unset field in other stays null here, and each set list becomes a new ArrayList of new
   * DeviceCallback objects built from each element, so adding to or removing from either object's
   * list does not affect the other.
   */
  public PropertySubscribers(PropertySubscribers other)
  {
    if (other.isSetProperty()) {
      this.property = new Property(other.property);
    }
    if (other.isSetValidSubscribers())
    {
      List<DeviceCallback> __this__validSubscribers = new ArrayList();
      for (DeviceCallback other_element : other.validSubscribers) {
        __this__validSubscribers.add(new DeviceCallback(other_element));
      }
      this.validSubscribers = __this__validSubscribers;
    }
    if (other.isSetInvalidSubscribers())
    {
      List<DeviceCallback> __this__invalidSubscribers = new ArrayList();
      for (DeviceCallback other_element : other.invalidSubscribers) {
        __this__invalidSubscribers.add(new DeviceCallback(other_element));
      }
      this.invalidSubscribers = __this__invalidSubscribers;
    }
  }
  
  public PropertySubscribers deepCopy()
  {
    return new PropertySubscribers(this);
  }
  
  public void clear()
  {
    this.property = null;
    this.validSubscribers = null;
    this.invalidSubscribers = null;
  }
  
  public Property getProperty()
  {
    return this.property;
  }
  
  public void setProperty(Property property)
  {
    this.property = property;
  }
  
  public void unsetProperty()
  {
    this.property = null;
  }
  
  public boolean isSetProperty()
  {
    return this.property != null;
  }
  
  /**
   * Passing true changes nothing, because being set just means being non-null; only false clears
   * the property.
   */
  public void setPropertyIsSet(boolean value)
  {
    if (!value) {
      this.property = null;
    }
  }
  
  public int getValidSubscribersSize()
  {
    return this.validSubscribers == null ? 0 : this.validSubscribers.size();
  }
  
  /**
   * Returns null rather than an empty iterator when the list is unset, while
   * getValidSubscribersSize reports 0 for the same state, so callers must check for null.
   */
  public Iterator<DeviceCallback> getValidSubscribersIterator()
  {
    return this.validSubscribers == null ? null : this.validSubscribers.iterator();
  }
  
  /**
   * Creates the list on first use, so adding to an unset field makes it set with one element.
   */
  public void addToValidSubscribers(DeviceCallback elem)
  {
    if (this.validSubscribers == null) {
      this.validSubscribers = new ArrayList();
    }
    this.validSubscribers.add(elem);
  }
  
  public List<DeviceCallback> getValidSubscribers()
  {
    return this.validSubscribers;
  }
  
  public void setValidSubscribers(List<DeviceCallback> validSubscribers)
  {
    this.validSubscribers = validSubscribers;
  }
  
  public void unsetValidSubscribers()
  {
    this.validSubscribers = null;
  }
  
  public boolean isSetValidSubscribers()
  {
    return this.validSubscribers != null;
  }
  
  /**
   * Only false has an effect, clearing the list.
   */
  public void setValidSubscribersIsSet(boolean value)
  {
    if (!value) {
      this.validSubscribers = null;
    }
  }
  
  public int getInvalidSubscribersSize()
  {
    return this.invalidSubscribers == null ? 0 : this.invalidSubscribers.size();
  }
  
  /**
   * Like the valid list, an unset list yields null here but size 0 from getInvalidSubscribersSize.
   */
  public Iterator<DeviceCallback> getInvalidSubscribersIterator()
  {
    return this.invalidSubscribers == null ? null : this.invalidSubscribers.iterator();
  }
  
  /**
   * Creates the list lazily on the first add.
   */
  public void addToInvalidSubscribers(DeviceCallback elem)
  {
    if (this.invalidSubscribers == null) {
      this.invalidSubscribers = new ArrayList();
    }
    this.invalidSubscribers.add(elem);
  }
  
  public List<DeviceCallback> getInvalidSubscribers()
  {
    return this.invalidSubscribers;
  }
  
  public void setInvalidSubscribers(List<DeviceCallback> invalidSubscribers)
  {
    this.invalidSubscribers = invalidSubscribers;
  }
  
  public void unsetInvalidSubscribers()
  {
    this.invalidSubscribers = null;
  }
  
  public boolean isSetInvalidSubscribers()
  {
    return this.invalidSubscribers != null;
  }
  
  public void setInvalidSubscribersIsSet(boolean value)
  {
    if (!value) {
      this.invalidSubscribers = null;
    }
  }
  
  /**
   * Returns false for null or any object that is not a PropertySubscribers, otherwise delegates to
   * the typed overload.
   */
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof PropertySubscribers))) {
      return false;
    }
    return equals((PropertySubscribers)that);
  }
  
  public boolean equals(PropertySubscribers that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_property = isSetProperty();
    boolean that_present_property = that.isSetProperty();
    // For each field, two unset values are equal, one set and one unset are unequal, and two set
    // values use their own equals; for example both property null but validSubscribers empty
    // versus null gives false.
    if (((this_present_property) || (that_present_property)) && ((!this_present_property) || (!that_present_property) || (!this.property.equals(that.property)))) {
      return false;
    }
    boolean this_present_validSubscribers = isSetValidSubscribers();
    boolean that_present_validSubscribers = that.isSetValidSubscribers();
    if (((this_present_validSubscribers) || (that_present_validSubscribers)) && ((!this_present_validSubscribers) || (!that_present_validSubscribers) || (!this.validSubscribers.equals(that.validSubscribers)))) {
      return false;
    }
    boolean this_present_invalidSubscribers = isSetInvalidSubscribers();
    boolean that_present_invalidSubscribers = that.isSetInvalidSubscribers();
    if (((this_present_invalidSubscribers) || (that_present_invalidSubscribers)) && ((!this_present_invalidSubscribers) || (!that_present_invalidSubscribers) || (!this.invalidSubscribers.equals(that.invalidSubscribers)))) {
      return false;
    }
    return true;
  }
  
  /**
   * Returns the same value for every instance, which stays consistent with equals because equal
   * objects always share it.
   */
  public int hashCode()
  {
    return 0;
  }
  
  /**
   * Objects of different classes are ordered by class name; a null argument throws
   * NullPointerException at getClass.
   */
  public int compareTo(Object otherObject)
  {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }
    int lastComparison = 0;
    
    PropertySubscribers other = (PropertySubscribers)otherObject;
    
    // Fields are compared in id order, presence before value, so the first field that differs in
    // presence or in value decides the result.
    lastComparison = TBaseHelper.compareTo(isSetProperty(), other.isSetProperty());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProperty())
    {
      lastComparison = this.property.compareTo(other.property);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetValidSubscribers(), other.isSetValidSubscribers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetValidSubscribers())
    {
      lastComparison = TBaseHelper.compareTo(this.validSubscribers, other.validSubscribers);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetInvalidSubscribers(), other.isSetInvalidSubscribers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInvalidSubscribers())
    {
      lastComparison = TBaseHelper.compareTo(this.invalidSubscribers, other.invalidSubscribers);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  /**
   * Fills this object from the stream without clearing it first, so fields absent from the stream
   * keep their current values.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    TField field = null;
    
    iprot.readStructBegin();
    for (;;)
    {
      field = iprot.readFieldBegin();
      // Type 0 is the stop marker that ends the struct's fields.
      if (field.type == 0) {
        break;
      }
      // An unknown id, or a known id arriving with an unexpected type, is skipped rather than
      // failing, so data with extra or changed fields still parses; a repeated id overwrites the
      // earlier value.
      switch (field.id)
      {
      case 1: 
        if (field.type == 12)
        {
          this.property = new Property();
          this.property.read(iprot);
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2: 
        if (field.type == 15)
        {
          TList _list0 = iprot.readListBegin();
          // The list is presized from the count declared in the stream, and each element reads
          // itself from the same protocol in order.
          this.validSubscribers = new ArrayList(_list0.size);
          for (int _i1 = 0; _i1 < _list0.size; _i1++)
          {
            DeviceCallback _elem2 = new DeviceCallback();
            _elem2.read(iprot);
            this.validSubscribers.add(_elem2);
          }
          iprot.readListEnd();
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3: 
        if (field.type == 15)
        {
          TList _list3 = iprot.readListBegin();
          this.invalidSubscribers = new ArrayList(_list3.size);
          for (int _i4 = 0; _i4 < _list3.size; _i4++)
          {
            DeviceCallback _elem5 = new DeviceCallback();
            _elem5.read(iprot);
            this.invalidSubscribers.add(_elem5);
          }
          iprot.readListEnd();
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default: 
        TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }
  
  /**
   * Writes fields in id order, omitting each null one, and ends with the stop marker; an empty
   * list is still written with count 0, so it stays distinct from an unset one after reading.
   */
  public void write(TProtocol oprot)
    throws TException
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.property != null)
    {
      oprot.writeFieldBegin(PROPERTY_FIELD_DESC);
      this.property.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.validSubscribers != null)
    {
      oprot.writeFieldBegin(VALID_SUBSCRIBERS_FIELD_DESC);
      // The list header declares element type 12 and the current size, which must match the number
      // of elements written after it.
      oprot.writeListBegin(new TList((byte)12, this.validSubscribers.size()));
      for (DeviceCallback _iter6 : this.validSubscribers) {
        _iter6.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if ((this.invalidSubscribers != null) && (isSetInvalidSubscribers()))
    {
      oprot.writeFieldBegin(INVALID_SUBSCRIBERS_FIELD_DESC);
      oprot.writeListBegin(new TList((byte)12, this.invalidSubscribers.size()));
      for (DeviceCallback _iter7 : this.invalidSubscribers) {
        _iter7.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
  
  /**
   * Always prints property and validSubscribers, showing null when unset, but adds
   * invalidSubscribers only when set; for example new PropertySubscribers(null, new ArrayList())
   * prints PropertySubscribers(property:null, validSubscribers:[]).
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("PropertySubscribers(");
    sb.append("property:");
    if (this.property == null) {
      sb.append("null");
    } else {
      sb.append(this.property);
    }
    boolean first = false;
    if (!first) {
      sb.append(", ");
    }
    sb.append("validSubscribers:");
    if (this.validSubscribers == null) {
      sb.append("null");
    } else {
      sb.append(this.validSubscribers);
    }
    first = false;
    if (isSetInvalidSubscribers())
    {
      if (!first) {
        sb.append(", ");
      }
      sb.append("invalidSubscribers:");
      if (this.invalidSubscribers == null) {
        sb.append("null");
      } else {
        sb.append(this.invalidSubscribers);
      }
    }
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Has an empty body, so read and write require no field to be present.
   */
  public void validate()
    throws TException
  {}
}
