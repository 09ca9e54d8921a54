/*
 * Carries a service id, a nested Device and an unavailable flag, and moves them to and from an
 * Apache Thrift protocol as a struct named DescriptionFilter. sid and device count as present when
 * non-null, and unavailable keeps presence in a one-slot boolean array. The nested device is
 * handled by delegating to Device's own read and write inside field 2. All three fields are
 * optional: write omits absent ones, and equals and compareTo weigh presence.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DescriptionFilter
    implements TBase, Serializable
{
    private static final int __UNAVAILABLE_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("DescriptionFilter");
    /**
     * Type codes 11 (string), 12 (struct) and 2 (bool) with ids 1 to 3, matching the cases in
     * read.
     */
    private static final TField SID_FIELD_DESC = new TField("sid", (byte)11, (short)1);
    private static final TField DEVICE_FIELD_DESC = new TField("device", (byte)12, (short)2);
    private static final TField UNAVAILABLE_FIELD_DESC = new TField("unavailable", (byte)2, (short)3);
    /**
     * Slot 0 is the presence flag for unavailable; sid and device use null instead.
     */
    private boolean __isset_vector[] = new boolean[1];
    public String sid;
    public Device device;
    public boolean unavailable;

    public DescriptionFilter()
    {
    }

    /**
     * unavailable stays unset here, so write omits field 3 until setUnavailable is called.
     */
    public DescriptionFilter(String sid, Device device)
    {
        this();
        this.sid = sid;
        this.device = device;
    }

    /**
     * Shares the immutable sid but builds a separate Device through Device's copying constructor,
     * so the copy never holds the source's Device instance.
     */
    public DescriptionFilter(DescriptionFilter descriptionfilter)
    {
        System.arraycopy(descriptionfilter.__isset_vector, 0, __isset_vector, 0, descriptionfilter.__isset_vector.length);
        if(descriptionfilter.isSetSid())
            sid = descriptionfilter.sid;
        if(descriptionfilter.isSetDevice())
            device = new Device(descriptionfilter.device);
        unavailable = descriptionfilter.unavailable;
    }

    public DescriptionFilter deepCopy()
    {
        return new DescriptionFilter(this);
    }

    /**
     * Clears unavailable's presence flag as well as its value, returning to the no-arg state.
     */
    public void clear()
    {
        sid = null;
        device = null;
        setUnavailableIsSet(false);
        unavailable = false;
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public void unsetSid()
    {
        sid = null;
    }

    public boolean isSetSid()
    {
        return sid != null;
    }

    public void setSidIsSet(boolean value)
    {
        if(!value)
            sid = null;
    }

    public Device getDevice()
    {
        return device;
    }

    public void setDevice(Device device)
    {
        this.device = device;
    }

    public void unsetDevice()
    {
        device = null;
    }

    public boolean isSetDevice()
    {
        return device != null;
    }

    /**
     * Presence is the non-null state; true is a no-op and false drops the device.
     */
    public void setDeviceIsSet(boolean value)
    {
        if(!value)
            device = null;
    }

    public boolean isUnavailable()
    {
        return unavailable;
    }

    public void setUnavailable(boolean unavailable)
    {
        this.unavailable = unavailable;
        setUnavailableIsSet(true);
    }

    public void unsetUnavailable()
    {
        __isset_vector[0] = false;
    }

    public boolean isSetUnavailable()
    {
        return __isset_vector[0];
    }

    public void setUnavailableIsSet(boolean value)
    {
        __isset_vector[0] = value;
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof DescriptionFilter))
            return false;
        else
            return equals((DescriptionFilter)obj);
    }

    /**
     * A null argument or any mismatch breaks out of label0 to the final return false. Each field
     * must be absent on both sides or present on both with equal values, with device compared by
     * Device.equals; an unset false unavailable differs from a set false one.
     */
    public boolean equals(DescriptionFilter descriptionfilter)
    {
    label0:
        {
            if(descriptionfilter != null)
            {
                boolean thisPresent = isSetSid();
                boolean thatPresent = descriptionfilter.isSetSid();
                if(thisPresent || thatPresent)
                {
                    if(!thisPresent || !thatPresent || !sid.equals(descriptionfilter.sid))
                        break label0;
                }
                thisPresent = isSetDevice();
                thatPresent = descriptionfilter.isSetDevice();
                if(thisPresent || thatPresent)
                {
                    if(!thisPresent || !thatPresent || !device.equals(descriptionfilter.device))
                        break label0;
                }
                thisPresent = isSetUnavailable();
                thatPresent = descriptionfilter.isSetUnavailable();
                if(thisPresent || thatPresent)
                {
                    if(!thisPresent || !thatPresent || unavailable != descriptionfilter.unavailable)
                        break label0;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A constant stays consistent with equals for every pair; hash lookups then rely wholly on
     * equals.
     */
    public int hashCode()
    {
        return 0;
    }

    /**
     * Orders by class name when classes differ, then by sid, device and unavailable. An unset
     * value sorts before a set one, and values are compared only when both are set, with devices
     * ordered by Device.compareTo. A null argument throws NullPointerException.
     */
    public int compareTo(Object obj)
    {
        int lastComparison;
        if(!getClass().equals(obj.getClass()))
            return getClass().getName().compareTo(obj.getClass().getName());
        DescriptionFilter other = (DescriptionFilter)obj;
        lastComparison = TBaseHelper.compareTo(isSetSid(), other.isSetSid());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetSid())
        {
            lastComparison = TBaseHelper.compareTo(sid, other.sid);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetDevice(), other.isSetDevice());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetDevice())
        {
            lastComparison = device.compareTo(other.device);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetUnavailable(), other.isSetUnavailable());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetUnavailable())
        {
            lastComparison = TBaseHelper.compareTo(unavailable, other.unavailable);
            if(lastComparison != 0)
                return lastComparison;
        }
        return 0;
    }

    /**
     * Reads until STOP, skipping unknown ids and mismatched types; fields missing from the stream
     * keep their current values.
     */
    public void read(TProtocol protocol)
        throws TException
    {
        protocol.readStructBegin();
        while(true)
        {
            TField field = protocol.readFieldBegin();
            // A STOP field ends the struct
            if(field.type == 0)
                break;
            switch(field.id)
            {
            case 1:
                if(field.type == 11)
                    sid = protocol.readString();
                else
                    TProtocolUtil.skip(protocol, field.type);
                break;

            case 2:
                if(field.type == 12)
                {
                    // A fresh Device replaces any earlier one and reads its nested struct from the
                    // same protocol.
                    device = new Device();
                    device.read(protocol);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 3:
                if(field.type == 2)
                {
                    unavailable = protocol.readBool();
                    setUnavailableIsSet(true);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            default:
                TProtocolUtil.skip(protocol, field.type);
                break;
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        validate();
    }

    /**
     * Writes only present fields, in id order, then STOP; field 2's body is whatever Device.write
     * produces.
     */
    public void write(TProtocol protocol)
        throws TException
    {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if(sid != null)
        {
            protocol.writeFieldBegin(SID_FIELD_DESC);
            protocol.writeString(sid);
            protocol.writeFieldEnd();
        }
        if(device != null)
        {
            protocol.writeFieldBegin(DEVICE_FIELD_DESC);
            device.write(protocol);
            protocol.writeFieldEnd();
        }
        if(isSetUnavailable())
        {
            protocol.writeFieldBegin(UNAVAILABLE_FIELD_DESC);
            protocol.writeBool(unavailable);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Always prints sid and device, showing null when absent; unavailable appears only when set,
     * e.g. DescriptionFilter(sid:s, device:null, unavailable:true).
     */
    public String toString()
    {
        StringBuffer buffer;
        boolean first;
        buffer = new StringBuffer("DescriptionFilter(");
        buffer.append("sid:");
        if(sid == null)
            buffer.append("null");
        else
            buffer.append(sid);
        first = false;
        if(!first)
            buffer.append(", ");
        buffer.append("device:");
        if(device == null)
            buffer.append("null");
        else
            buffer.append(device);
        first = false;
        if(isSetUnavailable())
        {
            if(!first)
                buffer.append(", ");
            buffer.append("unavailable:");
            buffer.append(unavailable);
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Called at the end of read and the start of write; its empty body lets any mix of absent
     * fields through.
     */
    public void validate()
        throws TException
    {
    }
}
