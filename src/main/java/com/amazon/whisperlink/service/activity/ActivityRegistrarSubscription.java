/*
 * Carries a subscription result, made of a SubscriptionCode and an expiry time in milliseconds,
 * and moves it over Thrift as field ids 1 and 2. Null marks whether the code is present, and slot
 * 0 of a boolean array marks whether the primitive expiry is set. The setters, clear, read and the
 * copy constructor keep that slot in step.
 */
package com.amazon.whisperlink.service.activity;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class ActivityRegistrarSubscription implements TBase, Serializable {
  private static final int __EXPIRATIONTIMEINMILLIS_ISSET_ID = 0;
  private boolean[] __isset_vector = new boolean[1];
  public SubscriptionCode returnCode;
  public long expirationTimeInMillis;
  private static final TStruct STRUCT_DESC = new TStruct("ActivityRegistrarSubscription");
  /**
   * Wire type 8 is a 32-bit integer carrying the code's getValue, and type 10 is a 64-bit integer
   * for the expiry.
   */
  private static final TField RETURN_CODE_FIELD_DESC = new TField("returnCode", (byte)8, (short)1);
  private static final TField EXPIRATION_TIME_IN_MILLIS_FIELD_DESC = new TField("expirationTimeInMillis", (byte)10, (short)2);

  public ActivityRegistrarSubscription() {
  }

  public ActivityRegistrarSubscription(SubscriptionCode returnCode, long expirationTimeInMillis) {
    this();
    this.returnCode = returnCode;
    this.expirationTimeInMillis = expirationTimeInMillis;
    this.setExpirationTimeInMillisIsSet(true);
  }

  /**
   * Copies the set flag and both values; the code reference is shared rather than copied.
   */
  public ActivityRegistrarSubscription(ActivityRegistrarSubscription other) {
    System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
    if(other.isSetReturnCode()) {
      this.returnCode = other.returnCode;
    }

    this.expirationTimeInMillis = other.expirationTimeInMillis;
  }

  public ActivityRegistrarSubscription deepCopy() {
    return new ActivityRegistrarSubscription(this);
  }

  /**
   * Resets to the no-argument state: code null, expiry 0 and its flag false.
   */
  public void clear() {
    this.returnCode = null;
    this.setExpirationTimeInMillisIsSet(false);
    this.expirationTimeInMillis = 0L;
  }

  public SubscriptionCode getReturnCode() {
    return this.returnCode;
  }

  public void setReturnCode(SubscriptionCode returnCode) {
    this.returnCode = returnCode;
  }

  public void unsetReturnCode() {
    this.returnCode = null;
  }

  public boolean isSetReturnCode() {
    return this.returnCode != null;
  }

  public void setReturnCodeIsSet(boolean value) {
    if(!value) {
      this.returnCode = null;
    }

  }

  public long getExpirationTimeInMillis() {
    return this.expirationTimeInMillis;
  }

  public void setExpirationTimeInMillis(long expirationTimeInMillis) {
    this.expirationTimeInMillis = expirationTimeInMillis;
    this.setExpirationTimeInMillisIsSet(true);
  }

  /**
   * Only the flag changes; the old number stays and write still sends it.
   */
  public void unsetExpirationTimeInMillis() {
    this.__isset_vector[0] = false;
  }

  public boolean isSetExpirationTimeInMillis() {
    return this.__isset_vector[0];
  }

  public void setExpirationTimeInMillisIsSet(boolean value) {
    this.__isset_vector[0] = value;
  }

  public boolean equals(Object that) {
    return that == null?false:(that instanceof ActivityRegistrarSubscription?this.equals((ActivityRegistrarSubscription)that):false);
  }

  /**
   * The expiry is treated as present on both sides whatever its flag, so the final expression
   * reduces to plain value equality: expiries 10 and 10 match even if only one is flagged set.
   */
  public boolean equals(ActivityRegistrarSubscription that) {
    if(that == null) {
      return false;
    } else {
      boolean this_present_returnCode = this.isSetReturnCode();
      boolean that_present_returnCode = that.isSetReturnCode();
      if(!this_present_returnCode && !that_present_returnCode || this_present_returnCode && that_present_returnCode && this.returnCode.equals(that.returnCode)) {
        boolean this_present_expirationTimeInMillis = true;
        boolean that_present_expirationTimeInMillis = true;
        return (this_present_expirationTimeInMillis || that_present_expirationTimeInMillis) && (!this_present_expirationTimeInMillis || !that_present_expirationTimeInMillis || this.expirationTimeInMillis == that.expirationTimeInMillis);
      } else {
        return false;
      }
    }
  }

  /**
   * Every instance returns 0, which keeps equal objects on equal hash codes.
   */
  public int hashCode() {
    return 0;
  }

  /**
   * Differing classes are ordered by class name. Otherwise each field, in id order, sorts unset
   * before set and then by value when both are set; unlike equals, this honours the expiry flag.
   */
  public int compareTo(Object otherObject) {
    if(!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    } else {
      ActivityRegistrarSubscription other = (ActivityRegistrarSubscription)otherObject;
      int lastComparison1 = TBaseHelper.compareTo(this.isSetReturnCode(), other.isSetReturnCode());
      if(lastComparison1 != 0) {
        return lastComparison1;
      } else {
        if(this.isSetReturnCode()) {
          lastComparison1 = TBaseHelper.compareTo(this.returnCode, other.returnCode);
          if(lastComparison1 != 0) {
            return lastComparison1;
          }
        }

        lastComparison1 = TBaseHelper.compareTo(this.isSetExpirationTimeInMillis(), other.isSetExpirationTimeInMillis());
        if(lastComparison1 != 0) {
          return lastComparison1;
        } else {
          if(this.isSetExpirationTimeInMillis()) {
            lastComparison1 = TBaseHelper.compareTo(this.expirationTimeInMillis, other.expirationTimeInMillis);
            if(lastComparison1 != 0) {
              return lastComparison1;
            }
          }

          return 0;
        }
      }
    }
  }

  /**
   * Loops until the stop marker (type 0), reading each known id only with its expected wire type
   * and skipping anything else. Fields missing from the input keep their current values.
   */
  public void read(TProtocol iprot) throws TException {
    TField field = null;
    iprot.readStructBegin();

    while(true) {
      field = iprot.readFieldBegin();
      if(field.type == 0) {
        iprot.readStructEnd();
        this.validate();
        return;
      }

      switch(field.id) {
      case 1:
        if(field.type == 8) {
          // If findByValue returns null for the integer, the code ends up unset, the same as if
          // the field were absent.
          this.returnCode = SubscriptionCode.findByValue(iprot.readI32());
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      case 2:
        if(field.type == 10) {
          this.expirationTimeInMillis = iprot.readI64();
          this.setExpirationTimeInMillisIsSet(true);
        } else {
          TProtocolUtil.skip(iprot, field.type);
        }
        break;
      default:
        TProtocolUtil.skip(iprot, field.type);
      }

      iprot.readFieldEnd();
    }
  }

  /**
   * The code is written only when non-null but the expiry always is, so the receiver marks the
   * expiry set even if this side had unset it.
   */
  public void write(TProtocol oprot) throws TException {
    this.validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if(this.returnCode != null) {
      oprot.writeFieldBegin(RETURN_CODE_FIELD_DESC);
      oprot.writeI32(this.returnCode.getValue());
      oprot.writeFieldEnd();
    }

    oprot.writeFieldBegin(EXPIRATION_TIME_IN_MILLIS_FIELD_DESC);
    oprot.writeI64(this.expirationTimeInMillis);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Yields text such as ActivityRegistrarSubscription(returnCode:null, expirationTimeInMillis:0);
   * the separator is always appended because first is cleared just before the check.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("ActivityRegistrarSubscription(");
    boolean first = true;
    sb.append("returnCode:");
    if(this.returnCode == null) {
      sb.append("null");
    } else {
      sb.append(this.returnCode);
    }

    first = false;
    if(!first) {
      sb.append(", ");
    }

    sb.append("expirationTimeInMillis:");
    sb.append(this.expirationTimeInMillis);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, so a missing code is accepted on both read and write.
   */
  public void validate() throws TException {
  }
}
