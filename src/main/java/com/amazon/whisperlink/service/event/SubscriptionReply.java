/*
 * Holds the reply to an event subscription as a Thrift struct: an id, an expiry time, a result
 * code, a reason code and the list of properties covered. It converts itself to and from a Thrift
 * protocol stream. read fills fields from the wire and write emits them in field-id order, and
 * both call validate. The four object fields count as present when non-null, while the primitive
 * expiry time keeps its own flag in __isset_vector. The setters, unset methods, equals, compareTo,
 * read, write and the copy constructor all follow these two kinds of presence.
 */
package com.amazon.whisperlink.service.event;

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

public class SubscriptionReply implements TBase, Serializable {
    /**
     * Index of the expiry time's presence flag in __isset_vector; it is the only primitive field,
     * so the vector has one slot.
     */
    private static final int __EXPIRATIONTIMEINMILLIS_ISSET_ID = 0;
    /**
     * Presence flags for primitive fields, which cannot use null to mean unset; every constructor
     * sizes it to 1.
     */
    private boolean[] __isset_vector;
    private static final TStruct STRUCT_DESC = new TStruct("SubscriptionReply");
    /**
     * Each descriptor gives a field its name, its Thrift type code and its field id; write emits
     * these, and read matches the same ids and type codes when decoding.
     */
    private static final TField SUBSCRIPTION_ID_FIELD_DESC = new TField("subscriptionId", (byte) 11, (short) 1);
    private static final TField EXPIRATION_TIME_IN_MILLIS_FIELD_DESC = new TField("expirationTimeInMillis", (byte) 10, (short) 2);
    private static final TField RESULT_FIELD_DESC = new TField("result", (byte) 8, (short) 3);
    private static final TField REASON_FIELD_DESC = new TField("reason", (byte) 8, (short) 4);
    private static final TField SUBSCRIBED_PROPERTIES_FIELD_DESC = new TField("subscribedProperties", (byte) 15, (short) 5);
    public String subscriptionId;
    public long expirationTimeInMillis;
    public SubscriptionResult result;
    public SubscriptionResultReason reason;
    public List<Property> subscribedProperties;

    /**
     * Starts with every field unset: the object fields are null, the expiry flag is false and the
     * expiry value is 0.
     */
    public SubscriptionReply() {
        this.__isset_vector = new boolean[1];
    }

    /**
     * Copies the flag vector and shares the string and enum constants, which are not modified in
     * place. The property list is rebuilt as a new list of new Property objects made by Property's
     * copy constructor, so the two replies do not share the list or its elements.
     */
    public SubscriptionReply(SubscriptionReply subscriptionReply) {
        this.__isset_vector = new boolean[1];
        System.arraycopy(subscriptionReply.__isset_vector, 0, this.__isset_vector, 0, subscriptionReply.__isset_vector.length);
        if (subscriptionReply.isSetSubscriptionId()) {
            this.subscriptionId = subscriptionReply.subscriptionId;
        }
        // Copied unconditionally, because the flag copied above already says whether it counts as
        // set.
        this.expirationTimeInMillis = subscriptionReply.expirationTimeInMillis;
        if (subscriptionReply.isSetResult()) {
            this.result = subscriptionReply.result;
        }
        if (subscriptionReply.isSetReason()) {
            this.reason = subscriptionReply.reason;
        }
        if (subscriptionReply.isSetSubscribedProperties()) {
            ArrayList __this__subscribedProperties = new ArrayList();
            Iterator it = subscriptionReply.subscribedProperties.iterator();
            while (it.hasNext()) {
                __this__subscribedProperties.add(new Property((Property) it.next()));
            }
            this.subscribedProperties = __this__subscribedProperties;
        }
    }

    /**
     * Marks the expiry as set even when 0 is passed; the other arguments count as set only if
     * non-null. The list is stored by reference, so later changes to the caller's list show up
     * here.
     */
    public SubscriptionReply(String subscriptionId, long expirationTimeInMillis, SubscriptionResult result, SubscriptionResultReason reason, List<Property> subscribedProperties) {
        this();
        this.subscriptionId = subscriptionId;
        this.expirationTimeInMillis = expirationTimeInMillis;
        setExpirationTimeInMillisIsSet(true);
        this.result = result;
        this.reason = reason;
        this.subscribedProperties = subscribedProperties;
    }

    public SubscriptionReply deepCopy() {
        return new SubscriptionReply(this);
    }

    /**
     * Returns the reply to the state of the no-argument constructor; a cleared reply still writes
     * an expiry of 0.
     */
    public void clear() {
        this.subscriptionId = null;
        setExpirationTimeInMillisIsSet(false);
        this.expirationTimeInMillis = 0;
        this.result = null;
        this.reason = null;
        this.subscribedProperties = null;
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

    /**
     * Presence of this field is its null-ness, so passing true has no effect and only false
     * changes state, by nulling the value; result, reason and subscribedProperties follow the same
     * pattern.
     */
    public void setSubscriptionIdIsSet(boolean value) {
        if (!value) {
            this.subscriptionId = null;
        }
    }

    public long getExpirationTimeInMillis() {
        return this.expirationTimeInMillis;
    }

    public void setExpirationTimeInMillis(long expirationTimeInMillis) {
        this.expirationTimeInMillis = expirationTimeInMillis;
        setExpirationTimeInMillisIsSet(true);
    }

    /**
     * Clears only the flag, so the old value stays in the field; getExpirationTimeInMillis still
     * returns it and write still sends it.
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

    public SubscriptionResult getResult() {
        return this.result;
    }

    public void setResult(SubscriptionResult result) {
        this.result = result;
    }

    public void unsetResult() {
        this.result = null;
    }

    public boolean isSetResult() {
        return this.result != null;
    }

    public void setResultIsSet(boolean value) {
        if (!value) {
            this.result = null;
        }
    }

    public SubscriptionResultReason getReason() {
        return this.reason;
    }

    public void setReason(SubscriptionResultReason reason) {
        this.reason = reason;
    }

    public void unsetReason() {
        this.reason = null;
    }

    public boolean isSetReason() {
        return this.reason != null;
    }

    public void setReasonIsSet(boolean value) {
        if (!value) {
            this.reason = null;
        }
    }

    /**
     * Returns 0 for a missing list, whereas the iterator getter below returns null in that case,
     * so callers that iterate must check for null.
     */
    public int getSubscribedPropertiesSize() {
        return this.subscribedProperties == null ? 0 : this.subscribedProperties.size();
    }

    public Iterator<Property> getSubscribedPropertiesIterator() {
        return this.subscribedProperties == null ? null : this.subscribedProperties.iterator();
    }

    /**
     * Creates the list on first use, so adding an element also marks the field as set; duplicates
     * and null elements are appended without checks.
     */
    public void addToSubscribedProperties(Property elem) {
        if (this.subscribedProperties == null) {
            this.subscribedProperties = new ArrayList();
        }
        this.subscribedProperties.add(elem);
    }

    public List<Property> getSubscribedProperties() {
        return this.subscribedProperties;
    }

    public void setSubscribedProperties(List<Property> subscribedProperties) {
        this.subscribedProperties = subscribedProperties;
    }

    public void unsetSubscribedProperties() {
        this.subscribedProperties = null;
    }

    public boolean isSetSubscribedProperties() {
        return this.subscribedProperties != null;
    }

    public void setSubscribedPropertiesIsSet(boolean value) {
        if (!value) {
            this.subscribedProperties = null;
        }
    }

    /**
     * Anything that is not a SubscriptionReply, including null, is unequal.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof SubscriptionReply)) {
            return false;
        }
        return equals((SubscriptionReply) that);
    }

    /**
     * Compares field by field in id order and returns false at the first difference. An optional
     * field matches when both sides lack it or both hold equal values; e.g. a reply with a null
     * result differs from one holding ALL_PROPERTIES_SUBSCRIBED. The property lists compare with
     * List.equals, which checks elements pairwise in order.
     */
    public boolean equals(SubscriptionReply that) {
        boolean this_present_subscriptionId;
        boolean that_present_subscriptionId;
        boolean this_present_expirationTimeInMillis;
        boolean that_present_expirationTimeInMillis;
        boolean this_present_result;
        boolean that_present_result;
        boolean this_present_reason;
        boolean that_present_reason;
        boolean this_present_subscribedProperties;
        boolean that_present_subscribedProperties;
        if (that == null) {
            return false;
        }
        if (isSetSubscriptionId()) {
            this_present_subscriptionId = true;
        } else {
            this_present_subscriptionId = false;
        }
        if (that.isSetSubscriptionId()) {
            that_present_subscriptionId = true;
        } else {
            that_present_subscriptionId = false;
        }
        if ((this_present_subscriptionId || that_present_subscriptionId) && !(this_present_subscriptionId && that_present_subscriptionId && this.subscriptionId.equals(that.subscriptionId))) {
            return false;
        }
        // The expiration time is always compared, regardless of its isset flag
        this_present_expirationTimeInMillis = true;
        that_present_expirationTimeInMillis = true;
        if ((this_present_expirationTimeInMillis || that_present_expirationTimeInMillis) && !(this_present_expirationTimeInMillis && that_present_expirationTimeInMillis && this.expirationTimeInMillis == that.expirationTimeInMillis)) {
            return false;
        }
        if (isSetResult()) {
            this_present_result = true;
        } else {
            this_present_result = false;
        }
        if (that.isSetResult()) {
            that_present_result = true;
        } else {
            that_present_result = false;
        }
        if ((this_present_result || that_present_result) && !(this_present_result && that_present_result && this.result.equals(that.result))) {
            return false;
        }
        if (isSetReason()) {
            this_present_reason = true;
        } else {
            this_present_reason = false;
        }
        if (that.isSetReason()) {
            that_present_reason = true;
        } else {
            that_present_reason = false;
        }
        if ((this_present_reason || that_present_reason) && !(this_present_reason && that_present_reason && this.reason.equals(that.reason))) {
            return false;
        }
        if (isSetSubscribedProperties()) {
            this_present_subscribedProperties = true;
        } else {
            this_present_subscribedProperties = false;
        }
        if (that.isSetSubscribedProperties()) {
            that_present_subscribedProperties = true;
        } else {
            that_present_subscribedProperties = false;
        }
        if ((this_present_subscribedProperties || that_present_subscribedProperties) && !(this_present_subscribedProperties && that_present_subscribedProperties && this.subscribedProperties.equals(that.subscribedProperties))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the same value for every instance, so equal replies always have equal hash codes.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders replies field by field in id order, and the first difference decides. For each field
     * an unset value sorts before a set one, and two set values are compared by value. The expiry
     * value is compared only when both flags are set. An object of another class is ordered by
     * comparing class names.
     */
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            int lastComparison;
            SubscriptionReply other = (SubscriptionReply) otherObject;
            lastComparison = TBaseHelper.compareTo(isSetSubscriptionId(), other.isSetSubscriptionId());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSubscriptionId()) {
                lastComparison = TBaseHelper.compareTo(this.subscriptionId, other.subscriptionId);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetExpirationTimeInMillis(), other.isSetExpirationTimeInMillis());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetExpirationTimeInMillis()) {
                lastComparison = TBaseHelper.compareTo(this.expirationTimeInMillis, other.expirationTimeInMillis);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetResult(), other.isSetResult());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetResult()) {
                lastComparison = TBaseHelper.compareTo(this.result, other.result);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetReason(), other.isSetReason());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetReason()) {
                lastComparison = TBaseHelper.compareTo(this.reason, other.reason);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetSubscribedProperties(), other.isSetSubscribedProperties());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSubscribedProperties()) {
                lastComparison = TBaseHelper.compareTo(this.subscribedProperties, other.subscribedProperties);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Reads fields until the stop marker, accepting them in any order. A field with an unknown id,
     * or with a type code that differs from its descriptor, is skipped instead of rejected. Fields
     * absent from the stream keep the values this object already had, so decode into a new or
     * cleared instance.
     */
    public void read(TProtocol iprot) throws TException {
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            // Type 0 is Thrift's stop marker, which ends the struct.
            if (field.type == (byte) 0) {
                break;
            }
            TList _list0;
            int _i1;
            Property _elem2;
            switch (field.id) {
                case (short) 1:
                    if (field.type != (byte) 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.subscriptionId = iprot.readString();
                    break;
                case (short) 2:
                    if (field.type != (byte) 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // Only a value that is actually read sets the expiry flag; a skipped or absent
                    // field leaves the flag as it was.
                    this.expirationTimeInMillis = iprot.readI64();
                    setExpirationTimeInMillisIsSet(true);
                    break;
                case (short) 3:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // An int with no matching constant, e.g. 9, becomes null, and the result then
                    // reads as unset.
                    this.result = SubscriptionResult.findByValue(iprot.readI32());
                    break;
                case (short) 4:
                    if (field.type != (byte) 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.reason = SubscriptionResultReason.findByValue(iprot.readI32());
                    break;
                case (short) 5:
                    if (field.type != (byte) 15) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // Replaces any existing list with a new one presized to the element count the
                    // stream announced, then decodes each element as a Property struct in order.
                    _list0 = iprot.readListBegin();
                    this.subscribedProperties = new ArrayList(_list0.size);
                    for (_i1 = 0; _i1 < _list0.size; _i1++) {
                        _elem2 = new Property();
                        _elem2.read(iprot);
                        this.subscribedProperties.add(_elem2);
                    }
                    iprot.readListEnd();
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs after decoding, so it sees the complete struct.
        validate();
    }

    /**
     * Validates first, then writes fields in id order. Null object fields are left out, but the
     * expiry time is always written whether or not its flag is set. E.g. a cleared reply writes
     * only field 2 with value 0, followed by the stop marker.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.subscriptionId != null) {
            oprot.writeFieldBegin(SUBSCRIPTION_ID_FIELD_DESC);
            oprot.writeString(this.subscriptionId);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(EXPIRATION_TIME_IN_MILLIS_FIELD_DESC);
        oprot.writeI64(this.expirationTimeInMillis);
        oprot.writeFieldEnd();
        if (this.result != null) {
            oprot.writeFieldBegin(RESULT_FIELD_DESC);
            oprot.writeI32(this.result.getValue());
            oprot.writeFieldEnd();
        }
        if (this.reason != null) {
            oprot.writeFieldBegin(REASON_FIELD_DESC);
            oprot.writeI32(this.reason.getValue());
            oprot.writeFieldEnd();
        }
        if (this.subscribedProperties != null) {
            oprot.writeFieldBegin(SUBSCRIBED_PROPERTIES_FIELD_DESC);
            // The list header carries Thrift's struct type code 12 and the element count; read
            // uses that count to size its loop.
            oprot.writeListBegin(new TList((byte) 12, this.subscribedProperties.size()));
            Iterator iter = this.subscribedProperties.iterator();
            while (iter.hasNext()) {
                ((Property) iter.next()).write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The stop marker tells read where the struct ends.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists every field in id order and prints null for missing object fields, e.g.
     * SubscriptionReply(subscriptionId:abc, expirationTimeInMillis:0, result:null, reason:null,
     * subscribedProperties:null). The expiry is printed even when unset. first is already false
     * each time it is tested, so every field after the first gets a leading comma.
     */
    public String toString() {
        boolean first = true;
        StringBuffer sb = new StringBuffer("SubscriptionReply(");
        sb.append("subscriptionId:");
        if (this.subscriptionId == null) {
            sb.append("null");
        } else {
            sb.append(this.subscriptionId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("expirationTimeInMillis:");
        sb.append(this.expirationTimeInMillis);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("result:");
        if (this.result == null) {
            sb.append("null");
        } else {
            sb.append(this.result);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("reason:");
        if (this.reason == null) {
            sb.append("null");
        } else {
            sb.append(this.reason);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("subscribedProperties:");
        if (this.subscribedProperties == null) {
            sb.append("null");
        } else {
            sb.append(this.subscribedProperties);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write succeed with any field missing.
     */
    public void validate() throws TException {
    }
}
