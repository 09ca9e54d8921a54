/*
 * Holds an application's status, an allowStop flag, a string-to-string map of extra data and a
 * version string, and moves them to and from a Thrift protocol stream as a struct with field ids 1
 * to 4. The object fields count as set when non-null. allowStop, being a primitive, keeps its set
 * state in a one-slot boolean array that the constructors, setters, clear and read update. read
 * fills fields in whatever order they arrive and skips unknown ids or mismatched types. write
 * emits status, the map and dialVersion only when non-null but always emits allowStop.
 */
package com.amazon.whisperlink.service.dial;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DialApplicationInfo implements TBase, Serializable {
   /**
    * Descriptors used by write; each pairs the wire name with a Thrift type code (8 i32, 2 bool,
    * 13 map, 11 string) and the field id that read switches on.
    */
   private static final TField STATUS_FIELD_DESC = new TField("status", (byte)8, (short)1);
   private static final TField ALLOW_STOP_FIELD_DESC = new TField("allowStop", (byte)2, (short)2);
   private static final TField ADDITIONAL_DATA_FIELD_DESC = new TField("additionalData", (byte)13, (short)3);
   private static final TField DIAL_VERSION_FIELD_DESC = new TField("dialVersion", (byte)11, (short)4);
   public ApplicationStatus status;
   public boolean allowStop;
   public Map<String, String> additionalData;
   public String dialVersion;
   /**
    * Records whether allowStop has been assigned, since a primitive boolean cannot be null; slot 0
    * is the one named by __ALLOWSTOP_ISSET_ID.
    */
   private boolean[] __isset_vector;
   private static final int __ALLOWSTOP_ISSET_ID = 0;

   public DialApplicationInfo() {
      this.__isset_vector = new boolean[1];
   }

   /**
    * Marks allowStop as set even when false is passed, so isSetAllowStop is true afterwards while
    * additionalData and dialVersion stay unset.
    */
   public DialApplicationInfo(ApplicationStatus status, boolean allowStop) {
      this();
      this.status = status;
      this.allowStop = allowStop;
      this.__isset_vector[0] = true;
   }

   /**
    * Copies the set bits first so the other object's allowStop state carries over. The map is
    * rebuilt entry by entry into a new HashMap, so later puts on either object's map do not reach
    * the other. status and the strings are shared references.
    */
   public DialApplicationInfo(DialApplicationInfo other) {
      this.__isset_vector = new boolean[1];
      System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
      if(other.isSetStatus()) {
         this.status = other.status;
      }

      // Copied whatever its set state, because the set bit was already taken over by the arraycopy
      // above.
      this.allowStop = other.allowStop;
      if(other.isSetAdditionalData()) {
         HashMap __this__additionalData = new HashMap();
         Iterator entries = other.additionalData.entrySet().iterator();

         while(entries.hasNext()) {
            Entry other_element = (Entry)entries.next();
            String other_element_key = (String)other_element.getKey();
            String other_element_value = (String)other_element.getValue();
            String __this__additionalData_copy_key = other_element_key;
            String __this__additionalData_copy_value = other_element_value;
            __this__additionalData.put(__this__additionalData_copy_key, __this__additionalData_copy_value);
         }

         this.additionalData = __this__additionalData;
      }

      if(other.isSetDialVersion()) {
         this.dialVersion = other.dialVersion;
      }

   }

   public DialApplicationInfo deepCopy() {
      return new DialApplicationInfo(this);
   }

   /**
    * Resets the allowStop bit as well as its value, so a cleared object reports no field as set.
    */
   public void clear() {
      this.status = null;
      this.setAllowStopIsSet(false);
      this.allowStop = false;
      this.additionalData = null;
      this.dialVersion = null;
   }

   public ApplicationStatus getStatus() {
      return this.status;
   }

   public void setStatus(ApplicationStatus status) {
      this.status = status;
   }

   public void unsetStatus() {
      this.status = null;
   }

   public boolean isSetStatus() {
      return this.status != null;
   }

   /**
    * Only false has an effect: it nulls the field, while true does nothing because for this field
    * being set simply means being non-null.
    */
   public void setStatusIsSet(boolean value) {
      if(!value) {
         this.status = null;
      }

   }

   public boolean isAllowStop() {
      return this.allowStop;
   }

   public void setAllowStop(boolean allowStop) {
      this.allowStop = allowStop;
      this.__isset_vector[0] = true;
   }

   /**
    * Clears only the set bit; the stored boolean keeps its value, so isAllowStop may still return
    * true afterwards.
    */
   public void unsetAllowStop() {
      this.__isset_vector[0] = false;
   }

   public boolean isSetAllowStop() {
      return this.__isset_vector[0];
   }

   public void setAllowStopIsSet(boolean value) {
      this.__isset_vector[0] = value;
   }

   public int getAdditionalDataSize() {
      return this.additionalData == null?0:this.additionalData.size();
   }

   /**
    * Creates the map on the first put, so one call on an unset struct makes isSetAdditionalData
    * true; a repeated key replaces its old value.
    */
   public void putToAdditionalData(String key, String val) {
      if(this.additionalData == null) {
         this.additionalData = new HashMap();
      }

      this.additionalData.put(key, val);
   }

   public Map<String, String> getAdditionalData() {
      return this.additionalData;
   }

   /**
    * Stores the caller's map itself, so later changes the caller makes to it show up here and in
    * what write emits.
    */
   public void setAdditionalData(Map<String, String> additionalData) {
      this.additionalData = additionalData;
   }

   public void unsetAdditionalData() {
      this.additionalData = null;
   }

   public boolean isSetAdditionalData() {
      return this.additionalData != null;
   }

   public void setAdditionalDataIsSet(boolean value) {
      if(!value) {
         this.additionalData = null;
      }

   }

   public String getDialVersion() {
      return this.dialVersion;
   }

   public void setDialVersion(String dialVersion) {
      this.dialVersion = dialVersion;
   }

   public void unsetDialVersion() {
      this.dialVersion = null;
   }

   public boolean isSetDialVersion() {
      return this.dialVersion != null;
   }

   public void setDialVersionIsSet(boolean value) {
      if(!value) {
         this.dialVersion = null;
      }

   }

   /**
    * null or any other class compares unequal; otherwise the typed overload decides.
    */
   public boolean equals(Object that) {
      return that != null && that instanceof DialApplicationInfo?this.equals((DialApplicationInfo)that):false;
   }

   /**
    * Fields are checked in id order and the first mismatch returns false; an unset field equals
    * only an unset field, so a null status matches another null status but never a value.
    */
   public boolean equals(DialApplicationInfo that) {
      if(that == null) {
         return false;
      } else {
         boolean this_present_status = this.isSetStatus();
         boolean that_present_status = that.isSetStatus();
         if(!this_present_status && !that_present_status || this_present_status && that_present_status && this.status.equals(that.status)) {
            // allowStop is a required field, so it always takes part in the comparison
            boolean this_present_allowStop = true;
            boolean that_present_allowStop = true;
            if(!this_present_allowStop && !that_present_allowStop || this_present_allowStop && that_present_allowStop && this.allowStop == that.allowStop) {
               boolean this_present_additionalData = this.isSetAdditionalData();
               boolean that_present_additionalData = that.isSetAdditionalData();
               if(!this_present_additionalData && !that_present_additionalData || this_present_additionalData && that_present_additionalData && this.additionalData.equals(that.additionalData)) {
                  boolean this_present_dialVersion = this.isSetDialVersion();
                  boolean that_present_dialVersion = that.isSetDialVersion();
                  return !this_present_dialVersion && !that_present_dialVersion?true:this_present_dialVersion && that_present_dialVersion && this.dialVersion.equals(that.dialVersion);
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Every instance hashes to 0, which keeps equal objects hashing alike but places all of them in
    * one hash bucket.
    */
   public int hashCode() {
      return 0;
   }

   /**
    * Objects of different classes sort by class name, and a null argument throws from getClass.
    * For the same class each field is compared in id order, with an unset field sorting before a
    * set one, and the first nonzero result wins. Unlike equals, allowStop values are compared only
    * when both set bits agree and are true.
    */
   public int compareTo(Object otherObject) {
      if(!this.getClass().equals(otherObject.getClass())) {
         return this.getClass().getName().compareTo(otherObject.getClass().getName());
      } else {
         DialApplicationInfo other = (DialApplicationInfo)otherObject;
         int lastComparison1 = TBaseHelper.compareTo(this.isSetStatus(), other.isSetStatus());
         if(lastComparison1 != 0) {
            return lastComparison1;
         } else {
            if(this.isSetStatus()) {
               lastComparison1 = TBaseHelper.compareTo(this.status, other.status);
               if(lastComparison1 != 0) {
                  return lastComparison1;
               }
            }

            lastComparison1 = TBaseHelper.compareTo(this.isSetAllowStop(), other.isSetAllowStop());
            if(lastComparison1 != 0) {
               return lastComparison1;
            } else {
               if(this.isSetAllowStop()) {
                  lastComparison1 = TBaseHelper.compareTo(this.allowStop, other.allowStop);
                  if(lastComparison1 != 0) {
                     return lastComparison1;
                  }
               }

               lastComparison1 = TBaseHelper.compareTo(this.isSetAdditionalData(), other.isSetAdditionalData());
               if(lastComparison1 != 0) {
                  return lastComparison1;
               } else {
                  if(this.isSetAdditionalData()) {
                     lastComparison1 = TBaseHelper.compareTo(this.additionalData, other.additionalData);
                     if(lastComparison1 != 0) {
                        return lastComparison1;
                     }
                  }

                  lastComparison1 = TBaseHelper.compareTo(this.isSetDialVersion(), other.isSetDialVersion());
                  if(lastComparison1 != 0) {
                     return lastComparison1;
                  } else {
                     if(this.isSetDialVersion()) {
                        lastComparison1 = TBaseHelper.compareTo(this.dialVersion, other.dialVersion);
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
   }

   /**
    * Reads fields until the stop marker (type 0), then calls validate. A field with an unknown id
    * or an unexpected type code is skipped rather than rejected. Fields absent from the stream
    * keep the values the object already held.
    */
   public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();

      while(true) {
         TField __field = iprot.readFieldBegin();
         if(__field.type == 0) {
            iprot.readStructEnd();
            this.validate();
            return;
         }

         switch(__field.id) {
         case 1:
            if(__field.type == 8) {
               this.status = ApplicationStatus.findByValue(iprot.readI32());
            } else {
               TProtocolUtil.skip(iprot, __field.type);
            }
            break;
         case 2:
            if(__field.type == 2) {
               this.allowStop = iprot.readBool();
               // Reading allowStop off the wire is what marks it set; if the field is missing, the
               // bit stays as it was.
               this.setAllowStopIsSet(true);
            } else {
               TProtocolUtil.skip(iprot, __field.type);
            }
            break;
         case 3:
            if(__field.type == 13) {
               TMap _map0 = iprot.readMapBegin();
               // Requests an initial capacity of twice the announced entry count, e.g. 6 for a
               // 3-entry map. Keys and values are then read as string pairs, and a repeated key
               // keeps its last value.
               this.additionalData = new HashMap(2 * _map0.size);

               for(int _i1 = 0; _i1 < _map0.size; ++_i1) {
                  String _key2 = iprot.readString();
                  String _val3 = iprot.readString();
                  this.additionalData.put(_key2, _val3);
               }

               iprot.readMapEnd();
            } else {
               TProtocolUtil.skip(iprot, __field.type);
            }
            break;
         case 4:
            if(__field.type == 11) {
               this.dialVersion = iprot.readString();
            } else {
               TProtocolUtil.skip(iprot, __field.type);
            }
            break;
         default:
            TProtocolUtil.skip(iprot, __field.type);
         }

         // Also reached after a skipped field, so every readFieldBegin is matched by a
         // readFieldEnd.
         iprot.readFieldEnd();
      }
   }

   /**
    * Runs validate, then writes the fields in id order and ends with the stop marker that read
    * waits for.
    */
   public void write(TProtocol oprot) throws TException {
      this.validate();
      oprot.writeStructBegin(new TStruct("DialApplicationInfo"));
      if(this.status != null) {
         oprot.writeFieldBegin(STATUS_FIELD_DESC);
         oprot.writeI32(this.status.getValue());
         oprot.writeFieldEnd();
      }

      oprot.writeFieldBegin(ALLOW_STOP_FIELD_DESC);
      oprot.writeBool(this.allowStop);
      oprot.writeFieldEnd();
      if(this.additionalData != null && this.isSetAdditionalData()) {
         oprot.writeFieldBegin(ADDITIONAL_DATA_FIELD_DESC);
         // The map header declares string keys and values (type 11) and the entry count; entries
         // follow in the HashMap's own iteration order.
         oprot.writeMapBegin(new TMap((byte)11, (byte)11, this.additionalData.size()));
         Iterator entries = this.additionalData.entrySet().iterator();

         while(entries.hasNext()) {
            Entry _iter4 = (Entry)entries.next();
            oprot.writeString((String)_iter4.getKey());
            oprot.writeString((String)_iter4.getValue());
         }

         oprot.writeMapEnd();
         oprot.writeFieldEnd();
      }

      if(this.dialVersion != null && this.isSetDialVersion()) {
         oprot.writeFieldBegin(DIAL_VERSION_FIELD_DESC);
         oprot.writeString(this.dialVersion);
         oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
   }

   /**
    * Produces text like DialApplicationInfo(status:null, allowStop:false), adding additionalData
    * and dialVersion only when non-null. first is always false, so a comma precedes each field
    * after status.
    */
   public String toString() {
      StringBuffer sb = new StringBuffer("DialApplicationInfo(");
      sb.append("status:");
      if(this.status == null) {
         sb.append("null");
      } else {
         sb.append(this.status);
      }

      boolean first = false;
      if(!first) {
         sb.append(", ");
      }

      sb.append("allowStop:");
      sb.append(this.allowStop);
      first = false;
      if(this.additionalData != null && this.isSetAdditionalData()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("additionalData:");
         if(this.additionalData == null) {
            sb.append("null");
         } else {
            sb.append(this.additionalData);
         }

         first = false;
      }

      if(this.dialVersion != null && this.isSetDialVersion()) {
         if(!first) {
            sb.append(", ");
         }

         sb.append("dialVersion:");
         if(this.dialVersion == null) {
            sb.append("null");
         } else {
            sb.append(this.dialVersion);
         }
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * Checks nothing, so read and write accept any mix of set and unset fields.
    */
   public void validate() throws TException {
   }
}
