/*
 * Describes one property subscription as a Thrift struct: a string key and an optional nested
 * NotificationPolicy. read and write hand the nested struct to NotificationPolicy's own read and
 * write, and equals and compareTo likewise defer to NotificationPolicy for that field. A null
 * field means unset throughout, and unset fields are left out on write. The single-argument
 * constructor sets only the key.
 */
package com.amazon.whisperlink.service.event;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class PropertySubscriptionInfo implements TBase, Serializable {
    /**
     * Type 11 is STRING with id 1; type 12 below is STRUCT with id 2, for the nested policy.
     */
    private static final TField KEY_FIELD_DESC = new TField("key", (byte) 11, (short) 1);
    private static final TField NOTIFICATION_POLICY_FIELD_DESC = new TField("notificationPolicy", (byte) 12, (short) 2);
    private static final TStruct STRUCT_DESC = new TStruct("PropertySubscriptionInfo");
    public String key;
    public NotificationPolicy notificationPolicy;

    public PropertySubscriptionInfo(String key) {
        this();
        this.key = key;
    }

    public PropertySubscriptionInfo() {
    }

    /**
     * The key, an immutable String, is shared by reference, while the policy goes through
     * NotificationPolicy's copy constructor, so changing the copy's policy leaves the other
     * object's policy untouched.
     */
    public PropertySubscriptionInfo(PropertySubscriptionInfo other) {
        if (other.isSetKey()) {
            this.key = other.key;
        }
        if (other.isSetNotificationPolicy()) {
            this.notificationPolicy = new NotificationPolicy(other.notificationPolicy);
        }
    }

    public PropertySubscriptionInfo deepCopy() {
        return new PropertySubscriptionInfo(this);
    }

    /**
     * Drops the nested policy reference rather than clearing it, so a policy object still held
     * elsewhere keeps its values.
     */
    public void clear() {
        this.key = null;
        this.notificationPolicy = null;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void unsetKey() {
        this.key = null;
    }

    public boolean isSetKey() {
        return this.key != null;
    }

    public void setKeyIsSet(boolean value) {
        if (!value) {
            this.key = null;
        }
    }

    /**
     * Returns the live nested object, so changes made to it show up in this struct.
     */
    public NotificationPolicy getNotificationPolicy() {
        return this.notificationPolicy;
    }

    public void setNotificationPolicy(NotificationPolicy notificationPolicy) {
        this.notificationPolicy = notificationPolicy;
    }

    public void unsetNotificationPolicy() {
        this.notificationPolicy = null;
    }

    public boolean isSetNotificationPolicy() {
        return this.notificationPolicy != null;
    }

    public void setNotificationPolicyIsSet(boolean value) {
        if (!value) {
            this.notificationPolicy = null;
        }
    }

    public boolean equals(Object that) {
        if (that == null || !(that instanceof PropertySubscriptionInfo)) {
            return false;
        }
        return equals((PropertySubscriptionInfo) that);
    }

    /**
     * Keys must match by String equality or both be unset, and policies by
     * NotificationPolicy.equals or both be unset; e.g. key "a" with no policy differs from key "a"
     * with any policy.
     */
    public boolean equals(PropertySubscriptionInfo that) {
        boolean bothPoliciesUnset = false;
        if (that == null) {
            return false;
        }
        boolean this_present_key = isSetKey();
        boolean that_present_key = that.isSetKey();
        if ((this_present_key || that_present_key) && (!this_present_key || !that_present_key || !this.key.equals(that.key))) {
            return false;
        }
        boolean this_present_notificationPolicy = isSetNotificationPolicy();
        boolean that_present_notificationPolicy = that.isSetNotificationPolicy();
        if (!this_present_notificationPolicy && !that_present_notificationPolicy) {
            bothPoliciesUnset = true;
        }
        if (!bothPoliciesUnset && (!this_present_notificationPolicy || !that_present_notificationPolicy || !this.notificationPolicy.equals(that.notificationPolicy))) {
            return false;
        }
        return true;
    }

    /**
     * Same constant for all instances, consistent with equals.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Compares whether each key is set, then the key values, then whether each policy is set, then
     * NotificationPolicy.compareTo, stopping at the first difference; an unset field sorts before
     * a set one.
     */
    public int compareTo(Object otherObject) {
        int lastComparison;
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(otherObject.getClass().getName());
        }
        PropertySubscriptionInfo other = (PropertySubscriptionInfo) otherObject;
        int keySetComparison = TBaseHelper.compareTo(isSetKey(), other.isSetKey());
        if (keySetComparison != 0) {
            return keySetComparison;
        }
        if (isSetKey() && (lastComparison = TBaseHelper.compareTo(this.key, other.key)) != 0) {
            return lastComparison;
        }
        int policySetComparison = TBaseHelper.compareTo(isSetNotificationPolicy(), other.isSetNotificationPolicy());
        if (policySetComparison != 0) {
            return policySetComparison;
        }
        if (!isSetNotificationPolicy() || (lastComparison = this.notificationPolicy.compareTo(other.notificationPolicy)) == 0) {
            return 0;
        }
        return lastComparison;
    }

    /**
     * Like NotificationPolicy.read, this loops to the STOP marker and skips fields with unknown
     * ids or unexpected wire types.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type == 11) {
                        this.key = iprot.readString();
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                case 2:
                    if (field.type == 12) {
                        // A fresh policy is built for each field 2, so nothing from an earlier
                        // policy carries over; the nested read consumes up to the inner stop
                        // marker before the outer loop continues.
                        this.notificationPolicy = new NotificationPolicy();
                        this.notificationPolicy.read(iprot);
                        break;
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
    }

    /**
     * The key is written first, then the nested policy through its own write, which runs its own
     * validate.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.key != null) {
            oprot.writeFieldBegin(KEY_FIELD_DESC);
            oprot.writeString(this.key);
            oprot.writeFieldEnd();
        }
        if (this.notificationPolicy != null && isSetNotificationPolicy()) {
            oprot.writeFieldBegin(NOTIFICATION_POLICY_FIELD_DESC);
            this.notificationPolicy.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * The key always appears, as null when unset; the policy part appears only when set, e.g.
     * PropertySubscriptionInfo(key:k).
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("PropertySubscriptionInfo(");
        sb.append("key:");
        boolean first = false;
        if (this.key == null) {
            sb.append("null");
        } else {
            sb.append(this.key);
        }
        if (isSetNotificationPolicy()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("notificationPolicy:");
            if (this.notificationPolicy == null) {
                sb.append("null");
            } else {
                sb.append(this.notificationPolicy);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so a struct without its key still reads and writes.
     */
    public void validate() throws TException {
    }
}
