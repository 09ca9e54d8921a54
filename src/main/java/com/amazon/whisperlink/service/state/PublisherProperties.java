/*
 * Pairs a publisher Description with a list of PropertySubscribers and serializes both over a
 * Thrift TProtocol, nesting each entry's own read and write inside the list. For both fields, set
 * means non-null, and this governs equals, compareTo, write and toString. The copy constructor
 * builds a new Description and a new PropertySubscribers per entry through their copy
 * constructors, while the two-argument constructor and setters keep the given references. read
 * fills fields in place and write skips null ones, so an unset field is still unset after a round
 * trip.
 */
package com.amazon.whisperlink.service.state;

import com.amazon.whisperlink.service.Description;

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

public class PublisherProperties
  implements TBase, Serializable
{
  private static final TStruct STRUCT_DESC = new TStruct("PublisherProperties");
  private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", (byte)12, (short)1);
  /**
   * Field id 1 is a struct (type 12) and id 2 a list (type 15) of structs; the case labels in read
   * depend on these ids.
   */
  private static final TField PROPERTY_SUBCRIBERS_FIELD_DESC = new TField("propertySubcribers", (byte)15, (short)2);
  public Description publisher;
  public List<PropertySubscribers> propertySubcribers;
  
  public PublisherProperties() {}
  
  /**
   * Keeps the caller's publisher and list objects, so later changes to that list show through
   * here.
   */
  public PublisherProperties(Description publisher, List<PropertySubscribers> propertySubcribers)
  {
    this();
    this.publisher = publisher;
    this.propertySubcribers = propertySubcribers;
  }
  
  /**
   * Unset fields in other stay null; a set list becomes a new ArrayList holding a
   * PropertySubscribers copy of each entry, and each copy builds its own new lists.
   */
  public PublisherProperties(PublisherProperties other)
  {
    if (other.isSetPublisher()) {
      this.publisher = new Description(other.publisher);
    }
    if (other.isSetPropertySubcribers())
    {
      List<PropertySubscribers> __this__propertySubcribers = new ArrayList();
      for (PropertySubscribers other_element : other.propertySubcribers) {
        __this__propertySubcribers.add(new PropertySubscribers(other_element));
      }
      this.propertySubcribers = __this__propertySubcribers;
    }
  }
  
  public PublisherProperties deepCopy()
  {
    return new PublisherProperties(this);
  }
  
  public void clear()
  {
    this.publisher = null;
    this.propertySubcribers = null;
  }
  
  public Description getPublisher()
  {
    return this.publisher;
  }
  
  public void setPublisher(Description publisher)
  {
    this.publisher = publisher;
  }
  
  public void unsetPublisher()
  {
    this.publisher = null;
  }
  
  public boolean isSetPublisher()
  {
    return this.publisher != null;
  }
  
  /**
   * Only false has an effect, clearing the publisher.
   */
  public void setPublisherIsSet(boolean value)
  {
    if (!value) {
      this.publisher = null;
    }
  }
  
  public int getPropertySubcribersSize()
  {
    return this.propertySubcribers == null ? 0 : this.propertySubcribers.size();
  }
  
  /**
   * Returns null for an unset list, unlike getPropertySubcribersSize, which returns 0.
   */
  public Iterator<PropertySubscribers> getPropertySubcribersIterator()
  {
    return this.propertySubcribers == null ? null : this.propertySubcribers.iterator();
  }
  
  /**
   * Creates the list on first add, which makes the field set.
   */
  public void addToPropertySubcribers(PropertySubscribers elem)
  {
    if (this.propertySubcribers == null) {
      this.propertySubcribers = new ArrayList();
    }
    this.propertySubcribers.add(elem);
  }
  
  public List<PropertySubscribers> getPropertySubcribers()
  {
    return this.propertySubcribers;
  }
  
  public void setPropertySubcribers(List<PropertySubscribers> propertySubcribers)
  {
    this.propertySubcribers = propertySubcribers;
  }
  
  public void unsetPropertySubcribers()
  {
    this.propertySubcribers = null;
  }
  
  public boolean isSetPropertySubcribers()
  {
    return this.propertySubcribers != null;
  }
  
  /**
   * Only false has an effect, clearing the list.
   */
  public void setPropertySubcribersIsSet(boolean value)
  {
    if (!value) {
      this.propertySubcribers = null;
    }
  }
  
  /**
   * Non-PublisherProperties objects and null are unequal; everything else goes to the typed
   * overload.
   */
  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof PublisherProperties))) {
      return false;
    }
    return equals((PublisherProperties)that);
  }
  
  public boolean equals(PublisherProperties that)
  {
    if (that == null) {
      return false;
    }
    boolean this_present_publisher = isSetPublisher();
    boolean that_present_publisher = that.isSetPublisher();
    // Both unset counts as equal and exactly one set as unequal; for example two instances with
    // null publisher and equal lists are equal.
    if (((this_present_publisher) || (that_present_publisher)) && ((!this_present_publisher) || (!that_present_publisher) || (!this.publisher.equals(that.publisher)))) {
      return false;
    }
    boolean this_present_propertySubcribers = isSetPropertySubcribers();
    boolean that_present_propertySubcribers = that.isSetPropertySubcribers();
    if (((this_present_propertySubcribers) || (that_present_propertySubcribers)) && ((!this_present_propertySubcribers) || (!that_present_propertySubcribers) || (!this.propertySubcribers.equals(that.propertySubcribers)))) {
      return false;
    }
    return true;
  }
  
  /**
   * Constant for every instance, which keeps equal objects at equal hash codes.
   */
  public int hashCode()
  {
    return 0;
  }
  
  public int compareTo(Object otherObject)
  {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }
    int lastComparison = 0;
    
    PublisherProperties other = (PublisherProperties)otherObject;
    
    // Publisher presence and value are compared before the list, so the list only matters when the
    // publishers tie.
    lastComparison = TBaseHelper.compareTo(isSetPublisher(), other.isSetPublisher());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPublisher())
    {
      lastComparison = this.publisher.compareTo(other.publisher);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetPropertySubcribers(), other.isSetPropertySubcribers());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPropertySubcribers())
    {
      lastComparison = TBaseHelper.compareTo(this.propertySubcribers, other.propertySubcribers);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }
  
  /**
   * Reads into this object without clearing it first, so fields missing from the stream keep their
   * earlier values.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    TField field = null;
    
    iprot.readStructBegin();
    for (;;)
    {
      field = iprot.readFieldBegin();
      // Type 0 marks the end of the struct's fields.
      if (field.type == 0) {
        break;
      }
      // Unknown ids and ids with an unexpected type are skipped, and a repeated id replaces the
      // earlier value.
      switch (field.id)
      {
      case 1: 
        if (field.type == 12)
        {
          this.publisher = new Description();
          this.publisher.read(iprot);
        }
        else
        {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2: 
        if (field.type == 15)
        {
          TList _list11 = iprot.readListBegin();
          // Each entry is a full PropertySubscribers struct, read through its own read method from
          // the same protocol.
          this.propertySubcribers = new ArrayList(_list11.size);
          for (int _i12 = 0; _i12 < _list11.size; _i12++)
          {
            PropertySubscribers _elem13 = new PropertySubscribers();
            _elem13.read(iprot);
            this.propertySubcribers.add(_elem13);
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
  
  public void write(TProtocol oprot)
    throws TException
  {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.publisher != null)
    {
      oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
      this.publisher.write(oprot);
      oprot.writeFieldEnd();
    }
    // A null list is omitted entirely, while an empty one is written with count 0, so the two
    // states stay distinct after reading.
    if (this.propertySubcribers != null)
    {
      oprot.writeFieldBegin(PROPERTY_SUBCRIBERS_FIELD_DESC);
      oprot.writeListBegin(new TList((byte)12, this.propertySubcribers.size()));
      for (PropertySubscribers _iter14 : this.propertySubcribers) {
        _iter14.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
  
  /**
   * Prints both fields, with null for unset ones; for example a fresh instance gives
   * PublisherProperties(publisher:null, propertySubcribers:null).
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("PublisherProperties(");
    sb.append("publisher:");
    if (this.publisher == null) {
      sb.append("null");
    } else {
      sb.append(this.publisher);
    }
    boolean first = false;
    if (!first) {
      sb.append(", ");
    }
    sb.append("propertySubcribers:");
    if (this.propertySubcribers == null) {
      sb.append("null");
    } else {
      sb.append(this.propertySubcribers);
    }
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Has an empty body, so read and write accept any combination of set fields.
   */
  public void validate()
    throws TException
  {}
}
