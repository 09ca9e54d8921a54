/*
 * Carries one subscription record (an id string, an expiry time in milliseconds and a publisher
 * Device) and moves it over Thrift by writing its fields in id order and reading them back in any
 * order. Null marks whether the two object fields are present, while the primitive expiry has its
 * own flag in a one-slot boolean array that the setters, clear, read and the copy constructor keep
 * in step. Equality, ordering and the wire format treat that flag differently, as noted at each
 * method.
 */
package com.amazon.whisperlink.service.activity;

import com.amazon.whisperlink.service.Device;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class ActivityProviderSubscription implements TBase, Serializable {
  private static final int __EXPIRATIONTIMEINMILLIS_ISSET_ID = 0;
  /**
   * Slot 0 records whether expirationTimeInMillis was set, since a primitive long cannot be null;
   * the accessors below index it directly rather than through the ID constant.
   */
  private boolean[] __isset_vector = new boolean[1];
  public String subscriptionId;
  public long expirationTimeInMillis;
  public Device publisher;
  private static final TStruct STRUCT_DESC = new TStruct("ActivityProviderSubscription");
  /**
   * The byte codes are Thrift wire types: 11 for a string, 10 for a 64-bit integer and 12 for a
   * nested struct. read checks incoming fields against the same codes.
   */
  private static final TField SUBSCRIPTION_ID_FIELD_DESC = new TField("subscriptionId", (byte)11, (short)1);
  private static final TField EXPIRATION_TIME_IN_MILLIS_FIELD_DESC = new TField("expirationTimeInMillis", (byte)10, (short)2);
  private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", (byte)12, (short)3);

  public ActivityProviderSubscription() {
  }

  /**
   * Marks the expiry as set even when the value passed is 0.
   */
  public ActivityProviderSubscription(String subscriptionId, long expirationTimeInMillis, Device publisher) {
    this();
    this.subscriptionId = subscriptionId;
    this.expirationTimeInMillis = expirationTimeInMillis;
    this.setExpirationTimeInMillisIsSet(true);
    this.publisher = publisher;
  }

  /**
   * The string reference is shared because strings are immutable, while the publisher is rebuilt
   * through Device's copy constructor instead of being shared by reference.
   */
  public ActivityProviderSubscription(ActivityProviderSubscription other) {
    System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
    if(other.isSetSubscriptionId()) {
      this.subscriptionId = other.subscriptionId;
    }

    this.expirationTimeInMillis = other.expirationTimeInMillis;
    if(other.isSetPublisher()) {
      this.publisher = new Device(other.publisher);
    }

  }

  public ActivityProviderSubscription deepCopy() {
    return new ActivityProviderSubscription(this);
  }

  /**
   * Returns the object to the no-argument state: both references null, expiry 0 and its flag
   * false.
   */
  public void clear() {
    this.subscriptionId = null;
    this.setExpirationTimeInMillisIsSet(false);
    this.expirationTimeInMillis = 0L;
    this.publisher = null;
  }

  public String getSubscriptionId() {
    return this.subscriptionId;
  }

  public void setSubscriptionId(String subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  public void unsetSubscriptionId() {
    this.subscriptionId = null;
  }

  public boolean isSetSubscriptionId() {
    return this.subscriptionId != null;
  }

  public void setSubscriptionIdIsSet(boolean value) {
    if(!value) {
      this.subscriptionId = null;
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
   * Clears only the flag; the stored number stays and write still sends it.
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

  public Device getPublisher() {
    return this.publisher;
  }

  public void setPublisher(Device publisher) {
    this.publisher = publisher;
  }

  public void unsetPublisher() {
    this.publisher = null;
  }

  public boolean isSetPublisher() {
    return this.publisher != null;
  }

  public void setPublisherIsSet(boolean value) {
    if(!value) {
      this.publisher = null;
    }

  }

  public boolean equals(Object that) {
    return that == null?false:(that instanceof ActivityProviderSubscription?this.equals((ActivityProviderSubscription)that):false);
  }

  /**
   * Compares fields in id order; an object field matches when both sides are null, or both are set
   * and equal. The expiry is always treated as present, so only its values count: two records with
   * expiry 5, one flagged set and one not, still compare equal.
   */
  public boolean equals(ActivityProviderSubscription that) {
    if(that == null) {
      return false;
    } else {
      boolean this_present_subscriptionId = this.isSetSubscriptionId();
      boolean that_present_subscriptionId = that.isSetSubscriptionId();
      if(!this_present_subscriptionId && !that_present_subscriptionId || this_present_subscriptionId && that_present_subscriptionId && this.subscriptionId.equals(that.subscriptionId)) {
        boolean this_present_expirationTimeInMillis = true;
        boolean that_present_expirationTimeInMillis = true;
        if((this_present_expirationTimeInMillis || that_present_expirationTimeInMillis) && (!this_present_expirationTimeInMillis || !that_present_expirationTimeInMillis || this.expirationTimeInMillis != that.expirationTimeInMillis)) {
          return false;
        } else {
          boolean this_present_publisher = this.isSetPublisher();
          boolean that_present_publisher = that.isSetPublisher();
          return !this_present_publisher && !that_present_publisher || this_present_publisher && that_present_publisher && this.publisher.equals(that.publisher);
        }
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
   * Orders by class name when the classes differ, otherwise field by field in id order. For each
   * field an unset value sorts before a set one, and values are compared only when both are set.
   * Unlike equals, this honours the expiry flag, so an unset expiry of 5 sorts before a set expiry
   * of 5. A null argument throws at getClass.
   */
  public int compareTo(Object otherObject) {
    if(!this.getClass().equals(otherObject.getClass())) {
      return this.getClass().getName().compareTo(otherObject.getClass().getName());
    } else {
      ActivityProviderSubscription other = (ActivityProviderSubscription)otherObject;
      int lastComparison1 = TBaseHelper.compareTo(this.isSetSubscriptionId(), other.isSetSubscriptionId());
      if(lastComparison1 != 0) {
        return lastComparison1;
      } else {
        if(this.isSetSubscriptionId()) {
          lastComparison1 = TBaseHelper.compareTo(this.subscriptionId, other.subscriptionId);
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

          lastComparison1 = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
          if(lastComparison1 != 0) {
            return lastComparison1;
          } else {
            if(this.isSetPublisher()) {
              lastComparison1 = this.publisher.compareTo(other.publisher);
              if(lastComparison1 != 0) {
                return lastComparison1;
              }
            }

            return 0;
          }
        }
      }
    }
  }

  /**
   * Reads fields until the stop marker, accepting each known id only with its expected wire type
   * and skipping mismatched or unknown fields. Fields missing from the input keep whatever values
   * the object already had.
   */
  public void read(TProtocol iprot) throws TException {
    TField field = null;
    iprot.readStructBegin();

    while(true) {
      field = iprot.readFieldBegin();
      // Type 0 is the stop marker that ends the struct.
      if(field.type == 0) {
        iprot.readStructEnd();
        this.validate();
        return;
      }

      switch(field.id) {
      case 1:
        if(field.type == 11) {
          this.subscriptionId = iprot.readString();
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
      case 3:
        if(field.type == 12) {
          // A fresh Device is created before reading, so any earlier publisher is replaced rather
          // than filled in.
          this.publisher = new Device();
          this.publisher.read(iprot);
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
   * The two object fields are written only when non-null, but the expiry is always written, even
   * after unsetExpirationTimeInMillis. A cleared record therefore goes out as just expiry 0, and
   * the receiver's read marks that expiry as set.
   */
  public void write(TProtocol oprot) throws TException {
    this.validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if(this.subscriptionId != null) {
      oprot.writeFieldBegin(SUBSCRIPTION_ID_FIELD_DESC);
      oprot.writeString(this.subscriptionId);
      oprot.writeFieldEnd();
    }

    oprot.writeFieldBegin(EXPIRATION_TIME_IN_MILLIS_FIELD_DESC);
    oprot.writeI64(this.expirationTimeInMillis);
    oprot.writeFieldEnd();
    if(this.publisher != null) {
      oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
      this.publisher.write(oprot);
      oprot.writeFieldEnd();
    }

    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Produces text such as ActivityProviderSubscription(subscriptionId:abc,
   * expirationTimeInMillis:0, publisher:null). first is cleared before each check, so both
   * separators always appear, and the publisher's text comes from its own toString.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("ActivityProviderSubscription(");
    boolean first = true;
    sb.append("subscriptionId:");
    if(this.subscriptionId == null) {
      sb.append("null");
    } else {
      sb.append(this.subscriptionId);
    }

    first = false;
    if(!first) {
      sb.append(", ");
    }

    sb.append("expirationTimeInMillis:");
    sb.append(this.expirationTimeInMillis);
    first = false;
    if(!first) {
      sb.append(", ");
    }

    sb.append("publisher:");
    if(this.publisher == null) {
      sb.append("null");
    } else {
      sb.append(this.publisher);
    }

    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, so read and write accept any combination of missing fields.
   */
  public void validate() throws TException {
  }
}
