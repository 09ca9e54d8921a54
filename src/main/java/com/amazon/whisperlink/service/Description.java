/*
 * Holds seven values (two strings, three 32-bit ints and two 16-bit shorts) and moves them to and
 * from an Apache Thrift protocol as a struct named Description. The strings count as present when
 * non-null, while the five numeric fields keep presence in a boolean array that setters turn on
 * and unsetters turn off. read fills fields from a field-tagged stream and write emits them in
 * field-id order, ending with a STOP marker. equals, compareTo, write and toString each treat
 * presence differently, as noted at each method.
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

public class Description
    implements TBase, Serializable
{
    /**
     * Presence-array indices; the accessors below use the same numbers as literals: 0 accessLevel,
     * 1 security, 2 flags, 3 version, 4 minSupportedVersion.
     */
    private static final int __ACCESSLEVEL_ISSET_ID = 0;
    private static final int __FLAGS_ISSET_ID = 2;
    private static final int __MINSUPPORTEDVERSION_ISSET_ID = 4;
    private static final int __SECURITY_ISSET_ID = 1;
    private static final int __VERSION_ISSET_ID = 3;
    /**
     * Each descriptor pairs a name with a Thrift type code (11 string, 8 i32, 6 i16) and the id
     * that read switches on; ids don't follow declaration order, since version is 4, security 6
     * and flags 7.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Description");
    private static final TField SID_FIELD_DESC = new TField("sid", (byte)11, (short)1);
    private static final TField FRIENDLY_NAME_FIELD_DESC = new TField("friendlyName", (byte)11, (short)2);
    private static final TField ACCESS_LEVEL_FIELD_DESC = new TField("accessLevel", (byte)8, (short)3);
    private static final TField SECURITY_FIELD_DESC = new TField("security", (byte)8, (short)6);
    private static final TField FLAGS_FIELD_DESC = new TField("flags", (byte)8, (short)7);
    private static final TField VERSION_FIELD_DESC = new TField("version", (byte)6, (short)4);
    private static final TField MIN_SUPPORTED_VERSION_FIELD_DESC = new TField("minSupportedVersion", (byte)6, (short)8);
    /**
     * One slot per numeric field, indices 0 to 4; strings need no slot because null marks them
     * absent.
     */
    private boolean __isset_vector[] = new boolean[5];
    public int accessLevel;
    public int security;
    public int flags;
    public short version;
    public String sid;
    public String friendlyName;
    public short minSupportedVersion;

    /**
     * Zeroes the numeric fields without marking any present; minSupportedVersion is 0 by Java
     * default and both strings stay null.
     */
    public Description()
    {
        accessLevel = 0;
        security = 0;
        flags = 0;
        version = 0;
    }

    /**
     * Marks the four numeric arguments present but leaves minSupportedVersion unset, so write
     * omits field 8 until setMinSupportedVersion is called.
     */
    public Description(String sid, String friendlyName, int accessLevel, int security, int flags, short version)
    {
        this();
        this.sid = sid;
        this.friendlyName = friendlyName;
        this.accessLevel = accessLevel;
        setAccessLevelIsSet(true);
        this.security = security;
        setSecurityIsSet(true);
        this.flags = flags;
        setFlagsIsSet(true);
        this.version = version;
        setVersionIsSet(true);
    }

    /**
     * Copies the presence array first so isSet results match; strings are shared references, which
     * String's immutability allows, and primitives copy by value. A null argument throws
     * NullPointerException.
     */
    public Description(Description description)
    {
        System.arraycopy(description.__isset_vector, 0, __isset_vector, 0, description.__isset_vector.length);
        if(description.isSetSid())
            sid = description.sid;
        if(description.isSetFriendlyName())
            friendlyName = description.friendlyName;
        accessLevel = description.accessLevel;
        security = description.security;
        flags = description.flags;
        version = description.version;
        minSupportedVersion = description.minSupportedVersion;
    }

    public Description deepCopy()
    {
        return new Description(this);
    }

    /**
     * Restores the no-arg values, but only the minSupportedVersion flag is cleared; the flags for
     * accessLevel, security, flags and version keep what they held before.
     */
    public void clear()
    {
        sid = null;
        friendlyName = null;
        accessLevel = 0;
        security = 0;
        flags = 0;
        version = 0;
        setMinSupportedVersionIsSet(false);
        minSupportedVersion = 0;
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

    /**
     * Presence for sid is its non-null state, so true changes nothing and false drops the value.
     */
    public void setSidIsSet(boolean value)
    {
        if(!value)
            sid = null;
    }

    public String getFriendlyName()
    {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName)
    {
        this.friendlyName = friendlyName;
    }

    public void unsetFriendlyName()
    {
        friendlyName = null;
    }

    public boolean isSetFriendlyName()
    {
        return friendlyName != null;
    }

    public void setFriendlyNameIsSet(boolean value)
    {
        if(!value)
            friendlyName = null;
    }

    public int getAccessLevel()
    {
        return accessLevel;
    }

    /**
     * Setting marks the field present; a later unsetAccessLevel keeps the value and clears only
     * the flag, which changes isSetAccessLevel and compareTo but not write, since write always
     * emits accessLevel.
     */
    public void setAccessLevel(int accessLevel)
    {
        this.accessLevel = accessLevel;
        setAccessLevelIsSet(true);
    }

    public void unsetAccessLevel()
    {
        __isset_vector[0] = false;
    }

    public boolean isSetAccessLevel()
    {
        return __isset_vector[0];
    }

    public void setAccessLevelIsSet(boolean value)
    {
        __isset_vector[0] = value;
    }

    public int getSecurity()
    {
        return security;
    }

    public void setSecurity(int security)
    {
        this.security = security;
        setSecurityIsSet(true);
    }

    public void unsetSecurity()
    {
        __isset_vector[1] = false;
    }

    public boolean isSetSecurity()
    {
        return __isset_vector[1];
    }

    public void setSecurityIsSet(boolean value)
    {
        __isset_vector[1] = value;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
        setFlagsIsSet(true);
    }

    public void unsetFlags()
    {
        __isset_vector[2] = false;
    }

    public boolean isSetFlags()
    {
        return __isset_vector[2];
    }

    public void setFlagsIsSet(boolean value)
    {
        __isset_vector[2] = value;
    }

    public short getVersion()
    {
        return version;
    }

    public void setVersion(short version)
    {
        this.version = version;
        setVersionIsSet(true);
    }

    public void unsetVersion()
    {
        __isset_vector[3] = false;
    }

    public boolean isSetVersion()
    {
        return __isset_vector[3];
    }

    public void setVersionIsSet(boolean value)
    {
        __isset_vector[3] = value;
    }

    public short getMinSupportedVersion()
    {
        return minSupportedVersion;
    }

    /**
     * Presence matters most for this field: write, toString and equals all skip
     * minSupportedVersion while its flag is off.
     */
    public void setMinSupportedVersion(short minSupportedVersion)
    {
        this.minSupportedVersion = minSupportedVersion;
        setMinSupportedVersionIsSet(true);
    }

    public void unsetMinSupportedVersion()
    {
        __isset_vector[4] = false;
    }

    public boolean isSetMinSupportedVersion()
    {
        return __isset_vector[4];
    }

    public void setMinSupportedVersionIsSet(boolean value)
    {
        __isset_vector[4] = value;
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof Description))
            return false;
        else
            return equals((Description)obj);
    }

    /**
     * Strings match when both are null or both are equal. accessLevel, security, flags and version
     * are compared by value whatever their flags say. minSupportedVersion counts only when set on
     * at least one side, so two instances holding 3 and 7 there, both unset, are equal.
     */
    public boolean equals(Description description)
    {
        if(description == null)
            return false;
        boolean thisPresent = isSetSid();
        boolean thatPresent = description.isSetSid();
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || !sid.equals(description.sid)))
            return false;
        thisPresent = isSetFriendlyName();
        thatPresent = description.isSetFriendlyName();
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || !friendlyName.equals(description.friendlyName)))
            return false;
        // With both sides forced to present, the test reduces to a plain value comparison.
        thisPresent = true;
        thatPresent = true;
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || accessLevel != description.accessLevel))
            return false;
        thisPresent = true;
        thatPresent = true;
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || security != description.security))
            return false;
        thisPresent = true;
        thatPresent = true;
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || flags != description.flags))
            return false;
        thisPresent = true;
        thatPresent = true;
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || version != description.version))
            return false;
        thisPresent = isSetMinSupportedVersion();
        thatPresent = description.isSetMinSupportedVersion();
        if((thisPresent || thatPresent) && (!thisPresent || !thatPresent || minSupportedVersion != description.minSupportedVersion))
            return false;
        else
            return true;
    }

    /**
     * A constant stays consistent with equals for every pair, including pairs that differ only in
     * an unset minSupportedVersion; hash collections then rely wholly on equals.
     */
    public int hashCode()
    {
        return 0;
    }

    /**
     * Orders by class name when classes differ, then by fields in declaration order, stopping at
     * the first difference. For each field an unset value sorts before a set one, and values are
     * compared only when both are set; here all five numeric presence flags take part. A null
     * argument throws NullPointerException at getClass.
     */
    public int compareTo(Object obj)
    {
        int lastComparison;
        if(!getClass().equals(obj.getClass()))
            return getClass().getName().compareTo(obj.getClass().getName());
        Description other = (Description)obj;
        // Example: this sid null and the other's "a" compares false against true, giving -1, and
        // no later field is examined.
        lastComparison = TBaseHelper.compareTo(isSetSid(), other.isSetSid());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetSid())
        {
            lastComparison = TBaseHelper.compareTo(sid, other.sid);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetFriendlyName(), other.isSetFriendlyName());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetFriendlyName())
        {
            lastComparison = TBaseHelper.compareTo(friendlyName, other.friendlyName);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetAccessLevel(), other.isSetAccessLevel());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetAccessLevel())
        {
            lastComparison = TBaseHelper.compareTo(accessLevel, other.accessLevel);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetSecurity(), other.isSetSecurity());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetSecurity())
        {
            lastComparison = TBaseHelper.compareTo(security, other.security);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetFlags(), other.isSetFlags());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetFlags())
        {
            lastComparison = TBaseHelper.compareTo(flags, other.flags);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetVersion(), other.isSetVersion());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetVersion())
        {
            lastComparison = TBaseHelper.compareTo(version, other.version);
            if(lastComparison != 0)
                return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(isSetMinSupportedVersion(), other.isSetMinSupportedVersion());
        if(lastComparison != 0)
            return lastComparison;
        if(isSetMinSupportedVersion())
        {
            lastComparison = TBaseHelper.compareTo(minSupportedVersion, other.minSupportedVersion);
            if(lastComparison != 0)
                return lastComparison;
        }
        return 0;
    }

    /**
     * Reads fields in any order until the STOP marker, dispatching on id. A mismatched wire type
     * or an unknown id such as 5 is skipped, so the stream stays aligned. Nothing is reset first,
     * so fields absent from the stream keep their current values and flags.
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
                if(field.type == 11)
                    friendlyName = protocol.readString();
                else
                    TProtocolUtil.skip(protocol, field.type);
                break;

            case 3:
                if(field.type == 8)
                {
                    // Numeric fields set their flag as they are read, so a round trip keeps which
                    // fields were present.
                    accessLevel = protocol.readI32();
                    setAccessLevelIsSet(true);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 4:
                if(field.type == 6)
                {
                    version = protocol.readI16();
                    setVersionIsSet(true);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 6:
                if(field.type == 8)
                {
                    security = protocol.readI32();
                    setSecurityIsSet(true);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 7:
                if(field.type == 8)
                {
                    flags = protocol.readI32();
                    setFlagsIsSet(true);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            case 8:
                if(field.type == 6)
                {
                    minSupportedVersion = protocol.readI16();
                    setMinSupportedVersionIsSet(true);
                } else
                {
                    TProtocolUtil.skip(protocol, field.type);
                }
                break;

            // Skipping by type consumes the whole value, nested containers included.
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
     * Emits ids in ascending order 1, 2, 3, 4, 6, 7, 8. Null strings are left out. accessLevel,
     * version, security and flags go out whether set or not, so a reader marks them present.
     * minSupportedVersion is written only when set.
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
        if(friendlyName != null)
        {
            protocol.writeFieldBegin(FRIENDLY_NAME_FIELD_DESC);
            protocol.writeString(friendlyName);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(ACCESS_LEVEL_FIELD_DESC);
        protocol.writeI32(accessLevel);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(VERSION_FIELD_DESC);
        protocol.writeI16(version);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(SECURITY_FIELD_DESC);
        protocol.writeI32(security);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(FLAGS_FIELD_DESC);
        protocol.writeI32(flags);
        protocol.writeFieldEnd();
        if(isSetMinSupportedVersion())
        {
            protocol.writeFieldBegin(MIN_SUPPORTED_VERSION_FIELD_DESC);
            protocol.writeI16(minSupportedVersion);
            protocol.writeFieldEnd();
        }
        // The STOP marker is what ends the reading loop on the other side.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    /**
     * Prints fields in declaration order, with null for absent strings and minSupportedVersion
     * only when set; first is false after the first field, so each later field gets a ", "
     * separator.
     */
    public String toString()
    {
        StringBuffer buffer;
        boolean first;
        buffer = new StringBuffer("Description(");
        buffer.append("sid:");
        if(sid == null)
            buffer.append("null");
        else
            buffer.append(sid);
        first = false;
        if(!first)
            buffer.append(", ");
        buffer.append("friendlyName:");
        if(friendlyName == null)
            buffer.append("null");
        else
            buffer.append(friendlyName);
        first = false;
        if(!first)
            buffer.append(", ");
        buffer.append("accessLevel:");
        buffer.append(accessLevel);
        first = false;
        if(!first)
            buffer.append(", ");
        buffer.append("security:");
        buffer.append(security);
        first = false;
        if(!first)
            buffer.append(", ");
        buffer.append("flags:");
        buffer.append(flags);
        first = false;
        if(!first)
            buffer.append(", ");
        buffer.append("version:");
        buffer.append(version);
        first = false;
        if(isSetMinSupportedVersion())
        {
            if(!first)
                buffer.append(", ");
            buffer.append("minSupportedVersion:");
            buffer.append(minSupportedVersion);
        }
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Runs at the end of read and the start of write; its empty body accepts every mix of present
     * and absent fields.
     */
    public void validate()
        throws TException
    {
    }
}
