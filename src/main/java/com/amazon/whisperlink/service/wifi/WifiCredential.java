/*
 * Holds one Wi-Fi network credential as a Thrift struct and converts it to and from a Thrift
 * protocol stream. The struct has a network name, a pre-shared key, a list of WEP keys, a WEP key
 * index, five further integer settings and a hidden flag. The three object fields count as present
 * when they are non-null. Each of the seven primitive fields has a slot in a boolean vector, set
 * by its setter, the full constructor and read, and cleared by clear and the unset methods. read
 * fills fields by numeric id and then calls validate; write calls validate first and emits fields
 * in id order, ending with a stop marker.
 */
package com.amazon.whisperlink.service.wifi;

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

public class WifiCredential implements TBase, Serializable {
    /**
     * Slot numbers in __isset_vector for the primitive fields; the accessor methods below index
     * the vector with the same literal numbers, so wepKeyIndex uses slot 0 and isHidden uses slot
     * 6.
     */
    private static final int __AUTHALGORITHM_ISSET_ID = 1;
    private static final int __GROUPCIPHER_ISSET_ID = 4;
    private static final int __ISHIDDEN_ISSET_ID = 6;
    private static final int __KEYMANAGEMENT_ISSET_ID = 2;
    private static final int __PAIRWISECIPHER_ISSET_ID = 5;
    private static final int __PROTOCOLS_ISSET_ID = 3;
    private static final int __WEPKEYINDEX_ISSET_ID = 0;
    /**
     * Descriptors that write passes to the protocol: each pairs the wire name with a Thrift type
     * code and the field id that read switches on, so ids 1 to 10 here must match the case labels
     * in read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("WifiCredential");
    /**
     * Type code 11 is the string type, 15 the list type, 8 a 32-bit integer and 2 a boolean, the
     * same codes read checks before decoding each field.
     */
    private static final TField SSID_FIELD_DESC = new TField("ssid", (byte) 11, (short) 1);
    private static final TField PRE_SHARED_KEY_FIELD_DESC = new TField("preSharedKey", (byte) 11, (short) 2);
    private static final TField WEP_KEYS_FIELD_DESC = new TField("wepKeys", (byte) 15, (short) 3);
    private static final TField WEP_KEY_INDEX_FIELD_DESC = new TField("wepKeyIndex", (byte) 8, (short) 4);
    private static final TField AUTH_ALGORITHM_FIELD_DESC = new TField("authAlgorithm", (byte) 8, (short) 5);
    private static final TField KEY_MANAGEMENT_FIELD_DESC = new TField("keyManagement", (byte) 8, (short) 6);
    private static final TField PROTOCOLS_FIELD_DESC = new TField("protocols", (byte) 8, (short) 7);
    private static final TField GROUP_CIPHER_FIELD_DESC = new TField("groupCipher", (byte) 8, (short) 8);
    private static final TField PAIRWISE_CIPHER_FIELD_DESC = new TField("pairwiseCipher", (byte) 8, (short) 9);
    private static final TField IS_HIDDEN_FIELD_DESC = new TField("isHidden", (byte) 2, (short) 10);
    /**
     * One presence flag per primitive field; a primitive cannot be null, so these flags are the
     * only record of whether it was assigned, and the seven slots line up with the IDs 0 to 6
     * above.
     */
    private boolean[] __isset_vector = new boolean[7];
    public int authAlgorithm;
    public int groupCipher;
    public boolean isHidden;
    public int keyManagement;
    public int pairwiseCipher;
    /**
     * The object fields need no flag: null means absent, which is what the isSet methods for ssid,
     * preSharedKey and wepKeys test.
     */
    public String preSharedKey;
    public int protocols;
    public String ssid;
    public int wepKeyIndex;
    public List<String> wepKeys;

    public WifiCredential() {
    }

    /**
     * Copies the presence flags first so the copy reports the same fields as set. Strings are
     * shared by reference, which is enough because Java strings are immutable. wepKeys gets a new
     * list holding the same elements, so adding a key to one instance's list leaves the other's
     * unchanged. Primitive values are copied whatever their flags say.
     */
    public WifiCredential(WifiCredential other) {
        System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
        if (other.isSetSsid()) {
            this.ssid = other.ssid;
        }
        if (other.isSetPreSharedKey()) {
            this.preSharedKey = other.preSharedKey;
        }
        if (other.isSetWepKeys()) {
            List<String> copiedWepKeys = new ArrayList<String>();
            Iterator<String> iterator = other.wepKeys.iterator();
            while (iterator.hasNext()) {
                copiedWepKeys.add(iterator.next());
            }
            this.wepKeys = copiedWepKeys;
        }
        this.wepKeyIndex = other.wepKeyIndex;
        this.authAlgorithm = other.authAlgorithm;
        this.keyManagement = other.keyManagement;
        this.protocols = other.protocols;
        this.groupCipher = other.groupCipher;
        this.pairwiseCipher = other.pairwiseCipher;
        this.isHidden = other.isHidden;
    }

    /**
     * Assigns every field and marks all seven primitive flags as set, so an instance built here
     * reports each primitive present even when its value is 0; the wepKeys list is stored as
     * given, so later changes the caller makes to that list show through.
     */
    public WifiCredential(String ssid, String preSharedKey, List<String> wepKeys, int wepKeyIndex, int authAlgorithm, int keyManagement, int protocols, int groupCipher, int pairwiseCipher, boolean isHidden) {
        this();
        this.ssid = ssid;
        this.preSharedKey = preSharedKey;
        this.wepKeys = wepKeys;
        this.wepKeyIndex = wepKeyIndex;
        setWepKeyIndexIsSet(true);
        this.authAlgorithm = authAlgorithm;
        setAuthAlgorithmIsSet(true);
        this.keyManagement = keyManagement;
        setKeyManagementIsSet(true);
        this.protocols = protocols;
        setProtocolsIsSet(true);
        this.groupCipher = groupCipher;
        setGroupCipherIsSet(true);
        this.pairwiseCipher = pairwiseCipher;
        setPairwiseCipherIsSet(true);
        this.isHidden = isHidden;
        setIsHiddenIsSet(true);
    }

    /**
     * Delegates to the copy constructor, so the copy has its own wepKeys list but shares the
     * string elements.
     */
    public WifiCredential deepCopy() {
        return new WifiCredential(this);
    }

    /**
     * Returns the instance to the state of the no-argument constructor: object fields null, every
     * presence flag false, integers zero and isHidden false.
     */
    public void clear() {
        this.ssid = null;
        this.preSharedKey = null;
        this.wepKeys = null;
        setWepKeyIndexIsSet(false);
        this.wepKeyIndex = 0;
        setAuthAlgorithmIsSet(false);
        this.authAlgorithm = 0;
        setKeyManagementIsSet(false);
        this.keyManagement = 0;
        setProtocolsIsSet(false);
        this.protocols = 0;
        setGroupCipherIsSet(false);
        this.groupCipher = 0;
        setPairwiseCipherIsSet(false);
        this.pairwiseCipher = 0;
        setIsHiddenIsSet(false);
        this.isHidden = false;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void unsetSsid() {
        this.ssid = null;
    }

    public boolean isSetSsid() {
        return this.ssid != null;
    }

    /**
     * Only false has an effect, clearing the string; passing true cannot make a null ssid present,
     * since presence is derived from non-null, and the same holds for the preSharedKey and wepKeys
     * variants.
     */
    public void setSsidIsSet(boolean value) {
        if (!value) {
            this.ssid = null;
        }
    }

    public String getPreSharedKey() {
        return this.preSharedKey;
    }

    public void setPreSharedKey(String preSharedKey) {
        this.preSharedKey = preSharedKey;
    }

    public void unsetPreSharedKey() {
        this.preSharedKey = null;
    }

    public boolean isSetPreSharedKey() {
        return this.preSharedKey != null;
    }

    public void setPreSharedKeyIsSet(boolean value) {
        if (!value) {
            this.preSharedKey = null;
        }
    }

    /**
     * Returns 0 for an absent list, whereas getWepKeysIterator returns null in the same case, so
     * callers of the iterator must check for null first.
     */
    public int getWepKeysSize() {
        return this.wepKeys == null ? 0 : this.wepKeys.size();
    }

    public Iterator<String> getWepKeysIterator() {
        return this.wepKeys == null ? null : this.wepKeys.iterator();
    }

    /**
     * Creates the list on first use: adding one key to an absent list leaves wepKeys as a
     * one-element ArrayList and makes isSetWepKeys return true.
     */
    public void addToWepKeys(String elem) {
        if (this.wepKeys == null) {
            this.wepKeys = new ArrayList<String>();
        }
        this.wepKeys.add(elem);
    }

    public List<String> getWepKeys() {
        return this.wepKeys;
    }

    public void setWepKeys(List<String> wepKeys) {
        this.wepKeys = wepKeys;
    }

    public void unsetWepKeys() {
        this.wepKeys = null;
    }

    public boolean isSetWepKeys() {
        return this.wepKeys != null;
    }

    public void setWepKeysIsSet(boolean value) {
        if (!value) {
            this.wepKeys = null;
        }
    }

    public int getWepKeyIndex() {
        return this.wepKeyIndex;
    }

    /**
     * Setting the value also marks it present; unsetWepKeyIndex clears only the flag and leaves
     * the old number in the field, where write still emits it.
     */
    public void setWepKeyIndex(int wepKeyIndex) {
        this.wepKeyIndex = wepKeyIndex;
        setWepKeyIndexIsSet(true);
    }

    public void unsetWepKeyIndex() {
        this.__isset_vector[0] = false;
    }

    public boolean isSetWepKeyIndex() {
        return this.__isset_vector[0];
    }

    /**
     * Slot 0 of __isset_vector; the other primitive accessors follow the same pattern with slots 1
     * to 6.
     */
    public void setWepKeyIndexIsSet(boolean value) {
        this.__isset_vector[0] = value;
    }

    public int getAuthAlgorithm() {
        return this.authAlgorithm;
    }

    public void setAuthAlgorithm(int authAlgorithm) {
        this.authAlgorithm = authAlgorithm;
        setAuthAlgorithmIsSet(true);
    }

    public void unsetAuthAlgorithm() {
        this.__isset_vector[1] = false;
    }

    public boolean isSetAuthAlgorithm() {
        return this.__isset_vector[1];
    }

    public void setAuthAlgorithmIsSet(boolean value) {
        this.__isset_vector[1] = value;
    }

    public int getKeyManagement() {
        return this.keyManagement;
    }

    public void setKeyManagement(int keyManagement) {
        this.keyManagement = keyManagement;
        setKeyManagementIsSet(true);
    }

    public void unsetKeyManagement() {
        this.__isset_vector[2] = false;
    }

    public boolean isSetKeyManagement() {
        return this.__isset_vector[2];
    }

    public void setKeyManagementIsSet(boolean value) {
        this.__isset_vector[2] = value;
    }

    public int getProtocols() {
        return this.protocols;
    }

    public void setProtocols(int protocols) {
        this.protocols = protocols;
        setProtocolsIsSet(true);
    }

    public void unsetProtocols() {
        this.__isset_vector[3] = false;
    }

    public boolean isSetProtocols() {
        return this.__isset_vector[3];
    }

    public void setProtocolsIsSet(boolean value) {
        this.__isset_vector[3] = value;
    }

    public int getGroupCipher() {
        return this.groupCipher;
    }

    public void setGroupCipher(int groupCipher) {
        this.groupCipher = groupCipher;
        setGroupCipherIsSet(true);
    }

    public void unsetGroupCipher() {
        this.__isset_vector[4] = false;
    }

    public boolean isSetGroupCipher() {
        return this.__isset_vector[4];
    }

    public void setGroupCipherIsSet(boolean value) {
        this.__isset_vector[4] = value;
    }

    public int getPairwiseCipher() {
        return this.pairwiseCipher;
    }

    public void setPairwiseCipher(int pairwiseCipher) {
        this.pairwiseCipher = pairwiseCipher;
        setPairwiseCipherIsSet(true);
    }

    public void unsetPairwiseCipher() {
        this.__isset_vector[5] = false;
    }

    public boolean isSetPairwiseCipher() {
        return this.__isset_vector[5];
    }

    public void setPairwiseCipherIsSet(boolean value) {
        this.__isset_vector[5] = value;
    }

    public boolean isIsHidden() {
        return this.isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
        setIsHiddenIsSet(true);
    }

    public void unsetIsHidden() {
        this.__isset_vector[6] = false;
    }

    public boolean isSetIsHidden() {
        return this.__isset_vector[6];
    }

    public void setIsHiddenIsSet(boolean value) {
        this.__isset_vector[6] = value;
    }

    @Override
    public boolean equals(Object that) {
        // Returns false for null or any object of another type, otherwise hands over to the typed
        // overload for a field-by-field comparison.
        return that != null ? that instanceof WifiCredential ? equals((WifiCredential) that) : false : false;
    }

    /**
     * Each object field matches when both sides lack it or both hold equal values: ssid null on
     * both sides passes, while null against "home" fails. The seven primitive fields are compared
     * by value alone, so their presence flags do not affect the result; an instance with
     * wepKeyIndex unset and 0 equals one with it set to 0.
     */
    public boolean equals(WifiCredential that) {
        if (that == null) {
            return false;
        }
        boolean thisPresent = isSetSsid();
        boolean thatPresent = that.isSetSsid();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.ssid.equals(that.ssid))) {
            return false;
        }
        thisPresent = isSetPreSharedKey();
        thatPresent = that.isSetPreSharedKey();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.preSharedKey.equals(that.preSharedKey))) {
            return false;
        }
        // List equality compares the keys position by position, so the same keys in another order
        // make the instances unequal.
        thisPresent = isSetWepKeys();
        thatPresent = that.isSetWepKeys();
        if ((thisPresent || thatPresent) && !(thisPresent && thatPresent && this.wepKeys.equals(that.wepKeys))) {
            return false;
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.wepKeyIndex != that.wepKeyIndex) {
                return false;
            }
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.authAlgorithm != that.authAlgorithm) {
                return false;
            }
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.keyManagement != that.keyManagement) {
                return false;
            }
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.protocols != that.protocols) {
                return false;
            }
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.groupCipher != that.groupCipher) {
                return false;
            }
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.pairwiseCipher != that.pairwiseCipher) {
                return false;
            }
        }
        if (true || true) {
            if (!true || !true) {
                return false;
            }
            if (this.isHidden != that.isHidden) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the same value for every instance, which stays consistent with equals because equal
     * objects always share a hash code.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Walks the fields in id order. For each field it compares presence first and compares values
     * only when this instance has the field, returning the first nonzero result. Presence flags of
     * the primitive fields take part here as well. A null argument throws NullPointerException at
     * the getClass call.
     */
    @Override
    public int compareTo(Object otherObject) {
        if (getClass().equals(otherObject.getClass())) {
            WifiCredential other = (WifiCredential) otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSsid(), other.isSetSsid());
            if (lastComparison != 0) {
                return lastComparison;
            }
            // Reached with the field present on both sides, because a difference in presence has
            // already returned above.
            if (isSetSsid()) {
                lastComparison = TBaseHelper.compareTo(this.ssid, other.ssid);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetPreSharedKey(), other.isSetPreSharedKey());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetPreSharedKey()) {
                lastComparison = TBaseHelper.compareTo(this.preSharedKey, other.preSharedKey);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetWepKeys(), other.isSetWepKeys());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetWepKeys()) {
                lastComparison = TBaseHelper.compareTo(this.wepKeys, other.wepKeys);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetWepKeyIndex(), other.isSetWepKeyIndex());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetWepKeyIndex()) {
                lastComparison = TBaseHelper.compareTo(this.wepKeyIndex, other.wepKeyIndex);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetAuthAlgorithm(), other.isSetAuthAlgorithm());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetAuthAlgorithm()) {
                lastComparison = TBaseHelper.compareTo(this.authAlgorithm, other.authAlgorithm);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetKeyManagement(), other.isSetKeyManagement());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetKeyManagement()) {
                lastComparison = TBaseHelper.compareTo(this.keyManagement, other.keyManagement);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetProtocols(), other.isSetProtocols());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetProtocols()) {
                lastComparison = TBaseHelper.compareTo(this.protocols, other.protocols);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetGroupCipher(), other.isSetGroupCipher());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetGroupCipher()) {
                lastComparison = TBaseHelper.compareTo(this.groupCipher, other.groupCipher);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetPairwiseCipher(), other.isSetPairwiseCipher());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetPairwiseCipher()) {
                lastComparison = TBaseHelper.compareTo(this.pairwiseCipher, other.pairwiseCipher);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = TBaseHelper.compareTo(isSetIsHidden(), other.isSetIsHidden());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetIsHidden()) {
                lastComparison = TBaseHelper.compareTo(this.isHidden, other.isHidden);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        // Instances of different classes are ordered by their fully qualified class names.
        return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    /**
     * Reads fields until the stop marker, in whatever order they arrive. Fields absent from the
     * stream keep their current values and flags, so reading into a reused instance can mix old
     * and new data unless clear runs beforehand.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // type 0 marks the end of the struct
            if (field.type == 0) {
                break;
            }
            // A known id with an unexpected type is skipped rather than rejected, as is any
            // unknown id, so streams carrying extra fields still decode.
            switch (field.id) {
                case 1:
                    if (field.type != 11) {
                        // TProtocolUtil.skip consumes a value of the given type so the stream
                        // stays aligned on the next field header.
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.ssid = iprot.readString();
                        break;
                    }
                case 2:
                    if (field.type != 11) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.preSharedKey = iprot.readString();
                        break;
                    }
                case 3:
                    if (field.type != 15) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // The list header gives element type and count; the count sizes a new list
                        // that replaces any earlier wepKeys instead of appending to it.
                        TList list = iprot.readListBegin();
                        this.wepKeys = new ArrayList<String>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            this.wepKeys.add(iprot.readString());
                        }
                        iprot.readListEnd();
                        break;
                    }
                case 4:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        // Integer and boolean fields set their presence flag only after a
                        // successful read, so a skipped mismatched field leaves the flag as it
                        // was.
                        this.wepKeyIndex = iprot.readI32();
                        setWepKeyIndexIsSet(true);
                        break;
                    }
                case 5:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.authAlgorithm = iprot.readI32();
                        setAuthAlgorithmIsSet(true);
                        break;
                    }
                case 6:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.keyManagement = iprot.readI32();
                        setKeyManagementIsSet(true);
                        break;
                    }
                case 7:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.protocols = iprot.readI32();
                        setProtocolsIsSet(true);
                        break;
                    }
                case 8:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.groupCipher = iprot.readI32();
                        setGroupCipherIsSet(true);
                        break;
                    }
                case 9:
                    if (field.type != 8) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.pairwiseCipher = iprot.readI32();
                        setPairwiseCipherIsSet(true);
                        break;
                    }
                case 10:
                    if (field.type != 2) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    } else {
                        this.isHidden = iprot.readBool();
                        setIsHiddenIsSet(true);
                        break;
                    }
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Each field, whether read or skipped, is closed before the next header is read.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs after every field is in place, so any check in validate sees the complete struct.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // validate runs before any bytes reach the protocol.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Object fields are written only when non-null, so an absent string or list produces no
        // field on the wire.
        if (this.ssid != null) {
            oprot.writeFieldBegin(SSID_FIELD_DESC);
            oprot.writeString(this.ssid);
            oprot.writeFieldEnd();
        }
        if (this.preSharedKey != null) {
            oprot.writeFieldBegin(PRE_SHARED_KEY_FIELD_DESC);
            oprot.writeString(this.preSharedKey);
            oprot.writeFieldEnd();
        }
        if (this.wepKeys != null) {
            oprot.writeFieldBegin(WEP_KEYS_FIELD_DESC);
            // The list header carries element type 11 and the size, for example 2 for two keys,
            // followed by each key as a string.
            oprot.writeListBegin(new TList((byte) 11, this.wepKeys.size()));
            for (String wepKey : this.wepKeys) {
                oprot.writeString(wepKey);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The seven primitive fields are written every time regardless of their flags, so after a
        // write and read round trip all seven report present, holding 0 or false where they were
        // never set.
        oprot.writeFieldBegin(WEP_KEY_INDEX_FIELD_DESC);
        oprot.writeI32(this.wepKeyIndex);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(AUTH_ALGORITHM_FIELD_DESC);
        oprot.writeI32(this.authAlgorithm);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(KEY_MANAGEMENT_FIELD_DESC);
        oprot.writeI32(this.keyManagement);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(PROTOCOLS_FIELD_DESC);
        oprot.writeI32(this.protocols);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(GROUP_CIPHER_FIELD_DESC);
        oprot.writeI32(this.groupCipher);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(PAIRWISE_CIPHER_FIELD_DESC);
        oprot.writeI32(this.pairwiseCipher);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(IS_HIDDEN_FIELD_DESC);
        oprot.writeBool(this.isHidden);
        oprot.writeFieldEnd();
        // The stop marker ends the field sequence; read relies on it to leave its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Lists every field in id order as name:value pairs separated by a comma and space; null
     * object fields print as null and primitives print their value even when unset, so an ssid of
     * "home" with nothing else set gives WifiCredential(ssid:home, preSharedKey:null,
     * wepKeys:null, wepKeyIndex:0, and so on.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("WifiCredential(");
        sb.append("ssid:");
        if (this.ssid == null) {
            sb.append("null");
        } else {
            sb.append(this.ssid);
        }
        // first is false at every check, so each field after ssid is preceded by a separator.
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("preSharedKey:");
        if (this.preSharedKey == null) {
            sb.append("null");
        } else {
            sb.append(this.preSharedKey);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("wepKeys:");
        if (this.wepKeys == null) {
            sb.append("null");
        } else {
            sb.append(this.wepKeys);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("wepKeyIndex:");
        sb.append(this.wepKeyIndex);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("authAlgorithm:");
        sb.append(this.authAlgorithm);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("keyManagement:");
        sb.append(this.keyManagement);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("protocols:");
        sb.append(this.protocols);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("groupCipher:");
        sb.append(this.groupCipher);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("pairwiseCipher:");
        sb.append(this.pairwiseCipher);
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("isHidden:");
        sb.append(this.isHidden);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so both read and write accept any mix of present and absent fields.
     */
    public void validate() throws TException {
    }
}
