/*
 * Holds a session record of five fields (an int id, a string key, a long byte total, a
 * DeviceCallback exporter and a mime type) and moves it to and from a Thrift protocol. read fills
 * the fields from an incoming struct by field id, and write emits them in id order followed by a
 * stop marker. The two primitive fields track whether they are set in a small flag array, while
 * the three object fields use null to mean unset; equals, compareTo, toString and write each
 * consult one or both of these signals. read does not reset fields first, so a reused instance
 * needs clear() beforehand.
 */
package com.amazon.whisperlink.service.data;

import com.amazon.whisperlink.service.DeviceCallback;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class Session implements TBase, Serializable {
    /**
     * Indexes into __isset_vector: slot 0 records whether sessionId was assigned and slot 1
     * whether totalBytes was, since an int or long has no null to mark absence.
     */
    private static final int __SESSIONID_ISSET_ID = 0;
    private static final int __TOTALBYTES_ISSET_ID = 1;
    private static final TStruct STRUCT_DESC = new TStruct("Session");
    /**
     * Each descriptor pairs a name with a Thrift type code (8 i32, 11 string, 10 i64, 12 struct)
     * and a field id from 1 to 5; write emits these ids and read's switch expects the same ids and
     * codes, so changing one side alone makes the other skip the field.
     */
    private static final TField SESSION_ID_FIELD_DESC = new TField("sessionId", (byte) 8, (short) 1);
    private static final TField DATA_KEY_FIELD_DESC = new TField("dataKey", (byte) 11, (short) 2);
    private static final TField TOTAL_BYTES_FIELD_DESC = new TField("totalBytes", (byte) 10, (short) 3);
    private static final TField DATA_EXPORTER_FIELD_DESC = new TField("dataExporter", (byte) 12, (short) 4);
    private static final TField MIME_TYPE_FIELD_DESC = new TField("mimeType", (byte) 11, (short) 5);
    public int sessionId;
    public String dataKey;
    public long totalBytes;
    public DeviceCallback dataExporter;
    public String mimeType;
    /**
     * Sized 2 for the two primitive fields; the copy constructor copies it element by element so a
     * copy keeps the same set flags.
     */
    private boolean[] __isset_vector = new boolean[2];

    public Session() {
    }

    /**
     * Copies the set flags first, then each field; the strings are immutable and shared, while
     * dataExporter gets a new DeviceCallback built from the other's, so the two sessions do not
     * hold the same exporter object. A null argument throws NullPointerException.
     */
    public Session(Session other) {
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        this.sessionId = other.sessionId;
        if (other.isSetDataKey()) {
            this.dataKey = other.dataKey;
        }
        this.totalBytes = other.totalBytes;
        if (other.isSetDataExporter()) {
            this.dataExporter = new DeviceCallback(other.dataExporter);
        }
        if (other.isSetMimeType()) {
            this.mimeType = other.mimeType;
        }
    }

    /**
     * Marks sessionId and totalBytes as set even when passed 0; mimeType is left null, so it stays
     * unset and write omits it.
     */
    public Session(int sessionId, String dataKey, long totalBytes, DeviceCallback dataExporter) {
        this();
        this.sessionId = sessionId;
        setSessionIdIsSet(true);
        this.dataKey = dataKey;
        this.totalBytes = totalBytes;
        setTotalBytesIsSet(true);
        this.dataExporter = dataExporter;
    }

    public Session deepCopy() {
        return new Session(this);
    }

    /**
     * Returns the object to the state of the no-argument constructor: both flags false, primitives
     * zero, object fields null.
     */
    public void clear() {
        setSessionIdIsSet(false);
        this.sessionId = 0;
        this.dataKey = null;
        setTotalBytesIsSet(false);
        this.totalBytes = 0;
        this.dataExporter = null;
        this.mimeType = null;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
        setSessionIdIsSet(true);
    }

    public void unsetSessionId() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetSessionId() {
        return this.__isset_vector[0];
    }

    public void setSessionIdIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public String getDataKey() {
        return this.dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void unsetDataKey() {
        this.dataKey = null;
    }

    public boolean isSetDataKey() {
        return this.dataKey != null;
    }

    /**
     * Passing true does nothing, because a string counts as set only by being non-null; only false
     * has an effect, clearing the value.
     */
    public void setDataKeyIsSet(boolean value) {
        if (!value) {
            this.dataKey = null;
        }
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        setTotalBytesIsSet(true);
    }

    public void unsetTotalBytes() {
        this.__isset_vector[1] = false;
    }

    public boolean isSetTotalBytes() {
        return this.__isset_vector[1];
    }

    public void setTotalBytesIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public DeviceCallback getDataExporter() {
        return this.dataExporter;
    }

    public void setDataExporter(DeviceCallback dataExporter) {
        this.dataExporter = dataExporter;
    }

    public void unsetDataExporter() {
        this.dataExporter = null;
    }

    public boolean isSetDataExporter() {
        return this.dataExporter != null;
    }

    public void setDataExporterIsSet(boolean value) {
        if (!value) {
            this.dataExporter = null;
        }
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void unsetMimeType() {
        this.mimeType = null;
    }

    public boolean isSetMimeType() {
        return this.mimeType != null;
    }

    public void setMimeTypeIsSet(boolean value) {
        if (!value) {
            this.mimeType = null;
        }
    }

    /**
     * Rejects null and non-Session arguments, then defers to the typed overload.
     */
    public boolean equals(Object that) {
        if (that == null || !(that instanceof Session)) {
            return false;
        }
        return equals((Session) that);
    }

    public boolean equals(Session that) {
        if (that == null) {
            return false;
        }
        // sessionId and totalBytes are treated as always present, so they are compared by value
        // whatever their set flags say; two sessions whose ids are both 0 match here even if only
        // one flag is set.
        boolean this_present_sessionId = true;
        boolean that_present_sessionId = true;
        if (this_present_sessionId || that_present_sessionId) {
            if (!this_present_sessionId || !that_present_sessionId || this.sessionId != that.sessionId) {
                return false;
            }
        }
        // An object field matches when both sides are null or both are non-null and equal; dataKey
        // null against "a" returns false.
        boolean this_present_dataKey = isSetDataKey();
        boolean that_present_dataKey = that.isSetDataKey();
        if (this_present_dataKey || that_present_dataKey) {
            if (!this_present_dataKey || !that_present_dataKey || !this.dataKey.equals(that.dataKey)) {
                return false;
            }
        }
        boolean this_present_totalBytes = true;
        boolean that_present_totalBytes = true;
        if (this_present_totalBytes || that_present_totalBytes) {
            if (!this_present_totalBytes || !that_present_totalBytes || this.totalBytes != that.totalBytes) {
                return false;
            }
        }
        boolean this_present_dataExporter = isSetDataExporter();
        boolean that_present_dataExporter = that.isSetDataExporter();
        if (this_present_dataExporter || that_present_dataExporter) {
            if (!this_present_dataExporter || !that_present_dataExporter || !this.dataExporter.equals(that.dataExporter)) {
                return false;
            }
        }
        boolean this_present_mimeType = isSetMimeType();
        boolean that_present_mimeType = that.isSetMimeType();
        if (this_present_mimeType || that_present_mimeType) {
            if (!this_present_mimeType || !that_present_mimeType || !this.mimeType.equals(that.mimeType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every instance hashes to 0, which keeps the result consistent with equals for any pair of
     * sessions.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by class name when the classes differ, then field by field in id order; a null
     * argument throws NullPointerException from getClass.
     */
    public int compareTo(Object otherObject) {
        if (!getClass().equals(otherObject.getClass())) {
            return getClass().getName().compareTo(otherObject.getClass().getName());
        }
        Session typedOther = (Session) otherObject;
        // For each field presence is compared before value, with an unset field sorting before a
        // set one; a session with sessionId unset sorts ahead of one with sessionId 7 whatever the
        // later fields hold.
        int lastComparison = TBaseHelper.compareTo(isSetSessionId(), typedOther.isSetSessionId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionId()) {
            lastComparison = TBaseHelper.compareTo(this.sessionId, typedOther.sessionId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetDataKey(), typedOther.isSetDataKey());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDataKey()) {
            lastComparison = TBaseHelper.compareTo(this.dataKey, typedOther.dataKey);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetTotalBytes(), typedOther.isSetTotalBytes());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTotalBytes()) {
            lastComparison = TBaseHelper.compareTo(this.totalBytes, typedOther.totalBytes);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetDataExporter(), typedOther.isSetDataExporter());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDataExporter()) {
            // Delegates to DeviceCallback's own ordering once both exporters are known non-null.
            lastComparison = this.dataExporter.compareTo(typedOther.dataExporter);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = TBaseHelper.compareTo(isSetMimeType(), typedOther.isSetMimeType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMimeType()) {
            lastComparison = TBaseHelper.compareTo(this.mimeType, typedOther.mimeType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Reads fields until a stop field (type 0) arrives; each known id is taken only when its wire
     * type matches, and anything else, including unknown ids or wrong types, is skipped so the
     * stream stays aligned for the next field.
     */
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                iprot.readStructEnd();
                // Runs only after the stop field, so any check sees the fully read struct.
                validate();
                return;
            }
            switch (field.id) {
                case 1:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // Setting the flag here is what lets isSetSessionId and compareTo tell a
                        // received 0 from an absent id.
                        this.sessionId = iprot.readI32();
                        setSessionIdIsSet(true);
                        break;
                    }
                case 2:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.dataKey = iprot.readString();
                        break;
                    }
                case 3:
                    if (field.type != 10) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.totalBytes = iprot.readI64();
                        setTotalBytesIsSet(true);
                        break;
                    }
                case 4:
                    if (field.type != 12) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // A fresh DeviceCallback is created and filled from the nested struct,
                        // replacing any previous exporter.
                        this.dataExporter = new DeviceCallback();
                        this.dataExporter.read(iprot);
                        break;
                    }
                case 5:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.mimeType = iprot.readString();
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
     * sessionId and totalBytes are written every time, even when their flags are false, so a
     * receiver always sees them as set; null object fields are left out.
     */
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
        oprot.writeI32(this.sessionId);
        oprot.writeFieldEnd();
        if (this.dataKey != null) {
            oprot.writeFieldBegin(DATA_KEY_FIELD_DESC);
            oprot.writeString(this.dataKey);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(TOTAL_BYTES_FIELD_DESC);
        oprot.writeI64(this.totalBytes);
        oprot.writeFieldEnd();
        if (this.dataExporter != null) {
            oprot.writeFieldBegin(DATA_EXPORTER_FIELD_DESC);
            this.dataExporter.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.mimeType != null && isSetMimeType()) {
            oprot.writeFieldBegin(MIME_TYPE_FIELD_DESC);
            oprot.writeString(this.mimeType);
            oprot.writeFieldEnd();
        }
        // The stop marker ends the struct; read's loop relies on it to return.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Produces text such as Session(sessionId:5, dataKey:k, totalBytes:100, dataExporter:null),
     * printing null object fields as null; mimeType is appended only when set, so a session
     * without one shows just four entries.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Session(");
        sb.append("sessionId:");
        sb.append(this.sessionId);
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("dataKey:");
        if (this.dataKey == null) {
            sb.append("null");
        } else {
            sb.append(this.dataKey);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("totalBytes:");
        sb.append(this.totalBytes);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("dataExporter:");
        if (this.dataExporter == null) {
            sb.append("null");
        } else {
            sb.append(this.dataExporter);
        }
        first = false;
        if (isSetMimeType()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("mimeType:");
            if (this.mimeType == null) {
                sb.append("null");
            } else {
                sb.append(this.mimeType);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called at the start of write and the end of read; with its empty body neither rejects an
     * object for missing fields.
     */
    public void validate() throws TException {
    }
}
