/*
 * Thrift ids: the tree does not tell them, so the fields are numbered 1..6 in the order ipv4,
 * ipv6, hardwareAddr, uri, unsecurePort, securePort. All six are optional: a field is written
 * only when set.
 */
package com.amazon.whisperlink.service;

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
 * How to reach a device over one channel; Device.routes maps channel ids to these.
 */
public class Route implements TBase, Serializable {
  /**
   * Struct header passed to writeStructBegin in write; read does not check the name and only walks
   * fields until STOP.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Route");

  /**
   * Name, wire type and id that write uses for ipv4. The id must stay equal to the case label in
   * read, or a written value would be skipped as unknown when read back.
   */
  private static final TField IPV4_FIELD_DESC = new TField("ipv4", TType.STRING, (short) 1);

  private static final TField IPV6_FIELD_DESC = new TField("ipv6", TType.STRING, (short) 2);

  private static final TField HARDWARE_ADDR_FIELD_DESC = new TField("hardwareAddr", TType.STRING, (short) 3);

  private static final TField URI_FIELD_DESC = new TField("uri", TType.STRING, (short) 4);

  /**
   * Ports travel as 32-bit ints. read accepts field 5 or 6 only with that type and otherwise skips
   * it, leaving the port unset.
   */
  private static final TField UNSECURE_PORT_FIELD_DESC = new TField("unsecurePort", TType.I32, (short) 5);

  private static final TField SECURE_PORT_FIELD_DESC = new TField("securePort", TType.I32, (short) 6);

  /**
   * A null string means unset. isSetIpv4 and write both test for null, so assigning null drops the
   * field from the wire and makes it count as absent in equals, hashCode, compareTo and toString.
   * The same holds for ipv6, hardwareAddr and uri.
   */
  public String ipv4;

  public String ipv6;

  public String hardwareAddr;

  public String uri;

  /**
   * An int has no null, so whether this port is set lives in __isset_vector rather than in the
   * value. A Route can hold 0 here either as a real port or as the default of an unset one, and
   * only the flag tells them apart.
   */
  public int unsecurePort;

  public int securePort;

  /**
   * Slot of unsecurePort's flag in __isset_vector; securePort uses slot 1.
   */
  private static final int __UNSECUREPORT_ISSET_ID = 0;

  private static final int __SECUREPORT_ISSET_ID = 1;

  /**
   * One flag per int field. Both are false in a new Route, so a fresh instance has no ports set
   * and write emits no port fields.
   */
  private boolean[] __isset_vector = new boolean[2];

  public Route() {
  }

  /**
   * Copies the flags first, so the copy reports the same presence as other. Strings are immutable
   * and are shared. The ints are copied even when unset, because every reader checks the flag
   * before using them.
   */
  public Route(final Route other) {
    System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
    if (other.isSetIpv4()) {
      this.ipv4 = other.ipv4;
    }
    if (other.isSetIpv6()) {
      this.ipv6 = other.ipv6;
    }
    if (other.isSetHardwareAddr()) {
      this.hardwareAddr = other.hardwareAddr;
    }
    if (other.isSetUri()) {
      this.uri = other.uri;
    }
    this.unsecurePort = other.unsecurePort;
    this.securePort = other.securePort;
  }

  public String getIpv4() {
    return this.ipv4;
  }

  /**
   * Passing null makes ipv4 unset; string fields have no separate flag.
   */
  public void setIpv4(final String ipv4) {
    this.ipv4 = ipv4;
  }

  // Returns true if field ipv4 is set (has been assigned a value) and false otherwise
  public boolean isSetIpv4() {
    return this.ipv4 != null;
  }

  public String getIpv6() {
    return this.ipv6;
  }

  public void setIpv6(final String ipv6) {
    this.ipv6 = ipv6;
  }

  // Returns true if field ipv6 is set (has been assigned a value) and false otherwise
  public boolean isSetIpv6() {
    return this.ipv6 != null;
  }

  public String getHardwareAddr() {
    return this.hardwareAddr;
  }

  public void setHardwareAddr(final String hardwareAddr) {
    this.hardwareAddr = hardwareAddr;
  }

  // Returns true if field hardwareAddr is set (has been assigned a value) and false otherwise
  public boolean isSetHardwareAddr() {
    return this.hardwareAddr != null;
  }

  public String getUri() {
    return this.uri;
  }

  public void setUri(final String uri) {
    this.uri = uri;
  }

  // Returns true if field uri is set (has been assigned a value) and false otherwise
  public boolean isSetUri() {
    return this.uri != null;
  }

  public int getUnsecurePort() {
    return this.unsecurePort;
  }

  /**
   * Setting a value also raises the flag, so setUnsecurePort(0) differs from never calling it:
   * afterwards write emits field 5 with value 0, and equals against a fresh Route returns false.
   */
  public void setUnsecurePort(final int unsecurePort) {
    this.unsecurePort = unsecurePort;
    this.setUnsecurePortIsSet(true);
  }

  // Returns true if field unsecurePort is set (has been assigned a value) and false otherwise
  public boolean isSetUnsecurePort() {
    return this.__isset_vector[__UNSECUREPORT_ISSET_ID];
  }

  /**
   * Lowering the flag leaves the stored int in place. getUnsecurePort still returns the old
   * number, but write, equals, hashCode, compareTo and toString treat the port as absent.
   */
  public void setUnsecurePortIsSet(final boolean value) {
    this.__isset_vector[__UNSECUREPORT_ISSET_ID] = value;
  }

  public int getSecurePort() {
    return this.securePort;
  }

  public void setSecurePort(final int securePort) {
    this.securePort = securePort;
    this.setSecurePortIsSet(true);
  }

  // Returns true if field securePort is set (has been assigned a value) and false otherwise
  public boolean isSetSecurePort() {
    return this.__isset_vector[__SECUREPORT_ISSET_ID];
  }

  public void setSecurePortIsSet(final boolean value) {
    this.__isset_vector[__SECUREPORT_ISSET_ID] = value;
  }

  @Override
  public boolean equals(final Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof Route) {
      return this.equals((Route) that);
    }
    return false;
  }

  /**
   * Compares field by field in id order. A field set on one side only makes the routes unequal,
   * and a field unset on both sides is skipped. Two routes whose unsecurePort is unset but holds
   * 80 and 0 are equal; with both set to 80 and 0 they are not.
   */
  public boolean equals(final Route that) {
    if (that == null) {
      return false;
    }

    final boolean this_present_ipv4 = this.isSetIpv4();
    final boolean that_present_ipv4 = that.isSetIpv4();
    if (this_present_ipv4 || that_present_ipv4) {
      if (!(this_present_ipv4 && that_present_ipv4)) {
        return false;
      }
      if (!this.ipv4.equals(that.ipv4)) {
        return false;
      }
    }

    final boolean this_present_ipv6 = this.isSetIpv6();
    final boolean that_present_ipv6 = that.isSetIpv6();
    if (this_present_ipv6 || that_present_ipv6) {
      if (!(this_present_ipv6 && that_present_ipv6)) {
        return false;
      }
      if (!this.ipv6.equals(that.ipv6)) {
        return false;
      }
    }

    final boolean this_present_hardwareAddr = this.isSetHardwareAddr();
    final boolean that_present_hardwareAddr = that.isSetHardwareAddr();
    if (this_present_hardwareAddr || that_present_hardwareAddr) {
      if (!(this_present_hardwareAddr && that_present_hardwareAddr)) {
        return false;
      }
      if (!this.hardwareAddr.equals(that.hardwareAddr)) {
        return false;
      }
    }

    final boolean this_present_uri = this.isSetUri();
    final boolean that_present_uri = that.isSetUri();
    if (this_present_uri || that_present_uri) {
      if (!(this_present_uri && that_present_uri)) {
        return false;
      }
      if (!this.uri.equals(that.uri)) {
        return false;
      }
    }

    final boolean this_present_unsecurePort = this.isSetUnsecurePort();
    final boolean that_present_unsecurePort = that.isSetUnsecurePort();
    if (this_present_unsecurePort || that_present_unsecurePort) {
      if (!(this_present_unsecurePort && that_present_unsecurePort)) {
        return false;
      }
      // Reached only when both flags are set, so the stored ints of unset ports never take part.
      if (this.unsecurePort != that.unsecurePort) {
        return false;
      }
    }

    final boolean this_present_securePort = this.isSetSecurePort();
    final boolean that_present_securePort = that.isSetSecurePort();
    if (this_present_securePort || that_present_securePort) {
      if (!(this_present_securePort && that_present_securePort)) {
        return false;
      }
      if (this.securePort != that.securePort) {
        return false;
      }
    }

    return true;
  }

  /**
   * Builds a list of presence flags, each followed by the value when present, over the same fields
   * and in the same order as equals. Unset ports with stale ints therefore hash alike, and equal
   * routes share a hash. A route with only uri set yields [false, false, false, true, uri, false,
   * false].
   */
  @Override
  public int hashCode() {
    final List<Object> list = new ArrayList<Object>();

    final boolean present_ipv4 = this.isSetIpv4();
    list.add(present_ipv4);
    if (present_ipv4) {
      list.add(this.ipv4);
    }

    final boolean present_ipv6 = this.isSetIpv6();
    list.add(present_ipv6);
    if (present_ipv6) {
      list.add(this.ipv6);
    }

    final boolean present_hardwareAddr = this.isSetHardwareAddr();
    list.add(present_hardwareAddr);
    if (present_hardwareAddr) {
      list.add(this.hardwareAddr);
    }

    final boolean present_uri = this.isSetUri();
    list.add(present_uri);
    if (present_uri) {
      list.add(this.uri);
    }

    final boolean present_unsecurePort = this.isSetUnsecurePort();
    list.add(present_unsecurePort);
    if (present_unsecurePort) {
      list.add(this.unsecurePort);
    }

    final boolean present_securePort = this.isSetSecurePort();
    list.add(present_securePort);
    if (present_securePort) {
      list.add(this.securePort);
    }

    return list.hashCode();
  }

  /**
   * Orders by class name when the classes differ. Otherwise it goes field by field in id order: an
   * unset value sorts before a set one, and two set values are compared by TBaseHelper. A route
   * with only securePort set sorts after an empty route, since all earlier fields tie and false
   * sorts before true.
   */
  @Override
  public int compareTo(final Object otherObject) {
    // getClass is called on otherObject, so a null argument throws NullPointerException.
    if (!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    final Route other = (Route) otherObject;

    lastComparison = TBaseHelper.compareTo(this.isSetIpv4(), other.isSetIpv4());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetIpv4()) {
      lastComparison = TBaseHelper.compareTo(this.ipv4, other.ipv4);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetIpv6(), other.isSetIpv6());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetIpv6()) {
      lastComparison = TBaseHelper.compareTo(this.ipv6, other.ipv6);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetHardwareAddr(), other.isSetHardwareAddr());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetHardwareAddr()) {
      lastComparison = TBaseHelper.compareTo(this.hardwareAddr, other.hardwareAddr);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetUri(), other.isSetUri());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetUri()) {
      lastComparison = TBaseHelper.compareTo(this.uri, other.uri);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetUnsecurePort(), other.isSetUnsecurePort());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetUnsecurePort()) {
      lastComparison = TBaseHelper.compareTo(this.unsecurePort, other.unsecurePort);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(this.isSetSecurePort(), other.isSetSecurePort());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (this.isSetSecurePort()) {
      lastComparison = TBaseHelper.compareTo(this.securePort, other.securePort);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Reads fields until the STOP marker, in any order. Unknown ids, and known ids carrying the
   * wrong type, are skipped with TProtocolUtil.skip so the stream stays aligned. Fields absent
   * from the input keep whatever value this object already had, because nothing is cleared first.
   */
  @Override
  public void read(final TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true) {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      // Selection is by id alone; the type test inside each case guards against a peer that sends
      // a known id with a different type.
      switch (field.id) {
      case 1:
        if (field.type == TType.STRING) {
          this.ipv4 = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if (field.type == TType.STRING) {
          this.ipv6 = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 3:
        if (field.type == TType.STRING) {
          this.hardwareAddr = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 4:
        if (field.type == TType.STRING) {
          this.uri = iprot.readString();
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      // Assigning the int alone would leave the flag false, and write and equals would ignore the
      // port, so the flag is raised right after the read.
      case 5:
        if (field.type == TType.I32) {
          this.unsecurePort = iprot.readI32();
          this.setUnsecurePortIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 6:
        if (field.type == TType.I32) {
          this.securePort = iprot.readI32();
          this.setSecurePortIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
        break;
      }
      // Called after every field, skipped ones included, to close it before the next
      // readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    this.validate();
  }

  /**
   * Writes strings only when non-null and ports only when flagged, in id order. An empty Route
   * writes just the struct header and the STOP marker.
   */
  @Override
  public void write(final TProtocol oprot) throws TException {
    this.validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.ipv4 != null) {
      oprot.writeFieldBegin(IPV4_FIELD_DESC);
      oprot.writeString(this.ipv4);
      oprot.writeFieldEnd();
    }
    if (this.ipv6 != null) {
      oprot.writeFieldBegin(IPV6_FIELD_DESC);
      oprot.writeString(this.ipv6);
      oprot.writeFieldEnd();
    }
    if (this.hardwareAddr != null) {
      oprot.writeFieldBegin(HARDWARE_ADDR_FIELD_DESC);
      oprot.writeString(this.hardwareAddr);
      oprot.writeFieldEnd();
    }
    if (this.uri != null) {
      oprot.writeFieldBegin(URI_FIELD_DESC);
      oprot.writeString(this.uri);
      oprot.writeFieldEnd();
    }
    if (this.isSetUnsecurePort()) {
      oprot.writeFieldBegin(UNSECURE_PORT_FIELD_DESC);
      oprot.writeI32(this.unsecurePort);
      oprot.writeFieldEnd();
    }
    if (this.isSetSecurePort()) {
      oprot.writeFieldBegin(SECURE_PORT_FIELD_DESC);
      oprot.writeI32(this.securePort);
      oprot.writeFieldEnd();
    }
    // STOP is what ends the read loop on the other side; without it the reader would run on into
    // the following bytes.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Lists only set fields, joined by ", ". A route with uri "x" and securePort 8 prints
   * Route(uri:x, securePort:8), and an empty one prints Route().
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("Route(");
    boolean first = true;

    if (this.isSetIpv4()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("ipv4:");
      if (this.ipv4 == null) {
        sb.append("null");
      } else {
        sb.append(this.ipv4);
      }
      first = false;
    }

    if (this.isSetIpv6()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("ipv6:");
      if (this.ipv6 == null) {
        sb.append("null");
      } else {
        sb.append(this.ipv6);
      }
      first = false;
    }

    if (this.isSetHardwareAddr()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("hardwareAddr:");
      if (this.hardwareAddr == null) {
        sb.append("null");
      } else {
        sb.append(this.hardwareAddr);
      }
      first = false;
    }

    if (this.isSetUri()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("uri:");
      if (this.uri == null) {
        sb.append("null");
      } else {
        sb.append(this.uri);
      }
      first = false;
    }

    if (this.isSetUnsecurePort()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("unsecurePort:");
      sb.append(this.unsecurePort);
      first = false;
    }

    if (this.isSetSecurePort()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append("securePort:");
      sb.append(this.securePort);
      first = false;
    }

    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks: all six fields are optional, so read and write accept any combination.
   */
  public void validate() throws TException {
  }

}
