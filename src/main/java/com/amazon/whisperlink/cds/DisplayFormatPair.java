/*
 * Carries two Thrift i32 fields, format with id 1 and resolutionBitmap with id 2, plus a two-slot
 * flag array recording whether each was assigned. Setters, the two-argument constructor and read
 * raise a flag; unset and clear lower it, and clear also zeroes the value. Because primitive ints
 * cannot be null, the flags are the only record of presence, and compareTo relies on them, while
 * equals and write always use both values.
 */
package com.amazon.whisperlink.cds;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Whisperlink struct to represent the video-formats.
 */
public class DisplayFormatPair implements TBase, Serializable {
  private static final TStruct STRUCT_DESC = new TStruct("DisplayFormatPair");
  private static final TField FORMAT_FIELD_DESC = new TField("format", TType.I32, (short)1);
  private static final TField RESOLUTION_BITMAP_FIELD_DESC = new TField("resolutionBitmap", TType.I32, (short)2);

  public int format;
  public int resolutionBitmap;

  // isset id assignments
  private static final int __FORMAT_ISSET_ID = 0;
  private static final int __RESOLUTIONBITMAP_ISSET_ID = 1;
  /**
   * Slot 0 tracks format and slot 1 resolutionBitmap, indexed by the two ids above; a new object
   * starts with both false.
   */
  private boolean[] __isset_vector = new boolean[2];

  public DisplayFormatPair() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public DisplayFormatPair(DisplayFormatPair other) {
    // Copies the flags into this object's own array instead of sharing the reference, so later
    // setters on either object leave the other's flags alone.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    this.format = other.format;
    this.resolutionBitmap = other.resolutionBitmap;
  }

  public DisplayFormatPair(
    int format,
    int resolutionBitmap)
  {
    this();
    this.format = format;
    setFormatIsSet(true);
    this.resolutionBitmap = resolutionBitmap;
    setResolutionBitmapIsSet(true);
  }

  public DisplayFormatPair deepCopy() {
    return new DisplayFormatPair(this);
  }

  public void clear() {
    setFormatIsSet(false);
    this.format = 0;
    setResolutionBitmapIsSet(false);
    this.resolutionBitmap = 0;
  }

  public int getFormat() {
    return this.format;
  }

  public void setFormat(int format) {
    this.format = format;
    setFormatIsSet(true);
  }

  /**
   * Only the flag is lowered; the stored int is kept, so getFormat still returns the old value
   * after unsetting.
   */
  public void unsetFormat() {
    __isset_vector[__FORMAT_ISSET_ID] = false;
  }

  /** Returns true if field format is set (has been assigned a value) and false otherwise */
  public boolean isSetFormat() {
    return __isset_vector[__FORMAT_ISSET_ID];
  }

  public void setFormatIsSet(boolean value) {
    __isset_vector[__FORMAT_ISSET_ID] = value;
  }

  public int getResolutionBitmap() {
    return this.resolutionBitmap;
  }

  public void setResolutionBitmap(int resolutionBitmap) {
    this.resolutionBitmap = resolutionBitmap;
    setResolutionBitmapIsSet(true);
  }

  public void unsetResolutionBitmap() {
    __isset_vector[__RESOLUTIONBITMAP_ISSET_ID] = false;
  }

  /** Returns true if field resolutionBitmap is set (has been assigned a value) and false otherwise */
  public boolean isSetResolutionBitmap() {
    return __isset_vector[__RESOLUTIONBITMAP_ISSET_ID];
  }

  public void setResolutionBitmapIsSet(boolean value) {
    __isset_vector[__RESOLUTIONBITMAP_ISSET_ID] = value;
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof DisplayFormatPair)
      return this.equals((DisplayFormatPair)that);
    return false;
  }

  public boolean equals(DisplayFormatPair that) {
    if (that == null)
      return false;

    // Presence is fixed to true on both sides, so the flags play no part: two pairs are equal
    // whenever both ints match, for example a cleared pair and new DisplayFormatPair(0, 0).
    boolean this_present_format = true;
    boolean that_present_format = true;
    if (this_present_format || that_present_format) {
      if (!(this_present_format && that_present_format))
        return false;
      if (this.format != that.format)
        return false;
    }

    boolean this_present_resolutionBitmap = true;
    boolean that_present_resolutionBitmap = true;
    if (this_present_resolutionBitmap || that_present_resolutionBitmap) {
      if (!(this_present_resolutionBitmap && that_present_resolutionBitmap))
        return false;
      if (this.resolutionBitmap != that.resolutionBitmap)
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
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    DisplayFormatPair other = (DisplayFormatPair)otherObject;

    // Unset sorts before set; with both set the ints are compared numerically, so (1, 4) sorts
    // before (2, 0) because format decides before resolutionBitmap is looked at.
    lastComparison = TBaseHelper.compareTo(isSetFormat(), other.isSetFormat());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFormat()) {
      lastComparison = TBaseHelper.compareTo(format, other.format);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetResolutionBitmap(), other.isSetResolutionBitmap());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResolutionBitmap()) {
      lastComparison = TBaseHelper.compareTo(resolutionBitmap, other.resolutionBitmap);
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
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      switch (field.id) {
        case 1:
          // The value is accepted only when the wire type is I32, and its flag is raised so
          // presence survives the round trip; any other type is skipped and leaves the field
          // untouched.
          if (field.type == TType.I32) {
            this.format = iprot.readI32();
            setFormatIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.I32) {
            this.resolutionBitmap = iprot.readI32();
            setResolutionBitmapIsSet(true);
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
    // Both fields are written whatever their flags say, so an unset field goes out as its current
    // int, 0 for a fresh or cleared object, and a reader will then mark it as set.
    oprot.writeFieldBegin(FORMAT_FIELD_DESC);
    oprot.writeI32(this.format);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(RESOLUTION_BITMAP_FIELD_DESC);
    oprot.writeI32(this.resolutionBitmap);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("DisplayFormatPair(");
    boolean first = true;

    sb.append("format:");
    sb.append(this.format);
    first = false;
    if (!first) sb.append(", ");
    sb.append("resolutionBitmap:");
    sb.append(this.resolutionBitmap);
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    // no required fields
  }
}
